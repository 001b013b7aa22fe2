package com.bravovio.shopapp6.general;

/**
 * The status meanings apply per rider company; several codes such as 1 and 3 both mean submitted.
 */
public class HorseManStatus {
    /**
     * 该状态根据骑手公司区分，本次写的是达达的骑手状态，美团派单与达达一致
     */
    public static final int HORSE0_INIT = 99;//未呼叫过骑手
    /**
     * Negative values mark failure or abnormal states, so a sign check alone separates success
     * from failure.
     */
    public final static int HORSE_SUBMIT = 1;//有呼叫骑手但是未呼叫成功的，状态值为1(已提交)
    public final static int HORSE_WAITINT_ORDER_ = 2;//待接单 的时候 取消 焦点返回 接单取消申请检查。
    public final static int HORSE3_SUBMIT = 3;//已提交
    public final static int HORSE4_TOBETRANSFERRED = 4;//待转单
    public final static int HORSE5_READY = 5;//待取货(配送中)
    public final static int HORSE7_SENDING = 7;//已接单(正在取货)
    public final static int HORSE10_SENDED = 10;//（完成）送达
    public final static int HORSE15_CANCEL = 15;//取消
    public final static int HORSE_1_FAILURE = -1;//（-1）失败
    public final static int HORSE_COMPLETED_FAIL = -7;//现达：骑手拒接订单（商家取消订单）
    public final static int HORSE_COMPLETED_ABNORMAL = -6;//现达：异常件
    public final static int HORSE_COMPLETED_SUCCESS = 22;//现达：配送完成
    public final static int HORSE_POS_CANCEL = 12;//商家取消

    /**
     * 0 means never called, while 99 means the initial uncalled state; the two must not be treated
     * as the same.
     */
    public final static int HORSE_NOCALL = 0;//未呼叫配送
    public final static int HORSE_EXCEPTION = -2;//异常
    //自送
    public final static int HORSE_SEND_ITSELF = 9;
    public final static int HORSE_MERCHANT_CONFIRMS = 21;//商家确认配送完成
}
