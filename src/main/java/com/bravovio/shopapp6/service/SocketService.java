/*
 * Polls the server for a heartbeat on a repeating background timer and turns each reply into
 * app-wide events, notification rings, background service starts and order callbacks. A timer tick
 * posts message 9 to the main handler. Message 6 leads to message 2, which calls
 * getPosSocketOrders. A successful reply is trimmed by limitingData, its print and notice entries
 * are dispatched, unconfirmed third-party ids go to phand, and message 1 then does ring and
 * red-point work. Failures are counted in httpNum until timeOutNum is reached, which shows a
 * system-alert dialog. A partial wake lock is held from onCreate until onDestroy.
 */
package com.bravovio.shopapp6.service;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.BomsOrderCallBackParam;
import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.bean.GetOrderListParam;
import com.bravovio.shopapp6.bean.RingBean;
import com.bravovio.shopapp6.bean.SocketDataBean;
import com.bravovio.shopapp6.bean.request.SetChangeOrdersReqBean;
import com.bravovio.shopapp6.broadcast.OrderStatusChangeListener;
import com.bravovio.shopapp6.dialog.CustomDialog;
import com.bravovio.shopapp6.event.BookingOrderPrintEvent;
import com.bravovio.shopapp6.event.CancelDeliveryEvent;
import com.bravovio.shopapp6.event.HeartDataEvent;
import com.bravovio.shopapp6.event.IMRedPointEvent;
import com.bravovio.shopapp6.event.NotifyRedPointEvent;
import com.bravovio.shopapp6.event.StoreStatusEvent;
import com.bravovio.shopapp6.event.ThreeOrderEvent;
import com.bravovio.shopapp6.event.TokenLoseEvent;
import com.bravovio.shopapp6.floatwindow.FloatWindowManager;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.module.infrasys.InfrasysHttpUtil;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.ring.RingManager;
import com.bravovio.shopapp6.ring.RingProducer;
import com.bravovio.shopapp6.utils.DBUtils.MySQLiteHelper;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.KYDateTimeUtil;
import com.bravovio.shopapp6.utils.LogCatHelper;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.utils.SPUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Runs as a started, unbound service: onBind returns null, and polling begins on each start
 * command and stops in onDestroy or disconnectSocket.
 */
public class SocketService extends Service {

    private static final String TAG = SocketService.class.getName();

    /**
     * Null means polling is stopped; startHttpTimer only builds a timer while this is null, and
     * stopHttpTimerTask sets it back to null.
     */
    private Timer mHttpTimer = null;

    /**
     * HTTP轮询定时任务
     */
    private HttpPosOrdersTask mHttpPosOrdersTask;

    /**
     * 网络超时次数
     */
    private int timeOutNum = 3;

    /**
     * 记录http失败次数
     */
    private int httpErrorNum = 0;

    /**
     * 消息持久定时
     */
    private Timer mBellTimer = null;

    /**
     * 消息持久定时任务
     */
    private BellTimerTask mBellTimerTask;

    /**
     * 记录网络出错次数
     */
    private int httpNum = 0;

    /**
     * 网络连接出错提示框
     */
    private Dialog dialog;

    /**
     * 最新获取的IM消息列表
     */
    private List<CallCenterIMBean> imBeanList = new ArrayList<CallCenterIMBean>();

    /**
     * 最新获取的提醒待确认订单号列表
     */
    private List<Long> pendingOrderIds = new ArrayList<Long>();

    /**
     * Scratch list used during one postNotifyRing call: addRing fills it with at most one RingBean
     * per ring type, then it is sorted, handed to RingManager and cleared.
     */
    private LinkedList<RingBean> ringList = new LinkedList<>();


    /**
     * Partial wake lock created in acquire and released in release, so the CPU stays awake for as
     * long as the service lives.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * HTTP轮询请求频率，单位毫秒
     */
    public static int httpRate = 15 * 1000;

