/*
 * Edits the order-list filter on a working copy and publishes it only when OK passes the date
 * checks. onCreate creates the shared filter if it is missing and clones it into reqBean.
 * initListener wires each picker so that a choice writes both the id and its display text into
 * reqBean and into the matching TextView. initData copies reqBean's text fields into the views; it
 * runs once at start and again after Reset. Back discards the copy, because only OK assigns it to
 * GlobalVariable.
 */
package com.bravovio.shopapp6.module.orderSystem;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.request.GetOrderQueryReqBean;
import com.bravovio.shopapp6.dialog.DailyBillBrandDialog;
import com.bravovio.shopapp6.dialog.DailyBillStoreDialog;
import com.bravovio.shopapp6.dialog.OrderFromTypeSingleSelectDialog;
import com.bravovio.shopapp6.dialog.OrderStatusDialog;
import com.bravovio.shopapp6.dialog.SelectWeekDialog;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.general.OrderStatusNum;
import com.bravovio.shopapp6.popWindow.OrderQuerySelectBusinessType;
import com.bravovio.shopapp6.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter of the order list shown to accounts that do not take orders (OrderListFragment). It edits a
 * copy of GlobalVariable.orderQueryReqBean, which replaces the shared filter on OK; the list reloads
 * when it resumes.
 */
public class OrderListSearchActivity extends BaseFragmentActivity {

    private Context mContext;
    /**
     * The working filter. Every listener writes into whatever object this field holds when it
     * fires, and Reset swaps in a new instance, so nothing should keep a reference to an older
     * one.
     */
    private GetOrderQueryReqBean reqBean;

    /**
     * Display labels that mirror reqBean's text fields; initData refills them from reqBean.
     */
    private TextView txt_selectBrand, txt_selectStore, tv_orderstatus, textViewOrderType, textViewOrderFromType;
    private TextView textViewOrderTimeFrom, textViewOrderTimeTo;
    private EditText edit_ordernumber;

