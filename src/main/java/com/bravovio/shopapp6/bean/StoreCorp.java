/*
 * Describes a delivery company by id and name; its fee is kept as a String, so any sum with it
 * needs parsing first.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;

/**
 * A delivery company that can be called for an order.
 */
public class StoreCorp implements Serializable {
    /**
     * Fixes the stream ID, so Java serialisation does not derive one from the class's shape.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String deliveryFee;
    private boolean juHeDelivery; //聚合配送

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public boolean isJuHeDelivery() {
        return juHeDelivery;
    }
}
