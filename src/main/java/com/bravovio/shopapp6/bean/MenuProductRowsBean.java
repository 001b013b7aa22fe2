package com.bravovio.shopapp6.bean;

import java.util.List;

/**
 * One page of menu products (getMenuProductPage).
 */
public class MenuProductRowsBean {
    /**
     * Null until set.
     */
    private List<MenuProductBean> rows;

    public List<MenuProductBean> getRows() {
        return rows;
    }
}
