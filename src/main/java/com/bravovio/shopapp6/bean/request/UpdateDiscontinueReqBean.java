/*
 * Describes one discontinue change: which products in which stores and on which channels, whether
 * they go off or back on, with optional up and down times and a reason. pids, both times and the
 * reason can be read back.
 */
package com.bravovio.shopapp6.bean.request;

import java.util.List;

/**
 * Take products off (discontinue true) or put them back on the given channels of stores
 * (filterDiscontinePids, updateProductDiscontinue, cancelProductDiscontinueTask).
 */
public class UpdateDiscontinueReqBean {
    private List<Integer> storeIds;
    private List<Integer> pids;
    private List<Integer> channelTypes;
    /**
     * true takes the products off and false puts them back on, per the class comment.
     */
    private boolean discontinue;
    /**
     * Both times are kept as strings, and no format is checked here.
     */
    private String upTime;
    private String downTime;
    private String reason;

    public void setStoreIds(List<Integer> storeIds) {
        this.storeIds = storeIds;
    }

    public List<Integer> getPids() {
        return pids;
    }

    public void setPids(List<Integer> pids) {
        this.pids = pids;
    }

    public void setChannelTypes(List<Integer> channelTypes) {
        this.channelTypes = channelTypes;
    }

    public void setDiscontinue(boolean discontinue) {
        this.discontinue = discontinue;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public String getDownTime() {
        return downTime;
    }

    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
