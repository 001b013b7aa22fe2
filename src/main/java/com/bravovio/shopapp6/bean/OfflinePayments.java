/*
 * One offline payment entry: a numeric type, its display name and an amount held as a float.
 */
package com.bravovio.shopapp6.bean;

public class OfflinePayments {

    public int type;
    public String typeName;
    public float money;
}
