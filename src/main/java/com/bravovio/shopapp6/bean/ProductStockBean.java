/*
 * Carries one store product with its price, sale state, sold-out reason and stock counts, plus a
 * local select flag. Most members are plain getters and setters with no checks. The only logic is
 * copy, which builds an independent duplicate by writing the bean to JSON with Gson and reading it
 * back. Because of that round trip, every nested object (property, initTimes,
 * chanleDicontinueData) is rebuilt rather than shared.
 */
package com.bravovio.shopapp6.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * A store product with its sale, sold-out and stock state (queryStockPaging, getMenuProductPage, set meal cells).
 * type: 1 single, 2 set meal, 3 combination.
 */
public class ProductStockBean {
    private int pid;
    private int uid;
    private int storeId;
    private String name;
    private double price;
    private String logo;
    private String upc;
    private int type;
    private String memo;
    private int maxNum;
    private boolean soldOut;
    private int reasonType;
    private String reason;
    private String restoreTime;
    private int syncStatus;
    private int num; //当前库存, -1 不限
    private int initNum; //初始库存, -1 不限
    private int syncNum;
    /**
     * An Integer, unlike the int counts, so it can be null; callers must check for null before
     * unboxing getRemindNum into an int.
     */
    private Integer remindNum;
    private List<ProductReSaleBean> initTimes;
    private ProductPropertyBean property;
    private DiscontinueBean.Item chanleDicontinueData;
    /**
     * A selection flag kept with the data; copy carries it over to the duplicate.
     */
    private boolean select;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getUid() {
        return uid;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMemo() {
        return memo;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRestoreTime() {
        return restoreTime;
    }

    public void setRestoreTime(String restoreTime) {
        this.restoreTime = restoreTime;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getNum() {
        return num;
    }

    public int getInitNum() {
        return initNum;
    }

    public int getSyncNum() {
        return syncNum;
    }

    public Integer getRemindNum() {
        return remindNum;
    }

    public List<ProductReSaleBean> getInitTimes() {
        return initTimes;
    }

    public ProductPropertyBean getProperty() {
        return property;
    }

    public void setProperty(ProductPropertyBean property) {
        this.property = property;
    }

    public DiscontinueBean.Item getChanleDicontinueData() {
        return chanleDicontinueData;
    }

    public void setChanleDicontinueData(DiscontinueBean.Item chanleDicontinueData) {
        this.chanleDicontinueData = chanleDicontinueData;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * A deep copy, so changes to the copy's spec items leave this bean as it is.
     */
    public ProductStockBean copy() {
        // A new Gson with default settings is built on each call. Under those defaults a NaN or
        // infinite price makes toJson throw, and null fields are left out of the JSON and come
        // back as null.
        Gson gson = new Gson();
        // Example: copy a bean with soldOut true whose property has a first item priced 2.5, then
        // set that item's price to 3 on the copy. The original still reads 2.5, because the copy's
        // property tree was rebuilt from JSON.
        return gson.fromJson(gson.toJson(this), ProductStockBean.class);
    }
}
