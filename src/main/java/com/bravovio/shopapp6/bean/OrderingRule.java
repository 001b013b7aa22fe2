/*
 * One sort option: the field to sort on, the value in sortord, and a describe text, all plain
 * strings with getters and setters.
 */
package com.bravovio.shopapp6.bean;

public class OrderingRule {
    /**
     * No check is made that sortField names a real field.
     */
    private String sortField;
    private String sortord;
    private String describe;


    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public String getSortord() {
        return sortord;
    }

    public void setSortord(String sortord) {
        this.sortord = sortord;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
