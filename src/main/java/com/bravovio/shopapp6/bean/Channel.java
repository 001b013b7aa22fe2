package com.bravovio.shopapp6.bean;

/**
 * A sales channel of the sync records (fromTypeId, name).
 */
public class Channel {
    /**
     * An unset fromTypeId reads 0. The setters let a channel be built in code as well as read.
     */
    private int fromTypeId;
    private String name;

    public int getFromTypeId() {
        return fromTypeId;
    }

    public void setFromTypeId(int fromTypeId) {
        this.fromTypeId = fromTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
