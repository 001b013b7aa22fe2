package com.bravovio.shopapp6.bean;

import java.io.Serializable;

/**
 * One permission of the logged-in account.
 */
public class AccountPermissionBean implements Serializable {
    private String code;
    private String parentCode;

    public String getCode() {
        return code;
    }

    public String getParentCode() {
        return parentCode;
    }
}
