/*
 * Lets the user edit the search and sort filters for an order list, then hands the result back
 * through a shared global field. onCreate reads an intent flag that decides whether
 * GlobalVariable.systemWarmingReqBean or GlobalVariable.processingReqBean is the source and the
 * destination, and keeps the object returned by clone() in reqBean as the working copy. findViews,
 * initListener and initData must run in that order: the second attaches listeners to views and
 * dialogs made by the first, and the third fills every view from reqBean and creates the loading
 * dialog that confirm uses. Each row opens a picker whose callback writes into reqBean and updates
 * that row's label. Confirm validates the time ranges and then publishes reqBean to the chosen
 * global field; in the normal path this happens only after the ordering rule is saved.
 */
package com.bravovio.shopapp6.module.orderSystem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.OrderingRule;
import com.bravovio.shopapp6.bean.SortTypeBean;
import com.bravovio.shopapp6.bean.request.ProcessingSearchReqBean;
import com.bravovio.shopapp6.dialog.DailyBillBrandDialog;
import com.bravovio.shopapp6.dialog.DailyBillStoreDialog;
import com.bravovio.shopapp6.dialog.OrderFromTypeSingleSelectDialog;
import com.bravovio.shopapp6.dialog.OrderStatusDialog;
import com.bravovio.shopapp6.dialog.ProcessingSortDialog;
import com.bravovio.shopapp6.dialog.SearchDateDialog;
import com.bravovio.shopapp6.dialog.SelectDeliveryFeeDialog;
import com.bravovio.shopapp6.dialog.SelectWeekDialog;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.general.OrderStatusNum;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.popWindow.OrderQuerySelectBusinessType;
import com.bravovio.shopapp6.utils.DateUtils;
import com.bravovio.shopapp6.utils.InitSettingUtil;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理中、全部订单搜索条件
 */
public class OrdersProcessingSearchActivity extends BaseFragmentActivity {
    //是否从系统预警菜单过来
    public final static String IS_FROM_SYSTEM_WARMING_ORDER_ACTIVITY = "IS_FROM_SYSTEM_WARMING_ORDER_ACTIVITY";

    private Button btn_ok, btn_reset;
    private View close;
    private EditText edit_ordernumber, et_phonenumber;
    private TextView txt_selectBrand, txt_selectStore, tv_orderstatus, tv_sorttype,
            text_datefrom, text_dateto, text_timefrom, text_timeto;
    private DailyBillBrandDialog dailyBillBrandDialog;
    private DailyBillStoreDialog dailyBillStoreDialog;
    private OrderStatusDialog orderStatusDialog;
    private LinearLayout linearLayoutOrderType;
    private LinearLayout linearLayoutOrderFromType;
    private LinearLayout linearLayoutDeliveryFee;
    private TextView textViewOrderType;
    private TextView textViewOrderFromType;
    private TextView textViewDeliveryFee;
    private EditText editTextThirdOrderId;
    private EditText editTextThirdSn;
    private EditText editViewConsigneeName;
    private EditText editTextConsigneeAddress;

    private LinearLayout linearLayoutOrderTimeFrom;
    private TextView textViewOrderTimeFrom;
    private LinearLayout linearLayoutOrderTimeTo;

    private TextView textViewOrderTimeTo;


