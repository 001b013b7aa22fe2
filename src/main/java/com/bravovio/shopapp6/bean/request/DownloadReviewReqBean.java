/*
 * Identifies the menu, store and brand whose downloaded products are checked, plus the match mode.
 */
package com.bravovio.shopapp6.bean.request;

/**
 * Check a downloaded menu's products against the brand library (checkProductName).
 */
public class DownloadReviewReqBean {
    private int menuId;
    private int storeId;
    private int brandId;
    /**
     * Match mode code; the setter accepts any int, and no mode is named here.
     */
    private int matchType;

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }
}
