/*
 * Describes one menu import into a store. ids lists the products to take over, and updateList
 * holds one Field per quoted product that names which of its fields to overwrite. Only menuId can
 * be read back.
 */
package com.bravovio.shopapp6.bean.request;

import java.util.List;

/**
 * Import a downloaded menu (downloadProductMenu); ids and updateList quote existing products.
 */
public class DownloadMenuReqBean {
    private int brandId;
    private int menuId;
    private int storeId;
    /**
     * Both lists stay null until they are set, unlike request beans that create their lists empty.
     */
    private List<Integer> ids;
    private List<Field> updateList;

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public void setUpdateList(List<Field> updateList) {
        this.updateList = updateList;
    }

    /**
     * The fields of one quoted product to update.
     */
    public static class Field {
        /**
         * Id of the product that the listed field names apply to.
         */
        private int pid;
        /**
         * Field names as plain strings; nothing here checks them.
         */
        private List<String> fields;

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setFields(List<String> fields) {
            this.fields = fields;
        }
    }
}
