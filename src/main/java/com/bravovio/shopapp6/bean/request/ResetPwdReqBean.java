/*
 * Holds the fields of the e-mail and phone password reset steps in one Serializable bean, and only
 * email can be read back.
 */
package com.bravovio.shopapp6.bean.request;

import java.io.Serializable;

/**
 * Password reset by e-mail or phone code (sendResetPwdEmail, sendResetPwdPhoneCode, checkCodeByPhone, updatePwdByPhone).
 */
public class ResetPwdReqBean implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized beans
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String merchantId;
    private String accountName;
    private String email;
    /**
     * Kept beside email for the e-mail reset; nothing here checks its form.
     */
    private String url;
    private String phone;
    private String code;
    private String newAccountPwd;

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNewAccountPwd(String newAccountPwd) {
        this.newAccountPwd = newAccountPwd;
    }
}
