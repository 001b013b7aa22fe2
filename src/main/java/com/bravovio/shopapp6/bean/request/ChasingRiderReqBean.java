/*
 * Carries the order, the operation code and the rider for one chasing-rider change, and offers
 * only setters.
 */
package com.bravovio.shopapp6.bean.request;

/**
 * Assign (operateType 1) or remove (2) a chasing rider (chasingOrCancelChasingOrder).
 */
public class ChasingRiderReqBean {
    private int orderId;
    /**
     * 1 assigns the rider and 2 removes it, per the class comment; the setter stores any int
     * unchecked.
     */
    private int operateType;
    private int riderId;

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setRiderId(int riderId) {
        this.riderId = riderId;
    }
}