    /**
     * Clickable row containers; each one opens the picker for its field, and the labels inside
     * them are the TextViews declared above.
     */
    private View ll_date_to, ll_selectStore, ll_date_from, ll_selectBrand,
            ll_orderstatus, ll_sortType, ll_time_from, ll_time_to;
    private ProcessingSortDialog sortTypeDialog;
    /**
     * Pickers for the hour:minute part of the delivery-time range; their callbacks join the chosen
     * "HH:mm" text with a date picked earlier.
     */
    private SearchDateDialog dateFromDialog, dateToDialog;
    /**
     * Four day pickers: the two "SendDay" ones set the date part of the delivery-time range
     * (tempSendStartTime/tempSendEndTime), and the two "Day" ones set the separate date-only range
     * startTime/endTime.
     */
    private SelectWeekDialog selectFromSendDayDialog, selectEndSendDayDialog,
            selectStartDayDialog, selectEndDayDialog;
    private LoadingProgressDialog loadingProgressDialog;
    private Context mContext;
    /**
     * Working copy of all filters. The callbacks write into it, reset replaces it, and confirm
     * assigns it to a global field.
     */
    ProcessingSearchReqBean reqBean;
    private OrderQuerySelectBusinessType orderQuerySelectBusinessType;
    private OrderFromTypeSingleSelectDialog orderFromTypeSingleSelectDialog;
    /**
     * Chooses which global bean is read in onCreate and written on confirm, and whether confirm
     * skips saving the ordering rule.
     */
    private boolean isFromSystemWarmingOrderActivity = false;
    private static final String TAG = OrdersProcessingSearchActivity.class.getName();

    /**
     * reqBean is assigned before the three setup calls because initData reads it at once and the
     * listeners read it whenever the user taps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderprocessing_search);
        mContext = OrdersProcessingSearchActivity.this;
        // If the extra is absent, the default false selects the processing-orders path.
        isFromSystemWarmingOrderActivity = getIntent().getBooleanExtra(IS_FROM_SYSTEM_WARMING_ORDER_ACTIVITY, false);
        if (isFromSystemWarmingOrderActivity) {
            // A null global is created on first use so that clone() always has a source object.
            if (GlobalVariable.systemWarmingReqBean == null) {
                GlobalVariable.systemWarmingReqBean = new ProcessingSearchReqBean();
            }
            // The screen edits the object returned by clone(); the global field itself is only
            // reassigned when the user confirms.
            reqBean = GlobalVariable.systemWarmingReqBean.clone();
        } else {
            if (GlobalVariable.processingReqBean == null) {
                GlobalVariable.processingReqBean = new ProcessingSearchReqBean();
            }
            reqBean = GlobalVariable.processingReqBean.clone();
        }

        ((TextView) findViewById(R.id.title)).setText(mContext
                .getResources().getString(R.string.search_sort));
        findViews();
        initListener();
        initData();
    }

    /**
     * Besides looking up views, builds the popups and day/time pickers that initListener then
     * attaches callbacks to.
     */
    private void findViews() {
        close = findViewById(R.id.close);
        ll_selectStore = findViewById(R.id.ll_selectStore);
        edit_ordernumber = (EditText) findViewById(R.id.edit_ordernumber);
        et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
        ll_orderstatus = findViewById(R.id.ll_orderstatus);
        ll_sortType = findViewById(R.id.ll_sortType);
        ll_time_from = findViewById(R.id.ll_time_from);
        ll_date_from = findViewById(R.id.ll_date_from);
        ll_time_to = findViewById(R.id.ll_time_to);
        ll_date_to = findViewById(R.id.ll_date_to);
        ll_selectBrand = findViewById(R.id.ll_selectBrand);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_reset = (Button) findViewById(R.id.btn_reset);
        tv_sorttype = (TextView) findViewById(R.id.tv_sorttype);
        txt_selectBrand = (TextView) findViewById(R.id.txt_selectBrand);
        txt_selectStore = (TextView) findViewById(R.id.txt_selectStore);
        tv_orderstatus = (TextView) findViewById(R.id.tv_orderstatus);
        text_datefrom = (TextView) findViewById(R.id.text_datefrom);
        text_dateto = (TextView) findViewById(R.id.text_dateto);
        text_timefrom = (TextView) findViewById(R.id.text_timefrom);
        text_timeto = (TextView) findViewById(R.id.text_timeto);

        linearLayoutOrderFromType = (LinearLayout) findViewById(R.id.linearLayoutOrderFromType);
        textViewOrderFromType = (TextView) findViewById(R.id.textViewOrderFromType);

        linearLayoutOrderType = (LinearLayout) findViewById(R.id.linearLayoutOrderType);
        textViewOrderType = (TextView) findViewById(R.id.textViewOrderType);

        editTextThirdOrderId = (EditText) findViewById(R.id.editTextThirdOrderId);
        editTextThirdSn = (EditText) findViewById(R.id.editTextThirdSn);
        editViewConsigneeName = (EditText) findViewById(R.id.editViewConsigneeName);
        editTextConsigneeAddress = (EditText) findViewById(R.id.editTextConsigneeAddress);
        linearLayoutOrderTimeTo = (LinearLayout) findViewById(R.id.linearLayoutOrderTimeTo);
        linearLayoutOrderTimeFrom = (LinearLayout) findViewById(R.id.linearLayoutOrderTimeFrom);
        textViewOrderTimeTo = (TextView) findViewById(R.id.textViewOrderTimeTo);
        textViewOrderTimeFrom = (TextView) findViewById(R.id.textViewOrderTimeFrom);

        linearLayoutDeliveryFee = (LinearLayout) findViewById(R.id.linearLayoutDeliveryFee);
        textViewDeliveryFee = (TextView) findViewById(R.id.textViewDeliveryFee);

        // Both popups are built with this activity and with the row layout that opens them.
        orderQuerySelectBusinessType = new OrderQuerySelectBusinessType(this, linearLayoutOrderType);
        orderFromTypeSingleSelectDialog = new OrderFromTypeSingleSelectDialog(this, linearLayoutOrderFromType);

        // 开始日期
        dateFromDialog = new SearchDateDialog(mContext);
        dateToDialog = new SearchDateDialog(mContext);

        // Two pickers are built with mContext and two with the activity reference; mContext is
        // assigned that same activity in onCreate.
        selectFromSendDayDialog = new SelectWeekDialog(mContext);
        selectEndSendDayDialog = new SelectWeekDialog(mContext);
        selectStartDayDialog = new SelectWeekDialog(OrdersProcessingSearchActivity.this);
        selectEndDayDialog = new SelectWeekDialog(OrdersProcessingSearchActivity.this);
    }

