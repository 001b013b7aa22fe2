package com.bravovio.shopapp6.bean;

import java.util.List;

/**
 * Whole response of getAccountStoreInfo: the account's stores.
 */
public class StoreListBean extends ResultBean {
    private static final long serialVersionUID = 1L;
    /**
     * Null when the response carries no data, so check before iterating.
     */
    private List<StoreBean> data;

    public List<StoreBean> getData() {
        return data;
    }
}