    /** How long a notice's ring lasts before the bell timer stops it (no setting names it). */
    public static int bellRate = 60 * 1000;

    /**
     * 是否记录网络出错次数
     */
    private static boolean isRecord = true;

    /**
     * Static and shared with callers of getScoketService. It is set in onCreate, onStart and the
     * HTTP callbacks, and cleared in disconnectSocket and onDestroy; handler cases 1 and 2 do
     * nothing while it is null.
     */
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate():Services onCreate");

        if (mContext == null) {
            // Only set when empty, so a reference already held by the static field is kept.
            mContext = this;
        }

        // 保持CPU唤醒
        acquire();
        // The session's log is kept while this service runs; stopService and TokenLose stop it.
        LogCatHelper.getInstance(this).start();
    }


    /**
     * 获取Service的context对象
     */
    public static Context getScoketService() {
        // Returns null once the service has been destroyed or disconnectSocket has run, so callers
        // must handle null.
        return mContext;
    }

    /**
     * 启动Service会被调用
     */
    @Override
    public void onStart(Intent intent, int startId) {

        // Stopping first makes every start command replace the polling timer, so the next request
        // always comes a full httpRate after the latest start.
        stopHttpTimerTask();

        Log.e(TAG, "onStart():Services onStart");
        startHttpTimer();

        if (mContext == null) {
            mContext = this;
        }

        super.onStart(intent, startId);
    }

    private void startHttpTimer() {
        // HTTP频率设置
        if (mHttpTimer == null) {
            Log.e(TAG, "onStart():新建HTTP定时器");
            // Timer(true) runs its tasks on a daemon thread; the tasks only post messages so that
            // the real work runs on the handler's thread.
            mHttpTimer = new Timer(true);
            mHttpPosOrdersTask = new HttpPosOrdersTask();
            // Delay and period are both httpRate: with 15000 ms, the first tick comes 15 s after
            // start and then one every 15 s.
            mHttpTimer.schedule(mHttpPosOrdersTask, httpRate, httpRate);
        }
    }

    /**
     * 停止轮询定时
     */
    public void stopHttpTimerTask() {
        if (mHttpTimer != null) {
            Log.e(TAG, "stopTimerTask():取消HTTP定时器");
            // The Timer and the task are both cancelled and set to null, so that startHttpTimer's
            // null check lets a new pair be created later.
            mHttpTimer.cancel();
            mHttpTimer = null;

            if (mHttpPosOrdersTask != null) {
                mHttpPosOrdersTask.cancel();
                mHttpPosOrdersTask = null;
            }
        }
    }


    /**
     * 消息持久定时任务
     */
    class BellTimerTask extends TimerTask {
        @Override
        public void run() {
            // Moves the stop onto the handler's thread, where case 8 stops the rings and discards
            // this one-shot timer.
            handler.sendEmptyMessage(8);
        }
    }

    /**
     * One-shot: it fires once after bellRate. While a timer is pending, further calls do nothing,
     * so repeated calls do not extend the wait.
     */
    public void startBellTimerTask() {
        if (mBellTimer == null) {
            mBellTimer = new Timer(true);
            mBellTimerTask = new BellTimerTask();
            mBellTimer.schedule(mBellTimerTask, bellRate);
        }
    }

    /**
     * Does nothing when no bell timer is pending, so calling it more than once is harmless.
     */
    public void stopBellTimerTask() {
        if (mBellTimer != null) {
            mBellTimer.cancel();
            mBellTimer = null;

            if (mBellTimerTask != null) {
                mBellTimerTask.cancel();
                mBellTimerTask = null;
            }
        }
    }

    /**
     * HTTP轮询定时任务
     */
    class HttpPosOrdersTask extends TimerTask {
        @Override
        public void run() {
            // Each polling tick only posts message 9; the heartbeat request is made later, from
            // case 2.
            handler.sendEmptyMessage(9);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 心跳数据返回
            case 1:

                // The message may have been queued before disconnectSocket or onDestroy cleared
                // the context, so it is dropped in that case.
                if (mContext == null) {
                    return;
                }

                Log.e(TAG, "handler.msg.what = 1:" + msg.obj);
                // 请求成功，重置网络出错计数
                httpNum = 0;
                // A success starts counting again after a dialog had turned counting off.
                isRecord = true;
                Log.e("ccc", "预约单-心跳包：" + JsonUitls.toJson(msg.obj));
                SocketDataBean socketDataBean = (SocketDataBean) msg.obj;
                // By this point onSuccess has already sent the entries with non-empty values as a
                // BookingOrderPrintEvent. Only entries with an empty value are handled here.
                Map<Long, String> printOrderIds = socketDataBean.getPrintOrderIds();
                for (Long aLong : printOrderIds.keySet()) {
                    if (printOrderIds.get(aLong).equals("")) {
                        // An id already in printIdSet only gets the server callback again. An
                        // unseen id starts AutoGetOrderDetailService with the must-print flag, and
                        // that service is expected to do the printing.
                        if (GlobalVariable.printIdSet.contains(aLong)) {
                            setOrderCallBack(aLong);
                        } else {
                            Intent intent = new Intent(SocketService.this, AutoGetOrderDetailService.class);
                            intent.putExtra(AutoGetOrderDetailService.AUTO_GET_ORDER_DETAIL_ID, aLong);
                            intent.putExtra(AutoGetOrderDetailService.ORDER_MUST_PRINT, true);
                            startService(intent);
                        }
                    }
                }
                //只需要订单提醒，防止重复订单下载打印
                socketDataBean.setPrintOrderIds(new HashMap<Long, String>());

                // Must be computed before auto-confirm clears the pending list. hasNewOrder also
                // replaces the remembered ids. Example: previous [1,2] and now [2,3] gives true,
                // because 3 is new, and [2,3] becomes the remembered list.
                boolean needPostRing = hasNewOrder(socketDataBean.getPendingOrderIds())
                        || (socketDataBean.getUnBomsComfirmIds() != null && socketDataBean.getUnBomsComfirmIds().size() > 0);

                // Auto-confirm defaults to on. The pending ids are cleared after the service is
                // started, so the HeartDataEvent below carries an empty pending list in that mode.
                if (SPUtil.getBoolean("isAutoOrder", true)) {
                    Intent intent = new Intent(SocketService.this, AutoConfirmOrderService.class);
                    intent.putExtra(AutoConfirmOrderService.AUTO_CONFIRM_ORDER_IDS, (Serializable) socketDataBean.getPendingOrderIds());
                    startService(intent);
                    if (socketDataBean.getPendingOrderIds() != null) {
                        socketDataBean.getPendingOrderIds().clear();
                    }
                }

                EventBus.getDefault().post(new HeartDataEvent(socketDataBean));

                //之前记录过网络错误，则重置网络错误数目
                if (SPUtil.getInt("httpErrorNum", 0) != 0) {
                    httpErrorNum = 0;
                }
                // 网络出错提示框隐藏
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    LogOut.showToast(mContext, mContext.getResources().getString(R.string.netsuccess));
                    RingManager.getInstance().stopRingForType(14);
                }

                // Must run while imBeanList still holds the previous heartbeat's notices, because
                // postNotifyRing replaces that list itself.
                postNotifyRing(socketDataBean.getOrderNotices(), needPostRing);

                postStockRemind(socketDataBean.getOrderNotices());

                // Posts only a true red point; no false event is sent here when no matching notice
                // exists.
                if (hasNewNotify(socketDataBean.getOrderNotices())) {
                    EventBus.getDefault().post(new NotifyRedPointEvent(true));
                }

                EventBus.getDefault().post(new IMRedPointEvent(socketDataBean.isExistsIMNewMsg()));

                break;
            case 2:

                if (mContext == null) {
                    return;
                }
                // The "httpTime" value is the time the request was sent, not the time of the
                // reply.
                getPosSocketOrders();
                SPUtil.setString("httpTime", KYDateTimeUtil.ParseDateToString(KYDateTimeUtil
                        .getCurrentSystemTime()));
                break;
            case 3:
                String msStr = (String) msg.obj;
                // Message 3 carries the text of the dialog, built by case 7 or by networkError.
                showNetErrorDialog(msStr);
                break;
            case 4:
                // Token失效-退出到登录页面
                Log.e(TAG, "handler.msg.what = 4:Token失效-退出到登录页面");

                EventBus.getDefault().post(new TokenLoseEvent((String) msg.obj));
                break;
            case 5:
                // Token过期，跳转到登录页面
                EventBus.getDefault().post(new TokenLoseEvent((String) msg.obj));
                break;
            case 6:
                Log.e(TAG, "HttpPosOrdersTask:" + httpRate / 1000 + "秒时间到了---发起HTTP获取订单号请求");
                handler.sendEmptyMessage(2);
                break;
            case 7:
                // Counting happens only while isRecord is true. Example with timeOutNum 3:
                // failures 1 and 2 are only logged, and the third resets httpNum, stops counting
                // and posts message 3 to show the dialog.
                if (isRecord) {
                    httpNum++;
                    SPUtil.setInt("httpErrorNum", httpErrorNum++);
                    SPUtil.setString("httpMsg", "网络不通————连接错误---");
                }
                Log.e(TAG, "HttpPosOrdersTask:网络不通————连接错误---" + httpNum + "次");
                if (httpNum >= timeOutNum) {
                    httpNum = 0;
                    isRecord = false;
                    Message msgH = handler.obtainMessage();
                    msgH.what = 3;
                    msgH.obj = mContext.getResources().getString(R.string.neterror_tips_not_connected);
                    handler.sendMessage(msgH);
                }

                break;

            case 8:
                // 消息持久播放，处理停止
                RingManager.getInstance().stopAndClearRing();
                stopBellTimerTask();
                break;
            case 9:
                // Hands this handler to HttpUtil on each polling tick; the heartbeat itself is
                // only requested when case 2 runs.
                HttpUtil.sendNetworkStateMessage(handler);
                break;
            // Codes 404 and 405 are treated the same way: both count as a request failure on a
            // working network.
            case 404:
                String msStr_320 = (String) msg.obj;
                networkError(msStr_320);
                break;
            case 405:
                String msStr_323 = (String) msg.obj;
                networkError(msStr_323);
                break;
            }
        }
    };

    /**
     * Builds a new dialog on every call and replaces the field. Its only button resets the failure
     * count, turns counting back on and stops ring type 14.
     */
    private void showNetErrorDialog(String msStr) {
        if (mContext == null) {
            return;
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.neterror_tips_title));
        builder.setMessage(msStr);
        builder.setPositiveButton(mContext.getResources().getString(R.string.busysetting_conform),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        httpNum = 0;
                        isRecord = true;
                        RingManager.getInstance().stopRingForType(14);
                    }
                });
        dialog = builder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // HOME and BACK are consumed, so the dialog can only be closed by its button or by
                // a later successful heartbeat.
                switch (keyCode) {
                case KeyEvent.KEYCODE_HOME:
                    Log.e(TAG, "KEYCODE_HOME");
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    Log.e(TAG, "KEYCODE_BACK");
                    return true;
                }
                return false;
            }
        });
        if (dialog != null && !dialog.isShowing()) {
            Log.e(TAG, "SocketService.show:连接出错---弹框");
            // TYPE_SYSTEM_ALERT lets a service with no activity window show the dialog on top of
            // other windows.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
            // Adds the ring that case 1 and the dialog's button later stop through
            // stopRingForType(14).
            RingManager.getInstance().addNotNetWorkRing();
        }

    }

    /**
     * Counts the same way as case 7, but on reaching the threshold it also shows a toast of msStr.
     * The dialog text ends with the company service phone, or with a fallback string when no phone
     * is known.
     */
    private void networkError(String msStr) {
        if (mContext == null) {
            return;
        }

        if (isRecord) {
            httpNum++;
            SPUtil.setInt("httpErrorNum", httpErrorNum++);
            SPUtil.setString("httpMsg", "网络顺畅————请求失败---");
        }
        Log.e(TAG, "HttpPosOrdersTask:网络顺畅————请求失败---" + httpNum + "次");

        if (httpNum >= timeOutNum) {
            httpNum = 0;
            isRecord = false;
            LogOut.showToast(mContext, msStr);
            Message msg = handler.obtainMessage();
            msg.what = 3;
            String sPhone;
            if (GlobalVariable.companyInfoBean == null || GlobalVariable.companyInfoBean.getServicePhone() == null) {
                sPhone = mContext.getResources().getString(R.string.neterror_tips_timeout_zh);
            } else {
                sPhone = GlobalVariable.companyInfoBean.getServicePhone();
            }
            msg.obj = mContext.getResources().getString(R.string.neterror_tips_timeout) + sPhone;
            handler.sendMessage(msg);
        }
    }

    /**
     * Http请求订单状态信息
     */
    public void getPosSocketOrders() {

        // Sends the heartbeat request. The reply is handled in this callback, and the rest of it
        // is passed to handler case 1 in a message.
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.orderOwn.getHeartbeat", null), new HttpUtil.WrappedSingleCallBack<SocketDataBean>(SocketDataBean.class) {
            @Override
            public void onSuccess(SocketDataBean data) {
                if (data != null) {
                    // Trimming comes first, so every step below and handler case 1 only see the
                    // capped lists.
                    limitingData(data);
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = data;
                    // When "isFreePrint" is set, every print id is called back and taken out of
                    // the map, so case 1 gets none of them. Otherwise ids with non-empty values
                    // are gathered for BookingOrderPrintEvent and ids with empty values are left
                    // for case 1.
                    Map<Long, String> printOrderIds = data.getPrintOrderIds();
                    Map<Long, String> map = new HashMap<>();
                    List<Long> tmpls = new ArrayList<>();
                    for (Long aLong : printOrderIds.keySet()) {
                        if (SPUtil.getBoolean("isFreePrint", false)) {
                            setOrderCallBack(aLong);
                            tmpls.add(aLong);
                        } else {
                            if (!printOrderIds.get(aLong).equals("")) {
                                map.put(aLong, printOrderIds.get(aLong));
                            }
                        }
                    }
                    if (!map.isEmpty()) {
                        // Posted only when there are entries, together with the server's current
                        // time.
                        EventBus.getDefault().post(new BookingOrderPrintEvent(map, data.getServerCurrentTime()));
                    }
                    if (!tmpls.isEmpty()) {
                        for (Long aLong : tmpls) {
                            // Removal happens after the loop, because removing keys while
                            // iterating keySet would break the iteration.
                            printOrderIds.remove(aLong);
                        }
                    }
                    for (CallCenterIMBean bean : data.getOrderNotices()) {
                        // Notice type 13 becomes a CancelDeliveryEvent and type 11 a
                        // StoreStatusEvent; other types are left to case 1.
                        if (bean.getType() == 13) {
                            EventBus.getDefault().post(new CancelDeliveryEvent(bean));
                        }
                        if (bean.getType() == 11) {
                            EventBus.getDefault().post(new StoreStatusEvent(bean));
                        }
                    }
                    //处理未回传的第三方订单
                    if (data.getUnBomsComfirmIds() != null && data.getUnBomsComfirmIds().size() > 0) {
                        // Unconfirmed third-party ids are handed to phand, which posts
                        // ThreeOrderEvent and reports the ids back to the server.
                        Message threeMsg = phand.obtainMessage();
                        threeMsg.what = 1;
                        threeMsg.obj = data.getUnBomsComfirmIds();
                        phand.sendMessage(threeMsg);
                    }
                    //待确认订单及打印订单为空则删除表中所有数据
                    if (data.getPendingOrderIds() == null ||
                            (data.getPendingOrderIds().isEmpty() && data.getPrintOrderIds().isEmpty())) {
                        // Stored last requests are cleared only when no pending list came back, or
                        // when both the pending and the print lists are empty.
                        MySQLiteHelper.getInstance(SocketService.this).clearAllLastRequest();
                    }

                    // Sent after the edits above, so case 1 sees the print map with the free-print
                    // ids already removed.
                    handler.sendMessage(msg);
                    if (data.getOrderIdentifyMsg() != null) {
                        if (data.getOrderIdentifyMsg().isOrderIdentification()) {
                            mContext = SocketService.this;
                            OrderStatusChangeListener.onOrderStatusChange(mContext, data.getOrderIdentifyMsg());
                        }
                    }

                }
            }

            @Override
            public void onFailure(int errorNo, String msg) {
                // token失效，跳转至登录页面
                if (errorNo == 4 || errorNo == 5 ) {
                    EventBus.getDefault().post(new TokenLoseEvent(msg));
                }
            }

            @Override
            public void onNetWorkFail() {
                Log.e(TAG, "mContext is null,create a new one:");
                // The context is set again because HttpUtil needs a non-null context to report the
                // failure through the handler.
                mContext = SocketService.this;
                HttpUtil.httpClientFailedMsg(mContext, handler);
            }
        });

    }

    /**
     * The id is added to printIdSet before the post, so a later heartbeat with the same
     * empty-value id only repeats this callback. The outcome of the request is ignored.
     */
    private void setOrderCallBack(long orderId) {
        GlobalVariable.printIdSet.add(orderId);
        SetChangeOrdersReqBean bean = new SetChangeOrdersReqBean();
        bean.getOrderIds().add(orderId);
        bean.setType(1);
        HttpUtil.post(this, JsonUitls.Parameters("candao.orderOwn.bomsOrderCallBack", bean), new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int errorNo, String msg) {
            }

            @Override
            public void onNetWorkFail() {
            }
        });
    }

    /**
     * Caps each list to its first entries: 10 pending, 10 alter, 20 notices and 10 unconfirmed,
     * taken as subList views. A print map larger than 10 is rebuilt from up to 5 entries with
     * non-empty values and up to 5 with empty values, in HashMap iteration order. Example: 8
     * non-empty and 6 empty entries keep 5 of each.
     */
    private void limitingData(SocketDataBean data) {
        if (data.getPendingOrderIds() != null && data.getPendingOrderIds().size() > 10) {
            data.setPendingOrderIds(data.getPendingOrderIds().subList(0, 10));
        }
        if (data.getAlterOrderIds() != null && data.getAlterOrderIds().size() > 10) {
            data.setAlterOrderIds(data.getAlterOrderIds().subList(0, 10));
        }
        if (data.getOrderNotices() != null && data.getOrderNotices().size() > 20) {
            data.setOrderNotices(data.getOrderNotices().subList(0, 20));
        }
        if (data.getPrintOrderIds() != null && data.getPrintOrderIds().size() > 10) {
            int k = 0;
            Map<Long, String> printOrderIds = data.getPrintOrderIds();
            Map<Long, String> map = new HashMap<>();
            for (Long aLong : printOrderIds.keySet()) {
                if (printOrderIds.get(aLong).equals("")) {
                    continue;
                }
                k++;
                map.put(aLong, printOrderIds.get(aLong));
                if (k == 5) {
                    break;
                }
            }
            k = 0;
            for (Long aLong : printOrderIds.keySet()) {
                if (!printOrderIds.get(aLong).equals("")) {
                    continue;
                }
                k++;
                map.put(aLong, printOrderIds.get(aLong));
                if (k == 5) {
                    break;
                }
            }
            data.setPrintOrderIds(map);
        }
        if (data.getUnBomsComfirmIds() != null && data.getUnBomsComfirmIds().size() > 10) {
            data.setUnBomsComfirmIds(data.getUnBomsComfirmIds().subList(0, 10));
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler phand = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                EventBus.getDefault().post(new ThreeOrderEvent());
                List<Long> ids = ((List<Long>) msg.obj);
                final GetOrderListParam param = new GetOrderListParam();
                param.orderIdList = ids.toArray(new Long[ids.size()]);
                if (SPUtil.getBoolean("infrasysDockingStatus", false)) {
                    for (Long id : ids) {
                        //同步第三方平台订单
                        InfrasysHttpUtil.postReq(SocketService.this, id);
                    }
                }
                // 回传id给后台，标注该id已被前台接受
                callbackPost(param.orderIdList);
            }
        }
    };

    /**
     * 停止定时器并清除铃声
     */
    public void disconnectSocket() {
        stopHttpTimerTask();
        stopBellTimerTask();
        handler.sendEmptyMessage(8);

        mContext = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy():Services onDestory");

        // The stop methods do nothing once their timers are null, so repeating them through
        // disconnectSocket is harmless.
        stopHttpTimerTask();
        stopBellTimerTask();
        disconnectSocket();

        mContext = null;
        // Must come after the timers stop; it lets the CPU sleep again.
        release();
        super.onDestroy();
    }

    // 更新标识id后回传至bo 保证id传输到前台不在重新返回
    private void callbackPost(Long[] ids) {
        BomsOrderCallBackParam param = new BomsOrderCallBackParam();
        param.type = 3;
        param.orderIds = new long[ids.length];
        for (int i = 0; i < ids.length; i++) {
            param.orderIds[i] = ids[i];
        }
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.orderOwn.bomsOrderCallBack", param), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * Returns true if any id in the list was not in the previous heartbeat's list, then remembers
     * the new list. A null list returns false and clears the memory, so on the next heartbeat
     * every id counts as new.
     */
    private boolean hasNewOrder(List<Long> list) {
        boolean isNew = false;
        if (list != null) {
            for (Long l : list) {
                if (!pendingOrderIds.contains(l)) {
                    isNew = true;
                    break;
                }
            }
            pendingOrderIds.clear();
            pendingOrderIds.addAll(list);
        } else {
            pendingOrderIds.clear();
        }

        return isNew;
    }

    /**
     * A notice rings only if it is not in the previous list (by equals), ringing is not silenced
     * and isRingNotice allows it. Each notice type maps to a ring type, and addRing keeps a single
     * ring per type. Afterwards the seen list is replaced, and the rings are sorted and sent,
     * delayed when needPostRing is true.
     */
    private void postNotifyRing(List<CallCenterIMBean> callCenterIMBeans, boolean needPostRing) {
        if (callCenterIMBeans != null) {
            for (CallCenterIMBean bean : callCenterIMBeans) {
                //列表中已存在提醒就不再重复提醒
                if (!imBeanList.contains(bean) && !RingManager.isSilent() && GlobalVariable.isRingNotice(bean)) {
                    if (bean.getType() == 1) {
                        addRing(5);
                    } else if (bean.getType() == 2) {
                        addRing(3);
                    } else if (bean.getType() == 3) {
                        addRing(4);
                    } else if (bean.getType() == 4) {
                        addRing(6);
                    } else if (bean.getType() == 5) {
                        addRing(7);
                    } else if (bean.getType() == 6 || bean.getType() == 17 || bean.getType() == 18
                            || bean.getType() == 19 || bean.getType() == 20) {
                        addRing(8);
                    } else if (bean.getType() == 7) {
                        addRing(9);
                    } else if (bean.getType() == 8 || bean.getType() == 9) {
                        addRing(10);
                    } else if (bean.getType() == 10) {
                        addRing(11);
                    } else if (bean.getType() == 11) {
                        addRing(12);
                    } else if (bean.getType() == 12) {//繁忙提醒
                        // Busy notices carry JSON text with a boolean "busy" field; they ring only
                        // when it is true, and the parsed value is stored on the bean.
                        JsonElement el = new JsonParser().parse(bean.getText());
                        bean.setBusy(el.getAsJsonObject().get("busy").getAsBoolean());
                        if (bean.isBusy()) {
                            addRing(13);
                        }
                    } else if (bean.getType() == 21) {
                        addRing(15);
                    } else if (bean.getType() == 23) {
                        addRing(16);
                    } else if (bean.getType() == 25) {
                        addRing(18);
                    } else if (bean.getType() == 26) {
                        addRing(17);
                    } else if (bean.getType() == 29) {
                        addRing(19);
                    } else if (bean.getType() == 30) {
                        addRing(20);
                    } else if (bean.getType() == 33) {
                        addRing(22);
                    }
                }
            }

            // Replaced only when the list is non-null, so a null heartbeat keeps the previous
            // notices and they will not ring again later.
            imBeanList.clear();
            imBeanList.addAll(callCenterIMBeans);

            if (!ringList.isEmpty()) {
                sortRingList();
                if (!RingManager.isSilent()) {
                    if (needPostRing) {
                        RingManager.getInstance().addNotifyRingsDelayed(ringList);
                    } else {
                        RingManager.getInstance().addNotifyRings(ringList);
                    }
                }
                // Cleared even in silent mode, so rings left over from this heartbeat never reach
                // the next one.
                ringList.clear();
            }
        }
    }

    private void addRing(int type) {
        if (!hasRing(type)) {
            RingBean ring = RingProducer.getInstance().createRing(type);
            ringList.add(ring);
        }
    }

    /**
     * A linear scan is enough here, because ringList holds at most one entry per ring type.
     */
    private boolean hasRing(int type) {
        for (RingBean ring : ringList) {
            if (ring.getType() == type) {
                return true;
            }
        }
        return false;
    }

    private void sortRingList() {
        // Higher priority comes first. Collections.sort is stable, so rings of equal priority keep
        // the order in which they were added.
        Collections.sort(ringList, new Comparator<RingBean>() {
            @Override
            public int compare(RingBean lhs, RingBean rhs) {
                if (lhs.getPriority() > rhs.getPriority()) {
                    return -1;
                } else if (lhs.getPriority() < rhs.getPriority()) {
                    return 1;
                }
                return 0;
            }
        });
    }

    /**
     * True if any notice is of type 25, 33 or 35, whether or not it was seen in an earlier
     * heartbeat.
     */
    private boolean hasNewNotify(List<CallCenterIMBean> list) {
        if (list != null) {
            for (CallCenterIMBean bean : list) {
                if (bean.getType() == 25
                        || bean.getType() == 33
                        || bean.getType() == 35) {
                    return true;
                }
            }
        }
        return false;
    }

    private void postStockRemind(List<CallCenterIMBean> list) {
        if (list == null) {
            return;
        }
        // Scans from the end and stops at the first match, so only the last type-33 notice updates
        // the floating stock reminder.
        for (int i = list.size() - 1; i >= 0; i--) {
            CallCenterIMBean bean = list.get(i);
            if (bean.getType() == 33) {
                FloatWindowManager.addAndUpdateStockRemindFloatWindow(bean);
                return;
            }
        }
    }

    /**
     * Creates and acquires the lock only once; a second call while it is held does nothing.
     */
    private void acquire() {
        if (wakeLock == null) {
            PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * Setting the field to null lets acquire create a new lock later, and makes a second release
     * do nothing.
     */
    private void release() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
