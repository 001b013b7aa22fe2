/*
 * Holds the store, product, paging and filters for one page of store products. Every field has a
 * getter and a setter, so a screen can read the current query back and change one filter at a
 * time.
 */
package com.bravovio.shopapp6.bean.request;

/**
 * One page of store products (queryStockPaging). soldOut is a filter code; standard a spec name.
 */
public class ProductStockRequestBean {
    private int storeId;
    private int pid;
    private int pageNow;
    private int pageSize;
    /**
     * An int filter code, per the class comment, not a boolean; a new bean starts with 0.
     */
    private int soldOut;
    /**
     * Boxed, so null stays distinct from false and leaves the stock filter unset.
     */
    private Boolean stockEnough;
    private String name;
    /**
     * Spec name, per the class comment, kept apart from the product name above.
     */
    private String standard;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getPageNow() {
        return pageNow;
    }

    public void setPageNow(int pageNow) {
        this.pageNow = pageNow;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getSoldOut() {
        return soldOut;
    }

    public void setSoldOut(int soldOut) {
        this.soldOut = soldOut;
    }

    public Boolean getStockEnough() {
        return stockEnough;
    }

    public void setStockEnough(Boolean stockEnough) {
        this.stockEnough = stockEnough;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }
}
