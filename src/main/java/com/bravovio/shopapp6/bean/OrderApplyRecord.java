/*
 * Read-only record of one application on an order, with a numeric status, creation time, operator,
 * reason and refund status label. OrderDetailBean6 keeps a list of these, and values are written
 * straight into the fields.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;

public class OrderApplyRecord implements Serializable {

    private int status;
    private String createTime;
    private String operatorName;
    private String reason;
    private String refundStatusName;

    public int getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getReason() {
        return reason;
    }

    public String getRefundStatusName() {
        return refundStatusName;
    }
}
