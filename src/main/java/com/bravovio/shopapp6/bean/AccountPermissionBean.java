package com.bravovio.shopapp6.bean;

/**
 * One permission of the logged-in account.
 */
public class AccountPermissionBean {
    /**
     * Read only: the class has no way to change code or parentCode.
     */
    private String code;
    private String parentCode;

    public String getCode() {
        return code;
    }

    public String getParentCode() {
        return parentCode;
    }
}
