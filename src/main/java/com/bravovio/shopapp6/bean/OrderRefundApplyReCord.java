/*
 * One refund-apply record: order, operator, reason and status in public fields.
 */
package com.bravovio.shopapp6.bean;

public class OrderRefundApplyReCord {
    public int orderId;
    public int operatorId;
    public String operatorName;
    public String reason;
    public int status;
}
