/*
 * Holds the menu, type, paging and product name for one page of a menu type's products, plus
 * optional store filters. Every field is write-only.
 */
package com.bravovio.shopapp6.bean.request;

/**
 * One page of the products of a menu type (getMenuProductPage); the store filters are optional.
 */
public class MenuProductReqBean {
    private int menuId;
    private int typeId;
    /**
     * pageNow and pageSize have no getters, so callers keep their own page count.
     */
    private int pageNow;
    private int pageSize;
    private String productName;
    /**
     * Store filters: the ints default to 0 when unset, while discontinue and soldOut are boxed so
     * they can stay null.
     */
    private int storeId;
    private int fromType;
    private int sendType;
    private Boolean discontinue;
    private Boolean soldOut;

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setPageNow(int pageNow) {
        this.pageNow = pageNow;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public void setDiscontinue(Boolean discontinue) {
        this.discontinue = discontinue;
    }

    public void setSoldOut(Boolean soldOut) {
        this.soldOut = soldOut;
    }
}
