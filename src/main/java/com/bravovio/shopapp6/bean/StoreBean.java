package com.bravovio.shopapp6.bean;

import java.util.List;

/**
 * One store of the account (getAccountStoreInfo). Natural order is by brand, then by store id.
 */
public class StoreBean implements Comparable<StoreBean> {
    private int storeId;
    private String storeName;
    private int brandId;
    private String brandName;
    private List<Double> coordinate; //[经度, 纬度]
    private List<Integer> businessType;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public List<Double> getCoordinate() {
        return coordinate;
    }

    public List<Integer> getBusinessType() {
        return businessType;
    }

    /**
     * Shows the store as "brand(store)" wherever only the store name is read.
     */
    public void brandNameWithStoreName() {
        // This is not idempotent: a second call nests the name, so "B(S)" becomes "B(B(S))". A
        // null brandName gives "null(S)".
        storeName = brandName + "(" + storeName + ")";
    }

    /**
     * Ids are compared with < rather than subtracted, because subtraction can overflow. For
     * example, Integer.MIN_VALUE - 1 wraps to 2147483647 and flips the sign.
     */
    @Override
    public int compareTo(StoreBean o) {
        if (brandId != o.brandId) {
            return brandId < o.brandId ? -1 : 1;
        }
        // Returns 0 when brand and store ids match. A TreeSet or TreeMap therefore keeps only one
        // such bean, even though equals is not overridden.
        return storeId < o.storeId ? -1 : (storeId == o.storeId ? 0 : 1);
    }
}
