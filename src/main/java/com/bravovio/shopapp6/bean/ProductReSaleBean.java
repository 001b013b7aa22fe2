/*
 * Holds one time value, initTime, kept as a string with no parsing.
 */
package com.bravovio.shopapp6.bean;

public class ProductReSaleBean {
    private String initTime;

    public String getInitTime() {
        return initTime;
    }

    public void setInitTime(String initTime) {
        this.initTime = initTime;
    }
}
