/*
 * Carries one template entry: an integer type code and three template strings, general, business
 * and rider, readable only through getters.
 */
package com.bravovio.shopapp6.bean;

public class PrintTemplateList {
    private int type;
    private String template;
    private String businessTemplate;
    private String riderTemplate;

    public int getType() {
        return type;
    }

    public String getTemplate() {
        return template;
    }

    public String getBusinessTemplate() {
        return businessTemplate;
    }

    public String getRiderTemplate() {
        return riderTemplate;
    }
}
