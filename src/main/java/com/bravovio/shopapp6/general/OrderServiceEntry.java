/*
 * Gathers order-side request identifiers of three kinds. Dotted action-name strings cover order
 * queries, status callbacks, refunds, price changes, warnings, rider chasing, tips, ready time and
 * reports. Byte opcodes cover order requests, and int values give target statuses for status
 * changes. The int status values equal numbers in OrderStatusNum (10, 12, 14, 16, 18, 100 and -1),
 * so changing one set leaves the other out of step. All fields are static final, so their values
 * are inlined into callers at compile time.
 */
package com.bravovio.shopapp6.general;

public class OrderServiceEntry {
    /***************************************		订单详情			*********************************************/
    public static final String ACTION_GET_DEALING_ORDERS="candao.orderOwn.getStoreDealingOrders";
    /**
     * These query names share one dotted prefix and differ only in the final segment. Dealing,
     * remind and finished orders come from separate calls rather than one call with a filter.
     */
    public static final String ACTION_GET_REMIND_ORDERS="candao.orderOwn.getRemindOrders";
    public static final String ACTION_ORDER_DETAIL="candao.orderOwn.getOrderDetail";
    public static final String ACTION_GET_NOTICE_MESSAGES="candao.orderOwn.getNoticeMessages";
    public static final String ACTION_GET_END_ORDERS="candao.orderOwn.getStoreFinishOrders";
    /**
     * The heartbeat has both this action name and the byte opcode HEARTBEAT = 30 below. They are
     * independent identifiers, and neither is derived from the other.
     */
    public static final String ACTION_HEART_BEAT="candao.orderOwn.getHeartbeat";
    /*boms订单流程状态变更接口*/
    public static final String ACTION_ORDER_BOMS_ORDER_CALLBACK="candao.orderOwn.bomsOrderCallBack";
    /*boms来单确认状态修改*/
    public static final String ACTION_ORDER_NOTICE_CALLBACK="candao.orderOwn.orderNoticeCallBack";
    /*boms扫码领取拣货-配送订单状态变更*/
    public static final String ACTION_SACN_CODE_CHANGE_STATUS="candao.orderOwn.bomsScanCodeChangeStatus";
    /*boms出餐完成状态修改*/
    public static final String ACTION_BOMS_COMFIRM_CHANGE_CALLBACK="candao.orderOwn.bomsComfirmChangeCallBack";
    /*boms骑手配送--商家退单*/
    public static final String  ACTION_CHANGE_ORDER_STATUS="candao.orderOwn.bomsChangeOrderStatus";
    /*申请协商退款*/
    public static final String  ACTION_APPLY_REFUND="candao.orderOwn.applyRefund";
    /*修改订单价格*/
    public static final String  ACTION_CHANGE_ORDER_PRICE="candao.orderOwn.orderActualPrice";
    /*确认订单并呼叫骑手*/
    public static final String ACTION_COMFIRM_ORDER_AND_CALL_RIDER="candao.orderOwn.comfirmOrderCallRider";
    /*退单、停单原因*/
    public static final String ACTION_GET_REASON_ENUM="candao.orderOwn.getEnumTypes";

    /** 订单预警 **/
    public static final String ACTION_ORDER_WARNING_REPLY="candao.orderOwn.orderWarningReply";
    public static final String ACTION_ADD_ORDER_WARNING="candao.orderOwn.addOrderWarning";

    /** 推送厂商的配置项 **/
    public static final String ACTION_PUSH_COMPANY_CONF="candao.rider.getPushCompanyConf";
    /** 是否可追单骑手列表 **/
    public static final String ACTION_GET_CAN_CHASING_RIDER_LIST="candao.rider.getCanChasingRiderList";
    /** 追单、取消追单 **/
    public static final String ACTION_CHASING_OR_CANCEL_CHASING_ORDER="candao.rider.chasingOrCancelChasingOrder";

    /************************************* 接单-补单 **********************************************/
    /**
     * 批量忽略补单
     */
    public static final String ACTION_BATCH_IGNORE_ORDER_CHANGE_TYPE="candao.orderOwn.batchUpdateOrderChangeType";
    /**
     * 设置骑手小费
     */
    public static final String ACTION_SET_DRIVER_TIP = "candao.orderOwn.setDriverTip";
    /**
     * 设置出餐时间信息
     */
    public static final String ACTION_SET_READY_TIME = "candao.orderOwn.setReadyTime";


