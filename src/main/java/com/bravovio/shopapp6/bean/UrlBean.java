package com.bravovio.shopapp6.bean;

/**
 * A page address to open.
 */
public class UrlBean {
    /**
     * There is no setter, so this is null unless parsing filled it. Check before opening.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
