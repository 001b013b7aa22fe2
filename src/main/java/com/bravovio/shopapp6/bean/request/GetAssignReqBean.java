package com.bravovio.shopapp6.bean.request;

/**
 * Horsemen that can be assigned in a DMS store (getAssignListByBoms6).
 */
public class GetAssignReqBean {
    /**
     * 0 until set. Set it to the DMS store whose horsemen are listed.
     */
    private int storeId;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