    /************************************* 订单信息与报表 **********************************************/
    /**
     * 修改订单备注
     */
    public static final String ACTION_UPDATE_REMARK = "candao.member.updateRemarkByMid";
    /**
     * 更新订单送餐信息
     */
    public static final String ACTION_UPDATE_ORDER_DELIVERY_NOTE="candao.orderOwn.updateOrderDeliveryNote";
    /**
     * 查询退款列表
     */
    public static final String ACTION_GET_ORDER_REFUND_LIST="candao.orderQuery.getOrderRefundList";
    /**
     * 订单流水记录
     */
    public static final String ACTION_DAILY_BILL="candao.orderOwn.getStoreDailyBill";
    /**
     * 获取订单列表
     */
    public static final String ACTION_GET_ORDER_LIST="candao.export.getOrderList";
    /**
     * 获取订单报表信息
     */
    public static final String ACTION_GET_ORDER_STATISTICS="candao.export.getOrderStatistics";


    /**
     * 获取云店订单列表
     */
    public static final String ACTION_CLOUD_ORDER_LIST = "candao.orderOwn.getCloudStoreOrderList";


    /************************************* 订单状态变更 **********************************************/
    /** 订单状态修改为待取 */
    public static final int ORDER_CHANGE_STATUS_WAITI_FOR_TAKING = 18;
    /** 订单状态修改为完成 */
    public static final int ORDER_CHANGE_STATUS_FINISH = 100;
    /**取消订单*/
    public static final int ORDER_CHANGE_STATUS_CANCEL = -1;

/****************************************		服务 OPCODE			*********************************************/

    public static final byte HEARTBEAT=30;
    /**
     * Opcodes are distinct within this class but unordered in source. 13 to 15 cover refund list,
     * operation and detail. 34 to 44 and 46 to 50 are unbroken runs, while 45 is unused here.
     */
    public static final byte ORDER_DETAIL=34;
    /**
     * 13 is also DEL_INVENTORY in MenuServiceEntry, just as 22, 36, 82 and 95 here match codes
     * there.
     */
    public static final byte REFUND_LIST=13;
    public static final byte ORDER_ACCEPT=50;
    public static final byte ORDER_DETAIL_BATCH=35;
    public static final byte REFUND_OPT=14;
    public static final byte STATUS=22;
    public static final byte ORDER_PROCESSING=36;
    public static final byte ORDER_END=37;
    public static final byte ORDER_DAILY_REPORT=38;
    public static final byte ORDER_QUERY_LIST=39;
    public static final byte ORDER_CANCEL_AUDIT=40;
    public static final byte ORDER_CANCEL=41;
    public static final byte ORDER_REJECT_CANCEL=42;
    /*接单*/
    public  static  final byte ORDER_ONLY_ACCEPT=43;
    /*接单+叫号*/
    public  static  final byte ORDER_ACCEPT_CALL=44;
    /**
     * 20 and 22 (STATUS) sit below the 34 to 50 block though they are declared among it.
     */
    public static final byte ORDER_FROM_TYPE=20;
    public static final byte ORDER_PANTRY=46;
    public static final byte ORDER_DELIVERIES=47;
    public static final byte ORDER_PROCESS_END=48;
    public static final byte MESSAGE_REMIND=62;
    public static final byte UPDATE_MSG_STATUS=64;
    public static final byte REFUND_DETAIL=15;
    public static final byte RELPY_MSG=90;
    public static final byte CANCEL_REASON=82;
    /**
     * 95 is the largest opcode in this class, under the byte limit of 127. A code above 127 would
     * need a cast and would wrap to a negative number.
     */
    public static final byte SET_HORSE_FEE=95;
    public static final byte ORDER_SET_TIMEOUT=49;//订单超时设置
    /**
     * Between 62 and 66 only 64 is used, so 63 and 65 are free.
     */
    public static final byte ORDER_CHANGE=66;//订单改动
    /**电话回拨*/
    public static final byte ORDER_CALLBACK=59;
    /**呼叫中心小票打印回调*/
    public static final byte CALLCENTER_PRINT_CALLBACK=60;
    /** 获取txt后自动回调 **/
    public static final byte ORDER_PRINT_CALLBACK=61;

    /*订单状态变更值*/
    public static final int ORDER_CHANGE_STATUS_COMFIRMED = 10;
    /**
     * With COMFIRMED = 10 these run 10, 12, 14, 16 and continue to 18 declared above. They match
     * STATUS10_GET through STATUS18_NOGET in OrderStatusNum.
     */
    public static final int ORDER_CHANGE_STATUS_PREPARING = 12;
    public static final int ORDER_CHANGE_STATUS_DELIVERING = 14;
    public static final int ORDER_CHANGE_STATUS_EATING = 16;

}
