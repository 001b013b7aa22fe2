/*
 * Describes one alert sound: the event type, a priority, the sound as a file path string or a
 * resource id, whether it loops, and a repeat count. The TYPE_ constants give event codes and the
 * PRIORITY_ constants give a priority number per event. Nothing in this class ties a TYPE_ code to
 * its PRIORITY_ value or picks between ringFile and ringResId. Each field is set on its own
 * through its setter.
 */
package com.bravovio.shopapp6.bean;

public class RingBean {

    /**
     * Type codes run 1 to 20, then 22 and 100; 21 is not defined here.
     */
    public static final int TYPE_ORDER = 1;//新订单
    public static final int TYPE_AUTO_ORDER = 2;//自动接单

    public static final int TYPE_URGE_ORDER = 3;//催单
    public static final int TYPE_COMPLAIN = 4;//投诉
    public static final int TYPE_REMIND = 5;//提醒
    public static final int TYPE_CANCEL_ORDER = 6;//用户取消订单
    public static final int TYPE_PAY_SUCCESS = 7;//支付成功
    public static final int TYPE_HORSE_ERROR = 8;//马上配异常
    public static final int TYPE_SOLD_OUT = 9;//沽清
    public static final int TYPE_REFUND_ORDER = 10;//用户申请退单
    public static final int TYPE_USER_CANCEL = 11;//商家取消 订单
    public static final int TYPE_SHOP_ERROR = 12;//商家异常
    public static final int TYPE_SHOP_BUSY = 13;//商家忙
    public static final int TYPE_NOT_NETWORD = 14;//没有联网
    public static final int TYPE_PREPARE_FINISH = 15;//外卖打包完成
    public static final int TYPE_STORE_DELIVERY_ERROR = 16;//商家配送异常
    public static final int TYPE_DELIVERY_CANCLE = 17;//骑手取消订单
    public static final int TYPE_PUSH_ORDER_FAIL = 18;//推送订单失败
    public static final int TYPE_PRE_ORDER_RECEIVE = 19;//即将到达预约单下单时间
    public static final int TYPE_PRE_ORDER_ON_TIME = 20;//预约单下单时间已到

    public static final int TYPE_PRE_STOCK_DEFICIENCY = 22;//提前下架商品 即将库存不足

    public static final int TYPE_RESERVATION_ORDER = 100;//预约单到达就餐时间

    /**
     * Priority values are not unique: PAY_SUCCESS, PREPARE_FINISH, STORE_DELIVERY_ERROR and
     * STOCK_DEFICIENCY are all 1, and both pre-order constants are 18, so these values alone
     * cannot order those events.
     */
    public static final int PRIORITY_PAY_SUCCESS = 1;//支付成功
    public static final int PRIORITY_PREPARE_FINISH = 1;//外卖备餐完成
    public static final int PRIORITY_NEW_ORDER = 19;//新订单
    public static final int PRIORITY_STORE_DELIVERY_ERROR = 1;//配送异常
    public static final int PRIORITY_SOLD_OUT = 7;//沽清
    public static final int PRIORITY_USER_CANCEL = 6;//用户取消
    public static final int PRIORITY_COMPLAIN = 16;//用户投诉
    public static final int PRIORITY_STOCK_DEFICIENCY = 1;//库存不足
    public static final int PRIORITY_REFUND_ORDER = 14;//用户申请退单
    public static final int PRIORITY_CANCEL_ORDER = 12;//用户取消支付订单
    public static final int PRIORITY_URGE_ORDER = 17;//催单
    public static final int PRIORITY_PRE_ORDER_ON_TIME = 18;//预约单下单时间已到
    public static final int PRIORITY_PRE_ORDER_RECEIVE = 18;//即将到达预约单下单时间
    public static final int PRIORITY_PUSH_ORDER_FAIL = 13;//推单失败
    public static final int PRIORITY_DELIVERY_CANCLE = 8;//骑手取消订单
    public static final int PRIORITY_HORSE_ERROR = 9;//马上配异常
    public static final int PRIORITY_SHOP_BUSY = 10;//商家忙
    public static final int PRIORITY_SHOP_ERROR = 11;//商家异常
    public static final int PRIORITY_REMIND = 15;//叫号提醒
    public static final int PRIORITY_NOT_NETWORD = 20;//没网

    private int type;

    private int priority;

    /**
     * The sound can be named by this path string or by the int resource id below; both are kept
     * and neither overrides the other here.
     */
    private String ringFile;

    private int ringResId;

    private boolean isLooping;

    /**
     * Stored independently of isLooping; the class does not relate the two.
     */
    private int repeatCount;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getRingFile() {
        return ringFile;
    }

    public void setRingFile(String ringFile) {
        this.ringFile = ringFile;
    }

    public int getRingResId() {
        return ringResId;
    }

    public void setRingResId(int ringResId) {
        this.ringResId = ringResId;
    }

    public boolean isLooping() {
        return isLooping;
    }

    public void setLooping(boolean looping) {
        isLooping = looping;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }
}
