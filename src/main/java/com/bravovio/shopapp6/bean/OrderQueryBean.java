/*
 * Collects the filters of an order search as plain mutable fields, read and written through
 * matching getters and setters. Nothing is validated or derived, and no field is tied to another.
 * fromType is the only field created non-null, so it can be filled in place without calling its
 * setter; every other string stays null until set.
 */
package com.bravovio.shopapp6.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters of the order query screen. type: 1 in-store orders, 2 cloud orders.
 */
public class OrderQueryBean {
    /**
     * Any int is accepted; an unset type reads 0, which is neither of the two values in the class
     * note.
     */
    private int type;
    private int brandId;
    private int storeId;
    private int sendType;
    /**
     * Starts as an empty list rather than null, and getFromType returns this same list, so adding
     * to the returned list changes the filter. setFromType can replace it with any list, including
     * null.
     */
    private ArrayList<Integer> fromType = new ArrayList<>();
    private String orderStatus;
    private String orderStatusNum;
    /**
     * dateFrom and dateFromStr are separate fields with separate setters, and the same holds for
     * dateTo and dateToStr. Setting one never updates the other, so both need setting when both
     * are read.
     */
    private String dateFrom;
    private String dateFromStr;
    private String dateTo;
    private String dateToStr;
    private String orderNumber;
    private String consigneeAddress;
    private String sn;
    private String thirdSn;
    private String extOrderId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public ArrayList<Integer> getFromType() {
        return fromType;
    }

    public void setFromType(ArrayList<Integer> fromType) {
        this.fromType = fromType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusNum() {
        return orderStatusNum;
    }

    public void setOrderStatusNum(String orderStatusNum) {
        this.orderStatusNum = orderStatusNum;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateFromStr() {
        return dateFromStr;
    }

    public void setDateFromStr(String dateFromStr) {
        this.dateFromStr = dateFromStr;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public String getDateToStr() {
        return dateToStr;
    }

    public void setDateToStr(String dateToStr) {
        this.dateToStr = dateToStr;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public void setConsigneeAddress(String consigneeAddress) {
        this.consigneeAddress = consigneeAddress;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getThirdSn() {
        return thirdSn;
    }

    public void setThirdSn(String thirdSn) {
        this.thirdSn = thirdSn;
    }

    public String getExtOrderId() {
        return extOrderId;
    }

    public void setExtOrderId(String extOrderId) {
        this.extOrderId = extOrderId;
    }
}
