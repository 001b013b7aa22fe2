package com.bravovio.shopapp6.general;

/**
 * 订单状态值
 */
public class OrderStatusNum {

    /**
     * These fields are not final, so any code can reassign them at run time. They match the status
     * ints in OrderServiceEntry.
     */
    public  static  int STATUS0_ALL=0;//全部
    public  static  int STATUS1_WAITPAID=1;//待支付
    public  static  int STATUS2_PAID=2;//已付款
    public  static  int STATUS7_PENDING=7;//待接单
    public  static  int STATUS10_GET=10;//领取(自己配送出餐)
    public  static  int STATUS12_PANTRY=12;//商家出餐
    public  static  int STATUS14_DELIVERY=14;//已派单
    public  static  int STATUS16_EATING=16;//正在送餐
    public  static  int STATUS18_NOGET=18;//待取
    public  static  int STATUS100_COM=100;//已完结
    /**
     * Cancel is the only negative status.
     */
    public  static  int STATUS_CANCEL=-1;//取消
    /**
     * Value 20 comes after the 18 step but is not part of the 10 to 18 sequence.
     */
    public  static  int STATUS20_SELFTIMEOUT=20;//门店超时未接单
}
