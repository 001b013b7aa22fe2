/*
 * Holds a set of sync records as a rows list of SyncBean, returned as stored.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;

/*
同步记录列表bean
 */
public class SyncListBean {
    private List<SyncBean> rows;

    public List<SyncBean> getRows() {
        return rows;
    }

    public void setRows(List<SyncBean> rows) {
        this.rows = rows;
    }
}
