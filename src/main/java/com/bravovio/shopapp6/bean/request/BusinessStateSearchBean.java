/*
 * Serializable store business-state filter holding store id, channel type, busy flag and business
 * type, each with a getter and setter.
 */
package com.bravovio.shopapp6.bean.request;

import java.io.Serializable;

public class BusinessStateSearchBean implements Serializable {
    private int storeId;//门店ID
    private int channelType;//渠道类型(1-自提,2-堂食,4-外卖)
    /**
     * Boxed Boolean, so busy can stay null to leave it unset, unlike the int fields, which default
     * to 0.
     */
    private Boolean busy;//true-忙,false-不忙.
    private int businessType;//1-休息中,2-正常营业

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public Boolean getBusy() {
        return busy;
    }

    public void setBusy(Boolean busy) {
        this.busy = busy;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
