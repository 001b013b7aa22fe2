/*
 * Delivery-order ready-time request with a write-only order id and ready time string.
 */
package com.bravovio.shopapp6.bean.request;

/**
 * 给外卖单报采购完成请求bean
 */
public class OrderReadyTimeBean {
    private long orderId;//	订单ID
    private String readyTime;//	预备时间


    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setReadyTime(String readyTime) {
        this.readyTime = readyTime;
    }
}
