/*
 * Lists the orders awaiting acceptance in a swipeable pager and drives accepting, rejecting,
 * automatic acceptance, rider calls, receipt printing and order notices for a store. Nearly all of
 * this work runs through the numbered messages of `handler`. The request helper `orderHttpDao`,
 * `utils`, the print-result broadcast receiver, the EventBus heartbeat subscriber and the handler
 * itself all post codes to it. Examples are 6 for socket data, 9 for one auto-accept step, 100
 * after an accept or rider call, 3 for a print result and 2 to drop orders. These steps share the
 * pending-order list, the notice queue, the altered-order queue, the `isInAutoProcess` guard and
 * several static fields that outlive one fragment instance. The pager adapter must exist before
 * any message is handled, because every handler branch starts by reading the pager's current
 * order.
 */
package com.bravovio.shopapp6.module.orderSystem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.application.ShopApplication;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.bean.CallRiderBean;
import com.bravovio.shopapp6.bean.NoticeIdBean;
import com.bravovio.shopapp6.bean.OcrmOrder;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.SocketDataBean;
import com.bravovio.shopapp6.bean.StoreCorp;
import com.bravovio.shopapp6.bean.request.GetOrderInfoReqBean;
import com.bravovio.shopapp6.dialog.ArrearageDialog;
import com.bravovio.shopapp6.dialog.CustomDialog;
import com.bravovio.shopapp6.dialog.InsufficientFundsDialog;
import com.bravovio.shopapp6.dialog.LargeOrderDialog;
import com.bravovio.shopapp6.dialog.SelectPrinterDialog;
import com.bravovio.shopapp6.dialog.TipDialog;
import com.bravovio.shopapp6.dialog.WeightDialog;
import com.bravovio.shopapp6.event.FloatWindowStatusEvent;
import com.bravovio.shopapp6.event.HeartDataEvent;
import com.bravovio.shopapp6.event.PrintReconnectEvent;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.general.CommonFunction;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.module.orderdetail.SelectHorseCorpActivity;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.popWindow.OrdersCancelPopWindow;
import com.bravovio.shopapp6.printerManager.PrinterManager;
import com.bravovio.shopapp6.ring.RingManager;
import com.bravovio.shopapp6.service.SocketService;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.ChannelsUtil;
import com.bravovio.shopapp6.utils.DBUtils.MySQLiteHelper;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.utils.NotificationUtil;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StoreUtil;
import com.bravovio.shopapp6.utils.StringUtils;
import com.bravovio.shopapp6.utils.WindowManagerUtil;
import com.bravovio.shopapp6.view.MyViewPager;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@SuppressLint({"InflateParams", "HandlerLeak"})
public class OrdersPendingChild extends Fragment {

    // Activity captured in onActivityCreated. It is static so that the static unregisterReceiver
    // can reach the same LocalBroadcastManager that onStart registered with.
    private static Activity mActivity;
    private static String TAG = OrdersPendingChild.class.getName();
    private Context mContext;
    private View mView;
    private Button btn_Determine;
    private Button btn_Cancel;
    private ImageView img_bg;
    private LoadingProgressDialog mLoadingProgressDialog;
    private MyViewPager myViewPager;
    private OrdersPendingViewPager mOrdersPendingViewPager;

    // Static list of order ids, cleared whenever message 2 removes at least one id. In message 6,
    // a print id found here stops the scan of the remaining print ids.
    public static List<Long> mPendingOrders = new ArrayList();
    // Static list that is emptied on every heartbeat processed by message 6.
    public static List<Long> mAlterOrdersIds = new ArrayList();
    public static int index = 0;

    // Request code used when SelectHorseCorpActivity is opened. onActivityResult acts only on this
    // code together with RESULT_OK.
    private static final int SELECT_HORSE_CORP_CODE = 101;

    // Static flag for automatic acceptance. onCreateView and drawLogAtAutoAndFreePrint set it to
    // false, and onResume loads it from the "isAutoOrder" preference. When it is true, checkOrders
    // hides the accept/reject bar and locks paging, and receiveOrders skips the self-delivery
    // rider branch.
    public static boolean isAutoOrder;
    private PrinterManager printerManager;
    private OrdersPendingChildDao orderHttpDao;
    private OrdersPendingChildUtil utils;

    public static String mMark_AlterOrders = "AlterOrders";
    public static String mMark_OrderDetailsBean = "OrderDetailsBean";
    // The static receiver and filter are created once and reused across fragment instances.
    // onStart registers only while mReceiver is null, and unregisterReceiver nulls it so that the
    // next onStart registers again.
    public static MsgBroadcastReceiver mReceiver = null;
    public static IntentFilter mIntentFilter = null;
    private LinearLayout line_order_pending_bottom;  //拒接，接单布局
    // Action code, reset to 0 for each view. It is set to 44 before an accept and to 41 before a
    // rejection, and the rejection passes it to setOrderCancel.
    private static int actionId = 0;
    private OrdersCancelPopWindow mCancelPopupWindow;

    private OrderSystemFragment osf;
    // Static reference to the fragment whose view was created last, assigned at the end of
    // onCreateView.
    public static OrdersPendingChild instance;

    // Static timer that this class only cancels and nulls. That happens when the pending list
    // empties, or when a timeout tick (message 5) finds that the current order may time out.
    public static Timer mTimer;
    private LargeOrderDialog largeOrderDialog;
    Dialog horseManDialog;
    // Stop-ring dialog, built on the first showPrintRingDialog call and reused afterwards.
    private Dialog dialog;

    // Read from preferences on each call (default false), so a change applies at the next check.
    // When true, accepting does not require a connected printer, and message 100 removes the order
    // without printing.
    private boolean isFreePrint() {
        return SPUtil.getBoolean("isFreePrint", false);
    }

    // Helpers and messageDialog are created before findViews and InitViewPager, because findViews
    // calls checkOrders and the handler reads the pager. messageDialog starts as a plain, unshown
    // Dialog, so the "not showing" checks in message 1 and onResume can pass before any
    // network-error dialog has been built.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        actionId = 0;
        printerManager = new PrinterManager(mContext);
        mySQLiteHelper = MySQLiteHelper.getInstance(mContext);
        messageDialog = new Dialog(mContext);
        orderHttpDao = new OrdersPendingChildDao(mContext);
        utils = new OrdersPendingChildUtil(mContext);

        mCancelPopupWindow = new OrdersCancelPopWindow(mContext, itemsOnClick);

        // Reset for each new view; onResume reads the real setting from preferences.
        isAutoOrder = false;

        Log.e(TAG, "onCreateView:" + CommonFunction.autoOrderLabel(isAutoOrder));
        Log.e(TAG, "onCreateView:" + CommonFunction.freePrintLabel(isFreePrint()));

        mView = inflater.inflate(R.layout.activity_orderspendingchild,
                null);

        // Starts the socket service only when getScoketService returns null, so that heartbeat
        // data for message 6 can begin arriving.
        if (SocketService.getScoketService() == null) {
            Intent i = new Intent(mContext,
                    SocketService.class);
            mContext.startService(i);
        }

        findViews();
        listener();

        InitViewPager();
        instance = this;

