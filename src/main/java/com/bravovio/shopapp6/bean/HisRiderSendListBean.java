/*
 * Describes one dispatch of an order to a delivery company: the company and rider, delivery
 * status, fees, payment state, trade and bill numbers, and refund. It is Serializable, so it can
 * travel whole in an Intent or Bundle.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;

/**
 * One rider dispatch record of an order.
 */
public class HisRiderSendListBean implements Serializable {
    private int companyId;
    private String companyName;
    private String riderName;
    private String riderPhone;
    private int deliveryStatus;
    private String statusName;
    /**
     * A primitive, so a missing tip reads as 0.0.
     */
    private double fee; //小费
    /**
     * Boxed, unlike fee, so a missing distance fee stays null and can be told apart from zero;
     * unboxing it into a double throws when it is null.
     */
    private Double distanceFee;
    private int payStatus;
    private String flag;
    private boolean juheDelivery;
    private String extraNo;
    private String createTime;
    private String message;
    private String tradeNo;
    private String preBillNo;
    private int payoffPattern;
    private boolean refund;

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getRiderName() {
        return riderName;
    }

    public String getRiderPhone() {
        return riderPhone;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getStatusName() {
        return statusName;
    }

    public double getFee() {
        return fee;
    }

    public Double getDistanceFee() {
        return distanceFee;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getFlag() {
        return flag;
    }

    public boolean isJuheDelivery() {
        return juheDelivery;
    }

    public String getExtraNo() {
        return extraNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMessage() {
        return message;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getPreBillNo() {
        return preBillNo;
    }

    public int getPayoffPattern() {
        return payoffPattern;
    }

    public boolean isRefund() {
        return refund;
    }
}
