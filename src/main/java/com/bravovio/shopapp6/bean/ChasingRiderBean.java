package com.bravovio.shopapp6.bean;

/**
 * A rider that can take a chasing order.
 */
public class ChasingRiderBean {
    /**
     * Read only; an unset id reads 0.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
