/*
 * Payload for changing business state across stores. It holds the store ids to change, a busy flag
 * with a reason code, an optional free-text reason, a recovery time and per-channel business
 * types. Both lists start as empty ArrayLists, so callers can add to them without setting them
 * first.
 */
package com.bravovio.shopapp6.bean.request;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版营业状态修改实体
 */
public class BusinessStateUpdateBean {
    private List<Integer> storeIdList = new ArrayList<>();//修改营业状态的门店ID
    private boolean busy;//前台营业状态，1-繁忙，0-正常
    private List<BusinessChannel> businessChannels = new ArrayList<>();//渠道营业类型
    private int busyReason;//前台营业状态修改的原因
    private String otherReason;//前台营业状态修改原因为其他时的额外提示文本：1-4位中文; 5-10位中文
    private String recoverTime;//前台营业状态繁忙的恢复时间
    public List<BusinessChannel> getBusinessChannels() {
        return businessChannels;
    }

    /**
     * Replaces the list outright; passing null here undoes the empty-list default.
     */
    public void setBusinessChannels(List<BusinessChannel> businessChannels) {
        this.businessChannels = businessChannels;
    }

    public List<Integer> getStoreIdList() {
        return storeIdList;
    }

    /**
     * Same replacement rule as setBusinessChannels; the caller's list object is kept, not copied,
     * so later changes to it show up here.
     */
    public void setStoreIdList(List<Integer> storeIdList) {
        this.storeIdList = storeIdList;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public int getBusyReason() {
        return busyReason;
    }

    public void setBusyReason(int busyReason) {
        this.busyReason = busyReason;
    }

    public String getOtherReason() {
        return otherReason;
    }

    public void setOtherReason(String otherReason) {
        this.otherReason = otherReason;
    }

    public String getRecoverTime() {
        return recoverTime;
    }

    public void setRecoverTime(String recoverTime) {
        this.recoverTime = recoverTime;
    }

    /**
     * 渠道营业类型
     */
    public static class BusinessChannel{
        /**
         * Each channel entry pairs a channel type code with a business type code; both stay 0
         * until set.
         */
        private int channelType;
        private int businessType;

        public int getBusinessType() {
            return businessType;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        public int getChannelType() {
            return channelType;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }
    }
}
