package com.bravovio.shopapp6.bean;

import java.util.List;

/**
 * Whole response of filterDiscontinePids: the pids the change applies to.
 */
public class FilterDiscontinueBean extends ResultBean {
    private static final long serialVersionUID = 1L;
    /**
     * The pids the change applies to; null until set.
     */
    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }
}
