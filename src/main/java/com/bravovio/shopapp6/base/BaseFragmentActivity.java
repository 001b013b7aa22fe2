/*
 * Serves as the shared base for the app's activities: each instance sets a portrait, untitled,
 * keep-screen-on window, adds itself to a static activity list, registers on the EventBus and
 * creates its own printer manager. The static list doubles as a foreground check. Token-loss,
 * booking-dialog, delivery-cancel and store-status events are handled only by the last registered
 * activity, while booking-print and auto-order events are handled only by MainNavigationActivity.
 * The logout paths stop the socket services and the pending-orders timer, clear the saved login
 * values and finish every listed activity. A local SQLite table, order_print_log, records which
 * booking orders were already logged and steers getAndPrint between immediate and scheduled
 * printing.
 */
package com.bravovio.shopapp6.base;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bravovio.shopapp6.AppBuildConfig;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.application.ShopApplication;
import com.bravovio.shopapp6.bean.BomsOrderCallBackParam;
import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.bean.NoticeIdBean;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.RingBean;
import com.bravovio.shopapp6.bean.request.GetOrderInfoReqBean;
import com.bravovio.shopapp6.data.SQLiteHelper;
import com.bravovio.shopapp6.dialog.NotifyCancelFailureDialog;
import com.bravovio.shopapp6.dialog.OrderPrintDialog;
import com.bravovio.shopapp6.dialog.StoreStatusInfoDialog;
import com.bravovio.shopapp6.event.BookingOrderDialogEvent;
import com.bravovio.shopapp6.event.BookingOrderPrintEvent;
import com.bravovio.shopapp6.event.CancelDeliveryEvent;
import com.bravovio.shopapp6.event.FloatWindowStatusEvent;
import com.bravovio.shopapp6.event.StoreStatusEvent;
import com.bravovio.shopapp6.event.ThreeOrderEvent;
import com.bravovio.shopapp6.event.TokenLoseEvent;
import com.bravovio.shopapp6.floatwindow.FloatWindowManager;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.module.orderSystem.OrdersPendingChild;
import com.bravovio.shopapp6.module.user.UserLoginActivity;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.printerManager.PrinterManager;
import com.bravovio.shopapp6.ring.RingManager;
import com.bravovio.shopapp6.service.AutoGetOrderDetailService;
import com.bravovio.shopapp6.service.BitchService;
import com.bravovio.shopapp6.service.DaemonBitchService;
import com.bravovio.shopapp6.service.SocketService;
import com.bravovio.shopapp6.utils.DBUtils.MySQLiteHelper;
import com.bravovio.shopapp6.utils.DateUtils;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogCatHelper;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StringUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sellato.printlib.HardwareUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FragmentActivity 基类，定义公用的方法，如提示等
 */
public class BaseFragmentActivity extends FragmentActivity {


    /**
     * Built from the runtime class, so log lines name the concrete subclass rather than this base
     * class.
     */
    protected String TAG = this.getClass().getName();
    /**
     * Static and shared by every subclass; entries are kept in creation order, and the last entry
     * is what isTopActivity treats as the foreground activity.
     */
    private static List<Activity> activities = new ArrayList();
    /**
     * Set by the first back press in onKeyDownExit and reset by a timer after 2 seconds; a second
     * press while it is true exits the app.
     */
    private Boolean isExit = false;
    private Context mContext;
    public MySQLiteHelper mySQLiteHelper;

