/*
 * Carries the full detail of one product as mutable fields: prices and fees, counts, texts, cost
 * figures, tax data, images, and nested property and group data. Some fields have only a getter,
 * some only a setter, and some both, so a value that can be read here may have to be filled by
 * other means. No method computes, rounds or checks anything. Unset numbers read 0, booleans
 * false, and strings and nested beans null.
 */
package com.bravovio.shopapp6.bean;

/**
 * Details of a product (getProduct). type: 1 single, 2 set meal.
 */
public class ProductDetailsBean {
    private String name;
    private String upc;
    /**
     * price, costPrice, startPrice and the fee and cost fields below are independent doubles. No
     * method derives one from another, so changing price leaves every other figure as it was.
     */
    private double price;
    private double costPrice;
    private double startPrice;
    private double mealFee;
    /**
     * Stored as a bare int; this class applies no mode to mealFee or mulMealFee.
     */
    private int mealFeeMode;
    private double mulMealFee;
    private int part;
    private int mixNum;
    private int mealNum;
    private String material;
    private String aliasName;
    private String desc;
    private String memo;
    private double weight;
    private double mealCost;
    private double materialCost;
    private double packingCost;
    private boolean coldchaingoods;
    private String propertyTag;
    private String tradeMark;
    private double commission;
    /**
     * A String rather than a number, so any arithmetic with it needs parsing first.
     */
    private String taxRate;
    private String taxCategoryCode;
    private int productionTime;
    private String logo;
    private String image;
    /**
     * Any int is stored; an unset type reads 0, which is neither value in the class note.
     */
    private int type;
    private boolean requirement;
    /**
     * getProperty returns this reference itself, so changes made to the returned object show up in
     * this bean.
     */
    private ProductPropertyBean property;
    /**
     * Like property, it is null until assigned and has a getter but no setter in this class.
     */
    private GroupDataBean groupData;
    private int status;
    private boolean openVip;
    private boolean hasStock;
    /**
     * stockNum and hasStock are set separately and setting one never changes the other, so they
     * can disagree unless both are set.
     */
    private int stockNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpc() {
        return upc;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public double getMealFee() {
        return mealFee;
    }

    public void setMealFee(double mealFee) {
        this.mealFee = mealFee;
    }

    public int getMealFeeMode() {
        return mealFeeMode;
    }

    public void setMealFeeMode(int mealFeeMode) {
        this.mealFeeMode = mealFeeMode;
    }

    public void setMulMealFee(double mulMealFee) {
        this.mulMealFee = mulMealFee;
    }

    public void setPart(int part) {
        this.part = part;
    }

    public int getMixNum() {
        return mixNum;
    }

    public int getMealNum() {
        return mealNum;
    }

    public String getMaterial() {
        return material;
    }

    public String getAliasName() {
        return aliasName;
    }

    public String getDesc() {
        return desc;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getMealCost() {
        return mealCost;
    }

    public double getMaterialCost() {
        return materialCost;
    }

    public double getPackingCost() {
        return packingCost;
    }

    public boolean isColdchaingoods() {
        return coldchaingoods;
    }

    public String getPropertyTag() {
        return propertyTag;
    }

    public String getTradeMark() {
        return tradeMark;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public String getTaxCategoryCode() {
        return taxCategoryCode;
    }

    public int getProductionTime() {
        return productionTime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRequirement() {
        return requirement;
    }

    public ProductPropertyBean getProperty() {
        return property;
    }

    public GroupDataBean getGroupData() {
        return groupData;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOpenVip(boolean openVip) {
        this.openVip = openVip;
    }

    public void setHasStock(boolean hasStock) {
        this.hasStock = hasStock;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }
}
