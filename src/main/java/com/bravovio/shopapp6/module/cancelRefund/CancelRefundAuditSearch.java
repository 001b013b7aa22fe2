/*
 * Edits a refund-search filter and hands it back to the caller. onCreate takes the filter from the
 * "data" extra and prefills every view from it. Store, channel and status dialogs, plus start and
 * end date pickers, write their choices straight into that same object. onOK copies the three text
 * fields in, checks that both dates are set and at most 7 days apart, and then returns the object
 * with RESULT_OK. onReSet restores the default values without closing the screen.
 */
package com.bravovio.shopapp6.module.cancelRefund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.data.CancelRefundAuditParam;
import com.bravovio.shopapp6.dialog.DailyBillFromTypeDialog;
import com.bravovio.shopapp6.dialog.RefundStatusDialog;
import com.bravovio.shopapp6.dialog.RefundStoreDialog;
import com.bravovio.shopapp6.dialog.SelectTimeDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class: CancelRefundAuditSearch
 * Description: 查询界面
 */

public class CancelRefundAuditSearch extends BaseFragmentActivity {

    /**
     * The single filter object that every picker and text field writes into; onOK returns it
     * whole.
     */
    public CancelRefundAuditParam param;
    private Context context;
    private LinearLayout ll_ordertime_from, ll_ordertime_to, ll_selectStore, ll_selectFromType, ll_refund_status;
    private TextView text_timefrom, text_timeto, txt_selectStore, txt_selectFromType, txt_refund_status;
    private RefundStoreDialog dailyBillStoreDialog;
    private DailyBillFromTypeDialog dailyBillFromTypeDialog;
    private RefundStatusDialog refundStatusDialog;
    private EditText sn, orderId, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cancel_refund_audit_search);
        context = this;
        Intent intent = getIntent();
        param = (CancelRefundAuditParam) intent.getSerializableExtra("data");
        initView();
        initListener();
    }

    private void initView() {

        ll_selectStore = (LinearLayout) findViewById(R.id.ll_selectStore);
        sn = (EditText) findViewById(R.id.et_sn);
        orderId = (EditText) findViewById(R.id.et_order_id);
        phone = (EditText) findViewById(R.id.et_phonenumber);
        ll_selectFromType = (LinearLayout) findViewById(R.id.ll_selectFromType);
        ll_refund_status = (LinearLayout) findViewById(R.id.ll_refund_status);
        ll_ordertime_from = (LinearLayout) findViewById(R.id.ll_ordertime_from);
        ll_ordertime_to = (LinearLayout) findViewById(R.id.ll_ordertime_to);
        text_timefrom = (TextView) findViewById(R.id.text_timefrom);
        text_timeto = (TextView) findViewById(R.id.text_timeto);
        txt_refund_status = (TextView) findViewById(R.id.txt_refund_status);
        txt_selectFromType = (TextView) findViewById(R.id.txt_selectFromType);
        txt_selectStore = (TextView) findViewById(R.id.txt_selectStore);
        // The views are prefilled from param, so the screen opens showing the filter the caller
        // passed in.
        txt_selectStore.setText(param.storeName);
        sn.setText(param.sn);
        orderId.setText(param.orderNo);
        phone.setText(param.consigneePhone);
        txt_selectFromType.setText(param.fromTypeName);
        txt_refund_status.setText(param.refundStatusName);

        text_timefrom.setText(param.startTime);
        text_timeto.setText(param.endTime);
    }
    private void initListener() {

        // A store choice sets both storeId and storeName, keeping the id sent to the server in
        // step with the label shown.
        dailyBillStoreDialog = new RefundStoreDialog(context, getString(R.string.orderquery_select_store));
        dailyBillStoreDialog.setOnSelectedStoreListener(new RefundStoreDialog.OnSelectedStoreListener() {
            @Override
            public void OnClick(String storeName, int storeId) {
                txt_selectStore.setText(storeName);
                param.storeId = storeId;
                param.storeName = storeName;
            }
        });
        ll_selectStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The IsShow check stops a second tap from reopening a dialog that is already
                // showing. The dialog gets the current brand and store label so it can mark the
                // current choice.
                if (dailyBillStoreDialog != null && !dailyBillStoreDialog.IsShow()) {
                    dailyBillStoreDialog.ShowDialog(param.brandId, txt_selectStore.getText().toString());
                }
            }
        });
        dailyBillFromTypeDialog = new DailyBillFromTypeDialog(context, getString(R.string.select_order_from));
        dailyBillFromTypeDialog.setOnSelectedTypeListener(new DailyBillFromTypeDialog.OnSelectedFromTypeListener() {
            @Override
            public void OnClick(String fromTypeName, int fromType) {
                param.fromType = fromType;
                param.fromTypeName = fromTypeName;
                txt_selectFromType.setText(fromTypeName);
            }
        });
        ll_selectFromType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dailyBillFromTypeDialog != null && !dailyBillFromTypeDialog.IsShow()) {
                    dailyBillFromTypeDialog.ShowDialog(param.fromTypeName);
                }
            }
        });
        // The status dialog is opened with the current refundStatus code so it can show the
        // selected entry.
        refundStatusDialog = new RefundStatusDialog(context, "申请状态");
        refundStatusDialog.setOnSelectedListener(new RefundStatusDialog.OnSelectedListener() {
            @Override
            public void OnClick(String refundStatusName, int refundStatus) {
                param.refundStatus = refundStatus;
                param.refundStatusName = refundStatusName;
                txt_refund_status.setText(refundStatusName);
            }
        });
        ll_refund_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refundStatusDialog != null && !refundStatusDialog.IsShow()) {
                    refundStatusDialog.ShowDialog(param.refundStatus);
                }
            }
        });
        ll_ordertime_from.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Each tap builds a new picker. Its listener writes into param only when a date is
                // chosen.
                SelectTimeDialog selectTimeDialog = new SelectTimeDialog(
                        context);
                selectTimeDialog
                        .setOnSelectedDateListener(new SelectTimeDialog.OnSelectedTimeListener() {
                            @Override
                            public void SelectedTime(int year, int month, int day) {
                                // Month and day are zero-padded so the string matches the
                                // yyyy-MM-dd pattern parsed later. For example, month 3 and day 5
                                // give "-03-05".
                                param.startTime = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
                                text_timefrom.setText(param.startTime);
                                // These static fields outlive this picker and this screen, and the
                                // end-date picker below opens only when all three are nonzero.
                                SelectTimeDialog.mSelectFromYear = year;
                                SelectTimeDialog.mSelectFromMonth = month;
                                SelectTimeDialog.mSelectFromDay = day;
                                // Changing the start date clears the end date, so a new end must
                                // be picked. onOK refuses to continue while the end date is empty.
                                text_timeto.setText("");
                                param.endTime = "";
                            }
                        });
                selectTimeDialog.ShowDialog(false);
            }
        });
        ll_ordertime_to.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Until a start date has been recorded in the static fields, for example by the
                // start picker above, tapping the end date does nothing.
                if (SelectTimeDialog.mSelectFromYear != 0
                        && SelectTimeDialog.mSelectFromMonth != 0
                        && SelectTimeDialog.mSelectFromDay != 0) {

                    SelectTimeDialog selectTimeDialog = new SelectTimeDialog(
                            context);
                    selectTimeDialog
                            .setOnSelectedDateListener(new SelectTimeDialog.OnSelectedTimeListener() {
                                @Override
                                public void SelectedTime(int year, int month, int day) {
                                    param.endTime = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
                                    text_timeto.setText(param.endTime);

                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    try {
                                        Date dateSelected = sdf.parse(param.startTime);
                                        Date dateCurrent = sdf.parse(param.endTime);
                                        // The millisecond difference divided by 86,400,000 and
                                        // truncated gives whole days. For example, a start on day
                                        // 1 and an end on day 9 give 8 and trigger the warning,
                                        // while an end on day 8 gives 7 and passes.
                                        int days = (int) ((dateCurrent.getTime() - dateSelected.getTime()) / (1000 * 60 * 60 * 24));
                                        if (days > 7) {

                                            Toast.makeText(context, "查询时间跨度最多为一周！", Toast.LENGTH_SHORT).show();
                                            // This return only leaves the callback, and the end
                                            // date has already been stored. onOK repeats the same
                                            // check before accepting the filter.
                                            return;
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    selectTimeDialog.ShowDialog(true);
                }
            }
        });
    }

    /**
     * Called with a View argument and not from this class. It commits the three free-text fields
     * into param before validating, so those values are copied even when validation fails.
     */
    public void onOK(View v) {

        param.sn = sn.getText().toString();
        param.orderNo = orderId.getText().toString();
        param.consigneePhone = phone.getText().toString();
        // Both dates must be non-empty. Picking a new start date clears the end date, which makes
        // this check fail until an end date is chosen again.
        if (param.startTime.equals("") || param.endTime.equals("")) {
            Toast.makeText(context, "时间不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dateSelected = sdf.parse(param.startTime);
                Date dateCurrent = sdf.parse(param.endTime);
                // Same whole-day span check as the end-date picker. Spans of 7 days or fewer pass.
                int days = (int) ((dateCurrent.getTime() - dateSelected.getTime()) / (1000 * 60 * 60 * 24));
                if (days > 7) {

                    Toast.makeText(context, "查询时间跨度最多为一周！", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
                // If either date cannot be parsed, only the stack trace is printed, and the filter
                // is still returned below.
                e.printStackTrace();
            }
        }

        // The edited filter goes back under the same "data" key it arrived with.
        Intent i = new Intent();
        i.putExtra("data", param);
        this.setResult(RESULT_OK, i);
        this.finish();
    }

    /**
     * Restores the defaults in place and refreshes every view, but leaves the screen open.
     * SelectTimeDialog's static start fields are not cleared, so the end picker stays enabled.
     */
    public void onReSet(View v) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Numeric filters go to 0 and their labels to the default texts set below.
        param.brandId = 0;
        param.storeId = 0;
        param.sn = "";
        param.orderNo = "";
        param.consigneePhone = "";
        param.fromType = 0;
        param.refundStatus = 0;

        // Both dates become today, a span of 0 days that passes the checks in onOK.
        param.startTime = sdf.format(new Date());
        param.endTime = sdf.format(new Date());
        param.brandName = "全部";
        param.storeName = "全部";
        param.fromTypeName = "全部渠道";
        param.refundStatusName = "全部";
        txt_selectStore.setText(param.storeName);
        sn.setText(param.sn);
        orderId.setText(param.orderNo);
        phone.setText(param.consigneePhone);
        txt_selectFromType.setText(param.fromTypeName);
        txt_refund_status.setText(param.refundStatusName);

        text_timefrom.setText(param.startTime);
        text_timeto.setText(param.endTime);

    }

    public void toBack(View v) {

        this.finish();
    }
}
