package com.bravovio.shopapp6.bean.request;

/**
 * 电话本打印请求bean
 */
public class CallCenterPrintReqBean {
    public String noticeId;//电话本id
    public int type;//打印类型
    public int storeId;//门店id
}
