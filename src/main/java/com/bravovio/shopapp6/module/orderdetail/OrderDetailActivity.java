/*
 * Shows one order's details and runs the shop-side actions on it: status changes, reprints,
 * cancelling, calling, changing or adding riders, tips, delivery notes and member remarks. preInit
 * reads the intent extras and loadDetails posts a getOrderDetail request. The reply reaches
 * mHandler_orderInfo, which stores detailsBean, calls drawLabel (status label, then drawButton,
 * which ends in initData), fills the product list and binds listeners. Most actions post a
 * request, then either finish the page or call preInit/loadDetails to reload. The draw helpers
 * choose which bottom buttons show and record the first button's role in mBtnFunctionDefinition1,
 * which its click handler reads.
 */
package com.bravovio.shopapp6.module.orderdetail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.orderSystem.OrderDetailsAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.BrandBean;
import com.bravovio.shopapp6.bean.CallRiderBean;
import com.bravovio.shopapp6.bean.CancelReason;
import com.bravovio.shopapp6.bean.DeliveryReasonBean;
import com.bravovio.shopapp6.bean.HisRiderSendListBean;
import com.bravovio.shopapp6.bean.OrderChangeBean;
import com.bravovio.shopapp6.bean.OrderDeliveryNoteBean;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.OrderDetailsDataBean;
import com.bravovio.shopapp6.bean.OrderIdBean;
import com.bravovio.shopapp6.bean.OrderPreferential;
import com.bravovio.shopapp6.bean.PaymentDetail;
import com.bravovio.shopapp6.bean.PushCompanyConfBean;
import com.bravovio.shopapp6.bean.SettingValueBean;
import com.bravovio.shopapp6.bean.SmallCancelReason;
import com.bravovio.shopapp6.bean.StoreCorp;
import com.bravovio.shopapp6.bean.request.AdditionRiderBean;
import com.bravovio.shopapp6.bean.request.CancelReasonRequestBean;
import com.bravovio.shopapp6.bean.request.ChasingRiderReqBean;
import com.bravovio.shopapp6.bean.request.GetOrderInfoReqBean;
import com.bravovio.shopapp6.bean.request.MeiTuanRiderBean;
import com.bravovio.shopapp6.bean.request.OrderReadyTimeBean;
import com.bravovio.shopapp6.bean.request.SetHorseFeeReqBean;
import com.bravovio.shopapp6.bean.request.SetSettingReqBean;
import com.bravovio.shopapp6.bean.request.UpdateRemarkReqBean;
import com.bravovio.shopapp6.dialog.ArrearageDialog;
import com.bravovio.shopapp6.dialog.CancelReasonDialog;
import com.bravovio.shopapp6.dialog.CustomDialog;
import com.bravovio.shopapp6.dialog.DeliveryNoteDialog;
import com.bravovio.shopapp6.dialog.HintDialog;
import com.bravovio.shopapp6.dialog.HorseFeeDialog;
import com.bravovio.shopapp6.dialog.InsufficientFundsDialog;
import com.bravovio.shopapp6.dialog.MakePhoneDialog;
import com.bravovio.shopapp6.dialog.MemberRemarkDialog;
import com.bravovio.shopapp6.dialog.NotifyCancelFailureDialog;
import com.bravovio.shopapp6.dialog.NotifyComformDialog;
import com.bravovio.shopapp6.dialog.OrderTypeExplainDialog;
import com.bravovio.shopapp6.dialog.QRCodeDialog;
import com.bravovio.shopapp6.dialog.TipDialog;
import com.bravovio.shopapp6.dialog.TransactionCompleteDialog;
import com.bravovio.shopapp6.dialog.WeightDialog;
import com.bravovio.shopapp6.general.ButtonFunctionDefinition;
import com.bravovio.shopapp6.general.CommonFunction;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.general.HorseEntry;
import com.bravovio.shopapp6.general.OrderStatusNum;
import com.bravovio.shopapp6.general.SettingType;
import com.bravovio.shopapp6.module.orderSystem.OrdersPendingChildDao;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.popWindow.OrderDetatilCancelPopWindow;
import com.bravovio.shopapp6.printerManager.PrinterManager;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.utils.MathUtils;
import com.bravovio.shopapp6.utils.PushCompanyConfUtil;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StoreUtil;
import com.bravovio.shopapp6.utils.StringUtils;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseFragmentActivity {
    /**
     * Always the activity itself; dialogs, toasts and every HttpUtil call are given this context.
     */
    public Context mContext;
    public View mView;
    public View view_transbg;
    /**
     * Null until the first detail reply is handled (what == 1), and replaced on every reload.
     * Listeners are bound only after it is set, so the click handlers and draw methods use it
     * without null checks.
     */
    private OrderDetailBean6 detailsBean;

    /**
     * Request codes for startActivityForResult; onActivityResult matches each one to decide
     * whether to call riders, change status, finish or reload.
     */
    private static final int SELECT_HORSE_CORP_CODE = 11;//选择外卖公司
    private static final int SELECT_HORSE_CODE = 12;//选择外卖骑手
    private static final int SELECT_PART_REFUND = 13;//退货、退款
    private static final int ORDER_HISTORY_CODE = 14;// 订单历史
    private static final int ORDER_ASSIGN_RIDER_CODE = 15;//指派骑手
    /**
     * RIDER_GRAB_CODE, like ORDER_HISTORY_CODE and ORDER_ASSIGN_RIDER_CODE, triggers a reload in
     * onActivityResult whatever the result code.
     */
    private static final int RIDER_GRAB_CODE = 16;

    public View parentView = null;
    private Dialog horseManDialog;
    private Dialog dialog;
    /**
     * Intent extra key. When the flag is true, drawButton shows only the reprint layout,
     * reprinting swaps storeId for the old store id first, and initData shows the cloud store row.
     */
    public final static String IS_FROM_COULD_ORDER_PAGE = "IS_FROM_COULD_ORDER_PAGE";
    private boolean isFromCouldOrderPage;
    View fatherView;
    public View line_wsf;
    /**
     * Set before opening screens whose outcome is not returned as a result (addition push, QR
     * payment); onStart clears it and reloads the order once.
     */
    private boolean isNeedRefresh = false;// 是否刷新
    /**
     * Set by the status branches in drawButton. It decides whether btn4's popup keeps the
     * third-party call item, and whether the Mt fallback at the end of drawButton may relabel
     * btn4.
     */
    private boolean isShowThirdDelivery = false;// 是否配送第三方
    /**
     * Read from the extras. When true, drawButton ends with drawOnlyHorseMan, which overrides the
     * state-based layout so only the call-rider button can show.
     */
    private boolean isCallHorse;

    private LinearLayout l_orderIsChange, lPosBtn, linearTakeMealSn, ll_takeSn, ll_thirdSn, ll_meiTuanId, ll_tablenum, ll_peoplenum, ll_invoice, ll_taxNo, ll_discount;
    private LinearLayout ll_receipts, ll_btn, ll_sn, ll_wsf, ll_surcharge, linearLayoutAgreedAmount;
    private LinearLayout ll_name, ll_phone, ll_hidden_phone, ll_meal_fee, ll_buffet, ll_give_change, ll_remarks, ll_cancelReason;
    private LinearLayout ll_address;
    private LinearLayout linearLayoutDriverInfo, linearLayoutMemberRemark, linearLayoutDeliveryNote, linearLayoutUserRemarks, linearLayoutCloudStore;
    private LinearLayout linearLayoutDeliveryId, linearLayoutThirdDeliveryId;
    private View close, topView, bottomView;
    private TextView text_orderstatus, tv_hidden_phone, tv_surcharge_name,
            txt_orderSn, txt_shopName, tv_time, tv_order, tv_remarks, tv_invoice, tv_taxNo, tv_buffet,
            tv_receipts, c_name, tv_phonenum, tv_address, tv_acount, txt_brandName,
            txt_takeSn, txt_peoplenum, txt_tablenum, txt_cancelReason, vPos, bPos, txt_orderChange, txt_channels, title_selfGetTime, txt_businessType;
    private Button btn_print_again1, btn_print_again2, btn_print_again3, btn_print_again4, btn_print_again5, btn_print_again6, btnDeselectRider, btnAppendRider;
    private View line;
    private TextView txt_payMethods, textViewPaymentDetails, txt_thirdSn, txt_meiTuanId, tv_wsf_tx, tv_give_change, tv_wsf, tv_mealfee, textViewAgreedAmount;

    private TextView tv_surcharge, txt_order_discount, textViewDeliveryNote, textViewMemberRemark, textViewUserRemarks, textViewTakeMealSn, textViewCloudStore;
    private TextView textViewMerchantPrice, textViewMerchantBearPrice, textViewCommission;
    private TextView tv_ytimes, tv_price, tv_linkman, textViewDeliveryId, textViewThirdDeliveryId;
    private ImageView img_first, imageViewConsigneePhone, img_brand_first, imageViewDoubt;
    private OrdersPendingChildDao orderDao;
    /**
     * Starts as the extra (default 0) and is replaced with the server's order id after each
     * successful load. Status-change and tip requests send this value.
     */
    private long orderId;
    /**
     * Sent with the detail request next to orderId; it is null when the extra is missing.
     */
    private String orderNo;
    private LoadingProgressDialog loadingProgressDialog;//加载对话框
    /**
     * Role of btn_print_again1, written by the draw helpers. The btn1 click handler branches on it
     * to pick the status code to post. The default 0 matches none of the branches unless a helper
     * has run.
     */
    private int mBtnFunctionDefinition1;
    private int mBtnFunctionDefinition3;
    private TransactionCompleteDialog transactionCompleteDialog;
    private PrinterManager printerManager;
    /**
     * Extra flag. When it is false, drawButton skips every state layout, so buttons show only
     * through the isCallHorse or Mt overrides.
     */
    private boolean isShowBtn;

    private TextView textViewTotalWeight;
    private LinearLayout linearLayoutTotalWeight, linearLayoutHorsemanStatus;
    /**
     * Product list. topView is added as its header and bottomView as its footer, so most order
     * fields are looked up in those two views.
     */
    ExpandableListView e_listview;
    OrderDetatilCancelPopWindow mExceptionPopWindow;

    /**
     * Builds a portrait, title-less, keep-screen-on window, then inflates the page and the list
     * header and footer and starts loading. topView and bottomView must be inflated before
     * findViews, because it looks up most fields inside them and attaches them to the list.
     * preInit then sends the first request. orderDao is created afterwards; it is used only from
     * click handlers, which exist only after a load.
     */
    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; the platform throws if it is
        // called after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mContext = this;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mView = inflater.inflate(R.layout.activity_orderdetails, null);
        fatherView = mView;
        setContentView(mView);
        printerManager = new PrinterManager(mContext);
        topView = inflater.inflate(R.layout.ppw_headview_orderdetails, null);
        bottomView = inflater.inflate(R.layout.ppw_footview_orderdetails, null);
        // One loading dialog is shared by every request on this page. Each request shows it and
        // its callbacks hide, dismiss or cancel it.
        loadingProgressDialog = LoadingProgressDialog.createDialog(mContext, false);
        ((TextView) mView.findViewById(R.id.title_name)).setText(mContext.getResources().getString(R.string.orderinfo));
        findViews();
        preInit();
        orderDao = new OrdersPendingChildDao(mContext);
    }

    /**
     * When the activity is reused for another order, the new intent replaces the old one so
     * preInit reads the new extras and reloads in place.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        preInit();
    }

    /**
     * Copies the intent extras into fields, then reloads. getExtras() must not be null, because
     * the first getBoolean is called on it directly. Missing keys fall back to false, 0 or null.
     * preInit is also the common reload after failed or partly successful actions.
     */
    private void preInit() {
        Bundle extras = getIntent().getExtras();
        isShowBtn = extras.getBoolean("isShowBtn");
        orderId = extras.getLong("orderId", 0);
        orderNo = extras.getString("orderNo", null);
        isFromCouldOrderPage = extras.getBoolean(IS_FROM_COULD_ORDER_PAGE);
        isCallHorse = extras.getBoolean("isCallHorse", false);
        loadDetails();
    }

    /**
     * Shows the loading dialog, then requests the detail. The status argument -1 is ignored here
     * because postOrderInfo uses button_status only for bomsChangeOrderStatus. The handler hides
     * the dialog when the reply arrives.
     */
    private void loadDetails() {
        loadingProgressDialog.show();
        postOrderInfo("candao.orderOwn.getOrderDetail", orderId, 0, 0, -1, false, 0, 0);
    }

    /**
     * Binds every view field once. Header fields come from topView and footer fields from
     * bottomView; bottom buttons and the status label come from the page view.
     */
    private void findViews() {
        close = mView.findViewById(R.id.title_back);
        // The title bar's back view just finishes the page, with no result set.
        close.setOnClickListener(v -> finish());
        e_listview = (ExpandableListView) mView.findViewById(R.id.e_listview);
        // The header and footer are added here, before the handler sets the adapter. Older
        // platform versions reject addHeaderView after setAdapter.
        e_listview.addHeaderView(topView);
        e_listview.addFooterView(bottomView);
        linearLayoutDriverInfo = (LinearLayout) topView.findViewById(R.id.linearLayoutDriverInfo);
        linearLayoutDeliveryNote = (LinearLayout) topView.findViewById(R.id.linearLayoutDeliveryNote);
        textViewDeliveryNote = (TextView) topView.findViewById(R.id.textViewDeliveryNote);
        linearLayoutMemberRemark = (LinearLayout) topView.findViewById(R.id.linearLayoutMemberRemark);
        textViewMemberRemark = (TextView) topView.findViewById(R.id.textViewMemberRemark);
        text_orderstatus = (TextView) mView.findViewById(R.id.text_orderstatus);
        ll_btn = (LinearLayout) mView.findViewById(R.id.ll_btn);
        tv_order = (TextView) topView.findViewById(R.id.tv_order);
        tv_time = (TextView) topView.findViewById(R.id.tv_time);
        tv_price = (TextView) topView.findViewById(R.id.tv_price);
        tv_linkman = (TextView) topView.findViewById(R.id.tv_linkman);
        linearLayoutDeliveryId = (LinearLayout) topView.findViewById(R.id.linearLayoutDeliveryId);
        textViewDeliveryId = (TextView) topView.findViewById(R.id.textViewDeliveryId);
        linearLayoutThirdDeliveryId = (LinearLayout) findViewById(R.id.linearLayoutThirdDeliveryId);
        textViewThirdDeliveryId = (TextView) findViewById(R.id.textViewThirdDeliveryId);
        lPosBtn = (LinearLayout) topView.findViewById(R.id.l_pos_btn);
        vPos = (TextView) findViewById(R.id.v_pos);
        bPos = (TextView) findViewById(R.id.b_pos);
        l_orderIsChange = (LinearLayout) findViewById(R.id.l_orderIsChange);
        txt_orderChange = (TextView) findViewById(R.id.txt_orderChange);
        txt_brandName = (TextView) topView.findViewById(R.id.txt_brandName);
        txt_shopName = (TextView) topView.findViewById(R.id.txt_shopName);
        txt_channels = (TextView) topView.findViewById(R.id.txt_channels);
        txt_businessType = (TextView) topView.findViewById(R.id.txt_businessType);
        txt_orderSn = (TextView) topView.findViewById(R.id.txt_orderSn);
        txt_thirdSn = (TextView) topView.findViewById(R.id.txt_thirdSn);
        txt_meiTuanId = (TextView) topView.findViewById(R.id.txt_meiTuanID);
        txt_takeSn = (TextView) topView.findViewById(R.id.txt_takeSn);
        txt_payMethods = (TextView) topView.findViewById(R.id.txt_payMethods);
        textViewPaymentDetails = (TextView) topView.findViewById(R.id.textViewPaymentDetails);
        txt_cancelReason = (TextView) topView.findViewById(R.id.txt_cancelReason);
        txt_tablenum = (TextView) topView.findViewById(R.id.txt_tablenum);
        txt_peoplenum = (TextView) topView.findViewById(R.id.txt_peoplenum);
        tv_buffet = (TextView) topView.findViewById(R.id.tv_buffet);
        c_name = (TextView) topView.findViewById(R.id.c_name);
        tv_address = (TextView) topView.findViewById(R.id.tv_address);
        tv_phonenum = (TextView) topView.findViewById(R.id.tv_phonenun);
        tv_hidden_phone = (TextView) topView.findViewById(R.id.tv_hidden_phone);
        imageViewConsigneePhone = (ImageView) topView.findViewById(R.id.imageViewConsigneePhone);
        tv_remarks = (TextView) topView.findViewById(R.id.tv_remarks);
        tv_invoice = (TextView) topView.findViewById(R.id.tv_invoice);
        tv_taxNo = (TextView) topView.findViewById(R.id.tv_taxNo);
        tv_ytimes = (TextView) topView.findViewById(R.id.tv_ytimes);
        title_selfGetTime = (TextView) topView.findViewById(R.id.title_selfGetTime);
        ll_takeSn = (LinearLayout) topView.findViewById(R.id.ll_takeSn);
        ll_name = (LinearLayout) topView.findViewById(R.id.ll_name);
        ll_phone = (LinearLayout) topView.findViewById(R.id.ll_phone);
        ll_hidden_phone = (LinearLayout) topView.findViewById(R.id.ll_hidden_phone);
        ll_address = (LinearLayout) topView.findViewById(R.id.ll_address);
        ll_buffet = (LinearLayout) topView.findViewById(R.id.ll_buffet);
        ll_remarks = (LinearLayout) topView.findViewById(R.id.ll_remarks);
        linearLayoutUserRemarks = (LinearLayout) findViewById(R.id.linearLayoutUserRemarks);
        textViewUserRemarks = (TextView) findViewById(R.id.textViewUserRemarks);
        ll_invoice = (LinearLayout) topView.findViewById(R.id.ll_invoice);
        ll_taxNo = (LinearLayout) topView.findViewById(R.id.ll_taxNo);
        ll_cancelReason = (LinearLayout) topView.findViewById(R.id.ll_cancelReason);
        ll_tablenum = (LinearLayout) topView.findViewById(R.id.ll_tablenum);
        ll_peoplenum = (LinearLayout) topView.findViewById(R.id.ll_peoplenum);
        ll_sn = (LinearLayout) topView.findViewById(R.id.ll_sn);
        ll_thirdSn = (LinearLayout) topView.findViewById(R.id.ll_thirdSn);
        ll_meiTuanId = (LinearLayout) topView.findViewById(R.id.ll_meiTuanID);
        linearTakeMealSn = (LinearLayout) topView.findViewById(R.id.linearLayoutTakeMealSn);
        textViewTakeMealSn = (TextView) topView.findViewById(R.id.textViewTakeMealSn);
        linearLayoutCloudStore = (LinearLayout) topView.findViewById(R.id.linearLayoutCloudStore);
        textViewCloudStore = (TextView) topView.findViewById(R.id.textViewCloudStore);
        imageViewDoubt = (ImageView) topView.findViewById(R.id.imageViewDoubt);
        linearLayoutTotalWeight = (LinearLayout) topView.findViewById(R.id.linearLayoutTotalWeight);
        textViewTotalWeight = (TextView) topView.findViewById(R.id.textViewTotalWeight);
        ll_wsf = (LinearLayout) bottomView.findViewById(R.id.ll_wsf);
        ll_discount = (LinearLayout) bottomView.findViewById(R.id.ll_discount);
        tv_wsf = (TextView) bottomView.findViewById(R.id.tv_wsf);
        tv_wsf_tx = (TextView) bottomView.findViewById(R.id.tv_wsf_tx);
        line = bottomView.findViewById(R.id.line);
        line_wsf = bottomView.findViewById(R.id.line_wsf);
        tv_acount = (TextView) bottomView.findViewById(R.id.tv_acount);
        txt_order_discount = (TextView) bottomView.findViewById(R.id.txt_order_discount);
        ll_receipts = (LinearLayout) bottomView.findViewById(R.id.ll_receipts);
        ll_give_change = (LinearLayout) bottomView.findViewById(R.id.ll_give_change);
        tv_give_change = (TextView) bottomView.findViewById(R.id.tv_give_change);
        tv_receipts = (TextView) bottomView.findViewById(R.id.tv_receipts);
        tv_mealfee = (TextView) bottomView.findViewById(R.id.tv_mealfee);
        ll_meal_fee = (LinearLayout) bottomView.findViewById(R.id.ll_meal_fee);
        linearLayoutAgreedAmount = (LinearLayout) bottomView.findViewById(R.id.linearLayoutAgreedAmount);
        textViewAgreedAmount = (TextView) bottomView.findViewById(R.id.textViewAgreedAmount);
        ll_surcharge = (LinearLayout) bottomView.findViewById(R.id.ll_surcharge);
        tv_surcharge_name = (TextView) bottomView.findViewById(R.id.tv_surcharge_name);
        tv_surcharge = (TextView) bottomView.findViewById(R.id.tv_surcharge);
        textViewMerchantPrice = (TextView) bottomView.findViewById(R.id.textViewMerchantPrice);
        textViewMerchantBearPrice = (TextView) bottomView.findViewById(R.id.textViewMerchantBearPrice);
        textViewCommission = (TextView) bottomView.findViewById(R.id.textViewCommission);
        btn_print_again1 = (Button) mView.findViewById(R.id.btn_print_again1);
        btn_print_again2 = (Button) mView.findViewById(R.id.btn_print_again2);
        btn_print_again3 = (Button) mView.findViewById(R.id.btn_print_again3);
        btn_print_again4 = (Button) mView.findViewById(R.id.btn_print_again4);
        btn_print_again5 = (Button) mView.findViewById(R.id.btn_print_again5);
        btn_print_again6 = (Button) mView.findViewById(R.id.btn_print_again6);
        btnDeselectRider = (Button) mView.findViewById(R.id.btnDeselectRider);
        btnAppendRider = (Button) mView.findViewById(R.id.btnAppendRider);
    }

    /**
     * Dismisses the shared loading dialog if it is still up. This matters because some success
     * paths call finish() while the dialog is showing.
     */
    @Override
    protected void onDestroy() {
        if (loadingProgressDialog.isShowing()) {
            loadingProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Runs on every return to the page. The isNeedRefresh flag makes it reload exactly once after
     * screens that change the order without returning a result.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isNeedRefresh) {
            isNeedRefresh = false;
            preInit();
        }
    }

    /**
     * Binds all click handlers. It is called after every successful load, and setOnClickListener
     * replaces the previous listener, so handlers never stack. Handlers read detailsBean when
     * clicked, not when bound, so they always see the latest loaded order.
     */
    private void listener() {
        imageViewDoubt.setOnClickListener(v -> new OrderTypeExplainDialog(mContext).show());

        btn_print_again1.setOnClickListener(v -> {
            // Prepare step: posts bomsChangeOrderStatus with status 12. A success arrives as what
            // == 2 and finishes the page with RESULT_OK.
            if (mBtnFunctionDefinition1 == ButtonFunctionDefinition.DEFINITION_PANTRY) {
                postOrderInfo("candao.orderOwn.bomsChangeOrderStatus", orderId, 0, 0, 12, false, 0, 0);
            } else if (mBtnFunctionDefinition1 == ButtonFunctionDefinition.DEFINITION_DELIVERIES) {
                // When a ready time is required and not yet set, the first press only records the
                // ready time (postReadyTime finishes the page). The status change needs another
                // press after reopening.
                if (isNeedToSetReadyTime()) {
                    postReadyTime();
                } else if (isCallStoreHorse()) {
                    assignHorseman(false);
                } else {
                    postOrderInfo("candao.orderOwn.bomsChangeOrderStatus", orderId, 0, 0, 14, false, 0, 0);
                }
            } else if (mBtnFunctionDefinition1 == ButtonFunctionDefinition.DEFINITION_WAITING) {
                if (isNeedToSetReadyTime()) {
                    postReadyTime();
                } else {
                    postOrderInfo("candao.orderOwn.bomsChangeOrderStatus", orderId, 0, 0, 18, false, 0, 0);
                }
            } else if (mBtnFunctionDefinition1 == ButtonFunctionDefinition.DEFINITION_EATING) {
                if (isNeedToSetReadyTime()) {
                    postReadyTime();
                } else {
                    postOrderInfo("candao.orderOwn.bomsChangeOrderStatus", orderId, 0, 0, 16, false, 0, 0);
                }
            } else if (mBtnFunctionDefinition1 == ButtonFunctionDefinition.DEFINITION_TRANSACTION) {
                // With the saved isPayPop flag on, completing asks for the received amount and
                // change first. Otherwise status 100 is posted with hasReceivePrice false, so no
                // amounts are sent.
                if (SPUtil.getBoolean("isPayPop", false)) {
                    TransactionCompleteDialog.Builder builder = new TransactionCompleteDialog.Builder(mContext);
                    // The payment text is the pay type name followed by whatever
                    // CommonFunction.returnPayType builds from the payment details, the same
                    // string initData shows.
                    builder.setPayMethods(detailsBean.getOrder().getPayTypeName() + CommonFunction.returnPayType(mContext, detailsBean.getOrder().getPaymentDetails()));
                    builder.setFromType(txt_channels.getText().toString());
                    builder.setIsShowSelect(true);
                    builder.setOrderPrice(MathUtils.changeDouble(detailsBean.getOrder().getTotalPrice()));
                    builder.setShouldGive(MathUtils.changeDouble(detailsBean.getOrder().getTotalPrice()));
                    builder.setPositiveClickListener(new TransactionCompleteDialog.Builder.PositiveClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, float receivePrice, float giveChange, boolean isPayPop) {
                            // The dialog's isPayPop toggle is saved to the server only when it
                            // differs from the stored flag. setSetting then rewrites the local
                            // flag from the server's reply.
                            if (SPUtil.getBoolean("isPayPop", false) != isPayPop) {
                                setSetting(GlobalVariable.userToken, SettingType.TYPE_PAYPOP, isPayPop ? 1 : 0);
                            }
                            // Completes the order with status 100, carrying the amounts the user
                            // entered.
                            postOrderInfo("candao.orderOwn.bomsChangeOrderStatus", orderId, 0, 0, 100, true, receivePrice, giveChange);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    transactionCompleteDialog = builder.create();
                    if (transactionCompleteDialog != null && !transactionCompleteDialog.isShowing()) {
                        transactionCompleteDialog.show();
                    }
                } else {
                    postOrderInfo("candao.orderOwn.bomsChangeOrderStatus", orderId, 0, 0, 100, false, 0, 0);
                }
            }
        });

        // Reprint. For cloud-store orders, storeId is overwritten with oldStoreId on the loaded
        // bean before printing. The change lasts until the next reload replaces detailsBean.
        btn_print_again2.setOnClickListener(v -> {
            if (isFromCouldOrderPage) {
                detailsBean.getOrder().setStoreId(detailsBean.getOrder().getOldStoreId());
            }
            Log.e(TAG, "订单" + detailsBean.getOrder().getOrderNo() + "手动重新打印");
            // Orders flagged for rider notices open a menu to choose which slips to print. Other
            // orders print the customer slip at once.
            if (detailsBean.getOrder().isRiderOrderNoticeIdent()) {
                popReprintBtn();
            } else {
                // No print is attempted when no printer is available. A toast and an error log
                // mark the failed reprint.
                if (printerManager.isAllNotAvail()) {
                    LogOut.showToast(mContext, getResources().getString(R.string.left_printter_connect));
                    Log.e(TAG, "订单" + detailsBean.getOrder().getOrderNo() + "手动重新打印,但没有连接打印机");
                    return;
                }
                // isHorsePrint is read by the print path. false means only the customer slip. It
                // is reset on every print route because popReprintBtn may have left it true.
                detailsBean.getOrder().isHorsePrint = false;
                printerManager.PrintOrder(detailsBean, null, null, null);
            }
        });

        btn_print_again3.setOnClickListener(v -> {
            if (AccountPermissionUtil.canClickMoreButton(OrderDetailActivity.this)) {
                popCancel();
            }
        });

        // Call rider. Without the Mt option it calls third-party delivery directly. Otherwise a
        // popup offers the Mt call and, when isShowThirdDelivery is set, the third-party call;
        // items that do not apply are removed before showing.
        btn_print_again4.setOnClickListener(v -> {
            if (!detailsBean.isShowMt()) {
                callThirdRider();
            } else {
                PopupMenu menu = new PopupMenu(OrderDetailActivity.this, v);
                menu.getMenuInflater().inflate(R.menu.call_rider_menu, menu.getMenu());
                // Returning false leaves the menu to close in its default way after an item is
                // chosen.
                menu.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.callMeiTuanRider:
                            callMeiTuanRider();
                            break;
                        case R.id.callThirdRider:
                            callThirdRider();
                            break;
                        default:
                            break;
                    }
                    return false;
                });
                if (!isShowThirdDelivery) {
                    menu.getMenu().removeItem(R.id.callThirdRider);
                }
                if (!detailsBean.isShowMt()) {
                    menu.getMenu().removeItem(R.id.callMeiTuanRider);
                }
                menu.show();
            }
        });

        // Edits the received amount and change of a completed order. The reply is handled as what
        // == 2, which finishes the page with RESULT_OK.
        btn_print_again5.setOnClickListener(v -> {
            TransactionCompleteDialog.Builder builder = new TransactionCompleteDialog.Builder(mContext);
            builder.setPayMethods(detailsBean.getOrder().getPayTypeName() + CommonFunction.returnPayType(mContext, detailsBean.getOrder().getPaymentDetails()));
            builder.setFromType(txt_channels.getText().toString());
            // This dialog starts from the amount already received and the change already given,
            // not from the total price.
            builder.setOrderPrice(detailsBean.getOrder().getReceivePrice());
            builder.setIsShowSelect(false);
            builder.setTitle(mContext.getResources().getString(R.string.edit_actual_change));
            builder.setChange(detailsBean.getOrder().getGiveChange());
            builder.setShouldGive(detailsBean.getOrder().getTotalPrice());
            builder.setPositiveClickListener(new TransactionCompleteDialog.Builder.PositiveClickListener() {
                @Override
                public void onClick(DialogInterface dialog, float receivePrice, float giveChange, boolean isPayPop) {
                    // orderActualPrice goes through postOrderInfo with hasReceivePrice true.
                    // Status and reasons are not set for this action name.
                    postOrderInfo("candao.orderOwn.orderActualPrice", orderId, 0, 0, 0, true, receivePrice, giveChange);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            transactionCompleteDialog = builder.create();
            if (transactionCompleteDialog != null && !transactionCompleteDialog.isShowing()) {
                transactionCompleteDialog.show();
            }
        });

        // Tip dialog. It starts from the current driver tip and the config that
        // PushCompanyConfUtil returns for the driver name. Confirming calls setHorseFee, which
        // reloads the detail rather than finishing.
        btn_print_again6.setOnClickListener(v -> {
            HorseFeeDialog.Builder builder = new HorseFeeDialog.Builder(mContext);
            builder.setInit(detailsBean.getOrder().getDriverTip(), PushCompanyConfUtil.getConfForName(detailsBean.getOrder().getDriverName()));
            // The shared dialog field is overwritten on each open, and pushMeiTuanRiderTip uses
            // the same field.
            dialog = builder.create();
            builder.setPositiveClickListener(new HorseFeeDialog.Builder.PositiveClickListener() {
                @Override
                public void onClick(DialogInterface dialog, double price) {
                    setHorseFee(price);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        });

        btnAppendRider.setOnClickListener(v -> toRiderGrabActivity());

        // Opens the position screen with the whole detail bean. The null check covers clicks
        // before the first load.
        lPosBtn.setOnClickListener(v -> {
            if (detailsBean != null) {
                Intent intent = new Intent(OrderDetailActivity.this, OrderPositionActivity.class);
                intent.putExtra("data", detailsBean);
                startActivity(intent);
            }
        });

        // Cancels a rider assignment after confirmation. The order id is narrowed to int for the
        // request. On success the page reloads; on failure it shows the server message.
        btnDeselectRider.setOnClickListener(v -> {
            HintDialog hintDialog = new HintDialog(mContext);
            hintDialog.setOnConformClickListener(new HintDialog.OnConformClickListener() { public void onConformClick() {
                chasingOrCancelChasingOrder((int) detailsBean.getOrder().getOrderId(), detailsBean.getRiderId());
            }});
            hintDialog.show();
            // setContent is called after show(), the same order used for the other HintDialog and
            // NotifyComformDialog texts on this page.
            hintDialog.setContent(getString(R.string.cancel_the_rider_assignment));
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Cancelling is two steps. This fetches the brand's reasons; the handler shows the reason
        // dialog on what == 10, and choosing a reason posts status -1.
        requestCancelReasons();
    }

    /**
     * 商户外卖呼叫第三方配送
     */
    private void autoCallRider() {
        // Calls third-party delivery with no company list. Replies reach mHandler_orderInfo, for
        // example 100/101 with a CallRiderBean, 6 for a failure toast, or 200 with companies to
        // choose from.
        loadingProgressDialog.show();
        orderDao.callRider(detailsBean, null, mHandler_orderInfo);
    }

    private void callThirdRider() {
        // Send type 3 calls delivery directly. When thirdDriverStatus is 0 (nothing called yet), a
        // left-aligned tip must be confirmed first; a repeat call skips the tip.
        if (detailsBean.getOrder().getDriverSendType() == 3) {// 直接呼叫第三方
            if (detailsBean.getOrder().getThirdDriverStatus() == 0) {
                TipDialog tipDialog = new TipDialog(OrderDetailActivity.this);
                tipDialog.create();
                tipDialog.setTitle(getString(R.string.tips));
                tipDialog.setContent(getString(R.string.auto_call_rider_tips));
                tipDialog.setContentGravity(Gravity.LEFT);
                tipDialog.setOnConformClickListener(() -> autoCallRider());
                tipDialog.show();
            } else {
                autoCallRider();
            }
            return;
        }
        // Orders that need a weight ask for it, prefilled with the order's total weight; otherwise
        // weight 0 is sent. Either way the server returns the companies that can be called.
        if (detailsBean.isNeedPutWeight()) {
            WeightDialog weightDialog = new WeightDialog(mContext);
            weightDialog.setOnConfirmListener(weight -> callRiderByOrderId(detailsBean, weight));
            weightDialog.show();
            weightDialog.setCurrentWeight(detailsBean.getOrder().getTotalWeight());
        } else {
            callRiderByOrderId(detailsBean, 0);
        }
    }

    /**
     * Requests callable companies for the order with the given weight, using a dedicated handler.
     * 200 carries the company list for showHorseMan. A String payload is shown as a long toast.
     * Any other reply only closes the loading dialog.
     */
    private void callRiderByOrderId(OrderDetailBean6 orderDetailBean, double weight) {
        loadingProgressDialog.show();
        orderDao.callRiderByOrderId(orderDetailBean, weight, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadingProgressDialog.cancel();
                if (msg.what == 200) {
                    List<StoreCorp> orderCorpBeans = (List<StoreCorp>) msg.obj;
                    showHorseMan(detailsBean, orderCorpBeans);
                } else if (msg.obj instanceof String) {
                    Toast.makeText(OrderDetailActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds the "more" menu from cancel_menu1, then removes the items that do not apply before
     * showing it. Each branch below checks the state of the order as loaded. The listener always
     * returns false.
     */
    private void popCancel() {
        android.widget.PopupMenu menu = new android.widget.PopupMenu(this, btn_print_again3);
        menu.getMenuInflater().inflate(R.menu.cancel_menu1, menu.getMenu());
        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.delivery_note: {
                    getDeliveryReason();
                    break;
                }
                case R.id.memberRemark: {
                    // The remark dialog starts from the stored member remark. Confirming posts it
                    // for the member id and reloads on success.
                    MemberRemarkDialog dialog = new MemberRemarkDialog(mContext, detailsBean.getMemberRemark());
                    dialog.setOnConformClickListener(remark -> updateRemark(detailsBean.getMemberId(), remark));
                    dialog.show();
                    break;
                }
                case R.id.pushMeiTuanTip: {
                    pushMeiTuanRiderTip();
                    break;
                }
                case R.id.cancelMeiTuanRider: {// 取消美团配送
                    // Confirms and cancels Mt delivery through NotifyComformDialog. Status 200
                    // finishes the page; any other status reloads the order and shows the failure
                    // dialog.
                    NotifyComformDialog notifyComformDialog = new NotifyComformDialog(mContext, detailsBean.getOrder().getOrderId(), detailsBean.getOrder().getFromType(), "candao.rider.cancelMtProxyDelivery");
                    notifyComformDialog.setOnConformClickListener(status -> {
                        if (status == 200) {
                            notifyComformDialog.hide();
                            Toast.makeText(mContext, getString(R.string.cancel_meituan_rider_success), Toast.LENGTH_SHORT).show();
                            finish();//取消美团配送成功后退出当前页面返回列表页
                        } else {
                            notifyComformDialog.hide();
                            preInit();
                            NotifyCancelFailureDialog notifyCancelFailureDialog = new NotifyCancelFailureDialog(mContext, 1);
                            notifyCancelFailureDialog.show();
                        }
                    });
                    notifyComformDialog.show();
                    notifyComformDialog.setContent(getString(R.string.confirm_to_cancel_meituan_rider));
                    break;
                }
                case R.id.confirmReceipt: {// 确认收货
                    TipDialog tipDialog = new TipDialog(OrderDetailActivity.this);
                    tipDialog.show();
                    tipDialog.setTitle(getString(R.string.confirm_receipt));
                    tipDialog.setContent(getString(R.string.confirm_receipt_tip));
                    // confirmReceipt finishes the page on success and stays with a toast on
                    // failure.
                    tipDialog.setOnConformClickListener(() -> confirmReceipt(detailsBean.getOrder().getOrderId()));
                    break;
                }
                case R.id.complaintDeliveryCompany: {// 投诉配送公司
                    Intent intent = new Intent(OrderDetailActivity.this, ComplaintDeliveryActivity.class);
                    intent.putExtra("order_detail", detailsBean);
                    startActivity(intent);
                    break;
                }
                case R.id.cancelAdditionPush: {// 取消加派
                    cancelAdditionPush();
                    break;
                }
                case R.id.additionPush: {// 加派
                    // Stores that use their own riders post a DMS replacement and then pick a
                    // rider. Others open the addition screen and mark the page for a reload when
                    // it comes back.
                    if (isCallStoreHorse()) {
                        callStoreRiderAddition();
                    } else {
                        Intent intent = new Intent(OrderDetailActivity.this, SelectAdditionProductAndReasonActivity.class);
                        intent.putExtra("orderDetail", detailsBean);
                        intent.putExtra("isDms", isDMSRider(detailsBean));
                        startActivity(intent);
                        isNeedRefresh = true;
                    }
                    break;
                }
                case R.id.c_form: {// 取消平台配送
                    // Cancels platform delivery through the same confirm dialog as the Mt cancel.
                    // Status 200 finishes the page; anything else reloads and shows the failure
                    // dialog.
                    NotifyComformDialog dlg = new NotifyComformDialog(
                            mContext, detailsBean.getOrder().getOrderId(),
                            detailsBean.getOrder().getFromType(),
                            "candao.rider.cancelPlatformRider");
                    dlg.setOnConformClickListener(
                            status -> {
                                if (status == 200) {
                                    dlg.hide();
                                    Toast.makeText(mContext, "取消平台配送成功",
                                            Toast.LENGTH_SHORT).show();
                                    finish();//取消平台配送成功后，退出当前页面，返回到入口页面
                                } else {
                                    dlg.hide();
                                    preInit();//取消平台配送失败后，刷新页面
                                    NotifyCancelFailureDialog
                                            notifyCancelFailureDialog = new NotifyCancelFailureDialog(mContext, 1);
                                    notifyCancelFailureDialog.show();
                                }
                            });
                    dlg.show();
                    break;
                }
                case R.id.c_horse: {// 取消外卖呼叫
                    cancelCallHorse(detailsBean.getOrder().getOrderId());
                    break;
                }
                case R.id.orderHistory: {// 订单历史
                    Intent intent = new Intent(OrderDetailActivity.this, OrderHistoryActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivityForResult(intent, ORDER_HISTORY_CODE);
                    break;
                }
                case R.id.partRefund: {// 退单/退款
                    // Refunds are allowed only for these statuses and these fromType values. For
                    // example, a cancelled order (status -1) gets the status tip and returns
                    // before anything opens; an allowed status with fromType 20 opens
                    // PartRefundActivity.
                    List<Integer> statusList = Arrays.asList(10, 12, 14, 16, 18, 20, 100);
                    if (!statusList.contains(detailsBean.getOrder().getStatus())) {
                        TipDialog tipDialog = new TipDialog(OrderDetailActivity.this);
                        tipDialog.show();
                        tipDialog.setTitle(getString(R.string.tips));
                        tipDialog.setContent(getString(R.string.status_can_not_refund));
                        return false;
                    }
                    List<Integer> orderType = Arrays.asList(20, 21, 31, 37, 38);
                    if (!orderType.contains(detailsBean.getOrder().getFromType())) {
                        TipDialog tipDialog = new TipDialog(OrderDetailActivity.this);
                        tipDialog.show();
                        tipDialog.setTitle(getString(R.string.tips));
                        tipDialog.setContent(getString(R.string.from_type_can_not_refund));
                        return false;
                    }
                    Intent intent = new Intent(OrderDetailActivity.this, PartRefundActivity.class);
                    intent.putExtra("ORDER_DATA", detailsBean);
                    startActivityForResult(intent, SELECT_PART_REFUND);
                    break;
                }
                case R.id.changeHorse: {// 更换骑手
                    // Change rider opens the same selection screen with changeHorse true;
                    // onActivityResult then finishes instead of posting status 14.
                    assignHorseman(true);
                    break;
                }
                case R.id.c_order: {// 取消订单
                    // Completed orders need the complete-order cancel permission and all others
                    // need the plain cancel permission. Without it the click does nothing.
                    if (detailsBean.getOrder().getStatus() == OrderStatusNum.STATUS100_COM) {
                        if (AccountPermissionUtil.canClickMoreCancelOrderComplete(OrderDetailActivity.this)) {
                            cancelOrder();
                        }
                    } else {
                        if (AccountPermissionUtil.canClickMoreCancleOrder(OrderDetailActivity.this)) {
                            cancelOrder();
                        }
                    }
                    break;
                }
                case R.id.assignStoreRider: {// 指派自营骑手
                    assignHorseman(false);
                    break;
                }
                case R.id.assignRider: {// 指派第三方骑手
                    // storeId is parsed as an integer for the assign screen. A non-numeric id
                    // prints the stack trace and opens nothing.
                    try {
                        Intent intent = new Intent(OrderDetailActivity.this, AssignRiderActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("storeId", Integer.valueOf(detailsBean.getOrder().getStoreId()));
                        intent.putExtra("brandId", detailsBean.getOrder().getBrandId());
                        startActivityForResult(intent, ORDER_ASSIGN_RIDER_CODE);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            return false;
        });
        /*----------------------- 以下菜单只在商户外卖后出现 ----------------------------*/
        if (detailsBean.getOrder().getOrderType() == 1 || detailsBean.getOrder().getOrderType() == 4) {
            int thirdDriverStatus = detailsBean.getOrder().getThirdDriverStatus();
            // 只有第三方配送进行中的状态才可以取消外卖呼叫
            boolean isCallingStatus = thirdDriverStatus >= 1 && thirdDriverStatus <= 7
                    || thirdDriverStatus == -6 || thirdDriverStatus == -7
                    || thirdDriverStatus == 21 || thirdDriverStatus == -2;
            if (!isCallingStatus || detailsBean.getOrder().getDriverSendType() <= 1 || detailsBean.getOrder().isSupportLocalRiders()) {
                menu.getMenu().removeItem(R.id.c_horse);
            }
            // 取消单状态不能更改骑手
            if (StringUtils.isEmpty(detailsBean.getOrder().getDriverName()) || !isCallStoreHorse()
                    || thirdDriverStatus != 5 && thirdDriverStatus != 6 && thirdDriverStatus != 7
                    || detailsBean.getOrder().getStatus() == -1) {
                menu.getMenu().removeItem(R.id.changeHorse);
            }
        } else {// 非外卖都无法操作商户外卖呼叫和更换骑手
            menu.getMenu().removeItem(R.id.c_horse);
            menu.getMenu().removeItem(R.id.delivery_note);
            menu.getMenu().removeItem(R.id.changeHorse);
        }
        // 根据订单状态不同和权限不同可以判断是否显示取消订单
        if (!(detailsBean.getOrder().getStatus() != OrderStatusNum.STATUS_CANCEL && (AccountPermissionUtil.canReadMoreCancleOrder() && !GlobalVariable.isNotTakingOrderAccount() || (detailsBean.getOrder().getStatus() == OrderStatusNum.STATUS100_COM))
                && (AccountPermissionUtil.canReadMoreCancelOrderComplete() || (detailsBean.getOrder().getStatus() != OrderStatusNum.STATUS100_COM)))) {
            menu.getMenu().removeItem(R.id.c_order);
        }
        if (!isNeedCancleThirdDistribute()) {
            menu.getMenu().removeItem(R.id.c_form);
        }
        if (!detailsBean.isShowTip()) {
            menu.getMenu().removeItem(R.id.pushMeiTuanTip);
        }
        if (!detailsBean.isShowCancelMt()) {
            menu.getMenu().removeItem(R.id.cancelMeiTuanRider);
        }
        if (!detailsBean.isEnableComplaint()) {
            menu.getMenu().removeItem(R.id.complaintDeliveryCompany);
        }
        if (TextUtils.isEmpty(detailsBean.getMemberId())) {
            menu.getMenu().removeItem(R.id.memberRemark);
        }
        // Only statuses -6 and -7 keep the confirm-receipt item.
        if (detailsBean.getOrder().getThirdDriverStatus() != -6 && detailsBean.getOrder().getThirdDriverStatus() != -7) {// 只有过期单和骑手拒绝后才可以点击我已收到
            menu.getMenu().removeItem(R.id.confirmReceipt);
        }
        int status = detailsBean.getOrder().getThirdDriverStatus();
        String driverName = detailsBean.getOrder().getDriverName();
        // assignRider stays only when all of these hold: the account may call riders, there is no
        // successful chasing order, the driver name contains HorseEntry.RIDER_COMPANY_NEW_DA_DA,
        // and thirdDriverStatus is 2.
        if (!isCallRider() || detailsBean.isHasChasingDaDaOrder() && detailsBean.isChasingDaDaOrderSuccess() || StringUtils.isEmpty(driverName) || !driverName.contains(HorseEntry.RIDER_COMPANY_NEW_DA_DA) || status != 2) {
            menu.getMenu().removeItem(R.id.assignRider);
        }
        if (!detailsBean.isShowAdditionPush()) {
            menu.getMenu().removeItem(R.id.additionPush);
        }
        // Cancel-addition stays for addition rider statuses 2 through 7 inclusive.
        if (detailsBean.getAdditionRiderStatus() < 2 || detailsBean.getAdditionRiderStatus() > 7) {
            menu.getMenu().removeItem(R.id.cancelAdditionPush);
        }
        // Assigning a store rider needs addition status exactly 2 and a store that uses its own
        // riders.
        if (detailsBean.getAdditionRiderStatus() != 2 || !isCallStoreHorse()) {
            menu.getMenu().removeItem(R.id.assignStoreRider);
        }
        menu.show();
    }

    /**
     * 重打印按钮弹出的菜单
     */
    private void popReprintBtn() {
        android.widget.PopupMenu menu = new android.widget.PopupMenu(this, btn_print_again2);
        menu.getMenuInflater().inflate(R.menu.reprint_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.copy: {// 重打印客户小票和骑手小票
                    // The flag is set before the rider check, so it stays true on the early
                    // return. Every print route sets it again before printing.
                    detailsBean.getOrder().isHorsePrint = true;
                    if (StringUtils.isBlank(detailsBean.getOrder().getDriverSend()) && StringUtils.isBlank(detailsBean.getOrder().getLocalDriverMessage())) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                        builder.setTitle(R.string.business_tips);
                        builder.setMessage("订单暂时没骑手接单，无法打印骑手小票");
                        builder.setPositiveButton(mContext.getString(R.string.busysetting_conform), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        Dialog dialog = builder.create();
                        // The notice must be closed with its button; back and outside taps do not
                        // close it.
                        dialog.setCancelable(false);
                        dialog.show();
                        return false;
                    }
                    break;
                }
                case R.id.delete: {
                    detailsBean.getOrder().isHorsePrint = false;
                    break;
                }
                default: {// 重打印客户小票
                    detailsBean.getOrder().isHorsePrint = false;
                    break;
                }
            }
            if (printerManager.isAllNotAvail()) {
                LogOut.showToast(mContext, getResources().getString(R.string.left_printter_connect));
                return false;
            }
            printerManager.PrintOrder(detailsBean, null, null, null);
            return false;
        });
        menu.show();
    }

    /**
     * 构造取消理由
     *
     * @return
     */
    private List<CancelReason> constructData() {
        List<CancelReason> reasons = new ArrayList<>();
        List<SmallCancelReason> smallCancelReasons = new ArrayList<>();
        SmallCancelReason small1 = new SmallCancelReason();
        small1.id = 16;
        small1.name = mContext.getString(R.string.cancel_busy);
        smallCancelReasons.add(small1);
        SmallCancelReason small2 = new SmallCancelReason();
        small2.id = 17;
        small2.name = mContext.getString(R.string.cancel_wrong);
        smallCancelReasons.add(small2);
        SmallCancelReason small3 = new SmallCancelReason();
        small3.id = 18;
        small3.name = mContext.getString(R.string.cancel_notwant);
        smallCancelReasons.add(small3);
        SmallCancelReason small4 = new SmallCancelReason();
        small4.id = 19;
        small4.name = mContext.getString(R.string.cancel_lack);
        smallCancelReasons.add(small4);
        CancelReason cancelReason = new CancelReason();
        cancelReason.smallCancelReasons = smallCancelReasons;
        reasons.add(cancelReason);
        return reasons;
    }

    /**
     * 绘制标签和底部按钮
     *
     * @param detailsBean
     */
    private void drawLabel(OrderDetailBean6 detailsBean) {
        //标签
        OrderDetailsDataBean orderDetailsBean = detailsBean.getOrder();
        if (orderDetailsBean.getStatus() == OrderStatusNum.STATUS_CANCEL) {
            if (orderDetailsBean.isUserCancel()) {
                text_orderstatus.setBackgroundColor(mContext.getResources().getColor(R.color.orderinfo_self_cancel_user));
            } else {
                text_orderstatus.setBackgroundColor(mContext.getResources().getColor(R.color.orderinfo_self_cancel));
            }
            text_orderstatus.setText(mContext.getResources().getString(R.string.orderquery_orderstatus_cancel));
        } else {
            if (orderDetailsBean.getStatus() == OrderStatusNum.STATUS12_PANTRY) {
                text_orderstatus.setBackgroundColor(mContext.getResources().getColor(R.color.orderinfo_wm_pantry));
                text_orderstatus.setText(mContext.getResources().getString(R.string.verifycode_prepared));
            }
            // Types 1 and 4 share the delivery labels. Type 2 uses the pickup texts, type 3 uses
            // the dine-in texts, and both reuse the delivery colour and text for status 10.
            if (orderDetailsBean.getOrderType() == 1 || orderDetailsBean.getOrderType() == 4) {
                if (orderDetailsBean.getStatus() == OrderStatusNum.STATUS10_GET) {
                    text_orderstatus.setBackgroundColor(mContext.getResources().getColor(R.color.orderinfo_wm_get));
                    text_orderstatus.setText(mContext.getResources().getString(R.string.orderquery_orderstatusWM_get));
                } else if (orderDetailsBean.getStatus() == OrderStatusNum.STATUS_CANCEL) {
                    text_orderstatus.setBackgroundColor(mContext.getResources().getColor(R.color.orderinfo_wm_reject));
                    text_orderstatus.setText(mContext.getResources().getString(R.string.orderquery_orderstatus_cancel));
                } else if (orderDetailsBean.getStatus() == OrderStatusNum.STATUS20_SELFTIMEOUT) {
                    text_orderstatus.setBackgroundColor(mContext.getResources().getColor(R.color.orderinfo_wm_timeout));
                    text_orderstatus.setText(mContext.getResources().getString(R.string.orderquery_orderstatusWM_timeout));
                } else if (orderDetailsBean.getStatus() == OrderStatusNum.STATUS100_COM) {
                    text_orderstatus.setBackgroundColor(mContext.getResources().getColor(R.color.orderinfo_wm_com));
                    text_orderstatus.setText(mContext.getResources().getString(R.string.orderquery_orderstatus_com));
                } else if (orderDetailsBean.getStatus() == OrderStatusNum.STATUS14_DELIVERY) {
                    text_orderstatus.setBackgroundColor(mContext.getResources().getColor(R.color.orderinfo_wm_delivery));
                    text_orderstatus.setText(mContext.getResources().getString(R.string.verifycode_delivery));
                }
            } else if (orderDetailsBean.getOrderType() == 2) {
                if (orderDetailsBean.getStatus() == OrderStatusNum.STATUS18_NOGET) {
                    text_orderstatus.setBackgroundColor(mContext.getResources().getColor(R.color.orderinfo_self_noget));
                    text_orderstatus.setText(mContext.getResources().getString(R.string.orderquery_orderstatus_waitget));
                } else if (orderDetailsBean.getStatus() == OrderStatusNum.STATUS100_COM) {
                    text_orderstatus.setBackgroundColor(mContext.getResources().getColor(R.color.orderinfo_self_com));
                    text_orderstatus.setText(mContext.getResources().getString(R.string.orderquery_orderstatus_com));
                } else if (orderDetailsBean.getStatus() == OrderStatusNum.STATUS_CANCEL) {
                    text_orderstatus.setBackgroundColor(mContext.getResources().getColor(R.color.orderinfo_self_cancel));
                    text_orderstatus.setText(mContext.getResources().getString(R.string.orderquery_orderstatus_cancel));
                } else if (orderDetailsBean.getStatus() == OrderStatusNum.STATUS20_SELFTIMEOUT) {
                    text_orderstatus.setBackgroundColor(mContext.getResources().getColor(R.color.orderinfo_self_timeout));
                    text_orderstatus.setText(mContext.getResources().getString(R.string.orderquery_orderstatus_timeout));
                }else if (orderDetailsBean.getStatus() == OrderStatusNum.STATUS10_GET){
                    text_orderstatus.setBackgroundColor(mContext.getResources().getColor(R.color.orderinfo_wm_get));
                    text_orderstatus.setText(mContext.getResources().getString(R.string.orderquery_orderstatusWM_get));
                }
            } else if (orderDetailsBean.getOrderType() == 3) {
                if (orderDetailsBean.getStatus() == OrderStatusNum.STATUS16_EATING) {
                    text_orderstatus.setBackgroundColor(mContext.getResources().getColor(R.color.orderinfo_wm_eating));
                    text_orderstatus.setText(mContext.getResources().getString(R.string.orderquery_orderstatus_eating));
                } else if (orderDetailsBean.getStatus() == OrderStatusNum.STATUS100_COM) {
                    text_orderstatus.setBackgroundColor(mContext.getResources().getColor(R.color.orderinfo_self_com));
                    text_orderstatus.setText(mContext.getResources().getString(R.string.orderquery_orderstatus_com));
                } else if (orderDetailsBean.getStatus() == OrderStatusNum.STATUS_CANCEL) {
                    text_orderstatus.setBackgroundColor(mContext.getResources().getColor(R.color.orderinfo_self_cancel));
                    text_orderstatus.setText(mContext.getResources().getString(R.string.orderquery_orderstatus_cancel));
                } else if (orderDetailsBean.getStatus() == OrderStatusNum.STATUS20_SELFTIMEOUT) {
                    text_orderstatus.setBackgroundColor(mContext.getResources().getColor(R.color.orderinfo_self_timeout));
                    text_orderstatus.setText(mContext.getResources().getString(R.string.orderquery_orderstatus_timeout));
                }else if (orderDetailsBean.getStatus() == OrderStatusNum.STATUS10_GET){
                    text_orderstatus.setBackgroundColor(mContext.getResources().getColor(R.color.orderinfo_wm_get));
                    text_orderstatus.setText(mContext.getResources().getString(R.string.orderquery_orderstatusWM_get));
                }
            }
        }
        drawButton(detailsBean);
        // Overrides the cancel text the draw helpers set, so btn3 always reads as the "more"
        // opener, which matches its click handler popCancel.
        btn_print_again3.setText(R.string.more);

        // The delivery note and member remark rows show only when their text is non-empty. Both
        // are redrawn on every load.
        if (TextUtils.isEmpty(detailsBean.getDeliveryNote())) {
            linearLayoutDeliveryNote.setVisibility(View.GONE);
        } else {
            linearLayoutDeliveryNote.setVisibility(View.VISIBLE);
            textViewDeliveryNote.setText(detailsBean.getDeliveryNote());
        }

        if (TextUtils.isEmpty(detailsBean.getMemberRemark())) {
            linearLayoutMemberRemark.setVisibility(View.GONE);
        } else {
            linearLayoutMemberRemark.setVisibility(View.VISIBLE);
            textViewMemberRemark.setText(detailsBean.getMemberRemark());
        }
    }

    /**
     * Platform delivery can be cancelled only when the order reports both a platform driver
     * exception and third distribution.
     */
    private boolean isNeedCancleThirdDistribute() {
        return detailsBean.getOrder().isPlatformDriverException() && detailsBean.getOrder().isThirdDistribute();
    }

    /**
     * Unlike the order's own isThirdDistribute flag, this checks whether the driver name is in the
     * locally saved "DeliveryCompany" set. The draw helpers use it to label btn4 "call" instead of
     * "change".
     */
    private boolean isThirdDistribute() {
        return SPUtil.getStringSet("DeliveryCompany").contains(detailsBean.getOrder().getDriverName());
    }

    /**
     * 绘制底部按钮
     *
     * @param detailsBean
     */
    private void drawButton(OrderDetailBean6 detailsBean) {
        drawButton(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        drawFeeButton(View.GONE);
        drawDeselectRiderButton(View.GONE);
        drawAppendRiderButton(View.GONE);
        if (isShowBtn) {//正常显示
            if (isFromCouldOrderPage) {// 云店询问订单只显示打印小票
                drawButton(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
            } else {
                OrderDetailsDataBean order = detailsBean.getOrder();
                if (order.getStatus() == 10) {
                    // callCheck wins over reCallCheck. A failed earlier call (for example status
                    // -1) shows the change/recall layout, and a state that fits neither shows no
                    // rider button.
                    if (callCheck(order)) {
                        isShowThirdDelivery = true;
                        drawPantryCallCancelPrint();
                    } else if (reCallCheck(order)) {// 若第三方配送失败依然可以指派自营配送
                        isShowThirdDelivery = true;
                        drawPantryRecallCancelPrint();
                    } else {
                        isShowThirdDelivery = false;
                        drawPantryAndCancelAndRePrint();
                    }
                } else if (order.getStatus() == 12) {
                    if (order.getOrderType() == 1 || order.getOrderType() == 4) {
                        if (callCheck(order)) {
                            isShowThirdDelivery = true;
                            drawDeliveriesAndCallAndCancelAndRePrint();
                        } else if (reCallCheck(order)) {// 若第三方配送失败依然可以指派自营配送
                            isShowThirdDelivery = true;
                            drawDeliveriesAndReCallAndCancelAndRePrint();
                        } else {
                            isShowThirdDelivery = false;
                            drawDeliveriesAndCancelAndRePrint();
                        }
                    } else if (order.getOrderType() == 2) {
                        drawWaitingAndCancelAndRePrint();
                    } else if (order.getOrderType() == 3) {
                        drawSendFoodAndCancelAndRePrint();
                    }
                } else if (order.getStatus() == OrderStatusNum.STATUS14_DELIVERY || order.getStatus() == OrderStatusNum.STATUS18_NOGET || order.getStatus() == OrderStatusNum.STATUS20_SELFTIMEOUT || order.getStatus() == OrderStatusNum.STATUS16_EATING) {
                    if (order.getOrderType() == 3) {
                        drawEatEndAndCancelAndRePrint();
                    } else if (order.getStatus() == OrderStatusNum.STATUS14_DELIVERY && callHorseInDelivery(order)) {
                        isShowThirdDelivery = true;
                        drawComAndMoreAndRePrintAndHorse();
                    } else {
                        isShowThirdDelivery = false;
                        drawComAndCancelAndRePrint();
                    }
                } else if (order.getStatus() == OrderStatusNum.STATUS100_COM) {
                    drawGiveChangeRePrint();
                } else {
                    drawRePrint();
                }
                String driverName = order.getDriverName();
                // Once a third-party call has succeeded (status 2) and the company config allows
                // tips, the tip button shows. It is hidden when that company has a successful
                // chasing order, or when the account takes no orders and has no call authority.
                if (order.getThirdDriverStatus() == 2 && PushCompanyConfUtil.isPushTip(driverName)) {//第三方呼叫成功后显示
                    if (!(driverName.contains(HorseEntry.RIDER_COMPANY_NEW_DA_DA) && detailsBean.isHasChasingDaDaOrder() && detailsBean.isChasingDaDaOrderSuccess())) {
                        if (!GlobalVariable.isNotTakingOrderAccount() || GlobalVariable.isCallRiderAuthority()) {
                            drawFeeButton(View.VISIBLE);
                        }
                    }
                }
                int status = order.getThirdDriverStatus();
                // Deselect shows only under the same conditions that popCancel uses to hide
                // assignRider, reversed: call rights, a successful chasing order, the company
                // constant in the driver name, and status 2.
                if (isCallRider() && detailsBean.isHasChasingDaDaOrder() && detailsBean.isChasingDaDaOrderSuccess() && !StringUtils.isEmpty(driverName) && driverName.contains(HorseEntry.RIDER_COMPANY_NEW_DA_DA) && status == 2) {
                    drawDeselectRiderButton(View.VISIBLE);
                }
                // Append rider needs send type 2, multi-call, at least one grabbing rider and call
                // rights.
                if (order.getDriverSendType() == 2 && detailsBean.getOrder().isMultiCall() && detailsBean.getGrabingRiderCount() > 0 && isCallRider()) {
                    drawAppendRiderButton(View.VISIBLE);
                }
            }
        }
        // The call-only mode replaces whatever layout was chosen above. It is still followed by
        // the Mt relabel and initData.
        if (isCallHorse) {// 只显示呼叫骑手按钮
            drawOnlyHorseMan();
        }
        // The Mt option can show btn4 as "call rider" in any state, even when isShowBtn is false,
        // as long as no third-party delivery layout claimed btn4.
        if (!isShowThirdDelivery && detailsBean.isShowMt()) {
            btn_print_again4.setText(R.string.call_horseman);
            btn_print_again4.setVisibility(View.VISIBLE);
        }
        initData(detailsBean);
    }

    /**
     * 是否显示配送公司呼叫第三方配送
     *
     * @param order
     * @return
     */
    private boolean callCheck(OrderDetailsDataBean order) {
        boolean isDeliveryCall = order.getOrderType() == 1 && detailsBean.getOrder().getDriverSendType() != 1 && order.getThirdDriverStatus() == 0;
        boolean isWaitingCall = detailsBean.getOrder().getDriverSendType() == 2 && order.getThirdDriverStatus() == 9 && !order.isThirdDistribute();
        boolean isExpressCall = order.getOrderType() == 4 && order.getThirdDriverStatus() == 0 && order.getDriverSendType() != 1;
        return isDeliveryCall || isExpressCall || callIntercept(order) || isWaitingCall;
    }

    /**
     * 是否呼叫第三方配送失败，重新呼叫
     * @param detailsBean
     * @return
     */
    private boolean reCallCheck(OrderDetailsDataBean detailsBean) {
        return detailsBean.getThirdDriverStatus() == 12
                || detailsBean.getThirdDriverStatus() == -1
                || detailsBean.getThirdDriverStatus() == 4
                || detailsBean.getThirdDriverStatus() == 15
                || detailsBean.getThirdDriverStatus() == 22;
    }

    /**
     * 是否有呼叫拦截
     * @param orderDetailsBean
     * @return
     */
    private boolean callIntercept(OrderDetailsDataBean orderDetailsBean) {
        return orderDetailsBean.getDriverSendType() == 3 && orderDetailsBean.getThirdDriverStatus() == 0 && !orderDetailsBean.isThirdDistribute() && (orderDetailsBean.getOrderType() == 4 || orderDetailsBean.getOrderType() == 1 );
    }

    /**
     * 是否显示呼叫骑手操作
     * @param orderDetailsBean
     * @return
     */
    private boolean callHorseInDelivery(OrderDetailsDataBean orderDetailsBean) {
        boolean isUncalled = (orderDetailsBean.getDriverSendType() == 2 || orderDetailsBean.getDriverSendType() == 3) && orderDetailsBean.getThirdDriverStatus() == 0;
        boolean isCallFailed = orderDetailsBean.getDriverSendType() != 1
                && (orderDetailsBean.getThirdDriverStatus() == -1
                || orderDetailsBean.getThirdDriverStatus() == 22
                || orderDetailsBean.getThirdDriverStatus() == 15);
        return isUncalled || isCallFailed;
    }

    /**
     * Writes every field of the header and footer from the loaded bean. Most rows are set visible
     * before checking their value, so a reload can show a row that an earlier order hid. This runs
     * at the end of each drawButton call.
     */
    private void initData(OrderDetailBean6 detailsBean) {
        OrderDetailsDataBean orderDetailsBean = detailsBean.getOrder();
        //订单详细
        if (orderDetailsBean.getChangeTimes() > 0) {
            // Changed orders show their change count, for example "NO123 ( 2 )" when changeTimes
            // is 2.
            tv_order.setText(orderDetailsBean.getOrderNo() + " ( " + orderDetailsBean.getChangeTimes() + " )");
        } else {
            tv_order.setText(orderDetailsBean.getOrderNo());
        }
        tv_time.setText(orderDetailsBean.getCreateTime());
        tv_price.setText(CommonFunction.getCurrencyType(orderDetailsBean.getCurrencyType()) + MathUtils.changeDouble(orderDetailsBean.getTotalPrice()));
        if (!StringUtils.isBlank(orderDetailsBean.getConsigneeName())) {
            tv_linkman.setText(orderDetailsBean.getConsigneeName());
        } else {
            tv_linkman.setText("--");
        }

        //订单来源和类型
        txt_brandName.setText(orderDetailsBean.getBrandName());
        txt_shopName.setText(orderDetailsBean.getStoreName());
        txt_channels.setText(orderDetailsBean.getFromTypeName());
        txt_businessType.setText(CommonFunction.businessType(mContext, orderDetailsBean, true));

        // Reservations show the self-get time. The title is "y_times" for type 1 and "appointment"
        // for type 2; other types keep the title they already had. Non-reservations show the send
        // time under "y_times".
        if (orderDetailsBean.isReservationOrder()) {
            if (orderDetailsBean.getOrderType() == 1) {
                title_selfGetTime.setText(mContext.getResources().getString(R.string.y_times));
            } else if (orderDetailsBean.getOrderType() == 2) {
                title_selfGetTime.setText(mContext.getResources().getString(R.string.appointment_times));
            }
            tv_ytimes.setText(orderDetailsBean.getSelfGetTime());
        } else {
            title_selfGetTime.setText(mContext.getResources().getString(R.string.y_times));
            tv_ytimes.setText("" + orderDetailsBean.getSendTime());
        }

        if (orderDetailsBean.getOrderType() == 3) {
            title_selfGetTime.setVisibility(View.GONE);
            tv_ytimes.setVisibility(View.GONE);
        }
        // Rider rows are rebuilt on each draw. Completed-delivery entries (status 22) come first,
        // then the newest call and any addition row.
        linearLayoutDriverInfo.removeAllViews();
        if (isContentCompletedSuccessInfo(detailsBean.getHisRiderSendList())) {
            for (HisRiderSendListBean hisRiderSendListBean : detailsBean.getHisRiderSendList()) {
                if (hisRiderSendListBean.getDeliveryStatus() == 22) {
                    linearLayoutDriverInfo.addView(createCompletedSuccessDriverInfoView(hisRiderSendListBean));
                }
            }
        }
        if (isShowLastDriverInfo()) {
            linearLayoutDriverInfo.addView(createNewestDriverInfoView());
            View additionDriverInfoView = createAdditionDriverInfoView();
            if (additionDriverInfoView != null) {
                linearLayoutDriverInfo.addView(additionDriverInfoView);
            }
        }

        //支付方式
        String payTypeStr = orderDetailsBean.getPayTypeName();
        String payStatus;
        if (orderDetailsBean.isPayed()) {
            payStatus = payTypeStr + " - " + mContext.getResources().getString(R.string.orderlist_payment_yes);
        } else {
            payStatus = payTypeStr + " - " + mContext.getResources().getString(R.string.orderlist_payment_no);
        }
        List<PaymentDetail> paymentDetails = orderDetailsBean.getPaymentDetails();
        // The pay line has the form "<payType> - <paid or unpaid>" followed by the text
        // returnPayType builds from the payment details.
        payStatus = payStatus + CommonFunction.returnPayType(mContext, paymentDetails);
        txt_payMethods.setText(payStatus);

        // One line per payment detail, "<typeName>:<currency><money>", joined with newlines and
        // with no trailing newline. Two details give two lines.
        if (paymentDetails != null && !paymentDetails.isEmpty()) {
            StringBuilder paymentBuilder = new StringBuilder();
            int length = paymentDetails.size();
            for (int i = 0; i < length; i++) {
                PaymentDetail paymentDetail = paymentDetails.get(i);
                paymentBuilder.append(paymentDetail.getTypeName());
                paymentBuilder.append(":" + GlobalVariable.currencySymbol);
                paymentBuilder.append(paymentDetail.money);
                if (i != length - 1) {
                    paymentBuilder.append("\n");
                }
            }
            textViewPaymentDetails.setVisibility(View.VISIBLE);
            textViewPaymentDetails.setText(paymentBuilder.toString());
        } else {
            textViewPaymentDetails.setVisibility(View.GONE);
            textViewPaymentDetails.setText("");
        }

        //取餐码
        if (!StringUtils.isBlank(orderDetailsBean.getSn())) {
            txt_orderSn.setText(orderDetailsBean.getSn());
        } else {
            ll_sn.setVisibility(View.GONE);
        }

        //牌号
        if (!StringUtils.isBlank(orderDetailsBean.getBuffetNo())) {
            ll_buffet.setVisibility(View.VISIBLE);
            tv_buffet.setText(orderDetailsBean.getBuffetNo());
        } else {
            ll_buffet.setVisibility(View.GONE);
        }

        //快递单号
        ll_thirdSn.setVisibility(View.VISIBLE);
        if (!StringUtils.isBlank(orderDetailsBean.getExtOrderId())) {
            txt_thirdSn.setText(orderDetailsBean.getExtOrderId());
        } else {
            ll_thirdSn.setVisibility(View.GONE);
        }

        //美团配送单号
        ll_meiTuanId.setVisibility(View.VISIBLE);
        if (!StringUtils.isBlank(orderDetailsBean.getMeiTuanId())) {
            txt_meiTuanId.setText(orderDetailsBean.getMeiTuanId());
        } else {
            ll_meiTuanId.setVisibility(View.GONE);
        }

        //闪送取餐码
        if (!StringUtils.isEmpty(orderDetailsBean.getTakeMealSn())) {
            linearTakeMealSn.setVisibility(View.VISIBLE);
            textViewTakeMealSn.setText(orderDetailsBean.getTakeMealSn());
        } else {
            linearTakeMealSn.setVisibility(View.GONE);
            textViewTakeMealSn.setText("");
        }

        //取单码
        ll_takeSn.setVisibility(View.VISIBLE);
        if (!StringUtils.isBlank(orderDetailsBean.getThirdSn())) {
            txt_takeSn.setText(orderDetailsBean.getThirdSn());
        } else {
            ll_takeSn.setVisibility(View.GONE);
        }


        //客户姓名
        ll_name.setVisibility(View.VISIBLE);
        if (!StringUtils.isBlank(orderDetailsBean.getConsigneeName())) {
            String brandFirst = "";
            // The name gets the new-customer text when it is the brand's or the store's first
            // order, then the favourite text; either suffix may be empty.
            if (orderDetailsBean.isBrandFirstOrder() || orderDetailsBean.isStoreFirstOrder()) {//仅显示首单
                brandFirst = getString(R.string.new_custom);
            }
            String favorite = "";
            if (orderDetailsBean.isFavorites()) {
                favorite = getString(R.string.favourite);
            }
            c_name.setText(orderDetailsBean.getConsigneeName() + brandFirst + favorite);
        } else {
            ll_name.setVisibility(View.GONE);
        }

        //客户电话
        ll_phone.setVisibility(View.VISIBLE);
        if (!StringUtils.isBlank(orderDetailsBean.getConsigneePhone())) {
            tv_phonenum.setText(orderDetailsBean.getConsigneePhone());
            // The phone row is tappable only when some app can handle a dial intent. The number is
            // copied into a local so the listener keeps this load's value.
            if (isCanPhone()) {
                imageViewConsigneePhone.setVisibility(View.VISIBLE);
                String phoneNum = orderDetailsBean.getConsigneePhone();
                ll_phone.setOnClickListener(v -> showMakePhoneDialog(phoneNum));
            } else {
                imageViewConsigneePhone.setVisibility(View.GONE);
            }
        } else {
            ll_phone.setVisibility(View.GONE);
            imageViewConsigneePhone.setVisibility(View.GONE);
        }

        //隐私号码
        if (!StringUtils.isBlank(detailsBean.getHiddenPhone())) {
            ll_hidden_phone.setVisibility(View.VISIBLE);
            tv_hidden_phone.setText(detailsBean.getHiddenPhone());
        } else {
            ll_hidden_phone.setVisibility(View.GONE);
            tv_hidden_phone.setText("");
        }


        //联系地址
        if (orderDetailsBean.getOrderType() == 3 || orderDetailsBean.getOrderType() == 2) {//堂食和到店自提隐藏地址
            ll_address.setVisibility(View.GONE);
        } else {
            ll_address.setVisibility(View.VISIBLE);
            tv_address.setText(orderDetailsBean.getFloorAddress());
        }

        //桌号和客数
        if (orderDetailsBean.getOrderType() == 3) {
            ll_tablenum.setVisibility(View.VISIBLE);
            txt_tablenum.setText("" + orderDetailsBean.getTableNum());
        } else {
            ll_tablenum.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(detailsBean.getTablewareNote())) {
            ll_peoplenum.setVisibility(View.VISIBLE);
            txt_peoplenum.setText(detailsBean.getTablewareNote());
        } else {
            ll_peoplenum.setVisibility(View.GONE);
        }


        //备注
        if (orderDetailsBean.getUserNote() == null || orderDetailsBean.getUserNote().equals("")) {
            ll_remarks.setVisibility(View.GONE);
        } else {
            ll_remarks.setVisibility(View.VISIBLE);
            tv_remarks.setText(orderDetailsBean.getUserNote());
        }

        //SN客户备注
        if (detailsBean.getUserRemark() == null || detailsBean.getUserRemark().equals("")) {
            linearLayoutUserRemarks.setVisibility(View.GONE);
        } else {
            linearLayoutUserRemarks.setVisibility(View.VISIBLE);
            textViewUserRemarks.setText(detailsBean.getUserRemark());
        }

        //发票
        if (orderDetailsBean.isInvoice()) {
            ll_invoice.setVisibility(View.VISIBLE);
            tv_invoice.setText(CommonFunction.returnInvoiceHeader(mContext, orderDetailsBean.getInvoiceType(), orderDetailsBean.getInvoiceDesc()));
        } else {
            ll_invoice.setVisibility(View.GONE);
        }

        //发票识别号
        if (!StringUtils.isBlank(orderDetailsBean.getTaxNo())) {
            ll_taxNo.setVisibility(View.VISIBLE);
            tv_taxNo.setText(orderDetailsBean.getTaxNo());
        } else {
            ll_taxNo.setVisibility(View.GONE);
        }
        ll_wsf.setVisibility(View.VISIBLE);
        line_wsf.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        //外送费
        if (orderDetailsBean.getDeliveryFee() >= 0 && (orderDetailsBean.getOrderType() == 1 || orderDetailsBean.getOrderType() == 4)) {
            tv_wsf_tx.setText(mContext.getResources().getString(R.string.wsf));
            tv_wsf.setText(CommonFunction.getCurrencyType(orderDetailsBean.getCurrencyType()) + orderDetailsBean.getDeliveryFee());
        }
        if (orderDetailsBean.getOrderType() != 1 && orderDetailsBean.getOrderType() != 4) {
            ll_wsf.setVisibility(View.GONE);
            line_wsf.setVisibility(View.GONE);
            line.setVisibility(View.GONE);

        }
        //打包费
        if (orderDetailsBean.getMealFee() > 0) {
            ll_meal_fee.setVisibility(View.VISIBLE);
            tv_mealfee.setText(CommonFunction.getCurrencyType(orderDetailsBean.getCurrencyType()) + orderDetailsBean.getMealFee());
        } else {
            ll_meal_fee.setVisibility(View.GONE);
        }
        if (orderDetailsBean.getSurcharge() > 0) {
            ll_surcharge.setVisibility(View.VISIBLE);
            tv_surcharge.setText(CommonFunction.getCurrencyType(orderDetailsBean.getCurrencyType()) + orderDetailsBean.getSurcharge());
            tv_surcharge_name.setText(orderDetailsBean.getSurchargeName() + "：");
        } else {
            ll_surcharge.setVisibility(View.GONE);
        }

        //优惠
        if (orderDetailsBean.getOrderPreferentials() != null && !orderDetailsBean.getOrderPreferentials().isEmpty()) {
            String discount = "";
            String splitPrice;
            for (OrderPreferential orderPreferential : orderDetailsBean.getOrderPreferentials()) {
                splitPrice = "";
                if (orderPreferential.getPrice() != 0) {
                    splitPrice = CommonFunction.getCurrencyType(orderDetailsBean.getCurrencyType()) + orderPreferential.getPrice();
                }
                discount = discount + orderPreferential.getContent() + splitPrice + "\n";
            }
            if (!StringUtils.isBlank(discount)) {

                ll_discount.setVisibility(View.VISIBLE);
                txt_order_discount.setText(discount);
            }
        } else {
            ll_discount.setVisibility(View.GONE);
        }


        //应收金额
        tv_acount.setText(CommonFunction.getCurrencyType(orderDetailsBean.getCurrencyType()) + MathUtils.changeDouble(orderDetailsBean.getTotalPrice()));

        //实收金额
        if (orderDetailsBean.getStatus() == OrderStatusNum.STATUS100_COM) {
            ll_receipts.setVisibility(View.VISIBLE);

            ll_give_change.setVisibility(View.VISIBLE);
            tv_give_change.setText(CommonFunction.getCurrencyType(orderDetailsBean.getCurrencyType()) + orderDetailsBean.getGiveChange());
            tv_receipts.setText(CommonFunction.getCurrencyType(orderDetailsBean.getCurrencyType()) + orderDetailsBean.getReceivePrice());

        } else {
            ll_receipts.setVisibility(View.GONE);
            ll_give_change.setVisibility(View.GONE);
        }

        //距离
        if (orderDetailsBean.getOrderType() != 2 && orderDetailsBean.getOrderType() != 3) {
            lPosBtn.setVisibility(View.VISIBLE);
            vPos.setText(orderDetailsBean.getDriveDistance() + "km");
        } else {
            lPosBtn.setVisibility(View.GONE);
        }

        //取消原因
        List<OrderChangeBean> list = detailsBean.getOrderChanges();
        // When the order was moved to another store and changes exist, the change box replaces the
        // cancel reason. The loop sets the text for each entry, so the last change's details stay.
        if (list != null && list.size() > 0 && this.detailsBean.getOrder().isAdjustStore()) {
            ll_cancelReason.setVisibility(View.GONE);
            l_orderIsChange.setVisibility(View.VISIBLE);
            for (OrderChangeBean orderChangeBean : list) {
                txt_orderChange.setText(orderChangeBean.getChangeDetails());
            }
        } else if (!StringUtils.isBlank(orderDetailsBean.getCancelReason())) {
            ll_cancelReason.setVisibility(View.VISIBLE);
            txt_cancelReason.setText(orderDetailsBean.getCancelReason());
        } else {
            ll_cancelReason.setVisibility(View.GONE);
        }
        // This makes the final choice for the cancel reason row, whatever the branch above set.
        // The row shows only for a cancelled order (-1) with a non-blank reason that was not moved
        // to another store.
        if (detailsBean.getOrder().getStatus() == -1 && !StringUtils.isBlank(orderDetailsBean.getCancelReason()) && !orderDetailsBean.isAdjustStore()) {
            ll_cancelReason.setVisibility(View.VISIBLE);
        } else {
            ll_cancelReason.setVisibility(View.GONE);
        }

        if (detailsBean.isEnableCommission()) {
            linearLayoutAgreedAmount.setVisibility(View.VISIBLE);
            textViewAgreedAmount.setText(CommonFunction.getCurrencyType(detailsBean.getOrder().getCurrencyType()) + detailsBean.getAgreedAmount());
        } else {
            linearLayoutAgreedAmount.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detailsBean.getDeliveryId())) {
            linearLayoutDeliveryId.setVisibility(View.VISIBLE);
            textViewDeliveryId.setText(detailsBean.getDeliveryId());
        } else {
            linearLayoutDeliveryId.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detailsBean.getLogisticsNo())) {
            linearLayoutThirdDeliveryId.setVisibility(View.VISIBLE);
            textViewThirdDeliveryId.setText(detailsBean.getLogisticsNo());
        } else {
            linearLayoutThirdDeliveryId.setVisibility(View.GONE);
        }

        if (isFromCouldOrderPage) {
            if (!TextUtils.isEmpty(detailsBean.getCouldStoreName())) {
                linearLayoutCloudStore.setVisibility(View.VISIBLE);
                textViewCloudStore.setText(detailsBean.getCouldStoreName());
            } else {
                linearLayoutCloudStore.setVisibility(View.GONE);
            }
        } else {
            linearLayoutCloudStore.setVisibility(View.GONE);
        }
        String currency = CommonFunction.getCurrencyType(orderDetailsBean.getCurrencyType());
        // Without a third-party or external order number, the merchant figures are derived
        // locally. Merchant price is the total; the borne amount is |productPrePrice| +
        // |deliveryPrePrice| (for example -3 and -2 give 5); commission is 0.0. Otherwise the
        // server's figures are shown.
        if (StringUtils.isBlank(detailsBean.getOrder().getThirdSn()) && StringUtils.isBlank(detailsBean.getOrder().getExtOrderId())) {// 第三方单号为空则显示原始数据
            textViewMerchantPrice.setText(currency + detailsBean.getOrder().getTotalPrice());
            textViewMerchantBearPrice.setText(currency + (Math.abs(detailsBean.getOrder().getProductPrePrice()) + Math.abs(detailsBean.getOrder().getDeliveryPrePrice())));
            textViewCommission.setText(currency + "0.0");
        } else {
            textViewMerchantPrice.setText(currency + detailsBean.getOrder().getMerchantPrice());
            textViewMerchantBearPrice.setText(currency + detailsBean.getOrder().getMerchantBearPrice());
            textViewCommission.setText(currency + detailsBean.getOrder().getCommission());
        }
        // Total weight is shown in grams only when it is positive.
        if (detailsBean.getOrder().getTotalWeight() > 0) {
            linearLayoutTotalWeight.setVisibility(View.VISIBLE);
            textViewTotalWeight.setText(detailsBean.getOrder().getTotalWeight() + "g");
        } else {
            linearLayoutTotalWeight.setVisibility(View.GONE);
        }
    }

    /**
     * Payment is offered when the order reports an aggregated delivery that has not been paid.
     */
    private boolean isShowPay(OrderDetailBean6 detailsBean) {
        return detailsBean.getOrder().isJuheHasNoPay();
    }

    /**
     * Shows the payment QR dialog. Tapping pay marks the page to reload in onStart, so the paid
     * state appears on return.
     */
    private void toPay(String url) {
        new QRCodeDialog(this, url, new QRCodeDialog.OnPayClickListener() {
            @Override
            public void onPayClick() {
                isNeedRefresh = true;
            }
        }).show();
    }

    /**
     * Walks the rider history from newest to oldest and returns the first flag whose entry has
     * payStatus 1. It returns an empty string when the bean or list is null or nothing matches.
     */
    private String getNewestInfoFlag(OrderDetailBean6 detailsBean) {
        if (detailsBean != null) {
            List<HisRiderSendListBean> list = detailsBean.getHisRiderSendList();
            if (list != null) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    HisRiderSendListBean hisRiderSendListBean = list.get(i);
                    if (hisRiderSendListBean.getPayStatus() == 1 && !StringUtils.isEmpty(hisRiderSendListBean.getFlag())) {
                        return hisRiderSendListBean.getFlag();
                    }
                }
            }
        }
        return "";
    }


    /**
     * 是否可以拨打电话
     */
    private boolean isCanPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Copies the company list and prepends a store-rider entry (id 100, the id isDMSCompany also
     * accepts) when isStoreRider is true, because "!x == false" equals x. An empty list does
     * nothing. A single entry calls directly only when the one-company reminder setting is off (it
     * defaults to on); otherwise the user selects companies on another screen.
     */
    private void showHorseMan(OrderDetailBean6 orderDetailsBean, List<StoreCorp> horsemans) {
        loadingProgressDialog.cancel();
        List<StoreCorp> storeCorps = new ArrayList<>();
        if (horsemans != null) {
            storeCorps.addAll(horsemans);
        }
        if (!StoreUtil.isStoreRider(orderDetailsBean.getOrder().getStoreId()) == false) {
            StoreCorp storeCorp = new StoreCorp();
            storeCorp.setName(getString(R.string.store_horse_name));
            storeCorp.setId(100);
            storeCorps.add(0, storeCorp);
        }
        if (storeCorps.isEmpty()) {
            return;
        }
        if (storeCorps.size() <= 1 && !SPUtil.getBoolean("ONE_RIDER_COMPANY_SECOND_REMINDER", true)) {
            loadingProgressDialog.show();
            orderDao.callRider(detailsBean, storeCorps, mHandler_orderInfo);
        } else {
            Intent intent = new Intent(this, SelectHorseCorpActivity.class);
            intent.putExtra("horsemans", (Serializable) storeCorps);
            intent.putExtra("isMulti", detailsBean.getOrder().isMultiCall());

            startActivityForResult(intent, SELECT_HORSE_CORP_CODE);
        }
    }

    /**
     * Opens rider selection with the store's DMS id. The result comes back under
     * SELECT_HORSE_CODE, and the changeHorse flag decides whether onActivityResult finishes or
     * posts status 14.
     */
    private void assignHorseman(boolean isChange) {
        int dmsStoreId = StoreUtil.getDmsStoreId(detailsBean.getOrder().getStoreId());
        Intent intent = new Intent(this, SelectHorseActivity.class);
        intent.putExtra("dmsStoreId", dmsStoreId);
        intent.putExtra("orderId", detailsBean.getOrder().getOrderId());
        intent.putExtra("changeHorse", isChange);
        startActivityForResult(intent, SELECT_HORSE_CODE);
    }

    /**
     * True only when the store uses its own riders and the order supports local riders.
     */
    private boolean isCallStoreHorse() {
        return StoreUtil.isStoreRider(detailsBean.getOrder().getStoreId()) && detailsBean.getOrder().isSupportLocalRiders();
    }

    private void toRiderGrabActivity() {
        Intent intent = new Intent(this, RiderGrabActivity.class);
        intent.putExtra("orderId", orderId);
        startActivityForResult(intent, RIDER_GRAB_CODE);
    }

    /**
     * 选择骑手的结果处理
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == SELECT_HORSE_CORP_CODE && resultCode == RESULT_OK && intent != null) {
            List<StoreCorp> storeCorps = null;
            if (intent != null) {
                storeCorps = (List<StoreCorp>) intent.getSerializableExtra("horsemans");
            }
            if (storeCorps != null && !storeCorps.isEmpty()) {
                loadingProgressDialog.show();
                orderDao.callRider(detailsBean, storeCorps, mHandler_orderInfo);
            }
        }
        if (requestCode == SELECT_HORSE_CODE && resultCode == RESULT_OK && intent != null) {
            if (intent.getBooleanExtra("changeHorse", false)) {
                finish();
            } else {
                postOrderInfo("candao.orderOwn.bomsChangeOrderStatus", orderId, 0, 0, 14, false, 0, 0);//自营配送
            }
        }
        if (requestCode == SELECT_PART_REFUND && resultCode == RESULT_OK) {
            finish();//退货、退款后退出当前页面
        }
        if (requestCode == ORDER_HISTORY_CODE || requestCode == ORDER_ASSIGN_RIDER_CODE || requestCode == RIDER_GRAB_CODE) {
            loadDetails();
        }
    }

    /**
     * 查询订单详情请求接口
     *
     * @param order_info_type 接口代号
     * @param orderId         订单id
     * @param reason_select1  大理由选中
     * @param reason_select2  小理由选中
     * @param button_status   按钮返回
     */
    public void postOrderInfo(String order_info_type, long orderId, int reason_select1, int reason_select2, int button_status, boolean hasReceivePrice, float receivePrice, float giveChange) {
        GetOrderInfoReqBean bean = new GetOrderInfoReqBean();
        bean.orderId = orderId;
        if (order_info_type == "candao.orderOwn.getOrderDetail") {
            bean.orderIdList.add(orderId);
            bean.orderNo = orderNo;
        } else if (order_info_type == "candao.orderOwn.bomsChangeOrderStatus") {
            bean.status = button_status;
            if (button_status == -1) {
                bean.cancelSmallReason = reason_select2;
                bean.cancelBigReason = reason_select1;
                bean.timeControl = GlobalVariable.completeOrderControl;
            }
        }
        if (hasReceivePrice) {
            bean.receivePrice = receivePrice;
            bean.giveChange = giveChange;
        }
        HttpUtil.post(mContext, JsonUitls.Parameters(order_info_type, bean), new HttpUtil.WrappedListCallBack<OrderDetailBean6>(OrderDetailBean6.class) {
            @Override
            public void onSuccess(List<OrderDetailBean6> bean) {
                Message msg = mHandler_orderInfo.obtainMessage();
                if (order_info_type == "candao.orderOwn.getOrderDetail") {
                    msg.obj = bean;
                    msg.what = 1;
                } else {
                    msg.what = 2;
                }
                mHandler_orderInfo.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, String msgs) {
                Message msg = mHandler_orderInfo.obtainMessage();
                msg.what = 405;
                msg.obj = msgs;
                mHandler_orderInfo.sendMessage(msg);
            }

            @Override
            public void onNetWorkFail() {
                loadingProgressDialog.hide();
                Toast.makeText(mContext, R.string.network_httperror, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Main reply handler on the main thread. Each message first hides the loading dialog, then
     * branches on what. Codes 1, 2, 405 and 10 come from this class's requests; the others come
     * from OrdersPendingChildDao or HttpUtil. Any code not listed shows obj as a String toast and
     * finishes the page.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler_orderInfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
                loadingProgressDialog.hide();
            }
            if (msg.what == 1) {
                String errorMsg = "";
                // A null payload does nothing beyond hiding the dialog. A String is treated as an
                // error: toast, then finish.
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        errorMsg = (String) msg.obj;
                    }
                    if (!StringUtils.isEmpty(errorMsg)) {
                        LogOut.showToast(mContext, errorMsg);
                        finish();
                    } else if (msg.obj instanceof List) {
                        List<OrderDetailBean6> DetailsBean = (List<OrderDetailBean6>) msg.obj;
                        // An empty list leaves the page as it was. Otherwise the first bean
                        // becomes the order, and the label, buttons, fields, product adapter and
                        // listeners are all rebuilt, in that order.
                        if (!DetailsBean.isEmpty()) {
                            detailsBean = DetailsBean.get(0);
                            orderId = detailsBean.getOrder().getOrderId();
                            drawLabel(detailsBean);
                            OrderDetailsAdapter off = new OrderDetailsAdapter(mContext, detailsBean.getOrder().getOrderProducts(), detailsBean.getOrder().getCurrencyType(), e_listview);
                            e_listview.setGroupIndicator(null);
                            e_listview.setAdapter(off);
                            listener();
                        }
                    }
                }
            } else if (msg.what == 2) {
                // Tells the caller, through popType 5 and btnPress 0, that an action succeeded,
                // then closes.
                Bundle b = new Bundle();
                b.putInt("btnPress", 0);
                b.putInt("popType", 5);
                setResult(RESULT_OK, new Intent().putExtras(b));
                finish();
            } else if (msg.what == 3) {
                if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
                    loadingProgressDialog.hide();
                }
            } else if (msg.what == 4) {//登录失效！需要重新登录
                Log.e("OrderDetailsPopWindow", "mHandler:请求订单详情--Token失效-退出到登录页面");
                // Expired login: TokenLose, from the base activity, takes over.
                TokenLose(true);
            } else if (msg.what == 5) {
                // Code 5 returns popType 5 as well, shows obj as a String message, and finishes.
                Bundle b = new Bundle();
                b.putInt("btnPress", 0);
                b.putInt("popType", msg.what);
                setResult(RESULT_OK, new Intent().putExtras(b));
                LogOut.showToast(mContext, (String) msg.obj);
                finish();
            } else if (msg.what == 6) {// 商户呼叫配送请求失败
                // A failed merchant delivery call shows its message and keeps the page open.
                LogOut.showToast(mContext, (String) msg.obj);
            } else if (msg.what == 100 || msg.what == 101) {
                if (msg.obj instanceof CallRiderBean) {
                    CallRiderBean bean = (CallRiderBean) msg.obj;
                    // Call results: -3 shows the balance dialog and -4 the arrears dialog, both
                    // leaving the page as is. Other codes show the message and reload. Code 0 with
                    // send type 2 and multi-call also opens the grab screen first. A payload that
                    // is not a CallRiderBean shows a generic notice and finishes.
                    if (bean.getCode() == -3) {
                        InsufficientFundsDialog fundsDialog = new InsufficientFundsDialog(mContext);
                        fundsDialog.show();
                        fundsDialog.setBalance(bean.getBalance(), false);
                    } else if (bean.getCode() == -4) {
                        ArrearageDialog arrearageDialog = new ArrearageDialog(mContext);
                        arrearageDialog.show();
                        arrearageDialog.setNumber(bean.getMessage(), false);
                    } else {
                        LogOut.showToast(mContext, bean.getMessage());
                        if (bean.getCode() == 0) {
                            if (detailsBean.getOrder().getDriverSendType() == 2 && detailsBean.getOrder().isMultiCall()) {
                                toRiderGrabActivity();
                            }
                        }
                        preInit();
                    }
                } else {
                    LogOut.showToast(mContext, mContext.getResources().getString(R.string.network_finish));
                    finish();
                }
            } else if (msg.what == 10) {// 成功获取订单取消理由
                // Cancel reasons arrived, so the selection dialog is shown; choosing one posts
                // status -1.
                List<CancelReason> list = (List<CancelReason>) msg.obj;
                showCancelReasonDialog(list);
            } else if (msg.what == 200) {// 选择的骑手列表
                List<StoreCorp> orderCorpBeans = (List<StoreCorp>) msg.obj;
                showHorseMan(detailsBean, orderCorpBeans);
            } else if (msg.what == 596) {
                String message = (String) msg.obj;
                Toast.makeText(OrderDetailActivity.this, message, Toast.LENGTH_LONG).show();
                preInit();
            } else {
                LogOut.showToast(mContext, (String) msg.obj);
                finish();
            }
        }
    };

    /**
     * 请求取消订单理由
     */
    private void requestCancelReasons() {
        loadingProgressDialog.show();
        CancelReasonRequestBean requestBean = new CancelReasonRequestBean();
        requestBean.getBrandIds().add(Integer.valueOf(detailsBean.getOrder().getBrandId()));
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.storeOwn.getCancelReasons", requestBean), new HttpUtil.WrappedListCallBack<CancelReason>(CancelReason.class) {
            @Override
            public void onSuccess(List<CancelReason> result) {
                Message msg = mHandler_orderInfo.obtainMessage();
                msg.what = 10;
                msg.obj = result;
                mHandler_orderInfo.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                Message msg = mHandler_orderInfo.obtainMessage();
                msg.what = 11;
                msg.obj = errorMsg;
                mHandler_orderInfo.sendMessage(msg);
            }

            @Override
            public void onNetWorkFail() {
                HttpUtil.httpClientFailedMsg(mContext, mHandler_orderInfo);
            }
        });
    }

    /**
     * 请求网络成功后弹出取消理由列表
     *
     * @param reasons
     */
    private void showCancelReasonDialog(List<CancelReason> reasons) {
        CancelReasonDialog.Builder cancelBuilder = new CancelReasonDialog.Builder(mContext);
        cancelBuilder.setCancelReasons(reasons);
        cancelBuilder.setOnSelectedListener(new CancelReasonDialog.Builder.OnSelectedListener() {
            @Override
            public void selected(int cancelBigReason, int cancelSmallReason) {
                postOrderInfo("candao.orderOwn.bomsChangeOrderStatus", orderId, cancelBigReason, cancelSmallReason, -1, false, 0, 0);
            }
        });
        Dialog cancelDialog = cancelBuilder.create();
        cancelDialog.setCancelable(false);
        cancelDialog.show();
    }

    /**
     * Saves the pay-popup setting through the numeric action 3/39. A reply with status 1 carries
     * the server's values, which replace the local isPayPop flag. Parse errors are ignored and the
     * flag is left unchanged.
     */
    private void setSetting(final String token, final int type, final int value) {
        SetSettingReqBean reqBean = new SetSettingReqBean();
        reqBean.type = type;
        reqBean.value = value;
        HttpUtil.post(mContext, JsonUitls.Parameters(3, 39, reqBean), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getInt("status") == 1) {
                        SettingValueBean result = new Gson().fromJson(response.getString("data"), SettingValueBean.class);
                        updateSetting(result);
                    }
                } catch (Exception e) {
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * Any isPayPop value other than 1 turns the local flag off.
     */
    private void updateSetting(SettingValueBean valueBean) {
        if (valueBean.getIsPayPop() == 1) {
            SPUtil.setBoolean("isPayPop", true);
        } else {
            SPUtil.setBoolean("isPayPop", false);
        }
    }

    /**
     * 设置骑手小费
     *
     * @param driverTip
     */
    private void setHorseFee(double driverTip) {
        loadingProgressDialog.show();
        SetHorseFeeReqBean req = new SetHorseFeeReqBean();
        req.orderId = orderId;
        req.driverTip = driverTip;
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.orderOwn.setDriverTip", req), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (loadingProgressDialog != null && loadingProgressDialog.isShowing() && !isFinishing()) {
                        loadingProgressDialog.hide();
                    }
                    if (response.getInt("status") == 1) {
                        postOrderInfo("candao.orderOwn.getOrderDetail", orderId, 0, 0, 0, false, 0, 0);
                    } else {
                        LogOut.showToast(mContext, response.getString("msg"));
                    }
                } catch (Exception e) {
                }
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (loadingProgressDialog != null && loadingProgressDialog.isShowing() && !isFinishing()) {
                    loadingProgressDialog.hide();
                }
                LogOut.showToast(mContext, mContext.getResources().getString(R.string.network_httperror));
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (loadingProgressDialog != null && loadingProgressDialog.isShowing() && !isFinishing()) {
                    loadingProgressDialog.hide();
                }
                LogOut.showToast(mContext, mContext.getResources().getString(R.string.network_httperror));
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * 取消外卖呼叫骑手
     *
     * @param orderId
     */
    private void cancelCallHorse(long orderId) {
        loadingProgressDialog.show();
        SetHorseFeeReqBean req = new SetHorseFeeReqBean();
        req.orderId = orderId;
        String actionName;
        if (detailsBean.getOrder().isMultiCall()) {
            actionName = "candao.riderGrab.cancelCallRider";
        } else {
            actionName = "candao.rider.cancelCallRider";
        }
        HttpUtil.post(mContext, JsonUitls.Parameters(actionName, req), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (loadingProgressDialog != null && loadingProgressDialog.isShowing() && !isFinishing()) {
                        loadingProgressDialog.hide();
                    }
                    if (response.getInt("status") == 1) {
                        finish();
                    } else {
                        String msg = response.getString("msg");
                        Toast.makeText(OrderDetailActivity.this, msg, Toast.LENGTH_LONG).show();
                        preInit();
                    }
                } catch (Exception e) {
                }
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (loadingProgressDialog != null && loadingProgressDialog.isShowing() && !isFinishing()) {
                    loadingProgressDialog.hide();
                }
                LogOut.showToast(mContext, mContext.getResources().getString(R.string.network_httperror));
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (loadingProgressDialog != null && loadingProgressDialog.isShowing() && !isFinishing()) {
                    loadingProgressDialog.hide();
                }
                LogOut.showToast(mContext, mContext.getResources().getString(R.string.network_httperror));
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * =================按钮类型：只有打印本单按钮
     */
    private void drawRePrint() {
        drawButton(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        btn_print_again2.setText(R.string.verifycode_reprint);
    }

    /**
     * =================按钮类型：实收和打印本单按钮
     */
    private void drawGiveChangeRePrint() {
        drawButton(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        btn_print_again5.setText(R.string.actual_give_change);
        btn_print_again2.setText(R.string.verifycode_reprint);
    }

    /**
     * =================按钮类型：完成、重打印和取消
     */
    private void drawComAndCancelAndRePrint() {
        if (GlobalVariable.isNotTakingOrderAccount()) {
            if (isCallRiderAuthorityForNotTaking(detailsBean.getOrder().getOrderType())) {
                drawButton(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);//没有接单权限但是拥有呼叫骑手的权限
            } else {
                drawButton(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);//既没有接单权限也没有呼叫权限
            }
        } else {
            drawButton(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);//两种权限都有
        }
        mBtnFunctionDefinition1 = ButtonFunctionDefinition.DEFINITION_TRANSACTION;
        mBtnFunctionDefinition3 = ButtonFunctionDefinition.DEFINITION_CANCEL;
        btn_print_again1.setText(R.string.verifycode_complete);
        btn_print_again2.setText(R.string.verifycode_reprint);
        btn_print_again3.setText(R.string.verifycode_cancel);
    }

    /**
     * =================按钮类型：完成、重打印和换骑手和呼叫骑手
     */
    private void drawComAndMoreAndRePrintAndHorse() {
        if (GlobalVariable.isNotTakingOrderAccount()) {
            if (isCallRiderAuthorityForNotTaking(detailsBean.getOrder().getOrderType())) {
                drawButton(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);//没有接单权限但是拥有呼叫骑手的权限
            } else {
                drawButton(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);//既没有接单权限也没有呼叫权限
            }
        } else {
            drawButton(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);//两种权限都有
        }
        mBtnFunctionDefinition1 = ButtonFunctionDefinition.DEFINITION_TRANSACTION;
        mBtnFunctionDefinition3 = ButtonFunctionDefinition.DEFINITION_CANCEL;

        btn_print_again1.setText(R.string.verifycode_complete);
        btn_print_again2.setText(R.string.verifycode_reprint);
        btn_print_again3.setText(R.string.verifycode_cancel);
        if (detailsBean.getOrder().getThirdDriverStatus() == 0) {
            btn_print_again4.setText(R.string.call_horseman);
        } else {
            btn_print_again4.setText(R.string.change_horseman);
            if (isThirdDistribute()) {
                btn_print_again4.setText(R.string.call_horseman);
            }
        }
    }

    /**
     * =================按钮类型：完成、重打印、取消
     */
    private void drawEatEndAndCancelAndRePrint() {
        if (GlobalVariable.isNotTakingOrderAccount()) {
            if (isCallRiderAuthorityForNotTaking(detailsBean.getOrder().getOrderType())) {
                drawButton(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);//没有接单权限但是拥有呼叫骑手的权限
            } else {
                drawButton(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);//既没有接单权限也没有呼叫权限
            }
        } else {
            drawButton(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);//两种权限都有
        }
        mBtnFunctionDefinition1 = ButtonFunctionDefinition.DEFINITION_TRANSACTION;
        mBtnFunctionDefinition3 = ButtonFunctionDefinition.DEFINITION_CANCEL;

        btn_print_again1.setText(R.string.orderquery_orderstatus_eatend);
        btn_print_again2.setText(R.string.verifycode_reprint);
        btn_print_again3.setText(R.string.verifycode_cancel);
    }

    /**
     * =================按钮类型：备餐、重打印、取消
     */
    private void drawPantryAndCancelAndRePrint() {
        if (GlobalVariable.isNotTakingOrderAccount()) {
            if (isCallRiderAuthorityForNotTaking(detailsBean.getOrder().getOrderType())) {
                drawButton(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);//没有接单权限但是拥有呼叫骑手的权限
            } else {
                drawButton(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);//既没有接单权限也没有呼叫权限
            }
        } else {
            drawButton(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);//两种权限都有
        }
        mBtnFunctionDefinition1 = ButtonFunctionDefinition.DEFINITION_PANTRY;
        mBtnFunctionDefinition3 = ButtonFunctionDefinition.DEFINITION_CANCEL;
        btn_print_again1.setText(R.string.verifycode_pantry);
        btn_print_again2.setText(R.string.verifycode_reprint);
        btn_print_again3.setText(R.string.verifycode_cancel);
    }

    /**
     * =================按钮型型：重新唤起配送、重打印、取消
     */
    private void drawPantryRecallCancelPrint() {
        if (GlobalVariable.isNotTakingOrderAccount()) {
            if (isCallRiderAuthorityForNotTaking(detailsBean.getOrder().getOrderType())) {
                drawButton(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);//没有接单权限但是拥有呼叫骑手的权限
            } else {
                drawButton(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);//既没有接单权限也没有呼叫权限
            }
        } else {
            drawButton(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);//两种权限都有
        }
        mBtnFunctionDefinition1 = ButtonFunctionDefinition.DEFINITION_PANTRY;
        mBtnFunctionDefinition3 = ButtonFunctionDefinition.DEFINITION_CANCEL;
        btn_print_again1.setText(R.string.verifycode_pantry);
        btn_print_again2.setText(R.string.verifycode_reprint);
        btn_print_again3.setText(R.string.verifycode_cancel);
        btn_print_again4.setText(R.string.change_horseman);
        if (isThirdDistribute()) {
            btn_print_again4.setText(R.string.call_horseman);
        }
    }

    /**
     * =================按钮型型：呼叫配送、重打印、取消
     */
    private void drawPantryCallCancelPrint() {
        if (GlobalVariable.isNotTakingOrderAccount()) {
            if (isCallRiderAuthorityForNotTaking(detailsBean.getOrder().getOrderType())) {
                drawButton(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);//没有接单权限但是拥有呼叫骑手的权限
            } else {
                drawButton(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);//既没有接单权限也没有呼叫权限
            }
        } else {
            drawButton(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);//两种权限都有
        }
        mBtnFunctionDefinition1 = ButtonFunctionDefinition.DEFINITION_PANTRY;
        mBtnFunctionDefinition3 = ButtonFunctionDefinition.DEFINITION_CANCEL;
        btn_print_again1.setText(R.string.verifycode_pantry);
        btn_print_again2.setText(R.string.verifycode_reprint);
        btn_print_again3.setText(R.string.verifycode_cancel);
        btn_print_again4.setText(R.string.call_horseman);
    }

    /**
     * =================按钮类型：完成取餐、重打印和取消
     */
    private void drawWaitingAndCancelAndRePrint() {
        if (GlobalVariable.isNotTakingOrderAccount()) {
            if (isCallRiderAuthorityForNotTaking(detailsBean.getOrder().getOrderType())) {
                drawButton(View.VISIBLE, isNeedToSetReadyTime() ? View.VISIBLE : View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);//没有接单权限但是拥有呼叫骑手的权限
            } else {
                drawButton(View.VISIBLE, isNeedToSetReadyTime() ? View.VISIBLE : View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);//既没有接单权限也没有呼叫权限
            }
        } else {
            drawButton(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);//两种权限都有
        }
        mBtnFunctionDefinition1 = ButtonFunctionDefinition.DEFINITION_WAITING;
        mBtnFunctionDefinition3 = ButtonFunctionDefinition.DEFINITION_CANCEL;
        btn_print_again1.setText(R.string.orderquery_orderstatus_waitget);
        btn_print_again2.setText(R.string.verifycode_reprint);
        btn_print_again3.setText(R.string.verifycode_cancel);
        if (isNeedToSetReadyTime()) {
            btn_print_again1.setText(R.string.verifycode_finish_prepare);
        }
    }

    /**
     * =================按钮类型：食物完成、重打印和取消
     */
    private void drawSendFoodAndCancelAndRePrint() {
        if (GlobalVariable.isNotTakingOrderAccount()) {
            if (isCallRiderAuthorityForNotTaking(detailsBean.getOrder().getOrderType())) {
                drawButton(View.VISIBLE, isNeedToSetReadyTime() ? View.VISIBLE : View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);//没有接单权限但是拥有呼叫骑手的权限
            } else {
                drawButton(View.VISIBLE, isNeedToSetReadyTime() ? View.VISIBLE : View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);//既没有接单权限也没有呼叫权限
            }
        } else {
            drawButton(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);//两种权限都有
        }
        mBtnFunctionDefinition1 = ButtonFunctionDefinition.DEFINITION_EATING;
        mBtnFunctionDefinition3 = ButtonFunctionDefinition.DEFINITION_CANCEL;
        btn_print_again1.setText(R.string.orderquery_orderstatus_sendfood);
        btn_print_again2.setText(R.string.verifycode_reprint);
        btn_print_again3.setText(R.string.verifycode_cancel);
        if (isNeedToSetReadyTime()) {
            btn_print_again1.setText(R.string.verifycode_finish_prepare);
        }
    }

    /**
     * =================按钮类型：配送中、重打印和取消
     */
    private void drawDeliveriesAndCancelAndRePrint() {
        if (GlobalVariable.isNotTakingOrderAccount()) {
            if (isCallRiderAuthorityForNotTaking(detailsBean.getOrder().getOrderType())) {
                drawButton(View.VISIBLE, isNeedToSetReadyTime() ? View.VISIBLE : View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);//没有接单权限但是拥有呼叫骑手的权限
            } else {
                drawButton(View.VISIBLE, isNeedToSetReadyTime() ? View.VISIBLE : View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);//既没有接单权限也没有呼叫权限
            }
        } else {
            drawButton(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);//两种权限都有
        }
        mBtnFunctionDefinition1 = ButtonFunctionDefinition.DEFINITION_DELIVERIES;
        mBtnFunctionDefinition3 = ButtonFunctionDefinition.DEFINITION_CANCEL;

        btn_print_again1.setText(R.string.verifycode_deliveries);// 待配送
        btn_print_again2.setText(R.string.verifycode_reprint);
        btn_print_again3.setText(R.string.verifycode_cancel);
        if (isNeedToSetReadyTime()) {
            btn_print_again1.setText(R.string.verifycode_finish_prepare);
        }
    }

    /**
     * =================按钮类型：配送中、重打印、取消、呼叫配送
     */
    private void drawDeliveriesAndCallAndCancelAndRePrint() {
        if (GlobalVariable.isNotTakingOrderAccount()) {
            if (isCallRiderAuthorityForNotTaking(detailsBean.getOrder().getOrderType())) {
                drawButton(View.VISIBLE, isNeedToSetReadyTime() ? View.VISIBLE : View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);//没有接单权限但是拥有呼叫骑手的权限
            } else {
                drawButton(View.VISIBLE, isNeedToSetReadyTime() ? View.VISIBLE : View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);//既没有接单权限也没有呼叫权限
            }
        } else {
            drawButton(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);//两种权限都有
        }
        mBtnFunctionDefinition1 = ButtonFunctionDefinition.DEFINITION_DELIVERIES;
        mBtnFunctionDefinition3 = ButtonFunctionDefinition.DEFINITION_CANCEL;

        btn_print_again1.setText(R.string.verifycode_deliveries);
        btn_print_again2.setText(R.string.verifycode_reprint);
        btn_print_again3.setText(R.string.verifycode_cancel);
        btn_print_again4.setText(R.string.call_horseman);
        if (isNeedToSetReadyTime()) {
            btn_print_again1.setText(R.string.verifycode_finish_prepare);
        }
    }

    /**
     * Hides the container and the other buttons and asks for btn4 only. Accounts that take no
     * orders and lack call authority get nothing visible.
     */
    private void drawOnlyHorseMan() {
        if (GlobalVariable.isNotTakingOrderAccount() && !GlobalVariable.isCallRiderAuthority()) {
            drawButton(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);//既没有接单权限也没有呼叫权限时不显示按钮
        } else {
            drawButton(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        }
        btn_print_again4.setText(R.string.call_horseman);
    }

    /**
     * =================按钮类型：配送中、重打印、取消 + 重新唤起配送
     */
    private void drawDeliveriesAndReCallAndCancelAndRePrint() {
        if (GlobalVariable.isNotTakingOrderAccount()) {
            if (isCallRiderAuthorityForNotTaking(detailsBean.getOrder().getOrderType())) {
                drawButton(View.VISIBLE, isNeedToSetReadyTime() ? View.VISIBLE : View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);//没有接单权限但是拥有呼叫骑手的权限
            } else {
                drawButton(View.VISIBLE, isNeedToSetReadyTime() ? View.VISIBLE : View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);//既没有接单权限也没有呼叫权限
            }
        } else {
            drawButton(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);//两种权限都有
        }
        mBtnFunctionDefinition1 = ButtonFunctionDefinition.DEFINITION_DELIVERIES;
        mBtnFunctionDefinition3 = ButtonFunctionDefinition.DEFINITION_CANCEL;

        btn_print_again1.setText(R.string.verifycode_deliveries);
        btn_print_again2.setText(R.string.verifycode_reprint);
        btn_print_again3.setText(R.string.verifycode_cancel);
        btn_print_again4.setText(R.string.change_horseman);
        if (isThirdDistribute()) {
            btn_print_again4.setText(R.string.call_horseman);
        }
        if (isNeedToSetReadyTime()) {
            btn_print_again1.setText(R.string.verifycode_finish_prepare);
        }
    }

    /**
     * 显示按钮
     *
     * @param btnVisibility
     * @param isPantry
     * @param isDeliveries
     * @param isComplete
     * @param isHorseman
     * @param isTransaction
     */
    private void drawButton(int btnVisibility, int isPantry, int isDeliveries, int isComplete, int isHorseman, int isTransaction) {
        ll_btn.setVisibility(btnVisibility);
        btn_print_again1.setVisibility(isPantry);

        btn_print_again2.setVisibility(isDeliveries);
        mView.findViewById(R.id.btn_print_again2_line).setVisibility(isDeliveries);

        btn_print_again3.setVisibility(isComplete);
        mView.findViewById(R.id.btn_print_again3_line).setVisibility(isComplete);
        if (isComplete == View.VISIBLE) {
            AccountPermissionUtil.canReadMoreButton(btn_print_again3, mView.findViewById(R.id.btn_print_again3_line));
        }

        btn_print_again4.setVisibility(isHorseman);
        mView.findViewById(R.id.btn_print_again4_line).setVisibility(isHorseman);

        btn_print_again5.setVisibility(isTransaction);
        mView.findViewById(R.id.btn_print_again5_line).setVisibility(isTransaction);
    }

    /**
     * Each of these toggles one extra button together with its divider.
     */
    private void drawFeeButton(int visibility) {
        btn_print_again6.setVisibility(visibility);
        mView.findViewById(R.id.btn_print_again6_line).setVisibility(visibility);
    }

    private void drawDeselectRiderButton(int visibility) {
        btnDeselectRider.setVisibility(visibility);
        mView.findViewById(R.id.btnDeselectRiderLine).setVisibility(visibility);
    }

    private void drawAppendRiderButton(int visibility) {
        btnAppendRider.setVisibility(visibility);
        mView.findViewById(R.id.lineAppendRider).setVisibility(visibility);
    }

    /**
     * A ready time is needed only when the order has none and the local prepare-finish setting is
     * on (off by default).
     */
    private boolean isNeedToSetReadyTime() {
        return StringUtils.isEmpty(detailsBean.getOrder().getReadyTime())// 准备就绪时间为null
                && SPUtil.getBoolean("IS_OPEN_PREPARE_FINISH", false);// 并且开启了准备就绪时间
    }

    /**
     * Call authority counts only for delivery (1) and express (4) orders.
     */
    private boolean isCallRiderAuthorityForNotTaking(int orderType) {
        return GlobalVariable.isCallRiderAuthority() && (orderType == 1 || orderType == 4);
    }

    /**
     * Order-taking accounts may always call riders; non-taking accounts need explicit call
     * authority.
     */
    private boolean isCallRider() {// 能够呼叫体制的条件是角色是接单员的情况下要单独判断是否有呼叫权限，若是非接单员角色则一定有呼叫权限的
        return !GlobalVariable.isNotTakingOrderAccount() || GlobalVariable.isCallRiderAuthority();
    }


    /**
     * 提交准备就绪时间
     */
    private void postReadyTime() {
        loadingProgressDialog.show();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        OrderReadyTimeBean orderReadyTimeBean = new OrderReadyTimeBean();
        orderReadyTimeBean.setOrderId(detailsBean.getOrder().getOrderId());
        orderReadyTimeBean.setReadyTime(simpleDateFormat.format(new Date()));
        HttpUtil.post(OrderDetailActivity.this, JsonUitls.Parameters("candao.orderOwn.setReadyTime", orderReadyTimeBean), new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object data) {
                loadingProgressDialog.dismiss();
                Toast.makeText(OrderDetailActivity.this, R.string.opt_success, Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                loadingProgressDialog.dismiss();
                Toast.makeText(OrderDetailActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetWorkFail() {
                loadingProgressDialog.dismiss();
                Toast.makeText(OrderDetailActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getDeliveryReason() {
        loadingProgressDialog.show();
        BrandBean brandBean = new BrandBean();
        brandBean.setBrandId(detailsBean.getOrder().getBrandId());
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.storeOwn.findDeliveryReasonListByBrand", brandBean), new HttpUtil.WrappedListCallBack<DeliveryReasonBean>(DeliveryReasonBean.class) {
            @Override
            public void onSuccess(List<DeliveryReasonBean> data) {
                loadingProgressDialog.hide();
                // Adds a final choice that has only a name set. Whichever reason is chosen, only
                // its name is sent as the delivery note.
                DeliveryReasonBean reasonBean = new DeliveryReasonBean();// 其他理由
                reasonBean.setName("其他");
                data.add(reasonBean);
                new DeliveryNoteDialog(OrderDetailActivity.this, data, new DeliveryNoteDialog.OnButtonOkClickListener() {
                    @Override
                    public void OnButtonOkClick(DeliveryReasonBean reasonBean) {
                        loadingProgressDialog.show();
                        OrderDeliveryNoteBean noteBean = new OrderDeliveryNoteBean();
                        noteBean.setOrderId(detailsBean.getOrder().getOrderId());
                        noteBean.setDeliveryNote(reasonBean.getName());
                        HttpUtil.post(mContext, JsonUitls.Parameters("candao.orderOwn.updateOrderDeliveryNote", noteBean), new HttpUtil.WrappedSingleCallBack<Object>(null) {
                            @Override
                            public void onSuccess(Object data) {
                                loadingProgressDialog.hide();
                                // A saved note finishes the page; the failure callbacks show a
                                // toast and stay.
                                finish();//成功修改配送备注后退出当前页面返回订单入口页面
                            }

                            @Override
                            public void onFailure(int statusCode, String msg) {
                                loadingProgressDialog.hide();
                                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onNetWorkFail() {
                                loadingProgressDialog.hide();
                                Toast.makeText(mContext, R.string.network_httperror, Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                }).show();
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                loadingProgressDialog.hide();
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetWorkFail() {
                loadingProgressDialog.hide();
                Toast.makeText(mContext, R.string.network_httperror, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks for confirmation, then calls Mt delivery with a tip of 0. Success finishes the page. A
     * server failure reloads and shows the message; a network failure only shows a toast.
     */
    private void callMeiTuanRider() {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.show();
        tipDialog.setTitle(getString(R.string.call_meituan_rider));
        tipDialog.setContent(getString(R.string.call_meituan_rider_tip));
        tipDialog.setOnConformClickListener(new TipDialog.OnViewClickListener() {
            @Override
            public void onClick() {
                if(!loadingProgressDialog.isShowing()) {
                    loadingProgressDialog.show();
                }
                HttpUtil.post(OrderDetailActivity.this, JsonUitls.Parameters("candao.rider.callMtProxyDelivery", new MeiTuanRiderBean(detailsBean.getOrder().getOrderId(),0)), new HttpUtil.WrappedSingleCallBack<Object>(null) {
                    @Override
                    public void onSuccess(Object data) {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(OrderDetailActivity.this, R.string.opt_success, Toast.LENGTH_LONG).show();
                        finish();//呼叫商户配送成功后关闭当前界面
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        loadingProgressDialog.dismiss();
                        preInit();
                        Toast.makeText(OrderDetailActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(OrderDetailActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Tip dialog for Mt delivery, initialised with a fixed config instead of the one looked up by
     * driver name. Success does not dismiss the loading dialog itself; finish() leads to
     * onDestroy, which dismisses it.
     */
    private void pushMeiTuanRiderTip() {
        HorseFeeDialog.Builder builder = new HorseFeeDialog.Builder(mContext);
        builder.setInit(detailsBean.getOrder().getDriverTip(), new PushCompanyConfBean(1, true));
        dialog = builder.create();
        builder.setPositiveClickListener(new HorseFeeDialog.Builder.PositiveClickListener() {
            @Override
            public void onClick(DialogInterface dialog, double price) {
                if(!loadingProgressDialog.isShowing()) {
                    loadingProgressDialog.show();
                }
                HttpUtil.post(OrderDetailActivity.this, JsonUitls.Parameters("candao.rider.pushMtProxyFee", new MeiTuanRiderBean(detailsBean.getOrder().getOrderId(), price)), new HttpUtil.WrappedSingleCallBack<Object>(null) {
                    @Override
                    public void onSuccess(Object data) {
                        Toast.makeText(OrderDetailActivity.this, R.string.opt_success, Toast.LENGTH_LONG).show();
                        finish();//加小费成功后退出当前页面返回列表页
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(OrderDetailActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(OrderDetailActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
                    }
                });
                // The tip dialog closes right after the request is sent; the result arrives later
                // through the callbacks.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 加派，或者重新呼叫骑手
     */
    public void callStoreRiderAddition() {
        loadingProgressDialog.show();
        HttpUtil.post(OrderDetailActivity.this, JsonUitls.Parameters("candao.rider.DMSOrderReplacement", new AdditionRiderBean(detailsBean.getOrder().getOrderId(), detailsBean.getOrder().getOrderProducts(), detailsBean.getOrder().getRealTimeProductPrice())), new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object data) {
                loadingProgressDialog.dismiss();
                assignHorseman(false);
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                loadingProgressDialog.dismiss();
                Toast.makeText(OrderDetailActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetWorkFail() {
                loadingProgressDialog.dismiss();
                Toast.makeText(OrderDetailActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 取消加派
     */
    private void cancelAdditionPush() {
        loadingProgressDialog.show();
        HttpUtil.post(OrderDetailActivity.this, JsonUitls.Parameters(isDMSRider(detailsBean) ? "candao.rider.canCelDMSOrderReplacement" : "candao.rider.cancelCallRiderAgain", new OrderIdBean(detailsBean.getOrder().getOrderId())), new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object data) {
                loadingProgressDialog.dismiss();
                preInit();
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                loadingProgressDialog.dismiss();
                preInit();
            }

            @Override
            public void onNetWorkFail() {
                loadingProgressDialog.dismiss();
                Toast.makeText(OrderDetailActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * DMS is decided from the company id alone; see isDMSCompany.
     */
    private boolean isDMSRider(OrderDetailBean6 detailsBean) {
        return isDMSCompany(detailsBean.getDriverCompanyId());
    }

    /**
     * 更新客户备注
     *
     * @param memberId
     * @param remark
     */
    private void updateRemark(String memberId, String remark) {
        loadingProgressDialog.show();
        UpdateRemarkReqBean reqBean = new UpdateRemarkReqBean();
        reqBean.setMid(memberId);
        reqBean.setRemark(remark);
        HttpUtil.post(OrderDetailActivity.this, JsonUitls.Parameters("candao.member.updateRemarkByMid", reqBean), new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object data) {
                loadingProgressDialog.cancel();
                Toast.makeText(OrderDetailActivity.this, R.string.opt_success, Toast.LENGTH_LONG).show();
                loadDetails();
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                loadingProgressDialog.cancel();
                Toast.makeText(OrderDetailActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetWorkFail() {
                loadingProgressDialog.cancel();
                Toast.makeText(OrderDetailActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Always sends operate type 2 (cancel assignment) with the given rider. Success reloads the
     * page.
     */
    private void chasingOrCancelChasingOrder(int orderId, int riderId) {
        loadingProgressDialog.show();
        ChasingRiderReqBean reqBean = new ChasingRiderReqBean();
        reqBean.setOrderId(orderId);
        reqBean.setOperateType(2);// 取消指派
        reqBean.setRiderId(riderId);
        HttpUtil.post(this, JsonUitls.Parameters("candao.rider.chasingOrCancelChasingOrder", reqBean), new HttpUtil.WrappedSingleCallBack<Object>(Object.class) {
            @Override
            public void onSuccess(Object data) {
                loadingProgressDialog.cancel();
                Toast.makeText(OrderDetailActivity.this, R.string.opt_success, Toast.LENGTH_LONG).show();
                loadDetails();
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                loadingProgressDialog.cancel();
                Toast.makeText(OrderDetailActivity.this.mContext, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetWorkFail() {
                loadingProgressDialog.cancel();
                Toast.makeText(OrderDetailActivity.this.mContext, R.string.network_httperror, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 确认收货
     *
     * @param orderId
     */
    public void confirmReceipt(long orderId) {
        loadingProgressDialog.show();
        GetOrderInfoReqBean req = new GetOrderInfoReqBean();
        req.orderId = orderId;
        HttpUtil.post(OrderDetailActivity.this, JsonUitls.Parameters("candao.rider.confirmReceipt", req), new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object data) {
                loadingProgressDialog.hide();
                finish();//确认我已收到后返回到列表页
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                loadingProgressDialog.hide();
                Toast.makeText(OrderDetailActivity.this.mContext, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetWorkFail() {
                loadingProgressDialog.hide();
                Toast.makeText(OrderDetailActivity.this.mContext, R.string.network_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 是否显示最新的一次呼叫的骑手
     *
     * @return
     */
    private boolean isShowLastDriverInfo() {
        if (detailsBean.getHisRiderSendList() == null || detailsBean.getHisRiderSendList().size() == 0) {
            return false;
        }
        if (isContentCompletedSuccessInfo(detailsBean.getHisRiderSendList())) {
            return isTheNewestDriverInfoSuccess(detailsBean.getOrder().getDriverStatus());
        }
        return true;
    }

    /**
     * True when any history entry has delivery status 22; null gives false.
     */
    private boolean isContentCompletedSuccessInfo(List<HisRiderSendListBean> hisRiderSendListBeans) {
        if (hisRiderSendListBeans == null) {
            return false;
        }
        for (HisRiderSendListBean hisRiderSendListBean : hisRiderSendListBeans) {
            if (hisRiderSendListBean.getDeliveryStatus() == 22) {
                return true;
            }
        }
        return false;
    }

    /**
     * 完成的配送成功的骑手信息
     */
    private View createCompletedSuccessDriverInfoView(final HisRiderSendListBean hisRiderSendListBean) {
        DriverInfoViewHolder holder = new DriverInfoViewHolder(this);
        String sb = "" + hisRiderSendListBean.getCompanyName() +
                "-" +
                hisRiderSendListBean.getStatusName() +
                "  " +
                hisRiderSendListBean.getRiderName() +
                "-" +
                hisRiderSendListBean.getRiderPhone();
        holder.textViewDriverStatus.setText(sb);
        if (isCanPhone()) {
            holder.imageViewHorsemanPhone.setVisibility(View.VISIBLE);
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMakePhoneDialog(hisRiderSendListBean.getRiderPhone());
                }
            });
        } else {
            holder.imageViewHorsemanPhone.setVisibility(View.GONE);
        }
        // 小费
        if (hisRiderSendListBean.getFee() != 0) {
            holder.textViewDriverTip.setText(getString(R.string.tip, GlobalVariable.currencySymbol, hisRiderSendListBean.getFee()));
            holder.textViewDriverTip.setVisibility(View.VISIBLE);
        } else {
            holder.textViewDriverTip.setVisibility(View.GONE);
        }

        // Each row comes from a new holder, so the fee line starts at the layout's default
        // visibility and is only switched on here.
        if (hisRiderSendListBean.getDistanceFee() != null) {
            holder.textViewDeliverymanFee.setVisibility(View.VISIBLE);
            holder.textViewDeliverymanFee.setText(getString(R.string.deliveryman_fee) + CommonFunction.getCurrencyType(detailsBean.getOrder().getCurrencyType()) + hisRiderSendListBean.getDistanceFee());
        }

        boolean isConfirmPayStatus = hisRiderSendListBean.getPayStatus() == 1;
        if (hisRiderSendListBean.isJuheDelivery() && isConfirmPayStatus) {
            holder.btnPay.setVisibility(View.VISIBLE);
            String flag = hisRiderSendListBean.getFlag();
            if (flag == null) {
                flag = "";
            }
            final String finalFlag = flag;
            holder.btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "http://payment-portal.example/?aid=" + GlobalVariable.companyInfoBean.aid + "&oid=" + detailsBean.getOrder().getOrderId() + "&infoFlag=" + finalFlag + "#/";
                    toPay(url);
                }
            });
        } else {
            holder.btnPay.setVisibility(View.GONE);
        }
        return holder.view;
    }

    /**
     * 最新的一次呼叫信息
     *
     * @return
     */
    private View createNewestDriverInfoView() {
        DriverInfoViewHolder holder = new DriverInfoViewHolder(this);
        String sb;
        if (detailsBean.getOrder().isMultiCall() && detailsBean.getGrabingRiderCount() > 0) {
            sb = mContext.getString(R.string.rider_grab_taking, detailsBean.getGrabingRiderCount());
            if (isCallRider()) {
                holder.btnSeeProgress.setVisibility(View.VISIBLE);
                holder.btnSeeProgress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toRiderGrabActivity();
                    }
                });
            }
        } else {
            sb = detailsBean.getOrder().getDriverStatusName();
            if (!StringUtils.isEmpty(detailsBean.getOrder().getDriverName())) {
                sb = detailsBean.getOrder().getDriverName() +
                        "-" +
                        sb;
            }

            if (detailsBean.getOrder().getOrderDrivers() != null && !detailsBean.getOrder().getOrderDrivers().isEmpty()) {
                if (!TextUtils.isEmpty(detailsBean.getOrder().getOrderDrivers().get(0).getName())) {
                    sb = sb + "  " + detailsBean.getOrder().getOrderDrivers().get(0).getName();
                }
                if (!TextUtils.isEmpty(detailsBean.getOrder().getOrderDrivers().get(0).getPhone())) {
                    sb = sb + "-" + detailsBean.getOrder().getOrderDrivers().get(0).getPhone();
                    if (isCanPhone()) {
                        final String phoneNum = detailsBean.getOrder().getOrderDrivers().get(0).getPhone();
                        holder.imageViewHorsemanPhone.setVisibility(View.VISIBLE);
                        holder.view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showMakePhoneDialog(phoneNum);
                            }
                        });
                    } else {
                        holder.imageViewHorsemanPhone.setVisibility(View.GONE);
                    }
                } else {
                    holder.imageViewHorsemanPhone.setVisibility(View.GONE);
                }
            }
            // A negative driver status appends the last history entry's message. The list cannot
            // be empty here, because isShowLastDriverInfo returns false for an empty list.
            if (detailsBean.getOrder().getDriverStatus() < 0) {//如果状态为失败，需要显示失败原因
                sb = sb + "  " + detailsBean.getHisRiderSendList().get(detailsBean.getHisRiderSendList().size() - 1).getMessage();
            }
        }

        holder.textViewDriverStatus.setText(sb);

        if (detailsBean.getOrder().getDriverTip() > 0) {
            holder.textViewDriverTip.setText(getString(R.string.tip, GlobalVariable.currencySymbol, detailsBean.getOrder().getDriverTip()));
            holder.textViewDriverTip.setVisibility(View.VISIBLE);
        } else {
            holder.textViewDriverTip.setVisibility(View.GONE);
        }

        // The actual rider fee wins; an unpaid aggregated delivery adds the unpaid suffix to it.
        // Without an actual fee, the expected fee shows when the estimate setting is on (default
        // on). Otherwise the line is hidden and cleared.
        if (detailsBean.getRiderDistributionFee() != null) {
            holder.textViewDeliverymanFee.setVisibility(View.VISIBLE);
            holder.textViewDeliverymanFee.setText(getString(R.string.deliveryman_fee) + CommonFunction.getCurrencyType(detailsBean.getOrder().getCurrencyType()) + detailsBean.getRiderDistributionFee() + (isShowPay(detailsBean) ? getString(R.string.no_payment) : ""));
        } else if (detailsBean.getExpectDeliveryFee() != null && SPUtil.getBoolean("SHOW_ESTIMATED_DELIVERY_FEE", true)) {
            holder.textViewDeliverymanFee.setVisibility(View.VISIBLE);
            holder.textViewDeliverymanFee.setText(mContext.getString(R.string.expect_delivery_fee, CommonFunction.getCurrencyType(detailsBean.getOrder().getCurrencyType()) + detailsBean.getExpectDeliveryFee()));
        } else {
            holder.textViewDeliverymanFee.setVisibility(View.GONE);
            holder.textViewDeliverymanFee.setText("");
        }

        if (isShowPay(detailsBean)) {
            holder.btnPay.setVisibility(View.VISIBLE);
            holder.btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The payment address gets the company aid, the order id and the newest
                    // paid-entry flag from getNewestInfoFlag, which may be empty.
                    String url = "http://payment-portal.example/?aid=" + GlobalVariable.companyInfoBean.aid + "&oid=" + detailsBean.getOrder().getOrderId() + "&infoFlag=" + getNewestInfoFlag(detailsBean) + "#/";
                    toPay(url);
                }
            });
        } else {
            holder.btnPay.setVisibility(View.GONE);
        }
        return holder.view;
    }

    /**
     * Returns null when no addition push exists, and the caller then adds no row. Otherwise it
     * builds the addition row with its own background: "Company-Status", then the rider's name and
     * phone, then the reason and fee. The tip and payment parts are hidden and the addition tip is
     * shown.
     */
    private View createAdditionDriverInfoView() {
        if (detailsBean.getAdditionPush() <= 0) {
            return null;
        }
        DriverInfoViewHolder holder = new DriverInfoViewHolder(this);
        holder.view.setBackgroundColor(Color.parseColor("#92b9ed"));
        String sb = detailsBean.getAdditionRiderStatusName();
        if (!StringUtils.isEmpty(detailsBean.getAdditionRiderCompanyName())) {
            sb = detailsBean.getAdditionRiderCompanyName() +
                    "-" +
                    sb;
        }

        if (!StringUtils.isEmpty(detailsBean.getAdditionRiderName())) {
            sb = sb + "  " + detailsBean.getAdditionRiderName();
            if (!TextUtils.isEmpty(detailsBean.getAdditionRiderPhone())) {
                sb = sb + "-" + detailsBean.getAdditionRiderPhone();
                if (isCanPhone()) {
                    final String phoneNum = detailsBean.getAdditionRiderPhone();
                    holder.imageViewHorsemanPhone.setVisibility(View.VISIBLE);
                    holder.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showMakePhoneDialog(phoneNum);
                        }
                    });
                } else {
                    holder.imageViewHorsemanPhone.setVisibility(View.GONE);
                }
            } else {
                holder.imageViewHorsemanPhone.setVisibility(View.GONE);
            }
        }
        if (detailsBean.getAdditionReason() != null && !detailsBean.getAdditionReason().isEmpty()) {
            holder.textViewReason.setText(detailsBean.getAdditionReason());
            holder.textViewReason.setVisibility(View.VISIBLE);
        } else {
            holder.textViewReason.setVisibility(View.GONE);
        }
        if (detailsBean.getAdditionRiderDistributionFee() != null) {
            holder.textViewDeliverymanFee.setVisibility(View.VISIBLE);
            holder.textViewDeliverymanFee.setText(getString(R.string.deliveryman_fee) + CommonFunction.getCurrencyType(detailsBean.getOrder().getCurrencyType()) + detailsBean.getAdditionRiderDistributionFee());
        } else if (detailsBean.getAdditionExceptDeliveryFee() != null && SPUtil.getBoolean("SHOW_ESTIMATED_DELIVERY_FEE", true)) {
            holder.textViewDeliverymanFee.setVisibility(View.VISIBLE);
            holder.textViewDeliverymanFee.setText(mContext.getString(R.string.expect_delivery_fee, CommonFunction.getCurrencyType(detailsBean.getOrder().getCurrencyType()) + detailsBean.getAdditionExceptDeliveryFee()));
        } else {
            holder.textViewDeliverymanFee.setVisibility(View.GONE);
            holder.textViewDeliverymanFee.setText("");
        }

        holder.textViewDriverStatus.setText(sb);
        holder.textViewDriverTip.setVisibility(View.GONE);
        holder.btnPay.setVisibility(View.GONE);
        holder.textViewAdditionPushTip.setVisibility(View.VISIBLE);
        return holder.view;
    }

    /**
     * Every phone row goes through this dialog rather than dialing directly.
     */
    private void showMakePhoneDialog(String phoneNum) {
        new MakePhoneDialog(this, phoneNum).show();
    }

    /**
     * Company ids 6 and 100 count as DMS. 100 is also the id showHorseMan gives the store-rider
     * entry.
     */
    private boolean isDMSCompany(int driverCompanyId) {
        return driverCompanyId == 6 || driverCompanyId == 100;
    }

    /**
     * Statuses 0, -1, -2, 22 and 15 count as not successful for the newest-call row; every other
     * value counts as successful.
     */
    private boolean isTheNewestDriverInfoSuccess(int status) {
        switch (status) {
            case 0:
            case -1:
            case -2:
            case 22:
            case 15:
                return false;
            default:
                return true;
        }
    }

    /**
     * Inflates one rider-info row with no parent and keeps its child views. Callers fill it and
     * add view to linearLayoutDriverInfo, which initData clears on each draw.
     */
    public static class DriverInfoViewHolder {
        View view;
        TextView textViewDriverStatus, textViewDriverTip, textViewAdditionPushTip, textViewReason, textViewDeliverymanFee;
        TextView btnPay, btnSeeProgress;
        ImageView imageViewHorsemanPhone;

        public DriverInfoViewHolder(Context context) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_driver_info, null, false);
            textViewDriverStatus = (TextView) view.findViewById(R.id.textViewDriverStatus);
            textViewDeliverymanFee = (TextView) view.findViewById(R.id.textViewDeliverymanFee);
            textViewDriverTip = (TextView) view.findViewById(R.id.textViewDriverTip);
            imageViewHorsemanPhone = (ImageView) view.findViewById(R.id.imageViewHorsemanPhone);
            textViewAdditionPushTip = (TextView) view.findViewById(R.id.textViewAdditionPushTip);
            textViewReason = (TextView) view.findViewById(R.id.textViewReason);
            btnPay = (TextView) view.findViewById(R.id.btnPay);
            btnSeeProgress = (TextView) view.findViewById(R.id.btnSeeProgress);
        }
    }
}
