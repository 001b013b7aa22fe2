/*
 * Carries a single flag saying whether a store's product data changed.
 */
package com.bravovio.shopapp6.bean;

public class ProductChangeBean {
    private boolean isStoreProductChange;

    public boolean isStoreProductChange() {
        return isStoreProductChange;
    }

    public void setStoreProductChange(boolean storeProductChange) {
        isStoreProductChange = storeProductChange;
    }
}
