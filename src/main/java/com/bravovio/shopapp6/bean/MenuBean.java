/*
 * A menu with its id, name, category, type depth and first-level types in bigs, plus an
 * editedProduct flag that callers set. The whole object can be sent back as it is.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;

/**
 * A menu with its first-level types (getMenuProductTypeList); sent whole by saveMenuAndProduct.
 */
public class MenuBean {
    private int uid;
    private String name;
    private int categoryId;
    /**
     * It has a setter, so callers can change the depth; nothing here checks that it stays 1 or 2.
     */
    private int level; //分类层级 1 或 2
    private boolean editedProduct;
    private List<MenuClassifyBean> bigs;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isEditedProduct() {
        return editedProduct;
    }

    public void setEditedProduct(boolean editedProduct) {
        this.editedProduct = editedProduct;
    }

    public List<MenuClassifyBean> getBigs() {
        return bigs;
    }

    public void setBigs(List<MenuClassifyBean> bigs) {
        this.bigs = bigs;
    }
}
