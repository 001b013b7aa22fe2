/*
 * Wraps a list of StoresBean entries, one per store, with brand, location, contact and platform
 * data, to register stores that use their own horsemen with the DMS. Every field in both classes
 * is write-only.
 */
package com.bravovio.shopapp6.bean.request;

import java.util.List;

/**
 * Stores that use their own horsemen, registered with the DMS.
 */
public class SyncStoreReqBean {
    /**
     * Stays null until setStores is called.
     */
    private List<StoresBean> stores;

    public void setStores(List<StoresBean> stores) {
        this.stores = stores;
    }

    /**
     * Data for one store: the ids are plain ints, while the coordinates are boxed.
     */
    public static class StoresBean {
        private int brandId;
        private String brandName;
        private String cityName;
        private String storeAddress;
        /**
         * Boxed Doubles, so a store without coordinates can keep null instead of 0.0.
         */
        private Double storeLng;
        private Double storeLat;
        private int storeId;
        private String storeName;
        private String storePhone;
        private String platformName;

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setStoreAddress(String storeAddress) {
            this.storeAddress = storeAddress;
        }

        public void setStoreLng(Double storeLng) {
            this.storeLng = storeLng;
        }

        public void setStoreLat(Double storeLat) {
            this.storeLat = storeLat;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setStorePhone(String storePhone) {
            this.storePhone = storePhone;
        }

        public void setPlatformName(String platformName) {
            this.platformName = platformName;
        }
    }
}
