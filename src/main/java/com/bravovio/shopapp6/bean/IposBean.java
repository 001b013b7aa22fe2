/*
 * Carries store, brand and user ids plus a position and operator name for the in-store ordering
 * page. Through this class it can only be written, since it has setters and no getters apart from
 * getIpos.
 */
package com.bravovio.shopapp6.bean;

/**
 * Store, brand, user and position handed to the in-store ordering page.
 */
public class IposBean {
    private int brandId;
    private int storeId;
    private int userId;
    /**
     * Created with the bean and never replaced, so getIpos never returns null and callers fill the
     * nested object in place.
     */
    private Ipos ipos = new Ipos();

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Ipos getIpos() {
        return ipos;
    }

    public static class Ipos {
        /**
         * Boxed, so an unknown position can stay null instead of reading as 0.0.
         */
        private Double longitude;
        private Double latitude;
        private String operatorName;

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }
    }
}
