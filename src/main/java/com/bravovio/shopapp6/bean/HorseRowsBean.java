/*
 * Wraps a list of HorseBean rows; the list stays null until set.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;

public class HorseRowsBean {
    private List<HorseBean> rows;

    public List<HorseBean> getRows() {
        return rows;
    }

    public void setRows(List<HorseBean> rows) {
        this.rows = rows;
    }
}
