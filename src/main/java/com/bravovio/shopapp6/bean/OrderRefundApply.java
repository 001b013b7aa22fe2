/*
 * A refund request for an order, held in public fields: ids, store, refund status code and name,
 * operator, reasons and a refundTimes count.
 */
package com.bravovio.shopapp6.bean;

public class OrderRefundApply {
    public String extOrderId;
    public int orderId;
    public String consigneePhone;
    public String storeName;
    public int refundStatus;
    public String refundStatusName;
    public int fromType;
    public int operatorId;
    public String operatorName;
    public String refundTypeName;
    public String refundCreateTime;
    public String refundFood;
    public String refundReason;
    public String refuseReason;
    public int refundTimes;
}
