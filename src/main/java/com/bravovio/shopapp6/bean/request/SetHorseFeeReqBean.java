/*
 * Request body that pairs an order id with a driverTip amount held as a double.
 */
package com.bravovio.shopapp6.bean.request;

public class SetHorseFeeReqBean {
    public long orderId;
    public double driverTip;
}
