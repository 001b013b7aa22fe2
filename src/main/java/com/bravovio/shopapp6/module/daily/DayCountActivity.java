/*
 * Every filter lives in the single reqBean. Each picker dialog writes into it and also keeps a
 * display name for the slip header. A store must be chosen first: it supplies businessType for the
 * order type picker, and storeId gates the query. Query posts reqBean to ACTION_DAILY_BILL, keeps
 * the reply in dailyData and renders it with CCDailyFormatUtil. Print sends the last successful
 * reply to the printers.
 */
package com.bravovio.shopapp6.module.daily;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.DailyDataBean;
import com.bravovio.shopapp6.bean.request.DailyReqBean;
import com.bravovio.shopapp6.dialog.DailyBillFromTypeDialog;
import com.bravovio.shopapp6.dialog.DailyBillStoreDialog;
import com.bravovio.shopapp6.dialog.DailySendTypeDialog;
import com.bravovio.shopapp6.dialog.DayCountNotFinishDialog;
import com.bravovio.shopapp6.dialog.DayCountSearchTimeDialog;
import com.bravovio.shopapp6.general.OrderServiceEntry;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.print.template.CCDailyFormatUtil;
import com.bravovio.shopapp6.printerManager.PrinterManager;
import com.bravovio.shopapp6.utils.DateUtils;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;

import java.util.Date;
import java.util.List;

/**
 * 日结: the daily bill of one store over a time range (at most into the next day), by channel and
 * order type, shown as the settlement slip and printed on request.
 */
