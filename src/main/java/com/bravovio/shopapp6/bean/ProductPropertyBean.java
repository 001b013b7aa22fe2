/*
 * Describes a product's option tree in three levels. This bean holds one standard group, a list of
 * further groups and one choices group, each a PropertyItemBean with a title and a list of
 * ItemsBean entries. Each entry carries its own price, weight and sold-out state with a reason and
 * restore time. The outer class and both nested classes implement Serializable. No method
 * validates or derives values, and lists and groups are null until assigned.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Specs (standard), properties and choices of a product.
 */
public class ProductPropertyBean implements Serializable {
    private int uid;
    private int brandId;
    private String name;
    private PropertyItemBean standard;
    /**
     * Has a getter but no setter, so it must be filled by other means; getPropertys returns the
     * list itself, so edits to it change this bean.
     */
    private List<PropertyItemBean> propertys;
    private PropertyItemBean choices;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PropertyItemBean getStandard() {
        return standard;
    }

    public void setStandard(PropertyItemBean standard) {
        this.standard = standard;
    }

    public List<PropertyItemBean> getPropertys() {
        return propertys;
    }

    public PropertyItemBean getChoices() {
        return choices;
    }

    public static class PropertyItemBean implements Serializable {
        private int uid;
        private String title;
        /**
         * Shared by reference: setItems keeps the caller's list and getItems returns it, so both
         * sides work on one list.
         */
        private List<ItemsBean> items;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean implements Serializable {
            private int uid;
            private String name;
            /**
             * The entry's own price; nothing here adds it to the product price.
             */
            private double price;
            private String upc;
            private double weight;
            /**
             * soldOut, reason and restoreTime are set separately, so clearing soldOut does not
             * clear reason or restoreTime.
             */
            private boolean soldOut;
            private String reason;
            private String restoreTime;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getUpc() {
                return upc;
            }

            public double getWeight() {
                return weight;
            }

            public boolean isSoldOut() {
                return soldOut;
            }

            public void setSoldOut(boolean soldOut) {
                this.soldOut = soldOut;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public String getRestoreTime() {
                return restoreTime;
            }

            public void setRestoreTime(String restoreTime) {
                this.restoreTime = restoreTime;
            }
        }
    }
}
