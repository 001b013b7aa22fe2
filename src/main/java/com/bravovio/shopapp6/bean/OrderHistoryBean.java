/*
 * Holds one entry of an order's history as a mutable value object whose fields are set one by one
 * and read back through getters; nothing is computed or checked. The type field decides which
 * fields matter for the row. Number and boolean fields default to 0 or false and strings to null,
 * so an unset value reads the same as a zero one.
 */
package com.bravovio.shopapp6.bean;

/**
 * One row of the order history: a progress step (type 1) or a rider dispatch (type 2).
 */
public class OrderHistoryBean {
    /**
     * No check keeps type to 1 or 2, so any int is stored; an unset type reads 0, which matches
     * neither row kind.
     */
    private int type;
    private int status;
    private String statusName;
    private String message;
    /**
     * Kept as a String: nothing here parses it or handles time zones, so any sorting or display
     * works on the text as given.
     */
    private String createTime;
    private int deliveryStatus;
    private int companyId;
    private String companyName;
    /**
     * Stored as a double, with no rounding or currency handling in this class.
     */
    private double fee;
    /**
     * Defaults to false, so a row whose refund flag was never set reads as not refunded.
     */
    private boolean refund;
    private int payoffPattern;
    private int payStatus;
    private String tradeNo;
    private String preBillNo;
    private String flag;
    private String riderName;
    private String riderPhone;
    private String extraNo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public boolean isRefund() {
        return refund;
    }

    public void setRefund(boolean refund) {
        this.refund = refund;
    }

    public void setPayoffPattern(int payoffPattern) {
        this.payoffPattern = payoffPattern;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getPreBillNo() {
        return preBillNo;
    }

    public void setPreBillNo(String preBillNo) {
        this.preBillNo = preBillNo;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getRiderName() {
        return riderName;
    }

    public void setRiderName(String riderName) {
        this.riderName = riderName;
    }

    public String getRiderPhone() {
        return riderPhone;
    }

    public void setRiderPhone(String riderPhone) {
        this.riderPhone = riderPhone;
    }

    public String getExtraNo() {
        return extraNo;
    }

    public void setExtraNo(String extraNo) {
        this.extraNo = extraNo;
    }
}
