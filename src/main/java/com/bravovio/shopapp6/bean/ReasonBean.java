package com.bravovio.shopapp6.bean;

/**
 * A complaint reason (getEnumTypes type 12).
 */
public class ReasonBean {
    /**
     * With no setters, id and name stay 0 and null unless parsing fills them.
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
