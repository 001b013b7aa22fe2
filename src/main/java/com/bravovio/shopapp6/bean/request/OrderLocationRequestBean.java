package com.bravovio.shopapp6.bean.request;

/**
 * Rider position of an order (getRiderLocation).
 */
public class OrderLocationRequestBean {
    /**
     * Set once in the constructor, since the bean has no setters.
     */
    private long orderId;

    public OrderLocationRequestBean(long orderId) {
        this.orderId = orderId;
    }
}
