/*
 * Lists spec items of a store's products to pause or resume. Each Item holds a pid, a uid, a name
 * and its own sold-out flag.
 */
package com.bravovio.shopapp6.bean.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Pause or resume spec items of products in a store (updatePropertySoldOut).
 */
public class UpdatePropertySoldOutBean {
    private int storeId;
    /**
     * Created empty with no setter; callers fill it through getItems, one Item per spec item.
     */
    private List<Item> items = new ArrayList<>();

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        private int pid;
        private int uid;
        private String name;
        /**
         * Each item has its own flag, so one request can pause some items and resume others.
         */
        private boolean soldOut;

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSoldOut(boolean soldOut) {
            this.soldOut = soldOut;
        }
    }
}
