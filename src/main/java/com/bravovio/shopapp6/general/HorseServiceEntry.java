/*
 * Holds string constants naming remote rider operations. The first group are slash-separated
 * relative paths under a service prefix. The last two are dotted method names, so the two groups
 * use different formats.
 */
package com.bravovio.shopapp6.general;

public class HorseServiceEntry {
    /*查询骑士列表*/
    public static final String ACTION_LIST_HORSE = "horseman-service/external/listByBoms6";
    /*修改骑士状态*/
    public static final String ACTION_UPDATE_STATUS = "horseman-service/external/updateStatus";
    /*指派骑士*/
    public static final String ACTION_ASSIGN_HORSE = "horseman-service/external/assignHorsemanForBoms";
    /*保存或者修改骑士信息*/
    public static final String ACTION_SAVE_OR_UPDATE = "horseman-service/external/saveOrUpdateByBoms6";
    /*获取指派列表*/
    public static final String ACTION_GET_ASSIGN_LIST = "horseman-service/external/getAssignListByBoms6";
    /*结算*/
    public static final String ACTION_LIST_SETTLE = "report-service/external/horsemanSummaryListByBoms6";
    /**
     * Unlike the neighbouring paths, which start with horseman-service or report-service, this one
     * starts with receive-service. Like the others it has no scheme or host.
     */
    public static final String ACTION_SYNC_STORE = "receive-service/external/sync/syncStoreByBoms6";

    /************************************* 接单-确认骑手补单 **********************************************/
    /**
     * 门店重新指派确认
     */
    public static final String ACTION_CONFIRM_Receipt = "candao.rider.confirmReceipt";

    /************************************* 特殊达达 **********************************************/
    /**
     * 特殊达达
     */
    public static final String ACTION_GET_SPECIAL_DELIVERY_INFO = "candao.rider.getSpecialDeliveryInfo";
}
