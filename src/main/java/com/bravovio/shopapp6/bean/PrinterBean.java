/*
 * Pairs a printer's display name with its MAC address as two strings; the address format is not
 * checked, and both read null when unset.
 */
package com.bravovio.shopapp6.bean;

/**
 * A Bluetooth printer found nearby.
 */
public class PrinterBean {
    private String name;
    private String macAddress;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
