/*
 * Menu query body keyed by brand id and current store id, with paging taken from field defaults.
 */
package com.bravovio.shopapp6.bean.request;

public class QueryMenuReqBean {

    /**
     *品牌ID
     */
    private int brandId;

    /**
     *门店ID
     */
    private int currentStoreId;

    /**
     * Paging defaults to the first page, with a page size of 9999.
     */
    private int page = 1;

    private int pageSize = 9999;



    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }


    public int getCurrentStoreId() {
        return currentStoreId;
    }

    public void setCurrentStoreId(int currentStoreId) {
        this.currentStoreId = currentStoreId;
    }
}
