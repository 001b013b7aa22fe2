/*
 * Carries the store, menu and product ids plus two flags for reading the components of a set meal
 * or combination product, and every field is write-only.
 */
package com.bravovio.shopapp6.bean.request;

/**
 * Components of a set meal or combination product (getGroupData, getProductCombination).
 */
public class GroupDataReqBean {
    private int storeId;
    private int menuId;
    /**
     * pid and productId are two separate fields, and each setter fills only its own.
     */
    private int pid;
    private int productId;
    /**
     * A new bean starts with false here and with 0 in every int field.
     */
    private boolean checkSoldOut;
    private int fromType;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setCheckSoldOut(boolean checkSoldOut) {
        this.checkSoldOut = checkSoldOut;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
