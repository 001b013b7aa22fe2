/*
 * Describes one store: ids, name, contact, address, display texts, icon path, opening time text,
 * the normal and busy wait times for in-hall orders, and a box fee. Most fields are read only
 * through getters. Only the phone, advertising text, warm prompt and box fee have setters, so only
 * those can be edited on an instance.
 */
package com.bravovio.shopapp6.bean;

public class StoreDetailBean {
    private int storeId;
    private int brandId;
    private String name;
    private String phone;
    private String address;
    //广告
    private String advertising;
    //温馨提示
    private String warmPrompt;
    private String iconPath;
    /**
     * Opening hours are kept as a display string and are not parsed into times here.
     */
    private String openTimeStr;
    /**
     * 大厅下单正常等餐时间
     */
    private int normalWait;
    /**
     * 大厅下单繁忙等餐时间
     */
    private int busyWait;
    /**
     * 餐盒费
     */
    private float teaCost;

    public void setTeaCost(float teaCost) {
        this.teaCost = teaCost;
    }

    public int getStoreId() {
        return storeId;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getAdvertising() {
        return advertising;
    }

    public String getWarmPrompt() {
        return warmPrompt;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getOpenTimeStr() {
        return openTimeStr;
    }

    /**
     * Both wait values are plain ints, with no unit conversion done here.
     */
    public int getNormalWait() {
        return normalWait;
    }

    public int getBusyWait() {
        return busyWait;
    }

    public float getTeaCost() {
        return teaCost;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAdvertising(String advertising) {
        this.advertising = advertising;
    }

    public void setWarmPrompt(String warmPrompt) {
        this.warmPrompt = warmPrompt;
    }
}
