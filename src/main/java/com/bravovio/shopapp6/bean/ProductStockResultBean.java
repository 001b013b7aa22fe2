package com.bravovio.shopapp6.bean;

import java.util.List;

/**
 * One page of store products (queryStockPaging).
 */
public class ProductStockResultBean {
    /**
     * There is no initial value, so this is null unless parsing filled it. Check before iterating.
     */
    private List<ProductStockBean> rows;

    public List<ProductStockBean> getRows() {
        return rows;
    }
}
