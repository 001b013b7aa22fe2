/*
 * Defines byte codes 32 to 39 for store and brand list, store edit, busy-close and POS-setting
 * operations. It also defines string action names for brand, store, business-state, reason-list,
 * security-key, print-template and delivery-company queries. The codes are bytes, which limits
 * them to -128..127, and the action names are dotted group.method strings from several groups.
 */
package com.bravovio.shopapp6.general;

public class BrandStoreServiceEntry {
    /**
     * The byte codes run consecutively from 32 to 39, each distinct, so a new code must avoid this
     * range to stay unique.
     */
    public final static byte STORE_SIMPLE_LIST = 32;//门店简单列表
    public final static byte STORE_DETAIL_LIST = 33;//门店详细列表

    /**
     * Edit-save and set-busy sit at 34 and 35, between the two store list codes and the brand list
     * code.
     */
    public final static byte STORE_EDIT_SAVE = 34;//编辑门店资料
    public final static byte STORE_SET_BUSY = 35;//门店设置繁忙关单

    public final static byte BRAND_LIST = 36;//品牌列表
    /**
     * STORE_LIST (37) is a separate code from STORE_SIMPLE_LIST (32) and STORE_DETAIL_LIST (33),
     * not an alias of either.
     */
    public final static byte STORE_LIST = 37;//商家当前门店列表
    /**
     * Get and set POS settings form a read/write pair at 38 and 39.
     */
    public final static byte GET_POS_SETTING = 38;//获取POS设置
    public final static byte SET_POS_SETTING = 39;//保存POS设置



    //取回品牌列表
    public final static String ACTION_FIND_BRAND_LIST = "candao.storeStandard.findBrandList";
    /**
     * Unlike its neighbours, this action is in the external-management group rather than the
     * store-standard or store-own group.
     */
    public final static String ACTION_PLAT_STORE_AUTH = "candao.externalMgr.platStoreAuth";
    //取回指定到下品牌门店信息
    public final static String ACTION_FIND_STORE_BUSINESS_LIST = "candao.storeStandard.findStoreBusinessList";
    //修改门店营业状态
    public final static String ACTION_UPDATE_STORE_BUSINESS_STATE = "candao.storeStandard.updateStoreBusiness";
    //取回门店繁忙原因
    public final static String ACTION_GET_BUSY_REASON = "candao.storeOwn.getBusyReasonByBrandId";
    //取回催单类型
    public final static String ACTION_GET_REMINDER_REPLY_KIND = "candao.storeOwn.getReminderReplyByBrandId";
    //取回取消类型
    public final static String ACTION_GET_CANCEL_REASON_SET = "candao.storeOwn.getCancelReasons";
    //取回当前账号所需权限
    public final static String ACTION_GET_SECURITY_KEY = "candao.storeOwn.getSecurityKeyByBrandIds";
    //取回当前品牌店家到运配类型
    public final static String ACTION_FIND_DELIVERY_REASON = "candao.storeOwn.findDeliveryReasonListByBrand";
    //通过门店Id，对接厂家获取门店
    public final static String ACTION_GET_STORE_BY_ID = "candao.storeStandard.getStoreById";
    //获取门店信息
    public final static String ACTION_STORE_INFO = "candao.storeStandard.getAccountStoreInfo";
    //获取打印功能配置
    public final static String ACTION_GET_PRINT_SETTING_BY_KEY = "candao.storeOwn.getPrintSettingByPlatformKey";
    //获取打印模板
    public final static String ACTION_GET_PRINT_TEMPLATE_BY_BRAND_ID = "candao.storeOwn.listPrintTemplateByBrandIds";
    // 获取打印模板
    public final static String ACTION_LIST_PRINT_TEMPLATE_BY_STORE_IDS = "candao.storeOwn.listDistinctPrintTemplateByStoreIds";
    //专送信息
    public final static String ACTION_FIND_DELIVERY_COMPANY = "candao.rider.findDeliveryCompany";
}
