/*
 * Pairs a display label, fixed at construction, with a sort field and a direction that are set
 * afterwards and start as null.
 */
package com.bravovio.shopapp6.bean;

/**
 * A sort choice of the processing order list; the wheel shows sortTypeString.
 */
public class SortTypeBean {
    private String sortTypeString;
    private String orderByField;
    private String orderByType; //asc 或 desc

    public SortTypeBean(String sortTypeString) {
        this.sortTypeString = sortTypeString;
    }

    public String getSortTypeString() {
        return sortTypeString;
    }

    public String getOrderByField() {
        return orderByField;
    }

    public void setOrderByField(String orderByField) {
        this.orderByField = orderByField;
    }

    public String getOrderByType() {
        return orderByType;
    }

    public void setOrderByType(String orderByType) {
        this.orderByType = orderByType;
    }

    /**
     * Returns only the label, so any widget that calls toString shows the label, not the field or
     * direction.
     */
    @Override
    public String toString() {
        return sortTypeString;
    }
}