    private PrinterManager printerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        // Must run before any setContentView call, which holds because subclasses call
        // super.onCreate before setting their layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity的标题栏

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 禁止屏幕自动休眠
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mContext = this;
        mySQLiteHelper = MySQLiteHelper.getInstance(mContext);
        printerManager = new PrinterManager(mContext);
        // Registration here and removal in onDestroy keep the static list limited to activities
        // that have not been destroyed.
        addActivity(this);
        // Every live activity is a subscriber, so each handler below receives every event and uses
        // isTopActivity or an instanceof check to act only once.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onTokenLose(TokenLoseEvent event) {
        // Only the foreground activity reacts; otherwise each open activity would run the logout
        // and open its own login screen.
        if (isTopActivity(this)) {
            //是当前页面就执行
            Log.e("BaseFragmentActivity", "MsgBroadcastReceiver:接收到Token失效的广播-退出到登录页面");
            // Passing false skips TokenLose's own toast, because the event's message, when it is
            // not empty, is shown instead.
            TokenLose(false);
            if (!StringUtils.isEmpty(event.getResult()))
                LogOut.showToast(this, event.getResult());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onBookingOrderPrint(BookingOrderPrintEvent event) {
        // Restricting printing to the main navigation activity keeps one booking-print event from
        // sending several order-detail requests and prints.
        if (this instanceof MainNavigationActivity) {
            getAndPrint(event);
        }
    }

    /**
     * Created lazily and reused, so repeated booking events show the same dialog instead of
     * stacking new ones.
     */
    private OrderPrintDialog opDlg = null;

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void showBookingOrderDialog(BookingOrderDialogEvent event) {
        if (!RingManager.isSilent()) {
            if (isTopActivity(this)) {
                if (opDlg == null)
                    opDlg = new OrderPrintDialog(this);
                // Showing a dialog on a finishing activity is skipped to avoid attaching a window
                // to an activity that is going away.
                if (!isFinishing())
                    opDlg.show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onCancelDelivery(CancelDeliveryEvent event) {
        if (isTopActivity(this)) {
            // 如果是当前页面就执行
            final CallCenterIMBean imBean = event.getImBean();
            // -1 marks a missing or non-numeric notice id; Integer.parseInt throws
            // NumberFormatException for null as well as for bad text, so both cases leave -1.
            int noticeId = -1;
            try {
                noticeId = Integer.parseInt(imBean.getNoticeId());
            } catch (NumberFormatException e) {
            }
            // A notice shows a dialog at most once, because its id is remembered in
            // dialogNoticeIds, and only while no other delivery-cancel dialog is open.
            if (noticeId != -1 && !GlobalVariable.dialogNoticeIds.contains(noticeId) && !GlobalVariable.isShowCancelDeliveryDialog) {
                // The id is recorded before the text is matched, so a notice whose text matches
                // neither case is still treated as handled and never shown later.
                GlobalVariable.dialogNoticeIds.add(noticeId);
                // Only these two exact texts open a dialog; the dialog is built in mode 2 for
                // failure and mode 3 for success.
                if (imBean.getText().equals("平台配送取消失败")) {
                    final NotifyCancelFailureDialog dialog = new NotifyCancelFailureDialog(mContext, 2);
                    dialog.setOnClickListener(new NotifyCancelFailureDialog.OnNClickListener() {
                        @Override
                        public void onClick(int Id) {
                            // Closing the dialog reports the notice id back to the server and
                            // frees the single-dialog flag for the next notice.
                            delNoticeData(Id, imBean.getStoreId(), imBean.getType());
                            GlobalVariable.isShowCancelDeliveryDialog = false;
                        }
                    });
                    dialog.show(imBean.getSn(), noticeId);
                    GlobalVariable.isShowCancelDeliveryDialog = true;
                } else if (imBean.getText().equals("平台配送取消成功")) {
                    final NotifyCancelFailureDialog dialog = new NotifyCancelFailureDialog(mContext, 3);
                    dialog.setOnClickListener(new NotifyCancelFailureDialog.OnNClickListener() {
                        @Override
                        public void onClick(int Id) {
                            delNoticeData(Id, imBean.getStoreId(), imBean.getType());
                            GlobalVariable.isShowCancelDeliveryDialog = false;
                        }
                    });
                    dialog.show(imBean.getSn(), noticeId);
                    GlobalVariable.isShowCancelDeliveryDialog = true;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onStoreStatus(StoreStatusEvent event) {
        if (isTopActivity(this)) {
            // 如果是当前页面就执行
            final CallCenterIMBean data = event.getImBean();
            // Same id parsing and de-duplication as onCancelDelivery, with a separate flag, so a
            // store-status dialog can be open at the same time as a delivery-cancel dialog.
            int noticeId = -1;
            try {
                noticeId = Integer.parseInt(data.getNoticeId());
            } catch (NumberFormatException e) {
            }
            if (noticeId != -1 && !GlobalVariable.dialogNoticeIds.contains(noticeId) && !GlobalVariable.isShowStoreStatusDialog) {
                GlobalVariable.dialogNoticeIds.add(noticeId);
                StoreStatusInfoDialog dialog = new StoreStatusInfoDialog(mContext);
                // The message joins the notice's create time and text with a full-width comma.
                dialog.show(data.getCreateTime() + "，" + data.getText(), noticeId);
                dialog.setOnClickListener(new StoreStatusInfoDialog.OnNClickListener() {
                    @Override
                    public void onClick(int Id) {
                        delNoticeData(Id, data.getStoreId(), data.getType());
                        GlobalVariable.isShowStoreStatusDialog = false;
                    }
                });
                GlobalVariable.isShowStoreStatusDialog = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onThreeOrder(ThreeOrderEvent event) {
        // Only the main navigation activity rings and posts the float-window event, so one
        // auto-accepted order triggers them once rather than once per open activity.
        if (this instanceof MainNavigationActivity) {
            if (!RingManager.isSilent()) {
                // Skipped while RingManager reports silent mode, but the float-window event below
                // is posted either way.
                RingManager.getInstance().addOrderRing(RingBean.TYPE_AUTO_ORDER);// 新订单来，播放铃声
            }
            EventBus.getDefault().post(new FloatWindowStatusEvent("ACTION_NEW_AUTO_ORDER"));//有新自动接单的订单来了
        }
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
        // Unregistering prevents events from reaching a destroyed activity; removal from the list
        // lets the previous activity count as the top one again.
        EventBus.getDefault().unregister(this);
        removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // Runs on every resume, so returning to any of these activities re-applies the floating
        // window views' visibility.
        FloatWindowManager.setAllViewVisibilitable();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the key, so the framework's default
        // back handling never runs here.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {// 按下的如果是BACK
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void addActivity(Activity activity) {
        // Duplicate adds are ignored, so an activity appears at most once in the list.
        if (!activities.contains(activity))
            activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void closeActivitys() {
        // Finishes every listed activity; the entries are removed later, by each activity's own
        // onDestroy, not during this loop.
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * 判断当前是否是在前台
     */
    public static boolean isTopActivity(Activity topActivity) {
        // With an empty list no activity counts as top, so all handlers that check it do nothing.
        if (activities.size() > 0) {
            return topActivity == activities.get(activities
                    .size() - 1);
        }
        return false;
    }

    /**
     * Needs two calls within 2 seconds to exit: the first only shows a hint and arms isExit; the
     * timer clears it on its own thread.
     */
    public void onKeyDownExit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    isExit = false;
                }

            }, 2000);
        } else {
            // Exit order: silence rings, stop services, finish all activities, cancel the
            // pending-orders timer, then end the process with System.exit.
            RingManager.getInstance().stopAndClearRing();
            stopService();
            closeActivitys();
            if (OrdersPendingChild.mTimer != null) {
                OrdersPendingChild.mTimer.cancel();
                OrdersPendingChild.mTimer = null;
            }
            finish();
            System.exit(0);
        }
    }


    private void stopService() {
        // Each service is stopped only when its static instance exists; the SocketService branch
        // also stops log capture and deletes all stored orders.
        if (SocketService.getScoketService() != null) {

            LogCatHelper.getInstance(this).stop();
            MySQLiteHelper.delAllOrdersDB(mySQLiteHelper.getWritableDatabase());
            SocketService scoketService = (SocketService) SocketService.getScoketService();
            scoketService.disconnectSocket();
            scoketService.stopSelf();
        }
        if (BitchService.getScoketService() != null) {
            BitchService scoketService = (BitchService) BitchService.getScoketService();
            scoketService.disconnectSocket();
            scoketService.stopSelf();
        }
        if (DaemonBitchService.getScoketService() != null) {
            DaemonBitchService scoketService = (DaemonBitchService) DaemonBitchService.getScoketService();
            scoketService.disconnectSocket();
            scoketService.stopSelf();
        }
        // The auto order-detail service is stopped through an intent on every call, whether or not
        // it is running.
        stopService(new Intent(this, AutoGetOrderDetailService.class));
    }

    /**
     * Full logout: stops rings and services, clears the saved token, store id and auto-login flag
     * and the globals, finishes all activities and opens the login screen. Any exception ends the
     * sequence silently at the step that failed.
     */
    public void TokenLose(boolean isToast) {
        try {
            if (isToast) {
                Toast.makeText(mContext, R.string.token_error, Toast.LENGTH_SHORT).show();
            }
            RingManager ringManager = RingManager.getInstance();
            ringManager.stopAndClearRing();

            stopService();


            if (OrdersPendingChild.mTimer != null) {
                OrdersPendingChild.mTimer.cancel();
                OrdersPendingChild.mTimer = null;
            }
            SPUtil.setString("token", "");
            SPUtil.setString("storeId", "");
            SPUtil.setBoolean("isAutoLogin", false);
            GlobalVariable.clearValue();
            OrdersPendingChild.mReceiver = null;
            closeActivitys();
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            mContext.startActivity(intent);
            LogCatHelper.getInstance(this).stop();
        } catch (Exception e) {
        }
    }

    /**
     * A lighter reset than TokenLose: it stops only SocketService, clears two globals instead of
     * calling clearValue, and neither finishes activities nor opens the login screen.
     */
    public void loginClear() {

        RingManager ringManager = RingManager.getInstance();
        ringManager.stopAndClearRing();

        if (SocketService.getScoketService() != null) {
            MySQLiteHelper.delAllOrdersDB(mySQLiteHelper.getWritableDatabase());
            SocketService scoketService = (SocketService) SocketService.getScoketService();
            scoketService.disconnectSocket();
            scoketService.stopSelf();
        }


        if (OrdersPendingChild.mTimer != null) {
            OrdersPendingChild.mTimer.cancel();
            OrdersPendingChild.mTimer = null;
        }
        SPUtil.setString("token", "");
        SPUtil.setString("storeId", "");
        SPUtil.setBoolean("isAutoLogin", false);
        GlobalVariable.companyInfoBean = null;
        GlobalVariable.mSocketDataBean = null;
        OrdersPendingChild.mReceiver = null;

    }

    /**
     * Posts the notice id, store id and type back to the server when a notice dialog is closed;
     * the response is only logged.
     */
    private void delNoticeData(int noticeId, long storeId, int type) {
        NoticeIdBean bean = new NoticeIdBean();
        bean.storeId = storeId;
        bean.noticeId = noticeId;
        bean.type = type;
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.orderOwn.orderNoticeCallBack", bean),
                new JsonHttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("ccc", response.toString());
                    }
                });
    }


    // 打印预约单
    private void getAndPrint(BookingOrderPrintEvent event) {
        // Returns before any date parsing or request when no printer is available.
        if (!printerManager.isAvailable()) {
            return;
        }
        GetOrderInfoReqBean bean = new GetOrderInfoReqBean();

        Date serverCurrentTime = DateUtils.StringToDate(event.getServerCurrentTime(), "yyyy-MM-dd HH:mm:ss");
        final Map<Long, String> ids = event.getIds();
        for (final Long key : ids.keySet()) {
            boolean isHasPrint = isHasPrint(key);
            Date yuYueShiJianmm = DateUtils.StringToDate(ids.get(key), "yyyy-MM-dd HH:mm:ss");
            // An order is requested when its booking time has passed, or when it has no print-log
            // row yet. For example, with a server time of 12:00, an order due at 11:30 is
            // requested, an unlogged order due at 14:00 is requested, and a logged order due at
            // 14:00 is skipped.
            if (yuYueShiJianmm.before(serverCurrentTime) || !isHasPrint) {
                // GlobalVariable.canToRequire also gates each order, and addOrderRequireCount
                // below is its counterpart after each result.
                if (GlobalVariable.canToRequire(key)) {
                    bean.orderIdList.add(key);
                }
            }
        }
        if (bean.orderIdList.isEmpty()) {
            return;
        }
        // The printer is checked again just before the network request.
        if (!printerManager.isAvailable()) {
            return;
        }

        HttpUtil.post(mContext, JsonUitls.Parameters("candao.orderOwn.getOrderDetail", bean), new HttpUtil.WrappedListCallBack<OrderDetailBean6>(OrderDetailBean6.class) {
            @Override
            public void onSuccess(List<OrderDetailBean6> result) {
                for (OrderDetailBean6 orderDetailBean : result) {
                    long orderId = orderDetailBean.getOrder().getOrderId();
                    boolean isHasPrint = isHasPrint(orderId);
                    // A future booking with no log row is printed at once with mode 4, but only
                    // when free printing is off and immediate printing is on. Unless printerType
                    // is 6, it is then logged so later events skip it.
                    if (DateUtils.StringToDate(ids.get(orderId), "yyyy-MM-dd HH:mm:ss").after(serverCurrentTime) && !isHasPrint) {
                        Log.e("ccc", orderDetailBean.getOrder().getOrderId() + "接单打印中");
                        if (!SPUtil.getBoolean("isFreePrint", false)) {
                            if (SPUtil.getBoolean("orderImmediatePrint", false)) {
                                // 打印失败则提示连接打印机
                                if (!printerManager.PrintOrder(orderDetailBean, null, null, null, true, 4)) {
                                    Toast.makeText(BaseFragmentActivity.this, "请连接打印机", Toast.LENGTH_SHORT).show();
                                    // A failed print returns from the whole callback, so the
                                    // remaining results are not processed and their require counts
                                    // are not added.
                                    return;
                                }
                            }
                        }
                        if (SPUtil.getInt("printerType", 0) != 6) {
                            GlobalVariable.printIdSet.add(orderDetailBean.getOrder().getOrderId());
                            addPrintLog(orderDetailBean.getOrder().getOrderId());
                        }
                    } else if (DateUtils.StringToDate(ids.get(orderId), "yyyy-MM-dd HH:mm:ss").before(serverCurrentTime)) {
                        //如果预约时间小于服务器时间，直接打印
                        Log.e("ccc", orderDetailBean.getOrder().getOrderId() + "预约打印中");
                        EventBus.getDefault().post(new BookingOrderDialogEvent());
                        if (!SPUtil.getBoolean("isFreePrint", false)) {
                            // 打印失败则提示连接打印机
                            if (!printerManager.PrintOrder(orderDetailBean, null, null, null, true, 5)) {
                                Toast.makeText(BaseFragmentActivity.this, "请连接打印机", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Unless printerType is 6, a printed past-due order is reported back to
                        // the server through delOrderId.
                        if (SPUtil.getInt("printerType", 0) != 6)
                            delOrderId(orderDetailBean.getOrder().getOrderId());
                    }
                    GlobalVariable.addOrderRequireCount(orderId);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }

            @Override
            public void onNetWorkFail() {

            }
        });
    }

    /**
     * Opens order_print.db for this call only, and inserts a row with empty time and is_print 0
     * only when none exists for the order, so repeated calls leave a single row.
     */
    public static void addPrintLog(long orderid) {
        SQLiteHelper dbHelper = new SQLiteHelper(ShopApplication.getInstance(), "order_print.db", null, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor query = db.query("order_print_log", new String[]{"order_id", "time", "is_print"},
                "order_id=?", new String[]{"" + orderid}, null, null, null);
        if (query.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("order_id", orderid);
            values.put("time", "");
            values.put("is_print", 0);
            db.insert("order_print_log", null, values);
        }
        query.close();
        db.close();
        dbHelper.close();
    }

    public static boolean isHasPrint(long orderId) {
        SQLiteHelper dbHelper = new SQLiteHelper(ShopApplication.getInstance(), "order_print.db", null, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor query = db.query("order_print_log", new String[]{"order_id", "time", "is_print"},
                "order_id=?", new String[]{"" + orderId}, null, null, null);
        // Any row counts as printed, whatever its is_print value, so a row added by addPrintLog is
        // enough.
        boolean hasPrint = query.getCount() > 0;
        query.close();
        db.close();
        dbHelper.close();
        return hasPrint;
    }

    /**
     * Linear search returning the first entry whose orderId equals the given id, or null when none
     * matches.
     */
    private JSONObject getOrderPrintData(JSONArray orderPrintDatas, long orderId) throws
            JSONException {
        for (int i = 0; i < orderPrintDatas.length(); i++) {
            JSONObject orderPrintData = orderPrintDatas.getJSONObject(i);
            if (orderPrintData.getInt("orderId") == orderId) {
                return orderPrintData;
            }
        }
        return null;
    }

    //是否删除预约详情返回采集蓝精灵的orderid
    private void delOrderId(long orderId) {
        // Reports a single order with type 1; the request carries a one-element id array.
        BomsOrderCallBackParam param = new BomsOrderCallBackParam();
        param.type = 1;
        param.orderIds = new long[]{orderId};
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.orderOwn.bomsOrderCallBack", param),
                new JsonHttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            int status = response.getInt("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void pulsOrderId(long orderId) {
        SQLiteHelper dbHelper = new SQLiteHelper(this, "order_print.db", null, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Increments is_print for the order's row; an order with no row is left unchanged.
        db.execSQL("UPDATE order_print_log SET is_print=is_print+1 WHERE order_id=" + orderId);
        db.close();
        dbHelper.close();
    }

    /**
     * Works in two passes: the first inserts missing rows, taking time from each JSON entry, and
     * the second reads every matching row back as an object with orderId, time and is_print.
     */
    private JSONArray getNowOrderPrintIds(JSONArray jsonArray) {
        JSONArray orderPrintDatas = new JSONArray();
        SQLiteHelper dbHelper = new SQLiteHelper(this, "order_print.db", null, 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int orderId = jsonObject.getInt("orderId");
                Cursor query = db.query("order_print_log", new String[]{"order_id", "time", "is_print"},
                        "order_id=?", new String[]{"" + orderId}, null, null, null);
                if (query.getCount() == 0) {
                    ContentValues values = new ContentValues();
                    values.put("order_id", orderId);
                    values.put("time", jsonObject.getString("time"));
                    values.put("is_print", 0);
                    db.insert("order_print_log", null, values);
                }
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int orderId = jsonObject.getInt("orderId");
                Cursor query = db.query("order_print_log", new String[]{"order_id", "time", "is_print"},
                        "order_id=?", new String[]{"" + orderId}, null, null, null);
                if (query.getCount() > 0) {
                    while (query.moveToNext()) {
                        int is_print = query.getInt(query.getColumnIndex("is_print"));
                        int order_id = query.getInt(query.getColumnIndex("order_id"));
                        String time = query.getString(query.getColumnIndex("time"));
                        JSONObject object = new JSONObject();
                        object.put("orderId", order_id);
                        object.put("time", time);
                        object.put("is_print", is_print);
                        orderPrintDatas.put(object);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        db.close();
        dbHelper.close();
        return orderPrintDatas;
    }

    public int getPushBrandId() {
        // Returns the 1-based position of the device brand in AppBuildConfig.list, or 0 when the
        // brand is absent, since indexOf gives -1; a brand in the first position gives 1.
        return AppBuildConfig.list.indexOf(Build.BRAND) + 1;
    }

    public boolean isZhangBeiPos() {
        // Returns true only for the product model strings listed below; any other model returns
        // false.
        switch (HardwareUtils.getProductModel()) {
            case "full_br6735m_65u_s_l1":
            case "zb_z3_C":
            case "VPOS":
            case "Y935QD":
            case "full_testdd6737m_35g_m0":
            case "VPosMealOrder":
            case "X990":
            case "Z500CH/A":
            case "P2000L":
            case "full_z501":
                return true;
        }
        return false;
    }

}
