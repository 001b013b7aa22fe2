/*
 * Holds the fields of a delivery complaint as write-only setters; there are no getters, so the
 * class never reads them back.
 */
package com.bravovio.shopapp6.bean;

/**
 * A complaint about the delivery of an order (addOrderWarning).
 */
public class OrderWarningBean {
    private int type;
    private long orderId;
    private int corpId;
    /**
     * Stays 0 when unset, as do the other int and long fields.
     */
    private int complaintReasonId;
    private String text;

    public void setType(int type) {
        this.type = type;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public void setComplaintReasonId(int complaintReasonId) {
        this.complaintReasonId = complaintReasonId;
    }

    public void setText(String text) {
        this.text = text;
    }
}
