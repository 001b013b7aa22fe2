package com.bravovio.shopapp6.bean.request;

/**
 * Rebuild the product list of a store (initStoreProductList).
 */
public class UpdateProductRequestBean {
    private int storeId;
    /**
     * A primitive boolean, so it goes out as false unless setInitNow(true) is called.
     */
    private boolean initNow;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setInitNow(boolean initNow) {
        this.initNow = initNow;
    }
}
