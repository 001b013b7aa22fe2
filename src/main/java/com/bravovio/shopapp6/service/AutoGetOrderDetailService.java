/*
 * Fetches one order's details per start command and decides whether to start AutoPrintService for
 * it. An ID is fetched only when it is non-zero, not already in flight, at least one printer is
 * usable, and GlobalVariable.canToRequire allows it. Order types 4 and 2 print only when the
 * orderImmediatePrint preference or the ORDER_MUST_PRINT extra is true, while other order types
 * print unconditionally. A concurrent set tracks in-flight IDs and is emptied of the ID on every
 * outcome, and GlobalVariable.addOrderRequireCount records each successful response. A partial
 * wake lock is held from creation until onDestroy.
 */
package com.bravovio.shopapp6.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.request.GetOrderInfoReqBean;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.printerManager.PrinterManager;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.SPUtil;

import java.util.List;
import java.util.concurrent.ConcurrentSkipListSet;

public class AutoGetOrderDetailService extends Service {

    /**
     * Built in onCreate and nulled in onDestroy; getOrderDetailAndPassToPrint relies on it being
     * set.
     */
    private PrinterManager printerManager;
    public static String AUTO_GET_ORDER_DETAIL_ID = "AUTO_GET_ORDER_DETAIL_ID";
    /**
     * Boolean extra that forces printing of order types 4 and 2 even when the immediate-print
     * preference is off.
     */
    public static String ORDER_MUST_PRINT = "ORDER_MUST_PRINT";
    /**
     * IDs whose detail request is pending; a start command for one of them does nothing.
     */
    private ConcurrentSkipListSet<Long> waitToGetDetailOrder = new ConcurrentSkipListSet<>();
    private PowerManager.WakeLock wakeLock = null;

    public AutoGetOrderDetailService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        acquire();
        if (intent == null) {
            return START_STICKY;
        }
        // A missing extra reads as 0, which is treated as no order.
        long orderId = intent.getLongExtra(AUTO_GET_ORDER_DETAIL_ID, 0);
        // Example: two start intents for order 7 in quick succession send one request; the second
        // finds 7 in the set and returns.
        if(orderId != 0 && !waitToGetDetailOrder.contains(orderId)) {
            //拿取订单详情是否需要打印
            getOrderDetailAndPassToPrint(this, orderId,intent.getBooleanExtra(ORDER_MUST_PRINT, false));
        } else {
            return START_STICKY;
        }
        return START_STICKY;
    }

    /**
     * 取单并判断
     *
     * @param context      上下文
     * @param orderId      条目id
     * @param must_print   是否强制打印
     */
    private void getOrderDetailAndPassToPrint(Context context, final long orderId, final boolean must_print) {
        // Returns before marking the ID in flight, so a later start command can try the same order
        // again.
        if (printerManager.isAllNotAvail() || !GlobalVariable.canToRequire(orderId)) {//打印机全部不可用或者订单还未到取单轮次
            return;
        }
        // Marked before the request so duplicate start commands are dropped while it is pending.
        waitToGetDetailOrder.add(orderId);
        GetOrderInfoReqBean body = new GetOrderInfoReqBean();
        body.orderIdList.add(orderId);
        HttpUtil.post(context, JsonUitls.Parameters("candao.orderOwn.getOrderDetail", body), new HttpUtil.WrappedListCallBack<OrderDetailBean6>(OrderDetailBean6.class) {
            @Override
            public void onSuccess(List<OrderDetailBean6> data) {
                // Removed first so the order can be fetched again by a later start command.
                waitToGetDetailOrder.remove(orderId);
                // An empty list prints nothing, but the require count below is still incremented.
                if (!data.isEmpty()) {
                    // The request carried one ID, so only the first element is used.
                    OrderDetailBean6 orderDetail = data.get(0);
                    if (orderDetail.getOrder().getOrderType() == 4 || orderDetail.getOrder().getOrderType() == 2) {//判断是否需要顾客凭条
                        if (SPUtil.getBoolean("orderImmediatePrint",false) || must_print) {
                            AutoPrintService.startActionPrint(AutoGetOrderDetailService.this, orderDetail);
                        }
                    } else {//其他订单直接打印
                        AutoPrintService.startActionPrint(AutoGetOrderDetailService.this, orderDetail);
                    }
                }
                // Counted after every successful response, printed or not; failures and network
                // errors leave the count unchanged.
                GlobalVariable.addOrderRequireCount(orderId);
            }

            @Override
            public void onFailure(int code, String msg) {
                waitToGetDetailOrder.remove(orderId);
            }

            @Override
            public void onNetWorkFail() {
                waitToGetDetailOrder.remove(orderId);
            }
        });
    }

    @Override
    public void onDestroy() {
        release();
        printerManager = null;
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The printer manager is created before any start command can reach
        // getOrderDetailAndPassToPrint.
        printerManager = new PrinterManager(this);
        acquire();
        Log.d("AutoGetOrderDetail", "onCreate调用");
    }

    private void acquire() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    private void release() {
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
