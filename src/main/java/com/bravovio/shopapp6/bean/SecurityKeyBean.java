package com.bravovio.shopapp6.bean;

/**
 * Security key of a brand, used in printed QR codes.
 */
public class SecurityKeyBean {
    private int brandId;
    /**
     * There are no setters, so the key only comes from parsing.
     */
    private String key;

    public int getBrandId() {
        return brandId;
    }

    public String getKey() {
        return key;
    }
}
