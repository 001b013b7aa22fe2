/*
 * Serializable value holder pairing an orderId with a fromType, both stored as long.
 */
package com.bravovio.shopapp6.dialog;

import java.io.Serializable;

class Param implements Serializable{

	public long orderId;
	public long fromType;

		
}
