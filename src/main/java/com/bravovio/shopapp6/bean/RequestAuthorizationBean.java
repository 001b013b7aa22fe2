/*
 * Pairs a store id with a fromType code through plain getters and setters. Both ints start at 0,
 * which is not among the fromType codes listed below.
 */
package com.bravovio.shopapp6.bean;

/**
 * 请求免密支付数据实体对象
 */
public class RequestAuthorizationBean {

    private int storeId;
    //客户端来源
    //3 - 商家美团取餐码缴费授权
    //4 - 商家跑腿费授权
    //5 - 商家话费充值授权
    //6 - 商家流量充值授权
    private int fromType;

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
