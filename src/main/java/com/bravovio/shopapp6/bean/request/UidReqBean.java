package com.bravovio.shopapp6.bean.request;

/**
 * Request by product (getProduct) or by store (isStoreProductChange, getStoreAuthorizeResult).
 */
public class UidReqBean {
    /**
     * Set pid for getProduct or storeId for the store calls. The other one stays 0.
     */
    private int pid;
    private int storeId;

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
