/*
 * A product on a menu type, with its price, fees, stock, sale and sync state, and nested
 * properties. The four id setters have no getters here: they stamp brand, menu, category and type
 * onto a copy made by copyBean before it is sent, so the original stays unchanged.
 */
package com.bravovio.shopapp6.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A product on a menu type (getMenuProductPage, queryProductList); sent by add/updateMenuProduct
 * with the menu ids set on a copy.
 */
public class MenuProductBean implements Serializable {
    /**
     * Fixes the serialized form's version, so Java serialization of this class does not depend on
     * a computed id.
     */
    private static final long serialVersionUID = 1L;
    private int pid;
    private int uid;
    private String name;
    private double price;
    private String logo;
    private String upc;
    private int type;
    /**
     * Absent values read as 0, and soldOut is stored apart from status.
     */
    private int status; //2 停售
    private boolean soldOut;
    private int reasonType;
    private String reason;
    private String restoreTime;
    private int syncStatus;
    private ProductPropertyBean property;
    private double commission;
    private double mealFee;
    private double mulMealFee;
    private int part;
    private String memo;
    private double weight;
    private boolean openVip;
    private boolean hasStock;
    private int stockNum;
    private int brandId;
    private int menuId;
    private int categoryId;
    private int typeId;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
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

    public String getUpc() {
        return upc;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    public int getReasonType() {
        return reasonType;
    }

    public String getReason() {
        return reason;
    }

    public String getRestoreTime() {
        return restoreTime;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public ProductPropertyBean getProperty() {
        return property;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public double getMealFee() {
        return mealFee;
    }

    public void setMealFee(double mealFee) {
        this.mealFee = mealFee;
    }

    public double getMulMealFee() {
        return mulMealFee;
    }

    public int getPart() {
        return part;
    }

    public String getMemo() {
        return memo;
    }

    public double getWeight() {
        return weight;
    }

    public boolean isOpenVip() {
        return openVip;
    }

    public boolean isHasStock() {
        return hasStock;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Deep-copies the bean by writing it to JSON and parsing it back, so the nested property
     * becomes a new object too: setting price 12.5 on the copy leaves the original's price as it
     * was. Gson skips static fields, so serialVersionUID takes no part, and a new Gson is built on
     * each call.
     */
    public MenuProductBean copyBean() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), MenuProductBean.class);
    }
}
