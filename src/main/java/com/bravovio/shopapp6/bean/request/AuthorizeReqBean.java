/*
 * Write-only request holding a company, a store and an optional sid; sid is an Integer, so it can
 * be left null.
 */
package com.bravovio.shopapp6.bean.request;

/**
 * Start a rider-company authorisation for a store (authorizeStore).
 */
public class AuthorizeReqBean {
    private int companyId;
    private int storeId;
    private Integer sid;

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }
}
