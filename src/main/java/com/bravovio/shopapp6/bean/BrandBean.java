/*
 * Holds one brand's id, name and store id, and can carry a list of further brands in rows.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;

/**
 * A brand (getAccountStoreInfo, findBrandList); also the {brandId} request of findDeliveryReasonListByBrand.
 */
public class BrandBean {
    private int brandId;
    private String brandName;
    private int storeId;
    /**
     * Like storeId, it has no setter, so both can only be read through this class.
     */
    private List<BrandBean> rows;

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getStoreId() {
        return storeId;
    }

    public List<BrandBean> getRows() {
        return rows;
    }
}
