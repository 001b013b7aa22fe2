package com.bravovio.shopapp6.bean;

import java.io.Serializable;

/**
 * An offline pay type of the platform configuration.
 */
public class TypeCommon implements Serializable {
}
