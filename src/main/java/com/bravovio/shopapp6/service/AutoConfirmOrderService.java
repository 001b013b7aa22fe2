/*
 * Auto-confirms orders whose IDs arrive in start intents, then routes each confirmed order toward
 * printing. Each new ID gets a confirm request. On success the service rings once per batch, marks
 * the ID confirmed, and either starts AutoGetOrderDetailService to fetch the order and decide on
 * printing or, in free-print mode, records the ID and sends the order callback directly. Two
 * concurrent sets, one for in-flight IDs and one for confirmed IDs, stop the same order being
 * confirmed twice across start commands until an empty batch resets them. A partial wake lock is
 * held from creation until onDestroy.
 */
package com.bravovio.shopapp6.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.bravovio.shopapp6.bean.RingBean;
import com.bravovio.shopapp6.bean.request.OrderCallHorsemanReqBean;
import com.bravovio.shopapp6.bean.request.SetChangeOrdersReqBean;
import com.bravovio.shopapp6.event.FloatWindowStatusEvent;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.module.infrasys.InfrasysHttpUtil;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.ring.RingManager;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.SPUtil;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentSkipListSet;

import org.greenrobot.eventbus.EventBus;

/**
 * 自动确认订单打印小票服务 同时只能存在一个
 */
public class AutoConfirmOrderService extends Service {

    /**
     * Intent extra key; the value is read back as a Serializable List<Long> of order IDs.
     */
    public static String AUTO_CONFIRM_ORDER_IDS = "AUTO_CONFIRM_ORDER_IDS";

    /**
     * IDs whose confirm request has been sent; removed on failure so a later batch can retry, but
     * left in place on success.
     */
    private ConcurrentSkipListSet<Long> waitToComfirmOrder = new ConcurrentSkipListSet();
    /**
     * IDs confirmed successfully; they stay until an empty or missing ID list clears both sets, so
     * a repeated ID is skipped.
     */
    private ConcurrentSkipListSet<Long> confirmedOrder = new ConcurrentSkipListSet();
    private PowerManager.WakeLock wakeLock = null;

    public AutoConfirmOrderService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        timer = new Timer();
        // acquire only creates a lock while the field is null, so the later call from
        // onStartCommand is a no-op while this lock is held.
        acquire();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        acquire();
        if (intent != null) {
            // The cast is unchecked: an extra that is not a List throws ClassCastException here,
            // and a null element would throw when unboxed in the loop below.
            List<Long> ids = (List<Long>) intent.getSerializableExtra(AUTO_CONFIRM_ORDER_IDS);
            // An empty or missing list acts as a reset: both sets are cleared, so any ID sent
            // afterwards is confirmed again.
            if (ids == null || ids.isEmpty()) {
                waitToComfirmOrder.clear();
                confirmedOrder.clear();
                // START_STICKY lets the system recreate the service after a kill and redeliver a
                // null intent, which the null check above absorbs.
                return START_STICKY;
            }
            // Reset per batch so the first successful confirm in this batch rings; for a batch [5,
            // 6] where both succeed, the ring plays once.
            isRinging = false;
            for (long orderId : ids) {
                // Skips IDs that are still in flight or already confirmed, so overlapping batches
                // do not send duplicate requests.
                if (waitToComfirmOrder.contains(orderId) || confirmedOrder.contains(orderId)) {
                    continue;
                }
                confirmOrderInBackground(orderId);
            }
        }
        return START_STICKY;
    }

    /**
     * 自动确认订单
     *
     * @param orderId
     */
    private void confirmOrderInBackground(final long orderId) {
        OrderCallHorsemanReqBean body = new OrderCallHorsemanReqBean();
        body.orderId = orderId;
        body.driverId = 0;
        body.isComfirmOrder = true;
        // Added before posting so a batch that arrives while this request is pending skips the ID.
        waitToComfirmOrder.add(orderId);
        HttpUtil.post(this, JsonUitls.Parameters("candao.orderOwn.comfirmOrderCallRider", body), new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object data) {
                if (!isRinging) {
                    isRinging = true;
                    autoConfirmOrderStartRing();
                }
                confirmedOrder.add(orderId);

                // With isFreePrint false (the default) the detail service fetches the order and
                // decides whether to print; with it true the order is only recorded and called
                // back.
                if (!SPUtil.getBoolean("isFreePrint", false)) {
                    //---> 获取订单内容并判断是否需要打印
                    passOrderToGetDetail(orderId);
                } else {
                    setOrderCallBack(orderId);
                }
                // The Infrasys request is sent after every successful confirm when docking is on,
                // independent of the print branch above.
                if (SPUtil.getBoolean("infrasysDockingStatus", false)) {
                    InfrasysHttpUtil.postReq(AutoConfirmOrderService.this, orderId);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Removing the ID lets a later batch that contains it try the confirm again.
                waitToComfirmOrder.remove(orderId);
            }

            @Override
            public void onNetWorkFail() {
                waitToComfirmOrder.remove(orderId);
            }
        });
    }

    Timer timer;
    boolean isRinging;

    /**
     * 播放新订单提醒
     */
    private void autoConfirmOrderStartRing() {
        // The sound is skipped in silent mode, but the float-window event is posted in both cases.
        if (!RingManager.isSilent()) {
            RingManager.getInstance().addOrderRing(RingBean.TYPE_AUTO_ORDER);
        }
        EventBus.getDefault().post(new FloatWindowStatusEvent("ACTION_NEW_AUTO_ORDER"));
    }

    /**
     * 传去单独将订单内容获取并判断是否打印
     *
     * @param orderId
     */
    private void passOrderToGetDetail(long orderId) {
        // The detail service ignores an ID that it is already fetching, so repeated hand-offs of
        // one order do not stack requests.
        Intent intent = new Intent(this, AutoGetOrderDetailService.class);
        intent.putExtra(AutoGetOrderDetailService.AUTO_GET_ORDER_DETAIL_ID, orderId);
        startService(intent);
    }

    /**
     * 免费打印设置订单回调
     *
     * @param orderId
     */
    private void setOrderCallBack(long orderId) {
        // Recording the ID here makes AutoPrintService send the callback again if this order is
        // printed later.
        GlobalVariable.printIdSet.add(orderId);
        SetChangeOrdersReqBean body = new SetChangeOrdersReqBean();
        body.getOrderIds().add(orderId);
        body.setType(1);
        // The callback's outcome is ignored; nothing is retried on failure.
        HttpUtil.post(this, JsonUitls.Parameters("candao.orderOwn.bomsOrderCallBack", body), new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onNetWorkFail() {

            }

            @Override
            public void onSuccess(Object data) {

            }
        });
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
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
            // Nulling after release lets a later acquire create and take a fresh lock.
            wakeLock.release();
            wakeLock = null;
        }
    }
}
