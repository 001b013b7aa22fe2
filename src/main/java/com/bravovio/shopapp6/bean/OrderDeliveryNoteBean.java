/*
 * Holds an order id and a note text as a write-only pair: there are setters but no getters, so
 * this class never reads the values back.
 */
package com.bravovio.shopapp6.bean;

/**
 * Delivery note of an order (updateOrderDeliveryNote).
 */
public class OrderDeliveryNoteBean {
    private long orderId;
    private String deliveryNote;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setDeliveryNote(String deliveryNote) {
        this.deliveryNote = deliveryNote;
    }
}
