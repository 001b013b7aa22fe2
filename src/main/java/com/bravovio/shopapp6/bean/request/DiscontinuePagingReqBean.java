/*
 * Collects the brand, store, page and optional filters for one page of discontinue states. Only
 * pageNow, fromType and disContinue can be read back, so a caller can step pages and keep its
 * filter state on the same bean.
 */
package com.bravovio.shopapp6.bean.request;

/**
 * One page of the discontinue states of a store's products (queryDiscontinuePaging).
 */
public class DiscontinuePagingReqBean {
    private int brandId;
    private int storeId;
    /**
     * Has a getter, so the caller can read the page and advance it on the same bean.
     */
    private int pageNow;
    private int pageSize;
    private String name;
    /**
     * Boxed, so it can stay null when no channel is chosen, whereas the int fields default to 0.
     */
    private Integer fromType;
    /**
     * Boxed like fromType, so null stays distinct from false.
     */
    private Boolean disContinue;

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getPageNow() {
        return pageNow;
    }

    public void setPageNow(int pageNow) {
        this.pageNow = pageNow;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getFromType() {
        return fromType;
    }

    public void setFromType(Integer fromType) {
        this.fromType = fromType;
    }

    public Boolean getDisContinue() {
        return disContinue;
    }

    public void setDisContinue(Boolean disContinue) {
        this.disContinue = disContinue;
    }
}
