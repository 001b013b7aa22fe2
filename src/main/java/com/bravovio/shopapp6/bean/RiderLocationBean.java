/*
 * Read-only pair of coordinates with the rider's name and phone. There are no setters, and unset
 * coordinates read 0.0, which cannot be told apart from a real zero.
 */
package com.bravovio.shopapp6.bean;

/**
 * Where the rider of an order is (getRiderLocation).
 */
public class RiderLocationBean {
    private double latitude;
    private double longitude;
    private String riderName;
    private String riderPhone;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getRiderName() {
        return riderName;
    }

    public String getRiderPhone() {
        return riderPhone;
    }
}
