/*
 * Request body for a recharge link: a sid, a recharge page type, a redirect URL and an amount,
 * each read and written through its getter and setter.
 */
package com.bravovio.shopapp6.bean.request;

public class RechargeLinkrReqBean {
    private int sid;
    private int rechargePageType;
    private String redirectUrl;
    /**
     * amount is a double, so a value such as 0.1 is held as the nearest binary fraction, not an
     * exact decimal.
     */
    private double amount;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getRechargePageType() {
        return rechargePageType;
    }

    public void setRechargePageType(int rechargePageType) {
        this.rechargePageType = rechargePageType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
