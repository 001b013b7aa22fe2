/*
 * Request to look up a menu id for a store, channel and delivery mode; all three ints default to 0
 * until their setters are called.
 */
package com.bravovio.shopapp6.bean.request;

/**
 * 获取MenuId请求bean
 */
public class GetMenuIdReqBean {
    private int storeId;//门店id
    private int fromType;//渠道
    private int sendType;//配送方式 1-外卖 2-自提 3-堂食

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }


}
