/*
 * Read-only name and phone of an order's driver, exposed through getters only.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;

public class OrderDriver implements Serializable {

    private String phone;
    private String name;

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }
}
