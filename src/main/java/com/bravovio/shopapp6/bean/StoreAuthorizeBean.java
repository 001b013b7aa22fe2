/*
 * Holds a store's authorisation state, an optional sid and a delivery balance.
 */
package com.bravovio.shopapp6.bean;

/**
 * Rider-company authorisation of a store: 0 not authorised, 1 pending, 2 authorised.
 */
public class StoreAuthorizeBean {
    private int authorizationStatus;
    /**
     * An Integer, so it can be null; unboxing it into an int without a check throws.
     */
    private Integer sid;
    private double deliveryBalance;

    public int getAuthorizationStatus() {
        return authorizationStatus;
    }

    public void setAuthorizationStatus(int authorizationStatus) {
        this.authorizationStatus = authorizationStatus;
    }

    public Integer getSid() {
        return sid;
    }

    public double getDeliveryBalance() {
        return deliveryBalance;
    }
}
