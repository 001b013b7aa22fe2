package com.bravovio.shopapp6.bean.request;

/**
 * Delivery info of an order (getSpecialDeliveryInfo); with horsemanId, the DMS assignment.
 */
public class AssignHorseReqBean {
    private long orderId;
    /**
     * Left unset, it stays 0; the class note ties a set horsemanId to the DMS assignment.
     */
    private int horsemanId;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setHorsemanId(int horsemanId) {
        this.horsemanId = horsemanId;
    }
}
