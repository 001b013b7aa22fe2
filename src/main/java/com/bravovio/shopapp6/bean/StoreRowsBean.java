/*
 * Wraps a rows list of StoreInfoBean entries. getRows returns the stored list itself, which may be
 * null.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;

/*
查询商家列表店铺集合信息
 */
public class StoreRowsBean {
    private List<StoreInfoBean> rows;

    public List<StoreInfoBean> getRows() {
        return rows;
    }

    public void setRows(List<StoreInfoBean> rows) {
        this.rows = rows;
    }
}
