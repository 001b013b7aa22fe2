/*
 * Exposes a map of integer keys to company name strings, read only through its getter.
 */
package com.bravovio.shopapp6.bean;

import java.util.Map;

public class RiderCompanyBean {

    private Map<Integer, String> deliveryCompany;

    public Map<Integer, String> getDeliveryCompany() {
        return deliveryCompany;
    }
}
