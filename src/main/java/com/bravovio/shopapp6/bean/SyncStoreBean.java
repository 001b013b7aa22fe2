/*
 * Groups a token with a list of store id pairs, each pairing a dmsStoreId with a storeId, and
 * keeps both ids as strings. The outer and nested classes are plain holders whose getters return
 * the stored values unchanged.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;

/*
同步门店信息
 */
public class SyncStoreBean {
    /**
     * token : <token>
     * storeIds : [{"dmsStoreId":"0","storeId":"45678"}]
     */

    private String token;
    private List<StoreIdsBean> storeIds;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<StoreIdsBean> getStoreIds() {
        return storeIds;
    }

    public void setStoreIds(List<StoreIdsBean> storeIds) {
        this.storeIds = storeIds;
    }

    public static class StoreIdsBean {
        /**
         * dmsStoreId : 0
         * storeId : 45678
         */

        private String dmsStoreId;
        /**
         * Both ids are strings here, even for numeric values such as 45678 in the comment above.
         */
        private String storeId;

        public String getDmsStoreId() {
            return dmsStoreId;
        }

        public void setDmsStoreId(String dmsStoreId) {
            this.dmsStoreId = dmsStoreId;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }
    }
}
