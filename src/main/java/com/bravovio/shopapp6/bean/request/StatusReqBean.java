package com.bravovio.shopapp6.bean.request;

/**
 * pid is nullable and applies to the delivery type.
 */
public class StatusReqBean {
    public int type;//1营业状态 2配送状态 3打印开始订单
    public Integer pid;//配送商id
}
