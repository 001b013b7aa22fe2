package com.bravovio.shopapp6.bean.request;

/**
 * Platform proxy delivery of an order, with the tip added (callMtProxyDelivery, pushMtProxyFee).
 */
public class MeiTuanRiderBean {
    private long orderId;
    /**
     * The tip is set only through the constructor, since the bean has no setters.
     */
    private double fee;

    public MeiTuanRiderBean(long orderId, double fee) {
        this.orderId = orderId;
        this.fee = fee;
    }
}
