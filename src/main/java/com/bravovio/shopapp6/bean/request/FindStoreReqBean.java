/*
 * Holds one page of a store name search, and every field is write-only.
 */
package com.bravovio.shopapp6.bean.request;

/**
 * Paged store search (findStoreList).
 */
public class FindStoreReqBean {
    private int pageNow;
    private int pageSize;
    private String storeName;
    /**
     * When true, only aggregate-delivery stores are searched, per the inline note; a new bean
     * starts with false.
     */
    private boolean aggregateDistribution; //只查聚合配送门店

    public void setPageNow(int pageNow) {
        this.pageNow = pageNow;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setAggregateDistribution(boolean aggregateDistribution) {
        this.aggregateDistribution = aggregateDistribution;
    }
}
