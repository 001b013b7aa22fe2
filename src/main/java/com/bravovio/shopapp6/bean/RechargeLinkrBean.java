/*
 * Wraps one string, rechargePageUrl, with a getter and setter; it stays null until set.
 */
package com.bravovio.shopapp6.bean;

public class RechargeLinkrBean {

    private String rechargePageUrl;

    public String getRechargePageUrl() {
        return rechargePageUrl;
    }

    public void setRechargePageUrl(String rechargePageUrl) {
        this.rechargePageUrl = rechargePageUrl;
    }
}