    /**
     * Connects each row to its picker and each picker's callback to reqBean and the row label. The
     * brand, store, status and sort dialogs are built here, so they exist before their listeners
     * are set.
     */
    private void initListener() {
        // 关闭
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 品牌
        dailyBillBrandDialog = new DailyBillBrandDialog(mContext, mContext
                .getResources().getString(R.string.orderquery_select_brand));
        ll_selectBrand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The IsShow check stops a second tap from reopening a dialog that is already
                // showing; the current label text is passed to ShowDialog.
                if (dailyBillBrandDialog != null
                        && !dailyBillBrandDialog.IsShow()) {
                    dailyBillBrandDialog.ShowDialog(txt_selectBrand.getText()
                            .toString());
                }
            }
        });

        dailyBillBrandDialog.setOnSelectedDateListener(new DailyBillBrandDialog.OnSelectedBrandListener() {

            @Override
            public void OnClick(String brandName, int brandId) {
                reqBean.brandId = brandId;
                // A store belongs to a brand, so changing brand clears the store id and name and
                // puts the store label back to its prompt.
                reqBean.storeId = 0;
                reqBean.storeName = "";
                reqBean.brandName = brandName;
                txt_selectBrand.setText(brandName);
                txt_selectStore.setText(R.string.select_store);
            }
        });

        // 门店
        dailyBillStoreDialog = new DailyBillStoreDialog(mContext, mContext
                .getResources().getString(R.string.orderquery_select_store));
        ll_selectStore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dailyBillStoreDialog != null
                        && !dailyBillStoreDialog.IsShow()) {
                    // The store dialog gets the chosen brand id, which is 0 after a reset or a
                    // fresh bean unless a brand was picked.
                    dailyBillStoreDialog.ShowDialog(reqBean.brandId,
                            txt_selectStore.getText().toString());
                }
            }
        });

        dailyBillStoreDialog.setOnSelectedStoreListener(new DailyBillStoreDialog.OnSelectedStoreListener() {

            @Override
            public void OnClick(String storeName, int storeId,List<Integer> storeIds) {
                // Only the single storeId and name are kept; the storeIds list passed to this
                // callback is not used.
                reqBean.storeId = storeId;
                txt_selectStore.setText(storeName);
                reqBean.storeName = storeName;
            }
        });

        // 订单状态
        orderStatusDialog = new OrderStatusDialog(mContext,
                mContext.getString(R.string.orderquery_orderstatus),
                mContext.getResources().getStringArray(R.array.orderstatus), new int[]{
                0, OrderStatusNum.STATUS10_GET,
                OrderStatusNum.STATUS18_NOGET, OrderStatusNum.STATUS12_PANTRY,
                OrderStatusNum.STATUS14_DELIVERY,
                OrderStatusNum.STATUS16_EATING, OrderStatusNum.STATUS20_SELFTIMEOUT});
        // The status dialog above gets the label array from resources and a code array that starts
        // with 0; the callback below keeps both the chosen code (status) and its label
        // (orderStatus) so initData can show the label again.
        ll_orderstatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (orderStatusDialog != null
                        && !orderStatusDialog.IsShow()) {
                    // The current status code is passed in so the dialog opens on what is already
                    // chosen.
                    orderStatusDialog.ShowDialog(reqBean.status);
                }
            }
        });

        orderStatusDialog
                .setOnOrderStatusListener(new OrderStatusDialog.OnOrderStatusListener() {

                    @Override
                    public void OnClick(String orderStatus, int status) {
                        reqBean.status = status;
                        // Logs the chosen label at error level each time a status is picked.
                        Log.e(TAG, "sendSType:" + orderStatus);
                        tv_orderstatus.setText(orderStatus);
                        reqBean.orderStatus = orderStatus;
                    }
                });

        // 排序
        sortTypeDialog = new ProcessingSortDialog(mContext,
                mContext.getString(R.string.sort));
        ll_sortType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sortTypeDialog != null && !sortTypeDialog.IsShow()) {
                    sortTypeDialog.ShowDialog(reqBean.sortString);
                }
            }
        });

        sortTypeDialog.setOnSortTypeListener(new ProcessingSortDialog.OnSortTypeListener() {

            @Override
            public void OnClick(SortTypeBean sortType, int k) {
                // Keeps the sort index, its display text and the field/direction pair; on confirm
                // the last three become the OrderingRule.
                reqBean.sortType = k;
                tv_sorttype.setText(sortType.getSortTypeString());
                reqBean.sortString = sortType.getSortTypeString();
                reqBean.orderByField = sortType.getOrderByField();
                reqBean.orderByType = sortType.getOrderByType();
            }
        });

        // 下单时间：开始
        ll_time_from.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the day picker for the start of the delivery-time range; its result
                // arrives in the listener on selectFromSendDayDialog below.
                selectFromSendDayDialog.ShowDialog(false);//不显示分割符
            }
        });

        // Sets the start of the date-only range as year-MM-dd: month 3 and day 7 become "03" and
        // "07" through %02d.
        selectStartDayDialog.setOnSelectedDateListener(new SelectWeekDialog.OnSelectedTimeListener() {

            @Override
            public void SelectedTime(int year, int month, int day) {
                // 设置传递日期给服务端参数
                reqBean.startTime = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
                textViewOrderTimeFrom.setText(reqBean.startTime);
            }
        });
        // Same as above for the end of the date-only range, stored in endTime.
        selectEndDayDialog.setOnSelectedDateListener(new SelectWeekDialog.OnSelectedTimeListener() {
            @Override
            public void SelectedTime(int year, int month, int day) {
                // 设置传递日期给服务端参数
                reqBean.endTime = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
                textViewOrderTimeTo.setText(reqBean.endTime);
            }
        });

        // Picking a start day also sets the time of day to 00:00. The full start timestamp is
        // rebuilt at once, so a day of year-03-07 gives "year-03-07 00:00:00" even if no time is
        // ever picked.
        selectFromSendDayDialog.setOnSelectedDateListener(new SelectWeekDialog.OnSelectedTimeListener() {

            @Override
            public void SelectedTime(int year, int month, int day) {

                // 设置传递日期给服务端参数
                reqBean.tempSendStartTime = year + "-"
                        + String.format("%02d", month) + "-"
                        + String.format("%02d", day);
                text_timefrom.setText(reqBean.tempSendStartTime);

                // 设置最大可选的时分
                reqBean.lastHour = 0;
                reqBean.lastMin = 0;

                // The label and startDate are set to the same "00:00" so the screen matches the
                // stored value.
                text_datefrom.setText("00:00");

                // sendStartTime is the value that confirm validates; tempSendStartTime and
                // startDate are the two parts it is built from.
                reqBean.startDate = "00:00";
                reqBean.sendStartTime = reqBean.tempSendStartTime + " "
                        + reqBean.startDate + ":00";
            }
        });

        // 下单时间：起始时间
        ll_date_from.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The start time-of-day picker opens only after a start day exists, because its
                // callback joins the time onto tempSendStartTime.
                if (!dateFromDialog.IsShow()
                        && reqBean.tempSendStartTime != null) {
                    // The dialog gets zeros in all four positions no matter what limitHour,
                    // limitMin, lastHour or lastMin hold.
                    dateFromDialog.ShowDialog(0, 0, 0, 0);
                }
            }
        });

        dateFromDialog.setOnSelectedDateListener(new SearchDateDialog.OnSelectedTimeListener() {

            @Override
            public void OnClick(int limitHour, int limitMin, String startDate) {
                // The picked hour and minute are stored both as limit* and as last* values.
                reqBean.limitHour = limitHour;
                reqBean.limitMin = limitMin;

                text_datefrom.setText(startDate);

                reqBean.startDate = startDate;
                reqBean.lastHour = limitHour;
                reqBean.lastMin = limitMin;

                // Joins the stored day with the new time: startDate "08:30" on year-03-07 gives
                // "year-03-07 08:30:00".
                reqBean.sendStartTime = reqBean.tempSendStartTime + " "
                        + reqBean.startDate + ":00";

            }
        });

        // 下单时间：结束
        ll_time_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectEndSendDayDialog.ShowDialog(false);//不显示分割符
            }
        });
        // Picking an end day sets the time of day to 23:59, so a day-only range ends at
        // "year-MM-dd 23:59:00" and covers that day up to that minute.
        selectEndSendDayDialog.setOnSelectedDateListener(new SelectWeekDialog.OnSelectedTimeListener() {

            @Override
            public void SelectedTime(int year, int month, int day) {
                // 设置传递日期给服务端参数
                reqBean.tempSendEndTime = year + "-"
                        + String.format("%02d", month) + "-"
                        + String.format("%02d", day);
                text_timeto.setText(reqBean.tempSendEndTime);

                // 设置最大可选的时分
                reqBean.lastHour = 23;
                reqBean.lastMin = 59;

                reqBean.endDate = "23:59";
                text_dateto.setText("23:59");

                reqBean.sendEndTime = reqBean.tempSendEndTime + " "
                        + reqBean.endDate + ":00";
            }
        });

        // 下单时间：结束时间
        ll_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end-time picker needs a start time-of-day and an end date that is not empty.
                // A null tempSendEndTime is treated as empty.
                if (!dateToDialog.IsShow() && reqBean.startDate != null
                        && !"".equals(reqBean.startDate)
                        && !TextUtils.isEmpty(reqBean.tempSendEndTime)) {
                    Log.e(TAG, "limitHour:"
                            + reqBean.limitHour + "  limitMin:" + reqBean.limitMin
                            + "  lastHour:" + reqBean.lastHour + "   lastMin:" + reqBean.lastMin);
                    // Like the start picker, this dialog also receives zeros in all four
                    // positions.
                    dateToDialog
                            .ShowDialog(0, 0, 0, 0);
                }
            }
        });

        // Joins the stored end day with the chosen "HH:mm" and ":00" seconds into sendEndTime.
        dateToDialog.setOnSelectedDateListener(new SearchDateDialog.OnSelectedTimeListener() {

            @Override
            public void OnClick(int limitHour, int limitMin, String endDate) {
                reqBean.endDate = endDate;
                reqBean.lastHour = limitHour;
                reqBean.lastMin = limitMin;
                text_dateto.setText(endDate);

                reqBean.sendEndTime = reqBean.tempSendEndTime + " "
                        + reqBean.endDate + ":00";
            }
        });

        // 提交
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                // Text fields are copied into reqBean only here, so typing and then closing the
                // screen does not change the bean.
                reqBean.orderNo = edit_ordernumber.getText().toString()
                        .trim();
                reqBean.consigneePhone = et_phonenumber.getText().toString()
                        .trim();
                reqBean.thirdSn = editTextThirdSn.getText().toString()
                        .trim();
                reqBean.extOrderId = editTextThirdOrderId.getText()
                        .toString().trim();

                reqBean.consigneeName = editViewConsigneeName.getText().toString().trim();
                reqBean.consigneeAddress = editTextConsigneeAddress.getText().toString().trim();

                // This check runs only when both delivery timestamps are set; a range with just
                // one end passes unchecked. When the helper reports that start is not before end,
                // a toast is shown and the screen stays open.
                if (!TextUtils.isEmpty(reqBean.sendStartTime)
                        && !TextUtils.isEmpty(reqBean.sendEndTime)
                        && !DateUtils.isStartTimeBeforeEndTime(
                        reqBean.sendStartTime, reqBean.sendEndTime)) {
                    Toast.makeText(OrdersProcessingSearchActivity.this,
                            R.string.search_data_tip, Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                // The same check for the date-only range startTime/endTime, which uses the same
                // tip text.
                if (!TextUtils.isEmpty(reqBean.startTime)
                        && !TextUtils.isEmpty(reqBean.endTime)
                        && !DateUtils.isStartTimeBeforeEndTime(
                        reqBean.startTime, reqBean.endTime)) {
                    Toast.makeText(OrdersProcessingSearchActivity.this,
                            R.string.search_data_tip, Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                // A consignee address filter needs a full delivery-time range that the helper
                // accepts as within 24 hours. For example, an address with a start but no end day
                // is rejected with search_address_tip.
                if (!TextUtils.isEmpty(reqBean.consigneeAddress)) {
                    if (TextUtils.isEmpty(reqBean.sendStartTime) ||
                            TextUtils.isEmpty(reqBean.sendEndTime) ||
                            !DateUtils.isIn24Hours(reqBean.sendStartTime, reqBean.sendEndTime)) {
                        Toast.makeText(OrdersProcessingSearchActivity.this,
                                R.string.search_address_tip, Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                }

                Log.e(TAG, reqBean.sendStartTime + "  time:" + reqBean.sendEndTime);

                // Shown before branching. Only the ordering-rule callback dismisses it; the
                // warning path calls finish instead.
                loadingProgressDialog.show();

                // Built from the sort fields kept by the sort callback; only the normal path
                // passes it on.
                final OrderingRule orderingRule = new OrderingRule();
                orderingRule.setDescribe(reqBean.sortString);
                orderingRule.setSortField(reqBean.orderByField);
                orderingRule.setSortord(reqBean.orderByType);
                // Warning path: the bean is assigned to systemWarmingReqBean and the screen closes
                // without saving an ordering rule.
                if (isFromSystemWarmingOrderActivity) {
                    GlobalVariable.systemWarmingReqBean = reqBean;
                    finish();
                } else {
                    // Normal path: the ordering rule is saved first. Only on success is the bean
                    // published to processingReqBean and the screen closed. On failure the
                    // returned desc is shown and the edits stay on screen so the user can retry.
                    InitSettingUtil.updateOrderingRule(OrdersProcessingSearchActivity.this, orderingRule, new InitSettingUtil.OrderingRuleListener() {
                        @Override
                        public void onOrderingRuleComplete(boolean isSuccess, String desc) {
                            loadingProgressDialog.dismiss();

                            if (isSuccess) {
                                GlobalVariable.processingReqBean = reqBean;
                                finish();
                            } else {
                                Toast.makeText(OrdersProcessingSearchActivity.this, desc, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        });

        // 重置
        btn_reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reset starts from a fresh bean but copies the four sort fields across, so
                // filters are cleared while the chosen ordering stays.
                ProcessingSearchReqBean reSetReqBean = new ProcessingSearchReqBean();
                reSetReqBean.orderByField = reqBean.orderByField;
                reSetReqBean.orderByType = reqBean.orderByType;
                reSetReqBean.sortString = reqBean.sortString;
                reSetReqBean.sortType = reqBean.sortType;
                // Replacing the working bean does not touch either global field; that happens only
                // on confirm.
                reqBean = reSetReqBean;

                // 如果挡在当前天，因点重置就都是默认值0，0即当前天的开始
                SelectWeekDialog.mSelectFromYear = 0;
                SelectWeekDialog.mSelectFromMonth = 0;
                SelectWeekDialog.mSelectFromDay = 0;
                // Repaints every view from the new bean and also creates a new loading dialog.
                initData();
            }
        });

        linearLayoutOrderType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both popups are opened only when not already showing, like the dialogs above.
                if (orderQuerySelectBusinessType != null && !orderQuerySelectBusinessType.isShowing()) {
                    orderQuerySelectBusinessType.showing();
                }
            }
        });

        linearLayoutOrderFromType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (orderFromTypeSingleSelectDialog != null && !orderFromTypeSingleSelectDialog.isShowing()) {
                    orderFromTypeSingleSelectDialog.showing();
                }
            }
        });

        orderQuerySelectBusinessType.setOnItemClickSendType(new OrderQuerySelectBusinessType.OnItemClickSendType() {
            @Override
            public void onItemClickSendType(String deliveryName, int sType) {
                // The type list is cleared first, then gets sType only when it is non-zero. So 0
                // leaves an empty list, and the label still shows the chosen name.
                reqBean.orderTypeList.clear();
                if (sType != 0) {
                    reqBean.orderTypeList.add(sType);
                }
                reqBean.orderTypeString = deliveryName;

                textViewOrderType.setText(deliveryName);
            }
        });

        orderFromTypeSingleSelectDialog.setOnItemClickSelectFromType(new OrderFromTypeSingleSelectDialog.OrderQuerySelectFromTypeListener() {
            @Override
            public void SelectFromType(ArrayList<String> typeStr, ArrayList<Integer> typeId) {

                // The first string becomes the label, and the id list is replaced by the ids
                // passed in.
                reqBean.orderFromTypeString = typeStr.get(0);

                reqBean.fromTypeList.clear();

                reqBean.fromTypeList.addAll(typeId);

                textViewOrderFromType.setText(reqBean.orderFromTypeString);

            }
        });
        linearLayoutOrderTimeFrom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the day picker for the start of the date-only range (startTime), not the
                // delivery-time range.
                selectStartDayDialog.ShowDialog(false);//不显示分割符
            }
        });
        linearLayoutOrderTimeTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectEndDayDialog.ShowDialog(false);//不显示分割符
            }
        });

        linearLayoutDeliveryFee.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is made on each tap; its result goes through setDeliveryFeePayType,
                // which both stores the value and updates the label.
                final SelectDeliveryFeeDialog dialog = new SelectDeliveryFeeDialog(mContext);
                dialog.setOnSelectedListener(new SelectDeliveryFeeDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(String value, int payType) {
                        setDeliveryFeePayType(payType);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Fills every view from reqBean and is called from onCreate and reset. Blank text values show
     * a prompt string or empty text instead. It also creates the loading dialog that confirm
     * shows, so it must run before the user can press confirm.
     */
    private void initData() {
        loadingProgressDialog = LoadingProgressDialog.createDialog(mContext, false);

        // 品牌
        if (!StringUtils.isBlank(reqBean.brandName)) {
            txt_selectBrand.setText(reqBean.brandName);
        } else {
            txt_selectBrand.setText(R.string.select_brand);
        }

        // 门店
        if (!StringUtils.isBlank(reqBean.storeName)) {
            txt_selectStore.setText(reqBean.storeName);
        } else {
            txt_selectStore.setText(R.string.select_store);
        }

        // 订单号
        if (!StringUtils.isBlank(reqBean.orderNo)) {
            edit_ordernumber.setText(reqBean.orderNo);
        } else {
            edit_ordernumber.setText("");
        }

        // 电话
        if (!StringUtils.isBlank(reqBean.consigneePhone)) {
            et_phonenumber.setText(reqBean.consigneePhone);
        } else {
            et_phonenumber.setText("");
        }

        // 订单状态
        if (!StringUtils.isBlank(reqBean.orderStatus)) {
            tv_orderstatus.setText(reqBean.orderStatus);
        } else {
            tv_orderstatus.setText(R.string.orderquery_orderstatus_all);
        }

        // 排序
        if (!StringUtils.isBlank(reqBean.sortString)) {
            tv_sorttype.setText(reqBean.sortString);
        } else {
            tv_sorttype.setText(R.string.sort_time);
        }

        // 配送时间：开始日期
        if (!StringUtils.isBlank(reqBean.tempSendStartTime)) {
            text_timefrom.setText(reqBean.tempSendStartTime);
        } else {
            text_timefrom.setText("");
        }

        // 配送时间：开始时分
        if (!StringUtils.isBlank(reqBean.startDate)) {
            text_datefrom.setText(reqBean.startDate);
        } else {
            text_datefrom.setText("");
        }

        // 配送时间：结束日期
        if (!StringUtils.isBlank(reqBean.tempSendEndTime)) {
            text_timeto.setText(reqBean.tempSendEndTime);
        } else {
            text_timeto.setText("");
        }

        // 配送时间：结束时分
        if (!StringUtils.isBlank(reqBean.endDate)) {
            text_dateto.setText(reqBean.endDate);
        } else {
            text_dateto.setText("");
        }


        // An empty type label means no type filter, shown as the "all order types" prompt.
        if (TextUtils.isEmpty(reqBean.orderTypeString)) {
            textViewOrderType.setText(R.string.search_all_order_type);
        } else {
            textViewOrderType.setText(reqBean.orderTypeString);
        }

        if (TextUtils.isEmpty(reqBean.orderFromTypeString)) {
            textViewOrderFromType.setText(R.string.search_all_order_from_type);
        } else {
            textViewOrderFromType.setText(reqBean.orderFromTypeString);
        }

        // These fields are set straight from the bean with no prompt fallback.
        editTextThirdSn.setText(reqBean.thirdSn);
        editTextThirdOrderId.setText(reqBean.extOrderId);
        editViewConsigneeName.setText(reqBean.consigneeName);
        editTextConsigneeAddress.setText(reqBean.consigneeAddress);
        textViewOrderTimeTo.setText(reqBean.endTime);
        textViewOrderTimeFrom.setText(reqBean.startTime);
        // Goes through the setter so the label for the stored pay type is shown as well.
        setDeliveryFeePayType(reqBean.juhePayStatus);
    }

    /**
     * Stores the value in reqBean before choosing a label. Values 0 to 3 each map to a label (2
     * shows agent_delivery_non_prepaid); any other value is still stored but leaves the label
     * unchanged.
     */
    private void setDeliveryFeePayType(int juhePayType) {
        reqBean.juhePayStatus = juhePayType;

        switch (juhePayType) {
            case 0:
                textViewDeliveryFee.setText(R.string.agent_delivery_all);
                break;
            case 1:
                textViewDeliveryFee.setText(R.string.agent_delivery_prepaid);
                break;
            case 2:
                textViewDeliveryFee.setText(R.string.agent_delivery_non_prepaid);
                break;
            case 3:
                textViewDeliveryFee.setText(R.string.not_agent_delivery);
                break;
        }
    }

    /**
     * Every finish call here (close, the warning-path confirm and a successful ordering-rule save)
     * plays the same exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.out, R.anim.out_to_left);
    }
}
