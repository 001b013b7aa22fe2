package com.bravovio.shopapp6.bean;

import java.util.List;

/**
 * One page of discontinue states (queryDiscontinuePaging).
 */
public class DiscontinueResultBean {
    /**
     * Null until set. An empty page and a missing one must both be handled.
     */
    private List<DiscontinueBean> rows;

    public List<DiscontinueBean> getRows() {
        return rows;
    }
}
