package com.bravovio.shopapp6.bean;

import java.io.Serializable;

/**
 * A delivery company the order was called to (complaint screen).
 */
public class AutoCallRecordBean implements Serializable {
    /**
     * Serializable, so it can travel in a Bundle. New fields must be serializable too.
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
