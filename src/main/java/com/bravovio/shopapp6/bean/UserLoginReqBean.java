/*
 * Login request fields; loginVersion defaults to "6.0" on each instance.
 */
package com.bravovio.shopapp6.bean;

public class UserLoginReqBean {
    public String loginVersion = "6.0";//登录版本
    public String merchantId;
    public String accountName;
    public String accountPwd;

}
