package com.bravovio.shopapp6.bean.request;

/**
 * Request by brand (getBusyReasonByBrandId) or by brand and store (getCanChasingRiderList).
 */
public class BrandIdReqBean {
    private int brandId;
    /**
     * Stays 0 unless set, as in the brand-only request.
     */
    private int storeId;

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
