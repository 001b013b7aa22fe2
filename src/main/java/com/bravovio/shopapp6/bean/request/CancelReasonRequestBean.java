/*
 * Holds the brand ids whose cancel reasons are requested.
 */
package com.bravovio.shopapp6.bean.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Cancel reasons of the given brands (getCancelReasons).
 */
public class CancelReasonRequestBean {
    /**
     * Starts as an empty list rather than null, so callers can add ids through getBrandIds.
     */
    private List<Integer> brandIds = new ArrayList<>();

    public List<Integer> getBrandIds() {
        return brandIds;
    }

    public void setBrandIds(List<Integer> brandIds) {
        this.brandIds = brandIds;
    }
}
