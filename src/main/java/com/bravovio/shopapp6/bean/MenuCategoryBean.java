package com.bravovio.shopapp6.bean;

import java.util.List;

/**
 * A brand category and the menus bound to it.
 */
public class MenuCategoryBean {
    /**
     * Read only; reads 0 when absent.
     */
    private int currentStoreId;
    private List<StoreMenuBean> menus;

    public int getCurrentStoreId() {
        return currentStoreId;
    }

    public List<StoreMenuBean> getMenus() {
        return menus;
    }
}
