/*
 * Defines four int codes for order types, numbered 1 to 4.
 */
package com.bravovio.shopapp6.general;

public class OrderTypeEntry {

    public final static int TAKE_OUT = 1;
    public final static int SELF_TAKE = 2;
    public final static int DINE = 3;
    public final static int TAKE_OUT_PRE = 4;
}
