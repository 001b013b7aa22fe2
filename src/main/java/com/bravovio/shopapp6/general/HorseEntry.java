/*
 * Holds the byte code for cancelling a rider and string action names for rider delivery. These
 * cover calling, cancelling and re-calling riders, proxy delivery with its fee and cancellation,
 * and rider location and company lookup. They also cover grab-mode actions for multiple riders and
 * delivery replacement requests with their withdrawal and reason. Two rider company name strings
 * are kept as mutable statics beside them.
 */
package com.bravovio.shopapp6.general;

public class HorseEntry {
    //取消骑手
    public final static byte CANCEL_HORSE = 5;

    /**
     * The proxy-delivery actions (call, cancel, push fee) form a set separate from the generic
     * callRider and cancelCallRider actions.
     */
    public static final String ACTION_CALL_MEI_TUAN_RIDER = "candao.rider.callMtProxyDelivery";
    public static final String ACTION_GET_RIDER_LOCATION = "candao.rider.getRiderLocation";
    /**
     * The constant's name mentions a rider id, but the action asks for a simple rider company.
     */
    public static final String ACTION_GET_RIDER_ID_BY_ORDER_ID = "candao.rider.getSimpleRiderCompany";
    public static final String ACTION_CALL_RIDER = "candao.rider.callRider";
    // 取消美团配送
    public static final String ACTION_CANCEL_MEITUAN_RIDER = "candao.rider.cancelMtProxyDelivery";
    // 取消骑手接口
    public static final String ACTION_CANCEL_CALL_RIDER = "candao.rider.cancelCallRider";
    // 补充美团下单信息
    public static final String ACTION_PUSH_MEI_TUAN_FEE = "candao.rider.pushMtProxyFee";
    // 取消平台配送
    public static final String ACTION_CANCEL_PLATFORM_RIDER = "candao.rider.cancelPlatformRider";

    // 再次呼叫配送
    public static final String ACTION_CALL_ADDITION_PUSH = "candao.rider.callRiderAgain";

    // 再次呼叫配送取消接口
    public static final String ACTION_CANCEL_ADDITION_PUSH = "candao.rider.cancelCallRiderAgain";

    // 新达达是否显示调整运费布局
    public static String RIDER_COMPANY_NEW_DA_DA = "新达达";

    // 闪送
    public static String RIDER_COMPANY_SHAN_SONG = "闪送";

    // 获取取件码接口
    public static final String ACTION_GET_MULTI_RIDER_INFO = "candao.riderGrab.getMultiRiderInfo";

    // 追加
    public static final String ACTION_APPEND_CALL_RIDER = "candao.riderGrab.appendCallRider";

    // 取消
    public static final String ACTION_GRAB_CANCEL_CALL_RIDER = "candao.riderGrab.cancelCallRider";

    // 查询进度
    public static final String ACTION_GET_MULTI_RIDER_PROGRESS = "candao.riderGrab.getMultiRiderProgress";

    // 追加配送费接口
    public static final String ACTION_ADD_RIDER_FEE = "candao.riderGrab.addRiderFee";

    //替换配送
    public static final String ACTION_CALL_DMS_REPLACEMENT = "candao.rider.DMSOrderReplacement";//请求替换配送操作
    /**
     * Withdraws a replacement request made with the action above.
     */
    public static final String ACTION_CANCEL_DMS_ORDER_REPLACEMENT = "candao.rider.canCelDMSOrderReplacement";//撤回替换配送操作
    /**
     * Sends the supplementary reason text for a replacement request.
     */
    public static final String ACTION_SEND_DMS_REPLACEMENT_REASON = "candao.rider.DMSOrderReplacementReason";//dms替换补充说明


}
