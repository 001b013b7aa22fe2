/*
 * Public-field pair of an order id and its numeric status, with no accessors or checks.
 */
package com.bravovio.shopapp6.bean;

public class OcrmOrder {

    public long orderId;
    public int status;
}
