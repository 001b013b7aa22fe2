/*
 * Account configuration covering identity and token, print settings, permission lists, currency
 * and discount rules, appointment-order switches, store ids and assorted flags. Private fields are
 * read through getters, while many public ones are read directly. accountName, userName,
 * printMode, printNum, acceptMode, printFormat, printNameType, printTime, noPrinter, chargeUnit
 * and appointOrderTimingPrint have getters but no setters. Unset strings and lists are null, and
 * unset numbers are 0.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;

public class CompanyInfoBean {

    /**
     * Public static constant 1L, also returned by getSerialversionuid.
     */
    public static final long serialVersionUID = 1L;

    private String accountName;

    private String userName;

    /**
     * Unlike accountName and userName, the token has a setter, so it can be replaced after the
     * bean is built.
     */
    private String token;

    /**
     * 打单模式，0 电子面单；1 热敏打印
     */
    private int printMode;

    /**
     * 打印份数
     */
    private int printNum;

    /**
     * Four permission lists, null until set; each getter returns the stored list itself, so edits
     * made through it change this bean.
     */
    private List<AccountPermissionBean> bomsAppNotNeedPageFunctionList;
    private List<AccountPermissionBean> bomsAppNotNeedPageReadFunctionList;
    private List<AccountPermissionBean> bomsAppFunctionList;
    private List<AccountPermissionBean> bomsAppReadFunctionList;

    private int acceptMode;

    private int printNameType;

    /**
     * 纸张宽度，单位 mm
     */
    public int printPaperWidth;

    /**
     * 货币符号
     */
    private String currencySymbol;

    /**
     * 折扣计费单位：0按商品计算折扣  1按订单计算折扣
     */
    private int chargeUnit;

    /**
     * 是否主动电召骑手权限开关
     */
    private boolean callRiderAuthority;

    private int noPrinter;

    private int printFormat;

    /**
     * Several public fields from here on, such as accountType and isComplainNotice, have no
     * accessor and are read and written directly.
     */
    public int accountType;

    public int isComplainNotice;

    private String printTime;

    /**
     * 不弹单接单, 0 不开启,1 开启
     */
    public int isRecoverSell;

    /**
     * 服务商权限下的门店id
     */
    public int[] storeIds;

    /**
     * 加密的密钥，发放到客户端，用于一些业务操作
     */
    public String platformKey;

    public int accountPwdStatus;

    public int isCancelAuditNotice;

    public boolean isFirstLogin;

    public boolean isWeakPwd;

    public int isPrintRider;

    public int isPrintNum;

    public int isPrintComplain;

    /**
     * appointOrderTimingShow and appointOrderTimingTime are public, but appointOrderTimingPrint is
     * private with only a getter, so of the three only the print switch cannot be assigned from
     * outside; they share their names with the AppointOrderBean fields.
     */
    public byte appointOrderTimingShow;
    private byte appointOrderTimingPrint;
    public int appointOrderTimingTime;

    /**
     * A String here, unlike the int fromType on each AppointOrderFromType entry.
     */
    public String fromType;

    public String merchantId;

    /** 不属于在各端右侧功能列表中显示的骑手类菜单 */
    public List<MerchantsFunction> notNeedMerchantsFunctionList;

    public int aid;

    public boolean registeredHasChangePwd;

    /** 分单的时间单位秒 **/
    public int apartSecond;

    /** 服务电话 */
    private String servicePhone;

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public boolean isCallRiderAuthority() {
        return callRiderAuthority;
    }

    public void setCallRiderAuthority(boolean callRiderAuthority) {
        this.callRiderAuthority = callRiderAuthority;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * isRecoverSell is public, so this getter and its setter share the field with direct reads and
     * writes.
     */
    public int getIsRecoverSell() {
        return isRecoverSell;
    }

    public void setIsRecoverSell(int isRecoverSell) {
        this.isRecoverSell = isRecoverSell;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getPlatformKey() {
        return platformKey;
    }

    public int getNoPrinter() {
        return noPrinter;
    }

    public int getAcceptMode() {
        return acceptMode;
    }

    public int getPrintNum() {
        return printNum;
    }

    public int getPrintFormat() {
        return printFormat;
    }

    public int getPrintNameType() {
        return printNameType;
    }

    public String getPrintTime() {
        return printTime;
    }

    public int getPrintMode() {
        return printMode;
    }

    /**
     * Returns the public printPaperWidth field, so a direct assignment to it also shows up here.
     */
    public int getPrintPaperWidth() {
        return printPaperWidth;
    }

    public byte getAppointOrderTimingPrint() {
        return appointOrderTimingPrint;
    }

    public byte getAppointOrderTimingShow() {
        return appointOrderTimingShow;
    }

    public int getAppointOrderTimingTime() {
        return appointOrderTimingTime;
    }

    public String getFromType() {
        return fromType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getChargeUnit() {
        return chargeUnit;
    }

    public List<AccountPermissionBean> getBomsAppNotNeedPageFunctionList() {
        return bomsAppNotNeedPageFunctionList;
    }

    public void setBomsAppNotNeedPageFunctionList(List<AccountPermissionBean> bomsAppNotNeedPageFunctionList) {
        this.bomsAppNotNeedPageFunctionList = bomsAppNotNeedPageFunctionList;
    }

    public List<AccountPermissionBean> getBomsAppNotNeedPageReadFunctionList() {
        return bomsAppNotNeedPageReadFunctionList;
    }

    public void setBomsAppNotNeedPageReadFunctionList(List<AccountPermissionBean> bomsAppNotNeedPageReadFunctionList) {
        this.bomsAppNotNeedPageReadFunctionList = bomsAppNotNeedPageReadFunctionList;
    }

    public List<AccountPermissionBean> getBomsAppFunctionList() {
        return bomsAppFunctionList;
    }

    public void setBomsAppFunctionList(List<AccountPermissionBean> bomsAppFunctionList) {
        this.bomsAppFunctionList = bomsAppFunctionList;
    }

    public List<AccountPermissionBean> getBomsAppReadFunctionList() {
        return bomsAppReadFunctionList;
    }

    public void setBomsAppReadFunctionList(List<AccountPermissionBean> bomsAppReadFunctionList) {
        this.bomsAppReadFunctionList = bomsAppReadFunctionList;
    }

    /**
     * Instance getter for the static constant, which is always 1L.
     */
    public long getSerialversionuid() {
        return serialVersionUID;
    }

}
