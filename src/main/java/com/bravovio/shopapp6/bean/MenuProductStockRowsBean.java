package com.bravovio.shopapp6.bean;

import java.util.List;

/**
 * One page of menu products with the store's state (getMenuProductPage).
 */
public class MenuProductStockRowsBean {
    /**
     * Null until set. Each row carries the store's state of the product.
     */
    private List<ProductStockBean> rows;

    public List<ProductStockBean> getRows() {
        return rows;
    }
}
