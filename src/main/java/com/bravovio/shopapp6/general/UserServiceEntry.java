/*
 * Defines codes for login, logout, password and booking-setting requests.
 */
package com.bravovio.shopapp6.general;

public class UserServiceEntry {
    /*************************************		用户		*********************************************/
    public static final byte LOGIN_POS=3;  //登录
    public static final byte LOGOUT_POS=5;  //退出
    public static final byte UPDATE_PWD=41;   //修改密码
    public static final byte GET48_BOOKINGSETTING=48;
    public static final byte SET49_BOOKINGSETTING=49;
    public static final byte SET45_POSERRORMSG=45;
    /**
     * Declared as an int because 179 is above the byte maximum of 127; (byte)179 would become -77.
     */
    public static final int USER_TOKEN_PRINT_TEMPLAGE=179;
}
