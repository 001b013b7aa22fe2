/*
 * Cancel reason with an id and a name, plus its finer SmallCancelReason entries.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;

public class CancelReason {

    public int id;
    public String name;

    public List<SmallCancelReason> smallCancelReasons;
}
