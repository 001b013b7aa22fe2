package com.bravovio.shopapp6.bean;

/**
 * The menu a store uses for a channel and order type.
 */
public class MenuIdBean {
    /**
     * Reads 0 when the store has no menu for that channel and order type in the data.
     */
    private int uid;

    public int getUid() {
        return uid;
    }
}