    /**
     * Each dialog is built once in initListener and reused; the IsShow and isShowing checks stop a
     * second tap from opening one twice.
     */
    private DailyBillBrandDialog dailyBillBrandDialog;
    private DailyBillStoreDialog dailyBillStoreDialog;
    private OrderStatusDialog orderStatusDialog;
    private OrderQuerySelectBusinessType orderQuerySelectBusinessType;
    private OrderFromTypeSingleSelectDialog orderFromTypeSingleSelectDialog;
    private SelectWeekDialog selectStartDayDialog, selectEndDayDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_search);
        mContext = this;
        // The shared filter may not exist yet when this screen opens first, so a default one is
        // created before it is cloned.
        if (GlobalVariable.orderQueryReqBean == null) {
            GlobalVariable.orderQueryReqBean = GlobalVariable.initOrderQueryReqBean(mContext);
        }
        // Edits go to this clone, so the list keeps its current filter until OK.
        reqBean = GlobalVariable.orderQueryReqBean.clone();

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.search_sort);
        txt_selectBrand = (TextView) findViewById(R.id.txt_selectBrand);
        txt_selectStore = (TextView) findViewById(R.id.txt_selectStore);
        tv_orderstatus = (TextView) findViewById(R.id.tv_orderstatus);
        textViewOrderType = (TextView) findViewById(R.id.textViewOrderType);
        textViewOrderFromType = (TextView) findViewById(R.id.textViewOrderFromType);
        textViewOrderTimeFrom = (TextView) findViewById(R.id.textViewOrderTimeFrom);
        textViewOrderTimeTo = (TextView) findViewById(R.id.textViewOrderTimeTo);
        edit_ordernumber = (EditText) findViewById(R.id.edit_ordernumber);
        // The views are looked up before both calls, since initListener's callbacks and initData
        // write to these fields.
        initListener();
        initData();
    }

    private void initListener() {
        findViewById(R.id.iv_title_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 品牌
        dailyBillBrandDialog = new DailyBillBrandDialog(mContext, getString(R.string.orderquery_select_brand));
        findViewById(R.id.ll_selectBrand).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dailyBillBrandDialog.IsShow()) {
                    dailyBillBrandDialog.ShowDialog(txt_selectBrand.getText().toString());
                }
            }
        });
        dailyBillBrandDialog.setOnSelectedDateListener(new DailyBillBrandDialog.OnSelectedBrandListener() {
            @Override
            public void OnClick(String brandName, int brandId) {
                // A store belongs to a brand, so a new brand clears the store.
                reqBean.brandId = brandId;
                reqBean.brandName = brandName;
                // storeId 0 paired with the all-stores label is how this screen stores "no store
                // chosen".
                reqBean.storeId = 0;
                reqBean.storeName = getString(R.string.orderquery_select_store_all);
                txt_selectBrand.setText(brandName);
                txt_selectStore.setText(reqBean.storeName);
            }
        });

        // 门店
        dailyBillStoreDialog = new DailyBillStoreDialog(mContext, getString(R.string.orderquery_select_store));
        findViewById(R.id.ll_selectStore).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dailyBillStoreDialog.IsShow()) {
                    // The store dialog is given the brandId that the brand listener above last
                    // wrote, along with the current label.
                    dailyBillStoreDialog.ShowDialog(reqBean.brandId, txt_selectStore.getText().toString());
                }
            }
        });
        dailyBillStoreDialog.setOnSelectedStoreListener(new DailyBillStoreDialog.OnSelectedStoreListener() {
            @Override
            public void OnClick(String storeName, int storeId, List<Integer> businessType) {
                reqBean.storeId = storeId;
                reqBean.storeName = storeName;
                txt_selectStore.setText(storeName);
            }
        });

        // 订单状态: the list shows orders in progress, so these are the processing states.
        orderStatusDialog = new OrderStatusDialog(mContext, getString(R.string.orderquery_orderstatus),
                getResources().getStringArray(R.array.orderstatus), new int[]{
                0, OrderStatusNum.STATUS10_GET,
                OrderStatusNum.STATUS18_NOGET, OrderStatusNum.STATUS12_PANTRY,
                OrderStatusNum.STATUS14_DELIVERY,
                OrderStatusNum.STATUS16_EATING, OrderStatusNum.STATUS20_SELFTIMEOUT});
        findViewById(R.id.ll_orderstatus).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!orderStatusDialog.IsShow()) {
                    // The dialog is given the current status code.
                    orderStatusDialog.ShowDialog(reqBean.status);
                }
            }
        });
        orderStatusDialog.setOnOrderStatusListener(new OrderStatusDialog.OnOrderStatusListener() {
            @Override
            public void OnClick(String orderStatus, int status) {
                // status is one of the codes in the array passed to the dialog, matched by
                // position to R.array.orderstatus; 0 is the first entry.
                reqBean.status = status;
                reqBean.statusStr = orderStatus;
                tv_orderstatus.setText(orderStatus);
            }
        });

        // 订单类型
        View linearLayoutOrderType = findViewById(R.id.linearLayoutOrderType);
        // The popup is anchored to the row it opens from.
        orderQuerySelectBusinessType = new OrderQuerySelectBusinessType(this, linearLayoutOrderType);
        linearLayoutOrderType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!orderQuerySelectBusinessType.isShowing()) {
                    orderQuerySelectBusinessType.showing();
                }
            }
        });
        orderQuerySelectBusinessType.setOnItemClickSendType(new OrderQuerySelectBusinessType.OnItemClickSendType() {
            @Override
            public void onItemClickSendType(String orderTypeString, int orderTypeId) {
                reqBean.orderType = orderTypeId;
                reqBean.orderTypeStr = orderTypeString;
                textViewOrderType.setText(orderTypeString);
            }
        });

        // 订单来源
        View linearLayoutOrderFromType = findViewById(R.id.linearLayoutOrderFromType);
        orderFromTypeSingleSelectDialog = new OrderFromTypeSingleSelectDialog(this, linearLayoutOrderFromType);
        linearLayoutOrderFromType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!orderFromTypeSingleSelectDialog.isShowing()) {
                    orderFromTypeSingleSelectDialog.showing();
                }
            }
        });
        orderFromTypeSingleSelectDialog.setOnItemClickSelectFromType(new OrderFromTypeSingleSelectDialog.OrderQuerySelectFromTypeListener() {
            @Override
            public void SelectFromType(ArrayList<String> stringArrayList, ArrayList<Integer> integerArrayList) {
                // A new list, since the copy shares its lists with the shared filter.
                reqBean.fromTypeList = new ArrayList<>(integerArrayList);
                // Only the first label is kept as display text, while every selected id is stored
                // in fromTypeList.
                reqBean.fromTypeListStr = stringArrayList.get(0);
                textViewOrderFromType.setText(reqBean.fromTypeListStr);
            }
        });

        // 下单时间
        selectStartDayDialog = new SelectWeekDialog(this);
        // Two separate dialogs, so the start and end pickers each keep their own selection.
        selectEndDayDialog = new SelectWeekDialog(this);
        findViewById(R.id.linearLayoutOrderTimeFrom).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectStartDayDialog.ShowDialog(false);
            }
        });
        findViewById(R.id.linearLayoutOrderTimeTo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectEndDayDialog.ShowDialog(false);
            }
        });
        selectStartDayDialog.setOnSelectedDateListener(new SelectWeekDialog.OnSelectedTimeListener() {
            @Override
            public void SelectedTime(int year, int month, int day) {
                // Builds yyyy-MM-dd with zero padding; for example, month 3 and day 7 become 03
                // and 07. The string is used both in the filter and as display text.
                reqBean.startTime = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
                textViewOrderTimeFrom.setText(reqBean.startTime);
            }
        });
        selectEndDayDialog.setOnSelectedDateListener(new SelectWeekDialog.OnSelectedTimeListener() {
            @Override
            public void SelectedTime(int year, int month, int day) {
                reqBean.endTime = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
                textViewOrderTimeTo.setText(reqBean.endTime);
            }
        });

        findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so an entry of only spaces counts as an empty order number.
                reqBean.orderNo = edit_ordernumber.getText().toString().trim();
                // The same date checks as the other order searches.
                if (!TextUtils.isEmpty(reqBean.startTime) && !TextUtils.isEmpty(reqBean.endTime)) {
                    if (!DateUtils.isStartTimeBeforeEndTime(reqBean.startTime, reqBean.endTime)) {
                        Toast.makeText(mContext, R.string.search_data_tip, Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (!TextUtils.isEmpty(reqBean.startTime)) {
                    Toast.makeText(mContext, R.string.select_end_time, Toast.LENGTH_LONG).show();
                    return;
                }
                // The clone itself becomes the shared filter; this screen finishes right after, so
                // it no longer edits it.
                GlobalVariable.orderQueryReqBean = reqBean;
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.btn_reset).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset replaces only the working copy. The shared filter stays as it was until
                // OK, so Reset followed by back changes nothing.
                reqBean = GlobalVariable.initOrderQueryReqBean(mContext);
                initData();
            }
        });
    }

    /**
     * Only text fields are shown; the ids stay in reqBean. The views are refilled from whichever
     * bean reqBean holds at the time.
     */
    private void initData() {
        txt_selectBrand.setText(reqBean.brandName);
        txt_selectStore.setText(reqBean.storeName);
        tv_orderstatus.setText(reqBean.statusStr);
        textViewOrderType.setText(reqBean.orderTypeStr);
        textViewOrderFromType.setText(reqBean.fromTypeListStr);
        edit_ordernumber.setText(reqBean.orderNo);
        textViewOrderTimeFrom.setText(reqBean.startTime);
        textViewOrderTimeTo.setText(reqBean.endTime);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every exit path, since the back arrow and OK both call finish().
        overridePendingTransition(R.anim.out, R.anim.out_to_left);
    }
}
