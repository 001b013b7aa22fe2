/*
 * Read-only pair holding an order identification flag and the time its status last changed, with
 * the time kept as a string.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;

public class OrderIdentifyMsg implements Serializable {

    private boolean orderIdentification;
    private String statusUpdateTime;

    public boolean isOrderIdentification() {
        return orderIdentification;
    }

    public String getStatusUpdateTime() {
        return statusUpdateTime;
    }
}