public class DayCountActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate and used by the anonymous callbacks for toasts and dialogs.
     */
    private Context mContext;
    /**
     * Final and changed in place by the pickers; its lists are cleared rather than replaced.
     */
    private final DailyReqBean reqBean = new DailyReqBean();
    /**
     * Null until a store is picked; while null, the order type picker is refused with a hint.
     */
    private List<Integer> businessType;
    /**
     * Copied onto the reply in onSuccess so the slip can show what was asked for.
     */
    private String storeName, fromTypeName, sendTypeName;
    /**
     * Null until the first query succeeds, which gates printing. It is not cleared when the
     * filters change, so Print uses the last successful reply.
     */
    private DailyDataBean dailyData;

    private TextView textViewStore, textViewStartTime, textViewEndTime, textViewFromType, textViewSendType, textViewResult;
    private DailyBillStoreDialog storeDialog;
    private DailyBillFromTypeDialog fromTypeDialog;
    private DailySendTypeDialog sendTypeDialog;
    /**
     * Kept and reused, while the end time dialog is built anew each time because it depends on the
     * current start time.
     */
    private DayCountSearchTimeDialog startTimeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_count);
        mContext = this;
        ((TextView) findViewById(R.id.title_tv_name)).setText(R.string.dailyinfo);
        textViewStore = (TextView) findViewById(R.id.textViewStore);
        textViewStartTime = (TextView) findViewById(R.id.textViewStartTime);
        textViewEndTime = (TextView) findViewById(R.id.textViewEndTime);
        textViewFromType = (TextView) findViewById(R.id.textViewFromType);
        textViewSendType = (TextView) findViewById(R.id.textViewSendType);
        textViewResult = (TextView) findViewById(R.id.textViewResult);
        // One listener serves the title back button, all the picker rows and both buttons; onClick
        // branches on the id.
        for (int id : new int[]{R.id.title_ll_left, R.id.linearLayoutStore, R.id.linearLayoutStartTime,
                R.id.linearLayoutEndTime, R.id.linearLayoutFromType, R.id.linearLayoutSendType, R.id.btnQuery, R.id.btnPrint}) {
            findViewById(id).setOnClickListener(this);
        }

        // Today from midnight to the last minute is the default range; 1 = not the Indonesian bill.
        String today = DateUtils.dateToString(new Date(), "yyyy-MM-dd");
        reqBean.date = today;
        reqBean.startTime = today + " 00:00:00";
        reqBean.endTime = today + " 23:59:00";
        reqBean.sendTypeId = 1;
        // These match the empty fromTypeList and orderTypeList the page starts with.
        fromTypeName = getString(R.string.orderquery_select_fromtype_all);
        sendTypeName = getString(R.string.select_businesstypeall);
        textViewStartTime.setText(reqBean.startTime);
        textViewEndTime.setText(reqBean.endTime);
        textViewFromType.setText(fromTypeName);
        textViewSendType.setText(sendTypeName);

        storeDialog = new DailyBillStoreDialog(mContext, getString(R.string.orderquery_select_store));
        storeDialog.setOnSelectedStoreListener(new DailyBillStoreDialog.OnSelectedStoreListener() {
            @Override
            public void OnClick(String name, int storeId, List<Integer> types) {
                reqBean.storeId = storeId;
                storeName = name;
                // The store's types feed sendTypeDialog.ShowDialog on the next order type pick.
                businessType = types;
                textViewStore.setText(name);
                // The order types offered depend on the store, so an earlier choice is dropped.
                reqBean.orderTypeList.clear();
                // The label goes back to "all" to match the emptied orderTypeList.
                sendTypeName = getString(R.string.select_businesstypeall);
                textViewSendType.setText(sendTypeName);
            }
        });
        fromTypeDialog = new DailyBillFromTypeDialog(mContext, getString(R.string.select_order_from));
        fromTypeDialog.setOnSelectedTypeListener(new DailyBillFromTypeDialog.OnSelectedFromTypeListener() {
            @Override
            public void OnClick(String fromType, int typeId) {
                reqBean.fromTypeList.clear();
                // An id of 0 leaves the list empty, the same state as the page's starting "all"
                // label.
                if (typeId != 0) {
                    reqBean.fromTypeList.add(typeId);
                }
                fromTypeName = fromType;
                textViewFromType.setText(fromType);
            }
        });
        sendTypeDialog = new DailySendTypeDialog(mContext, getString(R.string.select_order_type_title));
        sendTypeDialog.setOnSelectedTypeListener(new DailySendTypeDialog.OnSelectedSendTypeListener() {
            @Override
            public void OnClick(String typeName, int sendType) {
                reqBean.orderTypeList.clear();
                // Same rule as the source type: 0 leaves the list empty.
                if (sendType != 0) {
                    reqBean.orderTypeList.add(sendType);
                }
                sendTypeName = typeName;
                textViewSendType.setText(typeName);
            }
        });
        startTimeDialog = new DayCountSearchTimeDialog(mContext);
        startTimeDialog.setOnSelectedListener(new DayCountSearchTimeDialog.OnSelectedListener() {
            @Override
            public void OnClick(String data, String hour, String mim) {
                // The date field follows the start day.
                reqBean.date = data;
                // Hour and minute are joined as given, for example "08" and "30" give "<date>
                // 08:30:00"; the later string comparison relies on this fixed zero-padded form.
                reqBean.startTime = data + " " + hour + ":" + mim + ":00";
                textViewStartTime.setText(reqBean.startTime);
                // The end must lie on the start day or the day after, so it moves to the end of
                // the start day until chosen again.
                reqBean.endTime = data + " 23:59:00";
                textViewEndTime.setText(reqBean.endTime);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.linearLayoutStore:
                // The IsShow check keeps repeated taps from opening the same dialog twice.
                if (!storeDialog.IsShow()) {
                    storeDialog.ShowDialog(0, textViewStore.getText().toString());
                }
                break;
            case R.id.linearLayoutStartTime:
                // Opens at the current start time.
                startTimeDialog.show(reqBean.startTime);
                break;
            case R.id.linearLayoutEndTime:
                // Built from the start time, so only the start day and the next one are offered.
                DayCountSearchTimeDialog endTimeDialog = new DayCountSearchTimeDialog(mContext, reqBean.startTime);
                endTimeDialog.setOnSelectedListener(new DayCountSearchTimeDialog.OnSelectedListener() {
                    @Override
                    public void OnClick(String data, String hour, String mim) {
                        String endTime = data + " " + hour + ":" + mim + ":00";
                        // Strings in "yyyy-MM-dd HH:mm:ss" form compare in time order, so an end
                        // of "<day> 09:30:00" against a start of "<day> 10:00:00" is negative and
                        // is refused. An equal end is accepted.
                        if (endTime.compareTo(reqBean.startTime) < 0) {
                            Toast.makeText(mContext, R.string.search_data_tip, Toast.LENGTH_LONG).show();
                            return;
                        }
                        reqBean.endTime = endTime;
                        textViewEndTime.setText(endTime);
                    }
                });
                // Opens at the current end time; it is stored only if the check above passes.
                endTimeDialog.show(reqBean.endTime);
                break;
            case R.id.linearLayoutFromType:
                if (!fromTypeDialog.IsShow()) {
                    fromTypeDialog.ShowDialog(fromTypeName);
                }
                break;
            case R.id.linearLayoutSendType:
                if (businessType == null) {
                    Toast.makeText(mContext, R.string.select_store_hint, Toast.LENGTH_LONG).show();
                } else if (!sendTypeDialog.IsShow()) {
                    sendTypeDialog.ShowDialog(0, businessType);
                }
                break;
            case R.id.btnQuery:
                // A store id of 0 is taken as "no store chosen".
                if (reqBean.storeId == 0) {
                    Toast.makeText(mContext, R.string.select_store_hint, Toast.LENGTH_LONG).show();
                } else {
                    getDailyBill();
                }
                break;
            case R.id.btnPrint:
                // Built on every press, so printer availability is checked afresh each time.
                PrinterManager printerManager = new PrinterManager(mContext);
                if (dailyData == null) {
                    Toast.makeText(mContext, R.string.no_data, Toast.LENGTH_LONG).show();
                } else if (printerManager.isAllNotAvail()) {
                    LogOut.showToast(mContext, getString(R.string.left_printter_connect));
                } else {
                    // The daily bill goes in the third argument; the other slots stay null for
                    // this kind of print.
                    printerManager.PrintOrder(null, null, dailyData, null);
                }
                break;
        }
    }

    private void getDailyBill() {
        // JsonUitls.Parameters pairs the action with reqBean as it stands at the moment of the
        // press.
        HttpUtil.post(mContext, JsonUitls.Parameters(OrderServiceEntry.ACTION_DAILY_BILL, reqBean),
                new HttpUtil.WrappedSingleCallBack<DailyDataBean>(DailyDataBean.class) {
                    @Override
                    public void onSuccess(DailyDataBean data) {
                        // A reply that arrives after the page is closing is ignored.
                        if (isFinishing() || data == null) {
                            return;
                        }
                        // The slip heads with what was asked for.
                        data.queryTime = reqBean.startTime + " ~ " + reqBean.endTime;
                        data.storeName = storeName;
                        data.orderfrom = fromTypeName;
                        data.sendTypeName = sendTypeName;
                        // Kept for Print and shown as the same text that would be printed.
                        dailyData = data;
                        textViewResult.setText(CCDailyFormatUtil.PrintDaySettlement(mContext, data));
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        // Status 3: orders of the range are not finished, so the day can't be settled yet.
                        if (!isFinishing() && status == 3) {
                            new DayCountNotFinishDialog(mContext).show();
                        } else if (!isFinishing()) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onNetWorkFail() {
                        // Network errors get a fixed message; none is shown once the page is
                        // closing.
                        if (!isFinishing()) {
                            Toast.makeText(mContext, R.string.network_httperror, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