        return mView;
    }

    // Views must be found before checkOrders runs, because it toggles img_bg, the pager and the
    // bottom bar. The list is still empty at this point, so the background image is shown first.
    private void findViews() {
        mLoadingProgressDialog = LoadingProgressDialog.createDialog(mContext, false);
        btn_Determine = (Button) mView.findViewById(R.id.btn_Determine);
        btn_Cancel = (Button) mView.findViewById(R.id.btn_Cancel);
        myViewPager = (MyViewPager) mView.findViewById(R.id.viewPager_ordersPending);
        line_order_pending_bottom = (LinearLayout) mView.findViewById(R.id.line_order_pending_bottom);
        img_bg = (ImageView) mView.findViewById(R.id.img_bg);

        AccountPermissionUtil.canReadCancleOrder(btn_Cancel);

        checkOrders();

    }

    private void listener() {
        btn_Determine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Accepting is refused with a toast when printing is required (free print off) and
                // the printer manager reports every printer unavailable.
                if (!isFreePrint() && printerManager.isAllNotAvail()) {
                    LogOut.showToast(mContext, getResources().getString(R.string.left_printter_connect));
                    return;
                }

                if (mOrdersPendingViewPager.getCurOrder() != null) {
                    OrderDetailBean6 OrderDetailBean6 = mOrdersPendingViewPager.getCurOrder();

                    // A threshold of 0 disables that check, and reaching either limit opens the
                    // large-order dialog. Example: with orderMaxNum 10 and orderMaxMoney 0,
                    // products with quantities 3, 4 and 5 total 12; since 10 <= 12, showLargeOrder
                    // runs. With quantities 2 and 3 the total is 5, and the order is accepted
                    // directly.
                    int maxNum = SPUtil.getInt("orderMaxNum", 0);
                    float maxMoney = SPUtil.getFloat("orderMaxMoney", 0);
                    double orderTotalMoney = OrderDetailBean6.getOrder().getTotalPrice();
                    int orderTotalNum = 0;
                    for (int i = 0; i < OrderDetailBean6.getOrder().getOrderProducts().size(); i++) {
                        orderTotalNum += OrderDetailBean6.getOrder().getOrderProducts().get(i).getNum();
                    }

                    if (((maxNum != 0) && (maxNum <= orderTotalNum)) || (maxMoney != 0 && maxMoney <= orderTotalMoney)) {
                        showLargeOrder();
                    } else {
                        Log.e(TAG, "不需要弹出大订单提醒，正常接单");
                        determineOnclick();
                    }
                }
            }
        });


        btn_Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Permission is checked here and again below, and without a current order nothing
                // happens. utils.btnCancel receives the popup and itemsOnClick, whose buttons send
                // the rejection with a reason code.
                if (!AccountPermissionUtil.canClickCancelOrder(mContext)) {
                    return;
                }

                if (mOrdersPendingViewPager.getCurOrder() == null) {
                    return;
                }

                //拒绝订单操作，需要先判断权限是否正确
                if (AccountPermissionUtil.canClickCancelOrder(mContext)) {

                    OrderDetailBean6 OrderDetailBean6 = mOrdersPendingViewPager.getCurOrder();
                    utils.btnCancel(OrderDetailBean6, mCancelPopupWindow, itemsOnClick, mView, mLoadingProgressDialog, orderHttpDao, handler);
                }
            }
        });


    }

    // The current pager order is read again here, so both the direct path and the large-order
    // dialog accept whichever page is shown at that moment. When offline, the retry dialog is
    // shown instead of sending a request.
    private void determineOnclick() {

        OrderDetailBean6 OrderDetailBean6 = mOrdersPendingViewPager.getCurOrder();
        if (OrderDetailBean6 != null) {
            if (!HttpUtil.isConnectingToInternet(mContext)) {
                showNetWorkErrorDialog(OrderDetailBean6);
            } else {
                receiveOrders(OrderDetailBean6);
            }
        }
    }

    // Recomputes the same totals as the accept button, for display only. The amount is cast to
    // int, so a total of 123.9 is shown as 123. Confirm goes on to determineOnclick and closes the
    // dialog; cancel only closes it.
    private void showLargeOrder() {
        OrderDetailBean6 orderDetailBean = mOrdersPendingViewPager.getCurOrder();
        LargeOrderDialog.Builder builder = new LargeOrderDialog.Builder(mContext);

        int maxNum = SPUtil.getInt("orderMaxNum", 0);
        float maxMoney = SPUtil.getFloat("orderMaxMoney", 0);
        double orderTotalMoney = orderDetailBean.getOrder().getTotalPrice();
        int orderTotalNum = 0;
        for (int i = 0; i < orderDetailBean.getOrder().getOrderProducts().size(); i++) {
            orderTotalNum += orderDetailBean.getOrder().getOrderProducts().get(i).getNum();
        }

        builder.setLimitData(maxNum, maxMoney, orderTotalNum, (int) orderTotalMoney, orderDetailBean.getOrder().getCurrencyType());
        builder.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                determineOnclick();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        largeOrderDialog = builder.create();
        // Shown only when not already showing, so a second tap does not stack the dialog.
        if (largeOrderDialog != null && !largeOrderDialog.isShowing()) {
            largeOrderDialog.show();
        }
    }

    // 接单
    private void receiveOrders(final OrderDetailBean6 mBean) {
        // printerNum is set to 1 before each accept. Only orders with orderType 1 and
        // driverSendType 2, outside auto mode, go through callRiderByOrderId, with a weight
        // entered first when the order needs one and 0 otherwise. Every other order goes straight
        // to callHorsemanReq with a null rider list, and the outcome reaches the handler passed
        // along.
        actionId = 44;
        SelectPrinterDialog.printerNum = 1;

        //自配送自动接单时不调骑士
        if (mBean.getOrder().getOrderType() == 1 && mBean.getOrder().getDriverSendType() == 2 && !isAutoOrder) {
            // The weight dialog calls callRiderByOrderId with the entered weight from its confirm
            // listener. setCurrentWeight prefills the order's total weight after the dialog is
            // shown.
            if (mBean.isNeedPutWeight()) {
                WeightDialog dialog = new WeightDialog(mContext);
                dialog.setOnConfirmListener(new WeightDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(double weight) {
                        callRiderByOrderId(mBean, weight);
                    }
                });
                dialog.show();
                dialog.setCurrentWeight(mBean.getOrder().getTotalWeight());
            } else {
                callRiderByOrderId(mBean, 0);
            }
        } else {
            mLoadingProgressDialog.show();
            orderHttpDao.callHorsemanReq(mBean, null, true, handler);
        }
    }

    // The progress dialog is shown before the request; handler branches that receive the outcome
    // dismiss it.
    private void callRiderByOrderId(OrderDetailBean6 bean, double weight) {
        mLoadingProgressDialog.show();
        orderHttpDao.callRiderByOrderId(bean, weight, handler);
    }

    // Called from message 200 with the rider companies for the order. When StoreUtil.isStoreRider
    // reports that the store delivers itself, a store entry with id 100 is put first. Example: a
    // server list [A] plus the store entry gives two entries, so the picker opens even if the
    // one-company preference is off.
    private void showHorseMan(OrderDetailBean6 bean, List<StoreCorp> list) {
        mLoadingProgressDialog.dismiss();
        if (bean == null)
            return;

        List<StoreCorp> horsemans = new ArrayList<>();
        if (list != null)
            horsemans.addAll(list);

        if (StoreUtil.isStoreRider(bean.getOrder().getStoreId())) {
            StoreCorp corp = new StoreCorp();
            corp.setName(getString(R.string.store_horse_name));
            corp.setId(100);
            horsemans.add(0, corp);
        }

        if (horsemans.isEmpty())
            return;

        OrderDetailBean6 curOrder = mOrdersPendingViewPager.getCurOrder();

        // With at most one entry and the "ONE_RIDER_COMPANY_SECOND_REMINDER" preference false, the
        // request goes out at once. Both the request and the picker use the pager's current order;
        // the bean argument only decides the store entry.
        if (horsemans.size() <= 1 && !SPUtil.getBoolean("ONE_RIDER_COMPANY_SECOND_REMINDER", true)) {
            if (!HttpUtil.isConnectingToInternet(mContext)) {
                showNetWorkErrorDialog(curOrder);
            } else {
                mLoadingProgressDialog.show();
                orderHttpDao.callHorsemanReq(curOrder, horsemans, true, handler);
            }
        } else {
            Intent intent = new Intent(mContext, SelectHorseCorpActivity.class);
            intent.putExtra("horsemans", (Serializable) horsemans);
            intent.putExtra("isMulti", curOrder.getOrder().isMultiCall());
            startActivityForResult(intent, SELECT_HORSE_CORP_CODE);
        }
    }

    // The picker returns its chosen companies under "horsemans". The request is posted 500 ms
    // later on mView and targets the order that is current when the result arrives.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_HORSE_CORP_CODE && resultCode == Activity.RESULT_OK) {
            final OrderDetailBean6 bean = mOrdersPendingViewPager.getCurOrder();
            final List<StoreCorp> horsemans = data == null ? null : (List<StoreCorp>) data.getSerializableExtra("horsemans");

            if (!HttpUtil.isConnectingToInternet(mContext)) {
                showNetWorkErrorDialog(bean);
            } else {
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingProgressDialog.show();
                        orderHttpDao.callHorsemanReq(bean, horsemans, true, handler);
                    }
                }, 500);
            }
        }
    }

    // The adapter receives the pending list, the handler and both buttons. An offscreen limit of 3
    // keeps up to three pages on each side alive.
    @SuppressLint("NewApi")
    private void InitViewPager() {
        myViewPager.setOffscreenPageLimit(3);
        mOrdersPendingViewPager = new OrdersPendingViewPager(mContext, mOrderDetailsBeans, handler, btn_Determine, btn_Cancel);
        myViewPager.setCurrentItem(0);
        myViewPager.setAdapter(mOrdersPendingViewPager);
    }

    /**
     * 网络错误弹窗
     *
     * @param mBean 订单详情对象
     */
    public void showNetWorkErrorDialog(final OrderDetailBean6 mBean) {
        // Clears isInAutoProcess so that a later trigger can restart auto acceptance. The dialog
        // is not cancelable and its key listener consumes HOME and BACK, so only the button closes
        // it. Retry re-checks connectivity with the application context. When online it accepts
        // mBean and restores isInAutoProcess to isAutoOrder; when offline it builds and shows a
        // new dialog the same way.
        isInAutoProcess = false;
        if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
            mLoadingProgressDialog.dismiss();
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.neterror_tips_title));
        builder.setMessage(mContext.getString(R.string.neterror_tips_context));
        builder.setPositiveButton(mContext.getString(R.string.busysetting_conform),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e(TAG, "messageDialog():网络异常.点击重试");
                        // Retry requires some current order, but it sends mBean, the order the
                        // dialog was opened for.
                        if (mOrdersPendingViewPager.getCurOrder() != null) {
                            Log.e(TAG, "messageDialog():接单");

                            messageDialog.dismiss();
                            if (HttpUtil
                                    .isConnectingToInternet(ShopApplication
                                            .getInstance())) {

                                receiveOrders(mBean);
                                isInAutoProcess = isAutoOrder;
                            } else {
                                showNetWorkErrorDialog(mBean);
                            }
                        } else {
                            messageDialog.dismiss();
                        }
                    }
                });
        messageDialog = builder.create();
        messageDialog.setCancelable(false);

        messageDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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
        if (messageDialog != null && !messageDialog.isShowing()) {
            messageDialog.show();
        }
    }

    // Static dialog whose showing state gates auto acceptance in message 1 and onResume. It is
    // replaced each time showNetWorkErrorDialog runs.
    static Dialog messageDialog;

    // One step of auto acceptance, run from message 9. First it loops on this thread, sleeping 300
    // ms per pass, until WindowManagerUtil.isScreenLocked returns true or an interrupt ends the
    // wait. With orders pending but no current page order, it posts 9 again. With a current order
    // it accepts it, or shows the network dialog when offline. With no orders it resets the
    // current order and clears isInAutoProcess.
    private void receiveOrders() {

        // 待处理订单自动打印
        boolean isUnlockScreen = false;
        while (!isUnlockScreen) {
            try {
                Thread.sleep(300);
                isUnlockScreen = WindowManagerUtil.isScreenLocked(mContext);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }

        Log.e(TAG, "handler.msg.what = 9:自动打印");
        OrderDetailBean6 mOrderDetailBean = mOrdersPendingViewPager
                .getCurOrder();

        if (mOrderDetailsBeans.size() > 0) {
            if (mOrderDetailBean == null) {
                Log.e(TAG,
                        "handler.msg.what = 9：mOrderDetailBean为空.调用what = 9");
                handler.sendEmptyMessage(9);
            } else {
                if (!HttpUtil.isConnectingToInternet(mContext)) {
                    showNetWorkErrorDialog(mOrderDetailBean);
                } else {
                    receiveOrders(mOrderDetailBean);
                }
            }
        } else {
            if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing())
                mLoadingProgressDialog.dismiss();

            mOrdersPendingViewPager.setCurOrderNull();
            isInAutoProcess = false;
        }

        // Runs on every path, so sorting, counters and visibility follow any change made above.
        updateDateOrUi();
    }

    // Created with the no-argument constructor, so it runs on the Looper of the thread that
    // constructs the fragment. It handles these codes: 1 new order details, 2 drop order ids, 3
    // print result, 4 lost token, 5 timeout tick, 6 socket data, 9 auto step, 10 timer refresh, 11
    // and 14 notice printing, 12 altered order done, 13 and 15 cancel follow-ups, 16 and 18 order
    // printing, 17 ring, 100 after accept, 200 rider list, and 400/404/405 errors. Branches post
    // to this same handler, so steps chain through the queue instead of recursing.
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Read before every branch; if InitViewPager has not run, the pager is null and this
            // throws.
            final OrderDetailBean6 mOrderDetailBean = mOrdersPendingViewPager.getCurOrder();

            switch (msg.what) {

                case 1:
                    Log.e(TAG, "handler.msg.what = 1:接到单");

                    // utils.newOrder receives the message, the database helper, both order lists
                    // and the altered-order id. The list is then re-sorted and the UI refreshed.
                    utils.newOrder(msg, mySQLiteHelper, mOrderDetailsBeans, mAlterOrderId, orderHttpDao, mOrderDetailBean, mAlterOrderDetailsBeans, handler);
                    NotificationUtil.showOrderNotify(mContext, mContext.getResources().getString(R.string.setting_push));

                    // 接单操作时及时刷新界面
                    updateDateOrUi();

                    // Auto acceptance starts only when no network dialog is on screen, auto mode
                    // is on and no cycle is running. isInAutoProcess is set before posting 9, so a
                    // burst of new orders starts a single cycle.
                    if (messageDialog != null && !messageDialog.isShowing() && isAutoOrder && !isInAutoProcess) {
                        isInAutoProcess = true;
                        Log.e(TAG, "handler.msg.what = 1:自动打印.调用hanlder.msg.what = 9");
                        handler.sendEmptyMessage(9);
                    }

                    break;

                // msg.obj is the list of order ids to drop. A null or empty list, as sent by
                // messages 3, 13 and 15, skips removal but still runs the auto-restart check
                // below.
                case 2:// 订单取消/超时
                    if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
                        mLoadingProgressDialog.dismiss();
                    }

                    if (mCancelPopupWindow != null) {
                        mCancelPopupWindow.dismiss();
                    }

                    List<Long> OrderIds = (List<Long>) msg.obj;
                    if (OrderIds != null && OrderIds.size() > 0) {
                        for (int i = 0; i < OrderIds.size(); i++) {
                            for (int j = 0; j < mOrderDetailsBeans.size(); j++) {
                                if (OrderIds.get(i) == mOrderDetailsBeans.get(j).getOrder().getOrderId()) {
                                    Log.e(TAG, "handler.msg.what = 2:删除本地超时单：订单号=" + mOrderDetailsBeans.get(j).getOrder().getOrderNo() + "\n删除本地超时单：订单Id="
                                            + mOrderDetailsBeans.get(j).getOrder().getOrderId() + "\n");
                                    mOrderDetailsBeans.remove(j);
                                    // Emptying the list cancels the static timer, and the UI is
                                    // refreshed after each removal.
                                    if (mOrderDetailsBeans.size() <= 0) {
                                        if (mTimer != null) {
                                            mTimer.cancel();
                                            mTimer = null;
                                        }
                                    }
                                    updateDateOrUi();
                                }
                            }
                        }
                        // Cleared only when the id list is non-empty.
                        mPendingOrders.clear();

                    }

                    // If no cycle is running, one is started. If a cycle is already running, only
                    // a removal forwarded from message 405 (Bundle "handlerWhat" 405) posts 9
                    // again, so a customer cancellation during auto acceptance keeps the cycle
                    // moving.
                    if (isAutoOrder) {
                        // 接单后打印成功或者取消单都必须删除，删除后判断是否为自动接单，自动发起请求
                        if (!isInAutoProcess) {
                            isInAutoProcess = true;
                            Log.e(TAG, "handler.msg.what = 2:接单后打印成功或者取消单都必须删除，删除后判断是否为自动接单，自动发起请求");
                            handler.sendEmptyMessage(9);
                        } else if (msg.getData() != null && msg.getData().getInt("handlerWhat") == 405) {
                            handler.sendEmptyMessage(9);
                        }
                    }
                    break;

                // msg.obj is the print result string from the broadcast receiver: "1" means
                // success and "0" failure. An empty result does nothing beyond dismissing
                // progress.
                case 3:
                    if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
                        mLoadingProgressDialog.dismiss();
                    }
                    String printResult = (String) msg.obj;
                    if (!StringUtils.isEmpty(printResult)) {
                        Log.e(TAG, "handler.msg.what = 3:打印机回传状态=" + printResult);
                        // Broadcast 回传的是1：打印成功；0：打印失败
                        if (printResult.equals("1")) {
                            // A successful print while a notice is pending finishes that notice.
                            // It is removed from the queue, message 14 handles the next one, and
                            // the pending notice is cleared.
                            if (mCallCenterIMBean != null) {
                                Log.e(TAG, "handler.msg.what = 3:之前打印的是CCIM信息");

                                if (mCallCenterIMBeans.size() > 0) {
                                    mCallCenterIMBeans.remove(mCallCenterIMBean);
                                    handler.sendEmptyMessage(14);
                                }

                                mCallCenterIMBean = null;
                            }
                        }
                        if (printResult.equals("1")) {
                            // With a current order, auto mode refreshes and posts 9. The break
                            // then leaves the whole switch, so the altered-order step below is
                            // skipped. Manual mode instead posts 2 without ids.
                            if (mOrderDetailBean != null) {
                                Log.e(TAG, "handler.msg.what = 3:CC为空，打印数据为订单数据");
                                try {
                                    LogOut.showToast(mContext, getResources().getString(R.string.print_ok));
                                    if (isAutoOrder && mOrderDetailBean != null) {
                                        updateDateOrUi();
                                        handler.sendEmptyMessage(9);
                                        break;
                                    } else {
                                        handler.sendEmptyMessage(2);
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "handler.msg.what = 3:打印机回状态.异常=" + e.toString());
                                }
                            }
                            // An altered order that was being printed is reported complete, with
                            // its order id passed twice.
                            if (mAlterOrderDetailsBean != null) {
                                Log.e(TAG, "handler.msg.what = 3:改过的订单");
                                orderHttpDao.setCompleteChangeOrders(mAlterOrderDetailsBean.getOrder().getOrderId(), mAlterOrderDetailsBean.getOrder().getOrderId(), mAlterOrderDetailsBean, handler);
                            }
                        } else if (printResult.equals("0") && (mOrderDetailBean != null || mCallCenterIMBean != null || mAlterOrderDetailsBean != null)) {
                            // A failure is handled only when an order, notice or altered order was
                            // waiting. If SelectPrinterDialog.connectStatus is 1, the printer is
                            // disconnected and the static selection is reset: status -1, position
                            // -1, change flag 0 and an empty name. The shared dialog reference is
                            // then dropped.
                            Log.e(TAG, "handler.msg.what = 3:打印失败");
                            LogOut.showToast(mContext, getResources().getString(R.string.print_error));

                            if (SelectPrinterDialog.connectStatus == 1) {
                                if (MainNavigationActivity.selectPrinterDialog != null) {
                                    MainNavigationActivity.selectPrinterDialog.printerDisconnect();
                                }
                                SelectPrinterDialog.connectStatus = -1;
                                SelectPrinterDialog.selectPos = -1;
                                SelectPrinterDialog.isChangePrinter = 0;
                                SelectPrinterDialog.selectName = "";
                                if (MainNavigationActivity.selectPrinterDialog != null) {
                                    MainNavigationActivity.selectPrinterDialog.changeConnectStatus();
                                }
                                MainNavigationActivity.selectPrinterDialog = null;
                            }
                        }
                    }
                    break;

                case 4:// Token失效，返回登录页面
                    // The cast and call sit in a try, so a host that is not
                    // MainNavigationActivity, or a detached fragment, only logs a stack trace.
                    try {
                        Log.e(TAG, "handler.msg.what = 4:Token失效-退出到登录页面");
                        MainNavigationActivity activity = (MainNavigationActivity) getActivity();
                        activity.TokenLose(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 5:
                    // 订单超时
                    updateTimeoutFlag(mOrderDetailBean);
                    // isNeedTimeOut reflects only the current order, as set by
                    // updateTimeoutFlag just above.
                    if (isNeedTimeOut) {
                        // The timer is cancelled whenever the current order may time out, even if
                        // time remains.
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        if (mOrderDetailBean != null) {
                            if (mOrderDetailBean.isCanTimeOut()) {
                                // At zero or fewer seconds, the server is told via
                                // setOrderTimeOut, and a local message 2 drops the order at once
                                // without waiting for the reply.
                                if (mOrderDetailBean.getOrder().getSecond() <= 0) {
                                    List<Long> OrderId = new ArrayList<>();
                                    OrderId.add(mOrderDetailBean.getOrder().getOrderId());
                                    orderHttpDao.setOrderTimeOut(OrderId, handler);

                                    Message message = handler.obtainMessage();
                                    message.what = 2;
                                    message.obj = OrderId;
                                    handler.sendMessage(message);
                                }
                            }
                        }
                        updateDateOrUi();
                    }
                    break;
                case 6:// 推送未接单
                    // msg.obj is the SocketDataBean from onHeartData or from the onResume replay.
                    // This branch reconciles local state with the push, in order: notices, pending
                    // order ids, altered order ids and print ids.
                    Log.e(TAG, "handler.msg.what = 6 :收到Socket回传订单ID");
                    SocketDataBean socketDataBean = (SocketDataBean) msg.obj;
                    if (socketDataBean != null) {
                        // 判断是否自动接单
                        if (socketDataBean.getPendingOrderIds() != null && !socketDataBean.getPendingOrderIds().isEmpty() && isAutoOrder) {
                            // Posts 9 whenever auto mode is on and ids are pending, without
                            // checking isInAutoProcess.
                            sendEmptyMessage(9);
                        }

                        // 判断是否有CCIM提醒
                        Log.e(TAG, "handler.msg.what = 6 :推送未接订单");
                        if (socketDataBean.getOrderNotices() != null && socketDataBean.getOrderNotices().size() > 0) {
                            // Message 14 is prepared here but sent only after the queue has been
                            // updated, so printing starts from the new queue head.
                            Message newMsg = handler.obtainMessage();
                            newMsg.what = 14;

                            for (CallCenterIMBean callCenterIMBean : socketDataBean.getOrderNotices()) {
                                // Only notices not already queued, compared with equals, are
                                // handled. Types 18, 12, 21, 24, and 25 with neither print flag
                                // set are not queued. Types 12, 21, 24 and that same type-25 case
                                // are acknowledged at once through orderNoticeCallBack, and type
                                // 18 is acknowledged in its own branch below. Long.parseLong
                                // throws NumberFormatException for a non-numeric notice id.
                                if (!mCallCenterIMBeans.contains(callCenterIMBean)) {
                                    // 以下类型不加入提醒列表:不需要铃声、打印
                                    if (callCenterIMBean.getType() == 18 ||
                                            callCenterIMBean.getType() == 12 ||
                                            callCenterIMBean.getType() == 21 ||
                                            callCenterIMBean.getType() == 24 ||
                                            (callCenterIMBean.getType() == 25 && !callCenterIMBean.isNoticePrint() &&
                                                    !callCenterIMBean.isAutoPrinting())) {
                                        //no ring alert
                                    } else {
                                        mCallCenterIMBeans.add(callCenterIMBean);
                                    }
                                    // 推送消息回调
                                    if (callCenterIMBean.getType() == 12 ||
                                            callCenterIMBean.getType() == 21 ||
                                            callCenterIMBean.getType() == 24 ||
                                            (callCenterIMBean.getType() == 25 && !callCenterIMBean.isNoticePrint() && !callCenterIMBean.isAutoPrinting())) {
                                        NoticeIdBean noticeIdBean = new NoticeIdBean();
                                        noticeIdBean.storeId = callCenterIMBean.getStoreId();
                                        noticeIdBean.noticeId = Long.parseLong(callCenterIMBean.getNoticeId());
                                        noticeIdBean.type = callCenterIMBean.getType();

                                        HttpUtil.post(mContext,
                                                JsonUitls.Parameters("candao.orderOwn.orderNoticeCallBack", noticeIdBean),
                                                new JsonHttpResponseHandler() {
                                                    @Override
                                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                        super.onSuccess(statusCode, headers, response);
                                                        Log.e("ccc", response.toString());
                                                    }
                                                });
                                    }

                                    // Each new notice also updates the floating window or a
                                    // notification according to its type. Types 8/9 mark a
                                    // cancellation, 1/2/3 a reminder plus a notification, 6/18/26
                                    // a notification with the notice title and text, 19/20 a
                                    // rider-overtime text, and 23 a notice notification.
                                    if (callCenterIMBean.getType() == 8 || callCenterIMBean.getType() == 9) {//取消订单
                                        EventBus.getDefault().post(new FloatWindowStatusEvent("ACTION_NEW_CANCEL"));
                                    } else if (callCenterIMBean.getType() == 1 || callCenterIMBean.getType() == 2 || callCenterIMBean.getType() == 3) {
                                        EventBus.getDefault().post(new FloatWindowStatusEvent("ACTION_NEW_REMINDER"));
                                        NotificationUtil.showNoticeNotify(mContext, mContext.getString(R.string.setting_notice));
                                    } else if (callCenterIMBean.getType() == 6 || callCenterIMBean.getType() == 18 || callCenterIMBean.getType() == 26) {
                                        NotificationUtil.showNoticeNotify(mContext, callCenterIMBean.getTitle(), callCenterIMBean.getText(),callCenterIMBean.getNoticeId(),callCenterIMBean.getOrderId());
                                        if (callCenterIMBean.getType() == 18) {
                                            NoticeIdBean noticeIdBean = new NoticeIdBean();
                                            noticeIdBean.storeId = callCenterIMBean.getStoreId();
                                            noticeIdBean.noticeId = Long.parseLong(callCenterIMBean.getNoticeId());
                                            noticeIdBean.type = callCenterIMBean.getType();

                                            HttpUtil.post(mContext,
                                                    JsonUitls.Parameters("candao.orderOwn.orderNoticeCallBack", noticeIdBean),
                                                    new JsonHttpResponseHandler() {
                                                        @Override
                                                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                            super.onSuccess(statusCode, headers, response);
                                                            Log.e("ccc", response.toString());
                                                        }
                                                    });
                                        }

                                    } else if (callCenterIMBean.getType() == 19 || callCenterIMBean.getType() == 20) {//骑士超时提醒
                                        // Takes the time after the full-width colon on the first
                                        // text line; text without that colon gives "".
                                        String[] firstLine = callCenterIMBean.getText().split("\n")[0].split("：");
                                        String remindTime = firstLine.length > 1 ? firstLine[1] : "";
                                        String orderNoTime = callCenterIMBean.getOrderNo();
                                        // Type 19 uses the first-overtime string and type 20 the
                                        // second. Both are filled with the order number and the
                                        // extracted time.
                                        String msgContent = callCenterIMBean.getType() == 19 ? getString(R.string.rider_first_over_time_tip, orderNoTime, remindTime)
                                                : getString(R.string.rider_second_over_time_tip, orderNoTime, remindTime);
                                        NotificationUtil.showNoticeNotify(mContext, callCenterIMBean.getTitle(), msgContent,callCenterIMBean.getNoticeId(),callCenterIMBean.getOrderId());
                                    }else if (callCenterIMBean.getType() == 23){//Notice提醒
                                        NotificationUtil.showNoticeNotify(mContext, callCenterIMBean, callCenterIMBean.getNoticeId());
                                    }
                                }
                            }

                            // Queued notices that are absent from this push are dropped, so the
                            // queue keeps only notices the server still reports. Message 14 is
                            // sent afterwards.
                            List<CallCenterIMBean> callCenterIMBeans = new ArrayList<>();
                            for (CallCenterIMBean callCenterIMBean : mCallCenterIMBeans) {
                                if (!socketDataBean.getOrderNotices().contains(callCenterIMBean)) {
                                    callCenterIMBeans.add(callCenterIMBean);
                                }
                            }
                            mCallCenterIMBeans.removeAll(callCenterIMBeans);
                            handler.sendMessage(newMsg);
                        }

                        // Queues message 17, which hands the notice queue to utils.noticeRing.
                        if (!mPendingOrders.contains(socketDataBean
                                .getPendingOrderIds())) {
                            Message newMsg = handler.obtainMessage();
                            newMsg.what = 17;
                            handler.sendMessage(newMsg);
                        }

                        mAlterOrdersIds.clear();

                        // Local orders whose id is missing from the pushed pending ids are
                        // removed. A null id list leaves the local list untouched.
                        List<OrderDetailBean6> mDeleteSocketOrderDetailsBeans = new ArrayList<>();
                        for (OrderDetailBean6 mOrderDetailsBean : mOrderDetailsBeans) {
                            if (socketDataBean.getPendingOrderIds() != null && !socketDataBean.getPendingOrderIds().contains(
                                    mOrderDetailsBean.getOrder().getOrderId())) {
                                mDeleteSocketOrderDetailsBeans.add(mOrderDetailsBean);
                            }
                        }

                        if (mDeleteSocketOrderDetailsBeans.size() > 0) {
                            mOrderDetailsBeans.removeAll(mDeleteSocketOrderDetailsBeans);
                            updateDateOrUi();
                        }

                        // When ids are pending but nothing is held locally, the last-request table
                        // is cleared, so every pushed id is treated as new below.
                        if (socketDataBean.getPendingOrderIds() != null && socketDataBean.getPendingOrderIds().size() > 0 && mOrderDetailsBeans.size() == 0) {
                            mySQLiteHelper.clearAllLastRequest();
                        }

                        if (socketDataBean.getPendingOrderIds() != null && socketDataBean.getPendingOrderIds().size() > 0) {
                            List<Long> newPushId = new ArrayList<>();
                            for (int i = 0; i < socketDataBean.getPendingOrderIds().size(); i++) {
                                // An id counts as new when queryLastRequest returns 0 for it.
                                // newPushId is non-empty right after the add, so each new id posts
                                // ACTION_NEW_ORDER to the floating window.
                                boolean isLastRequest = mySQLiteHelper.queryLastRequest(socketDataBean.getPendingOrderIds().get(i)) != 0;

                                if (!isLastRequest) {
                                    newPushId.add(socketDataBean.getPendingOrderIds().get(i));
                                    // 判断是否有新单
                                    if (!newPushId.isEmpty()) {
                                        EventBus.getDefault().post(new FloatWindowStatusEvent("ACTION_NEW_ORDER"));
                                    } else {
                                        EventBus.getDefault().post(new FloatWindowStatusEvent("ACTION_NEW_ORDER_CLOSE"));
                                        EventBus.getDefault().post(new FloatWindowStatusEvent("ACTION_NEW_ORDER_RED_POINT_DISMISS"));
                                    }
                                }
                            }

                            // Ids from earlier failed requests are appended, and the failed table
                            // is wiped before details are fetched for the combined list. This
                            // fetch runs even when no id turned out to be new.
                            List<Long> oldFailedId = mySQLiteHelper.queryFailedRequest();
                            if (oldFailedId.size() > 0) {
                                newPushId.addAll(oldFailedId);
                                Log.e(TAG, "handler.msg.what = 6 :失败列表有数据" + newPushId.toArray());
                                MySQLiteHelper.delFailedrequest(mySQLiteHelper.getWritableDatabase());
                            }

                            orderHttpDao.getOrderDetails(false, newPushId, handler);
                        }

                        // Sends one altered-print request per altered order id.
                        if (socketDataBean.getAlterOrderIds() != null && socketDataBean.getAlterOrderIds().size() > 0) {
                            for (int i = 0; i < socketDataBean.getAlterOrderIds().size(); i++) {
                                Log.e(TAG, "handler.msg.what = 6 :修改过的订单列表");
                                orderHttpDao.setAlterOrderPrint(socketDataBean.getAlterOrderIds().get(i), handler);
                            }
                        }

                        // Print ids are the keys of the pushed map, checked against stored ocrm
                        // records. Status 0 fetches the details again; status 1 deletes the record
                        // and reports it printed. For an unknown id with free print on, the id is
                        // reported printed directly. Otherwise, an id in mPendingOrders ends the
                        // loop, and a locally pending order or an id already in
                        // GlobalVariable.printIdSet leaves handleMessage. Any other id is recorded
                        // and its details are fetched.
                        if (socketDataBean.getPrintOrderIds() != null && !socketDataBean.getPrintOrderIds().isEmpty()) {

                            List<OcrmOrder> OcrmOrders = mySQLiteHelper.getOcrmOrder();

                            for (Long orderId : socketDataBean.getPrintOrderIds().keySet()) {
                                OcrmOrder ocrmOrder = utils.isOcrmOrder(orderId, OcrmOrders);
                                if (ocrmOrder != null && ocrmOrder.status == 0) {
                                    orderHttpDao.getOcrmPushDetails(orderId, handler);
                                } else if (ocrmOrder != null && ocrmOrder.status == 1) {
                                    mySQLiteHelper.deleteOcrmOrder(orderId);
                                    orderHttpDao.setOcrmOrderPrint(orderId, handler);
                                } else {
                                    if (isFreePrint()) {
                                        orderHttpDao.setOcrmOrderPrint(orderId, handler);
                                    } else {
                                        if (mPendingOrders.contains(orderId)) {
                                            break;
                                        }

                                        for (OrderDetailBean6 tempOrderDetailBean : mOrderDetailsBeans) {
                                            long tempOrderId = tempOrderDetailBean.getOrder().getOrderId();
                                            if (orderId == tempOrderId) {
                                                return;
                                            }
                                        }

                                        if (GlobalVariable.printIdSet.contains(orderId)) {
                                            orderHttpDao.setOcrmOrderPrint(orderId, handler);
                                            return;
                                        } else {
                                            mySQLiteHelper.inserOcrmOrderId(orderId);
                                            orderHttpDao.getOcrmPushDetails(orderId, handler);
                                        }
                                    }
                                }
                            }
                        }

                        // Cleared so that onResume does not replay this push. The return
                        // statements above leave it set, so the same data is replayed on the next
                        // onResume.
                        GlobalVariable.mSocketDataBean = null;
                    }
                    break;
                // Codes 7 and 8 are accepted and ignored.
                case 7:
                case 8:
                    break;
                case 9:// 自动打印:接单订单详情
                    // Without a usable printer and with free print off, the cycle ends.
                    // isInAutoProcess is cleared so that onPrintReconnect can start it again.
                    if (!isFreePrint() && printerManager.isAllNotAvail()) {
                        isInAutoProcess = false;
                        LogOut.showToast(mContext, getResources().getString(R.string.left_printter_connect));
                        return;
                    }

                    // With free print the step runs at once. Otherwise it runs after
                    // SPLASH_DISPLAY_LENGHT (3000 ms), through a new Handler on this thread's
                    // Looper.
                    if (isFreePrint()) {
                        receiveOrders();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                receiveOrders();
                            }
                        }, SPLASH_DISPLAY_LENGHT);
                    }

                    break;
                case 10:
                    mOrdersPendingViewPager.updateTimer();
                    break;
                case 11:
                    // Prints the given notice when a printer is available. Otherwise the queue
                    // head becomes the pending notice, and a CALL_CENTER_PRINT broadcast with
                    // result "1" is sent. MsgBroadcastReceiver turns that into a successful
                    // message 3 and a completion report, so the queue advances without a printer.
                    mCallCenterIMBean = (CallCenterIMBean) msg.obj;
                    if (printerManager.isAvailable() && mCallCenterIMBean != null) {
                        printerManager.PrintOrder(null, mCallCenterIMBean, null, null, true, 0);
                    } else {
                        if (mCallCenterIMBean != null) {
                            mCallCenterIMBean = mCallCenterIMBeans.get(0);
                            Intent intent = new Intent();
                            intent.setAction("CALL_CENTER_PRINT");
                            intent.putExtra("print_text_result", "1");
                            intent.putExtra("orderNo", mCallCenterIMBean.getNoticeId());
                            intent.putExtra("storeId", mCallCenterIMBean.getStoreId());
                            intent.putExtra("noticeId", mCallCenterIMBean.getNoticeId());
                            intent.putExtra("type", mCallCenterIMBean.getType());
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }

                    }

                    break;
                case 12:// 更改订单处理
                    // Shows the server text, resets the altered id and drops the finished altered
                    // order. It then sends 100 to print the next altered order while any remain.
                    LogOut.showToast(mContext, (String) msg.obj);
                    if (mAlterOrderId != 0) {
                        mAlterOrderId = 0L;
                    }
                    if (mAlterOrderDetailsBean != null) {
                        if (mAlterOrderDetailsBeans.size() > 0) {
                            mAlterOrderDetailsBeans.remove(mAlterOrderDetailsBean);
                            mAlterOrderDetailsBean = null;
                            if (mAlterOrderDetailsBeans.size() > 0) {
                                Log.e(TAG, "handle.msg.what = 12:改单列表打印");
                                handler.sendEmptyMessage(100);
                            }
                        }
                    }
                    break;

                case 13:// 自取单取消
                    // Posts 2 without ids only when a message text arrived, so progress closes and
                    // auto acceptance may continue.
                    Log.e(TAG, "handle.msg.what = 13:自取单取消");
                    if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
                        mLoadingProgressDialog.dismiss();
                    }
                    if (msg.obj != null) {
                        String msgstrong = (String) msg.obj;
                        LogOut.showToast(mContext, msgstrong);

                        Log.e(TAG, "handler.msg.what = 13:自取单取消.调用handler.msg.what = 2");
                        handler.sendEmptyMessage(2);
                    }

                    break;
                case 14:
                    // Takes the queue head without removing it. Removal happens when message 3
                    // sees a successful print for it.
                    if (printerManager.isAvailable() && mCallCenterIMBeans != null && mCallCenterIMBeans.size() > 0) {
                        mCallCenterIMBean = mCallCenterIMBeans.get(0);

                        // 打印提车单
                        if (SPUtil.getBoolean("is_print_remind_ticket", false)) {
                            // Reminder tickets are fetched only for notice types 5 and below, and
                            // only when "is_print_remind_ticket" is on.
                            if (mCallCenterIMBean.getType() <= 5) {
                                orderHttpDao.getRemindTickDetails(mCallCenterIMBean.getOrderId(), handler);
                            }
                        }
                        // 打印IM单
                        if (GlobalVariable.isPrintNotice(mCallCenterIMBean)
                                && (ChannelsUtil.isPrintThisChannel(mCallCenterIMBean.getFromType()) || mCallCenterIMBean.getFromType() == 0)) {

                            // 改单覆盖通知类型的消息不打印
                            if (mCallCenterIMBean.getType() != 28 && mCallCenterIMBean.getType() != 25 || mCallCenterIMBean.getType() == 25 && mCallCenterIMBean.isNoticePrint()) {
                                // && binds tighter than ||, so the notice text prints when the
                                // type is neither 28 nor 25, or when it is 25 with isNoticePrint
                                // set. Type 28 is never printed as text here.
                                printerManager.PrintOrder(null, mCallCenterIMBean, null, null, true, 0);
                            }

                            // For auto-printing notices and for type 28, the full order is fetched
                            // and printed. A type-28 result is marked to print its changes and
                            // shows a system-alert tip with the order number, and request failures
                            // are ignored. The notice is acknowledged through orderNoticeCallBack
                            // right after the request is sent, without waiting for it.
                            if (mCallCenterIMBean.isAutoPrinting() || mCallCenterIMBean.getType() == 28) {
                                GetOrderInfoReqBean reqBean = new GetOrderInfoReqBean();
                                reqBean.orderIdList.add(Long.valueOf(mCallCenterIMBean.getOrderId()));

                                final CallCenterIMBean bean = mCallCenterIMBean;
                                HttpUtil.post(mContext, JsonUitls.Parameters("candao.orderOwn.getOrderDetail", reqBean),
                                        new HttpUtil.WrappedListCallBack<OrderDetailBean6>(OrderDetailBean6.class) {

                                            @Override
                                            public void onSuccess(List<OrderDetailBean6> result) {
                                                if (!result.isEmpty()) {

                                                    OrderDetailBean6 bean1 = result.get(0);
                                                    if (bean.getType() == 28) {
                                                        bean1.setPrintAlterString(true);

                                                        TipDialog tipDialog = new TipDialog(mContext);
                                                        tipDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                                        tipDialog.show();
                                                        tipDialog.setTitle(getString(R.string.tips));
                                                        tipDialog.setContent(getString(R.string.order_has_been_changed,
                                                                bean1.getOrder().getOrderNo()));
                                                        tipDialog.showOneButton(true);
                                                    }

                                                    printerManager.PrintOrder(bean1, null, null, null);
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode, String responseJson) {
                                            }

                                            @Override
                                            public void onNetWorkFail() {

                                            }
                                        });

                                // 通知回传
                                NoticeIdBean changeBean = new NoticeIdBean();
                                changeBean.storeId = mCallCenterIMBean.getStoreId();
                                changeBean.noticeId = Long.parseLong(mCallCenterIMBean.getNoticeId());
                                changeBean.type = mCallCenterIMBean.getType();

                                HttpUtil.post(mContext,
                                        JsonUitls.Parameters("candao.orderOwn.orderNoticeCallBack", changeBean),
                                        new JsonHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                super.onSuccess(statusCode, headers, response);
                                                Log.e("ccc", response.toString());
                                            }
                                        });
                            }

                        } else {
                            // Notices that do not pass the print checks are completed through the
                            // same success broadcast, so the queue does not stop on them.
                            Intent intent = new Intent();
                            intent.setAction("CALL_CENTER_PRINT");
                            intent.putExtra("print_text_result", "1");
                            intent.putExtra("orderNo", mCallCenterIMBean.getNoticeId());
                            intent.putExtra("storeId", mCallCenterIMBean.getStoreId());
                            intent.putExtra("noticeId", mCallCenterIMBean.getNoticeId());
                            intent.putExtra("type", mCallCenterIMBean.getType());
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }
                    } else {
                        // With no printer available, the head notice is completed through the
                        // success broadcast, and type 28 still shows the changed-order tip.
                        if (mCallCenterIMBeans != null && mCallCenterIMBeans.size() > 0) {
                            mCallCenterIMBean = mCallCenterIMBeans.get(0);

                            if (mCallCenterIMBean.getType() == 28) {
                                TipDialog tipDialog = new TipDialog(mContext);
                                tipDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                tipDialog.show();
                                tipDialog.setTitle(getString(R.string.tips));
                                tipDialog.setContent(getString(R.string.order_has_been_changed,
                                        mCallCenterIMBean.getOrderNo()));
                                tipDialog.showOneButton(true);
                            }

                            Intent intent = new Intent();
                            intent.setAction("CALL_CENTER_PRINT");
                            intent.putExtra("print_text_result", "1");
                            intent.putExtra("orderNo", mCallCenterIMBean.getNoticeId());
                            intent.putExtra("storeId", mCallCenterIMBean.getStoreId());
                            intent.putExtra("noticeId", mCallCenterIMBean.getNoticeId());
                            intent.putExtra("type", mCallCenterIMBean.getType());
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }
                    }
                    break;
                case 15:
                    // Closes progress and posts 2 without ids, which only runs the auto-restart
                    // check.
                    if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
                        mLoadingProgressDialog.dismiss();
                    }
                    handler.sendEmptyMessage(2);
                    break;
                case 16:
                    // Prints the delivered order, then reports it printed using the current pager
                    // order's id together with mBean's order object.
                    OrderDetailBean6 mBean = (OrderDetailBean6) msg.obj;
                    if (mBean != null) {
                        printerManager.PrintOrder(mBean, null, null, null);
                        orderHttpDao.setOcrmOrderPrint(mOrderDetailBean.getOrder().getOrderId(), handler, mBean.getOrder());
                    }
                    break;
                case 17: // 接单播放
                    utils.noticeRing(mCallCenterIMBeans);
                    break;
                case 18:
                    // msg.obj holds fetched order details, and only the first is used. If the
                    // database status is 0, the order gets status 7. A type-6 printer with
                    // orderType 2 or 4 and an existing print record only updates the database and
                    // reports, then leaves handleMessage. Otherwise containsAndPrintOrder runs; on
                    // true, the stop-ring dialog shows and, for printer types other than 6, the
                    // record is updated and reported. Any other status only reports.
                    List<OrderDetailBean6> mLlistBeans = (List<OrderDetailBean6>) msg.obj;
                    if (mLlistBeans != null && !mLlistBeans.isEmpty()) {
                        int status = mySQLiteHelper.queryOcrmOrderStatus(mLlistBeans.get(0).getOrder().getOrderId());
                        if (status == 0) {
                            mLlistBeans.get(0).getOrder().setStatus(7);
                            OrderDetailBean6 orderDetailBean = mLlistBeans.get(0);

                            if (SPUtil.getInt("printerType", 0) == 6 &&
                                    (orderDetailBean.getOrder().getOrderType() == 4 || orderDetailBean.getOrder().getOrderType() == 2) &&
                                    BaseFragmentActivity.isHasPrint(orderDetailBean.getOrder().getOrderId())) {
                                mySQLiteHelper.updateOcrmOrder(mLlistBeans.get(0).getOrder().getOrderId());
                                orderHttpDao.setOcrmOrderPrint(mLlistBeans.get(0).getOrder().getOrderId(), handler, mLlistBeans.get(0).getOrder());
                                orderHttpDao.setOcrmOrderPrint(orderDetailBean.getOrder().getOrderId(), handler);
                                return;
                            }

                            boolean fromOnlineCH = GlobalVariable.containsAndPrintOrder(printerManager, orderDetailBean);
                            if (fromOnlineCH) {
                                showPrintRingDialog();
                                if (SPUtil.getInt("printerType", 0) != 6) {
                                    mySQLiteHelper.updateOcrmOrder(mLlistBeans.get(0).getOrder().getOrderId());
                                    orderHttpDao.setOcrmOrderPrint(mLlistBeans.get(0).getOrder().getOrderId(), handler, mLlistBeans.get(0).getOrder());
                                }
                            }
                        } else {
                            orderHttpDao.setOcrmOrderPrint(mLlistBeans.get(0).getOrder().getOrderId(), handler, mLlistBeans.get(0).getOrder());
                        }
                    }
                    break;
                case 100:
                    // Reached after an accept or a rider call. A CallRiderBean in msg.obj is
                    // reported first: code -3 opens the balance dialog, -4 opens the arrears
                    // dialog with the server message, and any other code shows a toast. Processing
                    // then continues below either way.
                    Object obj = msg.obj;
                    if (obj instanceof CallRiderBean) {
                        CallRiderBean bean = (CallRiderBean) obj;
                        if (bean.getCode() == -3) {
                            InsufficientFundsDialog dialog = new InsufficientFundsDialog(mContext);
                            dialog.show();
                            dialog.setBalance(bean.getBalance(), true);
                        } else if (bean.getCode() == -4) {
                            ArrearageDialog dialog = new ArrearageDialog(mContext);
                            dialog.show();
                            dialog.setNumber(bean.getMessage(), true);
                        } else {
                            LogOut.showToast(mContext, mContext.getString(R.string.call_rider_failed));
                        }
                    }

                    // 判断是否有关闭打印
                    if (isFreePrint() && mOrderDetailsBeans.size() > 0) {

                        // With free print nothing is printed and the current order is removed.
                        // Auto mode then posts 9 at once; manual mode refreshes and posts 2 with
                        // the removed id, so the shared cleanup runs.
                        if (isAutoOrder && mOrderDetailBean != null) {
                            mOrderDetailsBeans.remove(mOrderDetailBean);
                            mOrdersPendingViewPager.setCurOrderNull();
                            handler.sendEmptyMessage(9);
                        } else {
                            // 进行删除
                            if (mOrderDetailBean != null) {
                                mOrderDetailsBeans.remove(mOrderDetailBean);
                                mOrdersPendingViewPager.setCurOrderNull();// 设置为空
                            }
                            updateDateOrUi();
                            Log.e(TAG, "handler.msg.what = 100:调用handler.msg.what = 2");

                            List<Long> orderIds = new ArrayList<>();
                            // The current order's id is added only when there is one.
                            if (mOrderDetailBean != null) {
                                orderIds.add(mOrderDetailBean.getOrder().getOrderId());
                            }
                            Message message1 = handler.obtainMessage();
                            message1.what = 2;
                            message1.obj = orderIds;
                            handler.sendMessage(message1);
                        }
                    } else {
                        // Waiting altered orders take priority. After a 500 ms sleep on this
                        // thread, the head is sent for altered printing, and its outcome is
                        // handled by messages 3 and 12.
                        if (mAlterOrderDetailsBeans != null && mAlterOrderDetailsBeans.size() > 0) {
                            if (printerManager.isAvailable()) {
                                if (mAlterOrderDetailsBeans.size() > 0) {
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    mAlterOrderDetailsBean = mAlterOrderDetailsBeans.get(0);
                                    orderHttpDao.setAlterOrderPrint(mAlterOrderDetailsBean.getOrder().getOrderId(), handler, mAlterOrderDetailsBean.getOrder());
                                }
                            } else {
                                if (printerManager.isAllNotAvail()) {
                                    if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
                                        mLoadingProgressDialog.dismiss();
                                    }
                                    LogOut.showToast(mContext, getResources().getString(R.string.left_printter_connect));
                                }
                            }
                        } else {
                            // Otherwise the accepted current order is printed after a 1500 ms
                            // sleep on this thread.
                            if (printerManager.isAvailable() && mOrderDetailBean != null) {
                                try {
                                    Thread.sleep(1500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                if (mOrderDetailBean != null) {
                                    // isHihg holds the result of containsAndPrintOrder. For
                                    // orderType 2 or 4, that call is made only when
                                    // "orderImmediatePrint" is on; otherwise the value is false
                                    // and nothing is printed here.
                                    boolean isHihg;
                                    if (mOrderDetailBean.getOrder().getOrderType() == 2
                                            || mOrderDetailBean.getOrder().getOrderType() == 4) {
                                        if (SPUtil.getBoolean("orderImmediatePrint", false)) {
                                            isHihg = GlobalVariable.containsAndPrintOrder(printerManager, mOrderDetailBean);
                                        } else {
                                            isHihg = false;
                                        }
                                    } else {
                                        isHihg = GlobalVariable.containsAndPrintOrder(printerManager, mOrderDetailBean);
                                    }

                                    // A type-6 printer skips the report. Otherwise, when isHihg is
                                    // true, the report runs on a new thread with its own Looper.
                                    // join then blocks here until that thread ends, which requires
                                    // its Looper to stop.
                                    if (SPUtil.getInt("printerType", 0) != 6) {
                                        if (isHihg) {
                                            Thread task = new Thread(new Runnable() {
                                                @SuppressLint("HandlerLeak")
                                                @Override
                                                public void run() {
                                                    Looper.prepare();
                                                    orderHttpDao.setOcrmOrderPrint(mOrderDetailBean.getOrder().getOrderId(), handler, Looper.myLooper(), mOrderDetailBean.getOrder());
                                                    Looper.loop();


                                                }
                                            });
                                            task.start();
                                            try {
                                                task.join();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // The pager's current order is cleared whether or not anything
                                    // was printed.
                                    mOrdersPendingViewPager.setCurOrderNull();
                                }
                            } else if (!isFreePrint() && printerManager.isAllNotAvail()) {
                                // When no printer is available, progress closes with a toast. In
                                // auto mode the order is still reported as printed and removed.
                                // The cycle continues with 9 while orders remain; otherwise the
                                // timer stops.
                                if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
                                    mLoadingProgressDialog.dismiss();
                                }
                                LogOut.showToast(mContext, getResources().getString(R.string.left_printter_connect));
                                if (isAutoOrder && mOrderDetailBean != null) {
                                    orderHttpDao.setOcrmOrderPrint(mOrderDetailBean.getOrder().getOrderId(), handler, mOrderDetailBean.getOrder());
                                    mOrderDetailsBeans.remove(mOrderDetailBean);
                                    mOrdersPendingViewPager.setCurOrderNull();
                                    mOrdersPendingViewPager.notifyDataSetChanged();
                                    if (mOrderDetailsBeans.size() <= 0) {
                                        if (mTimer != null) {
                                            mTimer.cancel();
                                            mTimer = null;
                                        }
                                    } else {
                                        Log.e(TAG, "handler.msg.what = 100:调用handler.msg.what = 9");
                                        handler.sendEmptyMessage(9);
                                    }
                                }
                            }
                        }

                        // After the non-free-print path the UI refreshes, and isInAutoProcess is
                        // cleared even if a 9 is already queued.
                        updateDateOrUi();
                        isInAutoProcess = false;
                    }
                    break;
                case 200:
                    // msg.obj is the rider-company list; showHorseMan also gets the current pager
                    // order.
                    List<StoreCorp> horsemans = (List<StoreCorp>) msg.obj;
                    showHorseMan(mOrderDetailBean, horsemans);
                    break;
                case 400:
                    // Codes 400 and 404 both close progress and toast the server text.
                    if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
                        mLoadingProgressDialog.dismiss();
                    }
                    LogOut.showToast(mContext, (String) msg.obj);
                    break;
                case 404:
                    if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
                        mLoadingProgressDialog.dismiss();
                    }
                    LogOut.showToast(mContext, (String) msg.obj);
                    break;

                case 405://用户的订单已取消需要提示并删除
                    Log.e(TAG, "handler.msg.what = 405:用户的订单已取消需要提示并删除=" + msg.obj);
                    if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
                        mLoadingProgressDialog.dismiss();
                    }

                    // The cancelled id comes from the Bundle key "orderId", which gives 0 when
                    // absent. It is forwarded to message 2 with "handlerWhat" 405, so message 2
                    // restarts auto acceptance even while a cycle is marked running. Without a
                    // break, this case falls into default, which only breaks.
                    long cancelOrderId = msg.getData().getLong("orderId");
                    List<Long> orderCancelIds = new ArrayList<>();
                    orderCancelIds.add(cancelOrderId);

                    LogOut.showToast(mContext, (String) msg.obj);
                    Log.e(TAG, "handler.msg.what = 405:调用handler.msg.what = 2");

                    Message message = handler.obtainMessage();
                    message.what = 2;
                    message.obj = orderCancelIds;

                    Bundle data = new Bundle();
                    data.putInt("handlerWhat", 405);

                    message.setData(data);
                    handler.sendMessage(message);
                default:
                    break;
            }
        }
    };


    // Delay before an auto step when printing is required: 3 * 1000 = 3000 ms.
    int SPLASH_DISPLAY_LENGHT = 3 * 1000;
    boolean isConnectingToInternet = true;
    // Set by updateTimeoutFlag from the current order and read only by message 5.
    boolean isNeedTimeOut = false;
    // Orders awaiting acceptance. The list is given to the pager adapter, sorted by OrdersPendSort
    // in onResume and updateDateOrUi, and changed by messages 1, 2, 6 and 100.
    private List<OrderDetailBean6> mOrderDetailsBeans = new ArrayList<OrderDetailBean6>();
    // Altered orders waiting to print; message 100 sends the head and message 12 removes it.
    private List<OrderDetailBean6> mAlterOrderDetailsBeans = new ArrayList<OrderDetailBean6>();
    // Altered order currently printing. While it is set, a successful message 3 reports it
    // complete.
    private OrderDetailBean6 mAlterOrderDetailsBean = null;
    // Altered-order id passed to utils.newOrder; message 12 resets it to 0.
    private Long mAlterOrderId = (long) 0;
    // Notice currently printing. On success, message 3 removes it from the queue and clears this
    // field.
    private CallCenterIMBean mCallCenterIMBean = null;
    // Notice queue, filled and pruned by message 6; message 14 prints its head.
    private List<CallCenterIMBean> mCallCenterIMBeans = new ArrayList<>();
    List<Long> mLastRequest = new ArrayList<>();
    Timer timer = new Timer();
    TimerTask tast;

    // 静态单例模式
    MySQLiteHelper mySQLiteHelper = null;
    // Guard that keeps a single auto-acceptance cycle running at a time. Messages 1 and 2,
    // onResume and onPrintReconnect set it before posting 9. It is cleared by the network dialog,
    // a failed printer check in message 9, an empty list in receiveOrders and the end of message
    // 100.
    boolean isInAutoProcess = false; // 是否在自动接单状态

    /**
     * 取消订单弹窗的点击事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Reason codes are 2 for btn_order_food, 3 for btn_order_far and 4 for btn_order_busy.
            // Progress is shown and actionId set to 41 before the switch, including for the close
            // button.
            OrderDetailBean6 OrderDetailBean6 = mOrdersPendingViewPager.getCurOrder();
            mLoadingProgressDialog.show();
            actionId = 41;

            switch (v.getId()) {
                case R.id.btn_order_food:
                    Log.e(TAG, "btn_Cancel:拒绝原因 = 2");
                    orderHttpDao.setOrderCancel(actionId, OrderDetailBean6.getOrder().getOrderId(), 2, OrderDetailBean6, handler);
                    break;
                case R.id.btn_order_far:
                    Log.e(TAG, "btn_Cancel:拒绝原因 = 3");
                    orderHttpDao.setOrderCancel(actionId, OrderDetailBean6.getOrder().getOrderId(), 3, OrderDetailBean6, handler);
                    break;
                case R.id.btn_order_busy:
                    Log.e(TAG, "btn_Cancel:拒绝原因 = 4");
                    orderHttpDao.setOrderCancel(actionId, OrderDetailBean6.getOrder().getOrderId(), 4, OrderDetailBean6, handler);
                    break;

                case R.id.img_close:
                    mCancelPopupWindow.dismiss();
                    break;

            }
        }
    };

    // 停止响铃提示弹窗
    private void showPrintRingDialog() {
        // Returns unless GlobalVariable.platformKey equals this constant.
        if (!GlobalVariable.platformKey.equals("PLATFORM_KEY_PLACEHOLDER")) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("是否停止响铃？");
        builder.setPositiveButton(mContext.getResources().getString(R.string.busysetting_conform),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        RingManager.getInstance().stopRingForType(14);
                    }
                });
        // Built once and reused, so later calls only reattach the key listener and show it again.
        // HOME and BACK are consumed, and confirm stops ring type 14. It is raised as
        // TYPE_SYSTEM_ALERT so it can appear over other apps, and addNotNetWorkRing is called each
        // time it is shown.
        if (dialog == null) {
            dialog = builder.create();
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_HOME:
                        return true;

                    case KeyEvent.KEYCODE_BACK:
                        return true;
                }
                return false;
            }
        });
        if (dialog != null && !dialog.isShowing()) {
            Log.e(TAG, "SocketService.show:连接出错---弹框");
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
            RingManager.getInstance().addNotNetWorkRing();
        }
    }

    // A null order leaves the previous flag unchanged.
    void updateTimeoutFlag(OrderDetailBean6 order) {
        if (order != null) {
            isNeedTimeOut = order.isCanTimeOut();
        }

    }


    /**
     * 检测订单
     */
    private void checkOrders() {
        // Publishes the count to GlobalVariable.pendingOderCount and, once the parent fragment is
        // known, calls its setOrderCount. The first call, from findViews, runs before
        // onActivityCreated sets osf.
        if(mOrderDetailsBeans != null){// 获取总数，给OrderSystemFragment
			GlobalVariable.pendingOderCount = mOrderDetailsBeans.size();
			if(osf != null){
				osf.setOrderCount();
			}
		}

        // When non-empty, the pager is shown: manual mode enables paging and shows the
        // accept/reject bar, while auto mode locks paging and hides it. When empty, the background
        // image shows, ring type 1 stops and the order notification closes.
        if (mOrderDetailsBeans != null && mOrderDetailsBeans.size() > 0) {
            img_bg.setVisibility(View.GONE);
            myViewPager.setVisibility(View.VISIBLE);
            if (!isAutoOrder) {
                myViewPager.setPagingEnabled(true);
                line_order_pending_bottom.setVisibility(View.VISIBLE);
            } else if (isAutoOrder) {
                myViewPager.setPagingEnabled(false);
                line_order_pending_bottom.setVisibility(View.GONE);
            }
        } else {
            img_bg.setVisibility(View.VISIBLE);
            myViewPager.setVisibility(View.GONE);
            line_order_pending_bottom.setVisibility(View.GONE);

            RingManager.getInstance().stopRingForType(1);

            NotificationUtil.closeOrderNotify();
        }
    }

    // 日志log
    private void drawLogAtAutoAndFreePrint() {

        // Sets isAutoOrder to false before logging; onResume calls this right after loading the
        // preference.
        isAutoOrder = false;

        Log.e(TAG, "onResume():" + CommonFunction.autoOrderLabel(isAutoOrder) + "\nonResume():" + CommonFunction.freePrintLabel(isFreePrint()) + "\n");

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // mActivity must be set before onStart registers the receiver with it, and the fragment
        // lifecycle runs onActivityCreated first. osf stays null until this point.
        mActivity = getActivity();
        osf = (OrderSystemFragment) getParentFragment();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        // The filter and receiver are static and created only when null, so repeated onStart calls
        // or new instances keep one registration.
        if (null == OrdersPendingChild.mIntentFilter) {
            OrdersPendingChild.mIntentFilter = new IntentFilter();
            OrdersPendingChild.mIntentFilter.addAction("print_text_action");
            OrdersPendingChild.mIntentFilter.addAction("CALL_CENTER_PRINT");
        }
        if (OrdersPendingChild.mReceiver == null) {
            OrdersPendingChild.mReceiver = new OrdersPendingChild.MsgBroadcastReceiver();
            LocalBroadcastManager.getInstance(OrdersPendingChild.mActivity).registerReceiver(OrdersPendingChild.mReceiver, OrdersPendingChild.mIntentFilter);

        }
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "pending resume");
        EventBus.getDefault().post(new FloatWindowStatusEvent("ACTION_NEW_ORDER_CLOSE"));

        // Loads auto mode, sorts, and resets positionNow to -1 before notifying the pager.
        isAutoOrder = SPUtil.getBoolean("isAutoOrder", false);
        Collections.sort(mOrderDetailsBeans, new OrdersPendSort());

        mOrdersPendingViewPager.positionNow = -1;
        mOrdersPendingViewPager.notifyDataSetChanged();
        // 日志打印
        drawLogAtAutoAndFreePrint();

        // A heartbeat kept in GlobalVariable.mSocketDataBean is replayed as message 6.
        if (GlobalVariable.mSocketDataBean != null) {
            // 发送socket回来的数据
            Message message = handler.obtainMessage();
            Log.e(TAG, "onResume().调用handler.msg.what = 6");
            message.what = 6;
            message.obj = GlobalVariable.mSocketDataBean;
            handler.sendMessage(message);
        }

        // Auto acceptance starts on resume only when orders are pending, no network dialog is
        // showing and no cycle is running; otherwise the guard is cleared.
        if (messageDialog != null && !messageDialog.isShowing() && isAutoOrder) {
            if (!isInAutoProcess && mOrderDetailsBeans != null && mOrderDetailsBeans.size() > 0) {
                isInAutoProcess = true;
                Log.e(TAG, "onResum():自动打印.调用hanlder.msg.what = 9");
                handler.sendEmptyMessage(9);
            } else {
                isInAutoProcess = false;
            }
        }

        // 与OrderSystemFragment悬浮窗联动,消除所有红点
        if (mContext != null) {
            EventBus.getDefault().post(new FloatWindowStatusEvent("ACTION_NEW_ORDER_RED_POINT_DISMISS"));
        }

        updateDateOrUi();
    }

    // Sorts, redraws the pager and updates counts and visibility. Progress is hidden only while
    // the fragment is attached (isAdded), and positionNow is reset to -1 after redrawing.
    private void updateDateOrUi() {
        Collections.sort(mOrderDetailsBeans, new OrdersPendSort());
        mOrdersPendingViewPager.notifyDataSetChanged();
        checkOrders();
        if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing() && isAdded()) {
            mLoadingProgressDialog.hide();
        }
        mOrdersPendingViewPager.positionNow = -1;
    }


    @Override
    public void onDestroyView() {
        mView = null;
        Log.e("OrdersPendingOrders", "onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        Log.e("OrdersPendingOrders", "onPause()");
        super.onPause();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so heartbeats and printer-reconnect
        // events arrive for the fragment's whole life, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("OrdersPendingOrders", "onDestroy()");
        // The static unregister also nulls mReceiver, so a later onStart registers again.
        unregisterReceiver();
        EventBus.getDefault().unregister(this);
        if (mLoadingProgressDialog != null)
            mLoadingProgressDialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeartData(HeartDataEvent event) {
        // Kept in GlobalVariable.mSocketDataBean until message 6 finishes, so onResume can replay
        // it. ThreadMode.MAIN delivers the event on the main thread.
        SocketDataBean socketData = event.getHeartData();
        // 发送socket回来的数据
        Message message = handler.obtainMessage();
        message.what = 6;
        message.obj = socketData;
        GlobalVariable.mSocketDataBean = socketData;
        handler.sendMessage(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintReconnect(PrintReconnectEvent event) {
        Log.e(TAG, "receive printReconnAction broadcase");
        // A printer reconnect restarts auto acceptance only if auto mode is on and no cycle is
        // running.
        if (isAutoOrder && !isInAutoProcess) {
            isInAutoProcess = true;
            Log.e(TAG, "onResum():自动打印.调用hanlder.msg.what = 9");
            handler.sendEmptyMessage(9);
        }
    }

    // An IllegalArgumentException from unregistering is ignored, and mReceiver is nulled in every
    // case.
    public static void unregisterReceiver() {
        try {
            if (mActivity != null && mReceiver != null) {
                LocalBroadcastManager.getInstance(OrdersPendingChild.mActivity).unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException e) {
        }

        mReceiver = null;

        Log.e(TAG, "unregisterReceiver()");
    }

    /**
     * 打印结果的广播接收者
     */
    public class MsgBroadcastReceiver extends BroadcastReceiver {
        /**
         * Inner class, so each receiver posts to the handler of the fragment that created it.
         * Because mReceiver is static and created once, that stays the first registering instance
         * until unregisterReceiver runs.
         */
        MsgBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            String action = intent.getAction();
            Log.e(TAG, "MsgBroadcastReceiver():收到广播=" + action);
            // "print_text_action" becomes message 3 carrying its result. "CALL_CENTER_PRINT" also
            // becomes message 3 and then reports the notice complete with its store id, notice id
            // and type, where the int extras default to 0.
            if (action.equals("print_text_action")) {
                Bundle extras = intent.getExtras();
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = extras.getString("print_text_result");
                handler.sendMessage(msg);
            } else if (action.equals("CALL_CENTER_PRINT")) {
                // 回传打印完成
                int storeId = intent.getIntExtra("storeId", 0);
                String noticeId = intent.getStringExtra("noticeId");
                int type = intent.getIntExtra("type", 0);

                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = intent.getExtras().getString("print_text_result");
                handler.sendMessage(msg);

                orderHttpDao.setCompleteCallCenterPrint(storeId, noticeId, type, handler);
            }
        }
    }
}
