/*
 * Holds string action names for account-related remote calls: login and logout, password change,
 * password reset by email or phone code, print, order and ordering-rule settings, store
 * authorization, and recharge links. Each value has a dotted group.method form. The group part is
 * not always the account group, so the constant's class does not tell you which service group an
 * action belongs to.
 */
package com.bravovio.shopapp6.general;

public class AccountService {

    public static final String ACTION_LOGOUT = "candao.account.logout";
    public static final String ACTION_LOGIN = "candao.account.login";
    public static final String ACTION_UPDATE_PWD = "candao.account.updatePwd";
    /**
     * Although it sits with the account actions, this name is in the authority group, and the
     * ringtone action below is in the store-own group.
     */
    public static final String ACTION_GET_CONFIG_INFO = "candao.authority.getPlatformByKey";

    public static final String ACTION_GET_RING = "candao.storeOwn.getRingtoneListByPlatformKey";

    //    验证账号和邮箱匹配
    public static final String ACTION_CHECK_ACCOUNT_AND_EMAIL = "candao.account.checkAccountAndEmail";
    //    发送找回密码邮件
    public static final String ACTION_SEND_RESET_PWD_EMAIL = "candao.account.sendResetPwdEmail";
    //    发送获取找回密码验证码短信
    public static final String ACTION_SEND_RESET_PWD_PHONE_CODE = "candao.account.sendResetPwdPhoneCode";
    //    验证手机发送的验证码
    public static final String ACTION_CHECK_CODE_BY_PHONE = "candao.account.checkCodeByPhone";
    //    通过手机验证码更新用户密码
    public static final String ACTION_UPDATE_PWD_BY_PHONE = "candao.account.updatePwdByPhone";

    // 编辑打印设置
    public static final String ACTION_EDIT_PRINT_SETTING = "candao.account.editPrintSetting";
    // 获取打印设置
    public static final String ACTION_GET_PRINT_SETTING = "candao.account.getPrintSetting";

    // 订单设置
    public static final String ACTION_GET_ORDER_SETTING = "candao.account.getOrderSetting";
    /**
     * Order settings, print settings and ordering rules each have one get action and one edit
     * action, and both halves of a pair must change together.
     */
    public static final String ACTION_EDIT_ORDER_SETTING = "candao.account.editOrderSetting";

    // 授权门店
    public static final String ACTION_FIND_STORE = "candao.storeStandard.findStoreList";
    /**
     * The store list action uses the store-standard group, while the authorize, recharge-link and
     * authorize-result actions use the rider group.
     */
    public static final String ACTION_AUTHORIZE_STORE = "candao.rider.authorizeStore";
    // 获取充值链接
    public static final String ACTION_GET_RECHARGE_LINK = "candao.rider.getRechargeLink";
    // 获取店铺授权结果
    public static final String ACTION_GET_STORE_AUTHORIZE_RESULT = "candao.rider.getStoreAuthorizeResult";
    // 获取店铺授权信息
    public static final String ACTION_GET_STORE_AUTHORIZE = "candao.rider.getStoreAuthorize";

    //接单规则
    public static final String ACTION_EDIT_ORDERING_RULE = "candao.account.editOrderingRule";
    /**
     * The get and edit ordering-rule actions share the account group with the order-setting pair
     * above.
     */
    public static final String ACTION_GET_ORDERING_RULE = "candao.account.getOrderingRule";
}
