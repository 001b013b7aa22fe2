/*
 * Marks a store's products sold out or back on sale, with an update type, an optional reason code
 * and text, and a restore time.
 */
package com.bravovio.shopapp6.bean.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Mark products of a store sold out or back on sale (updateProductSoldOut).
 */
public class UpdateProductSoldOutBean {
    private int storeId;
    /**
     * Starts empty and has no setter, so callers add product ids through getPids.
     */
    private List<Integer> pids = new ArrayList<>();
    private boolean soldOut;
    private int updateType;
    /**
     * Boxed, so the reason code can stay null when none is chosen.
     */
    private Integer reasonType;
    private String reason;
    private String restoreTime;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public List<Integer> getPids() {
        return pids;
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setReasonType(Integer reasonType) {
        this.reasonType = reasonType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRestoreTime(String restoreTime) {
        this.restoreTime = restoreTime;
    }
}
