/*
 * Lets the user edit the filter for the ended-orders search and hands the result back through
 * GlobalVariable.endSearchReqBean. onCreate clones that shared bean into reqBean. Each picker and
 * popup listener then writes its choice into reqBean and updates a label, and initData draws every
 * field from reqBean. Confirming copies the text boxes into reqBean, checks the time ranges and
 * the address rule, stores reqBean in the global and finishes. Closing without confirming leaves
 * the global as it was, and reset swaps in a fresh bean and redraws it. findViews must run before
 * initListener, because initListener attaches listeners to the views and popups it creates.
 */
package com.bravovio.shopapp6.module.orderSystem;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.request.OrderEndSearchReqBean;
import com.bravovio.shopapp6.bean.request.ProcessingSearchReqBean;
import com.bravovio.shopapp6.dialog.DailyBillBrandDialog;
import com.bravovio.shopapp6.dialog.DailyBillStoreDialog;
import com.bravovio.shopapp6.dialog.EndSortDialog;
import com.bravovio.shopapp6.dialog.OrderFromTypeSingleSelectDialog;
import com.bravovio.shopapp6.dialog.OrderStatusDialog;
import com.bravovio.shopapp6.dialog.SelectDeliveryFeeDialog;
import com.bravovio.shopapp6.dialog.SelectWeekDialog;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.general.OrderStatusNum;
import com.bravovio.shopapp6.popWindow.OrderQuerySelectBusinessType;
import com.bravovio.shopapp6.utils.DateUtils;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrdersEndSearchActivity extends BaseFragmentActivity {
    private static final String TAG = OrdersEndSearchActivity.class.getName();

    private Context mContext;
    private View close;

    /**
     * 品牌
     */
    private View ll_selectBrand;
    private TextView txt_selectBrand;
    private DailyBillBrandDialog dailyBillBrandDialog;

    /**
     * 店铺
     */
    private View ll_selectStore;
    private TextView txt_selectStore;
    private DailyBillStoreDialog dailyBillStoreDialog;

    /**
     * 起始时间from
     */
    private LinearLayout linearLayoutOrderTimeFrom;
    private TextView textViewOrderTimeFrom;
    private SelectWeekDialog selectStartDayDialog;

    /**
     * 起始时间to
     */
    private LinearLayout linearLayoutOrderTimeTo;
    private TextView textViewOrderTimeTo;
    private SelectWeekDialog selectEndDayDialog;

    /**
     * 更新时间from
     */
    private LinearLayout linearLayoutOrderEndTimeFrom;
    private TextView textViewOrderEndTimeFrom;
    private SelectWeekDialog selectLastUpdatedStartTime;

    /**
     * 更新时间to
     */
    private LinearLayout linearLayoutOrderEndTimeTo;
    private TextView textViewOrderEndTimeTo;
    private SelectWeekDialog selectLastUpdatedEndTime;

    private EditText edit_ordernumber, et_phonenumber;
    private View ll_orderstatus;
    private TextView tv_orderstatus;
    private OrderStatusDialog orderStatusDialog;

    /**
     * The working copy that every listener edits. It becomes the global filter only when the OK
     * button is pressed, and the reset button replaces it with a new instance.
     */
    OrderEndSearchReqBean reqBean;

    private OrderQuerySelectBusinessType orderQuerySelectBusinessType;
    private LinearLayout linearLayoutOrderType;
    private TextView textViewOrderType;

    private EditText editTextThirdOrderId;//第三方订单号
    private EditText editTextThirdSn;//第三方平台订单号
    private EditText editViewConsigneeName;//客户名称
    private EditText editTextConsigneeAddress;//客户地址

    private OrderFromTypeSingleSelectDialog orderFromTypeSingleSelectDialog;
    private LinearLayout linearLayoutOrderFromType;
    private TextView textViewOrderFromType;

    private Button btn_ok;
    private Button btn_reset;

    private EndSortDialog sortTypeDialog;
    private TextView tv_sorttype;
    private LinearLayout ll_sortType;

    private LinearLayout linearLayoutDeliveryFee;
    private TextView textViewDeliveryFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordersend_search);
        mContext = this;

        // Both shared request beans are created here if they are missing, so the clone below never
        // runs on null.
        if (GlobalVariable.processingReqBean == null) {
            GlobalVariable.processingReqBean = new ProcessingSearchReqBean();
        }
        if (GlobalVariable.endSearchReqBean == null) {
            GlobalVariable.endSearchReqBean = new OrderEndSearchReqBean();
        }
        // The screen edits a clone, so leaving through the close button or the back key discards
        // unsaved picks; only the OK button writes reqBean back to the global.
        reqBean = GlobalVariable.endSearchReqBean.clone();

        TextView textViewTitle = findViewById(R.id.tv_title);
        textViewTitle.setText(mContext.getResources().getString(
                R.string.search_sort));
        // Views must be bound first, since initListener and initData dereference every field
        // assigned in findViews.
        findViews();
        initListener();
        initData();
    }

    private void findViews() {
        close = findViewById(R.id.iv_title_left);
        ll_selectStore = findViewById(R.id.ll_selectStore);
        edit_ordernumber = (EditText) findViewById(R.id.edit_ordernumber);
        et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
        ll_orderstatus = findViewById(R.id.ll_orderstatus);
        ll_selectBrand = findViewById(R.id.ll_selectBrand);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_reset = (Button) findViewById(R.id.btn_reset);

        txt_selectBrand = (TextView) findViewById(R.id.txt_selectBrand);
        txt_selectStore = (TextView) findViewById(R.id.txt_selectStore);
        tv_orderstatus = (TextView) findViewById(R.id.tv_orderstatus);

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

        linearLayoutOrderEndTimeFrom = (LinearLayout) findViewById(R.id.linearLayoutOrderEndTimeFrom);
        linearLayoutOrderEndTimeTo = (LinearLayout) findViewById(R.id.linearLayoutOrderEndTimeTo);

        textViewOrderEndTimeFrom = (TextView) findViewById(R.id.textViewOrderEndTimeFrom);
        textViewOrderEndTimeTo = (TextView) findViewById(R.id.textViewOrderEndTimeTo);


        // Both popups get their anchor layout here and are not created again; initListener
        // registers their selection callbacks later.
        orderQuerySelectBusinessType = new OrderQuerySelectBusinessType(
                this, linearLayoutOrderType);
        orderFromTypeSingleSelectDialog = new OrderFromTypeSingleSelectDialog(this, linearLayoutOrderFromType);

        tv_sorttype = (TextView) findViewById(R.id.tv_sorttype);
        ll_sortType = (LinearLayout) findViewById(R.id.ll_sortType);

        // Each of the four date fields gets its own SelectWeekDialog, so each callback writes only
        // its own reqBean time field.
        selectStartDayDialog = new SelectWeekDialog(this);
        selectEndDayDialog = new SelectWeekDialog(this);
        selectLastUpdatedStartTime = new SelectWeekDialog(this);
        selectLastUpdatedEndTime = new SelectWeekDialog(this);

        sortTypeDialog = new EndSortDialog(mContext, mContext.getString(R.string.sort));

        linearLayoutDeliveryFee = (LinearLayout) findViewById(R.id.linearLayoutDeliveryFee);
        textViewDeliveryFee = (TextView) findViewById(R.id.textViewDeliveryFee);
    }

    private void initListener() {
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 品牌
        dailyBillBrandDialog = new DailyBillBrandDialog(mContext,
                mContext.getResources().getString(R.string.orderquery_select_brand));
        // The dialog opens only if it isn't already showing. The current label text is passed in
        // so the dialog can start from the existing choice.
        ll_selectBrand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dailyBillBrandDialog == null)
                    return;
                if (!dailyBillBrandDialog.IsShow()) {
                    dailyBillBrandDialog.ShowDialog(txt_selectBrand.getText().toString());
                }
            }
        });
        dailyBillBrandDialog
                .setOnSelectedDateListener(new DailyBillBrandDialog.OnSelectedBrandListener() {
                    @Override
                    public void OnClick(String brandName, int brandId) {
                        // Picking a brand clears the store id and name. The store dialog is opened
                        // with reqBean.brandId, so any earlier store is dropped and its label goes
                        // back to the select-store prompt.
                        reqBean.brandId = brandId;
                        reqBean.storeId = 0;
                        reqBean.storeName = "";
                        reqBean.brandName = brandName;
                        txt_selectBrand.setText(brandName);
                        txt_selectStore.setText(R.string.select_store);
                    }
                });

        // 店铺
        dailyBillStoreDialog = new DailyBillStoreDialog(mContext,
                mContext.getResources().getString(
                        R.string.orderquery_select_store));
        ll_selectStore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dailyBillStoreDialog == null)
                    return;
                if (!dailyBillStoreDialog.IsShow()) {
                    // The store list depends on the brand chosen above; when no brand has been
                    // picked, this is whatever brandId the bean holds (0 for a fresh bean unless
                    // its class sets another default).
                    dailyBillStoreDialog.ShowDialog(reqBean.brandId,
                            txt_selectStore.getText().toString());
                }
            }
        });
        dailyBillStoreDialog
                .setOnSelectedStoreListener(new DailyBillStoreDialog.OnSelectedStoreListener() {
                    @Override
                    public void OnClick(String storeName, int storeId, List<Integer> list) {
                        // The extra List<Integer> from the dialog is ignored; only the single
                        // store id and its name are kept.
                        reqBean.storeId = storeId;
                        txt_selectStore.setText(storeName);
                        reqBean.storeName = storeName;
                    }
                });


        // 订单状态
        orderStatusDialog = new OrderStatusDialog(mContext, mContext.getString(R.string.orderquery_orderstatus), mContext.getResources().getStringArray(R.array.order_end_status),
                new int[]{0, OrderStatusNum.STATUS100_COM , OrderStatusNum.STATUS_CANCEL});
        // The status dialog was built with the end-status label array and the codes 0,
        // STATUS100_COM and STATUS_CANCEL. Opening it passes the current reqBean.status, and the
        // callback stores the chosen code and its label.
        ll_orderstatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderStatusDialog == null)
                    return;
                if (!orderStatusDialog.IsShow()) {
                    orderStatusDialog.ShowDialog(reqBean.status);
                }
            }
        });
        orderStatusDialog
                .setOnOrderStatusListener(new OrderStatusDialog.OnOrderStatusListener() {
                    @Override
                    public void OnClick(String orderStatus, int status) {
                        reqBean.status = status;
                        tv_orderstatus.setText(orderStatus);
                        reqBean.orderStatus = orderStatus;

                    }
                });

        //订单类型
        linearLayoutOrderType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderQuerySelectBusinessType == null) {
                    return;
                }
                if (!orderQuerySelectBusinessType.isShowing()) {
                    orderQuerySelectBusinessType.showing();
                }
            }
        });

        linearLayoutOrderFromType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderFromTypeSingleSelectDialog == null) {
                    return;
                }
                if (!orderFromTypeSingleSelectDialog.isShowing()) {
                    orderFromTypeSingleSelectDialog.showing();
                }
            }
        });


        orderQuerySelectBusinessType.setOnItemClickSendType(new OrderQuerySelectBusinessType.OnItemClickSendType() {
            @Override
            public void onItemClickSendType(String orderTypeString, int orderTypeId) {
                // The order type list is cleared, and the chosen id is added only when it is
                // non-zero. For example, id 0 leaves the list empty, while id 5 leaves it holding
                // just 5. The label is stored in either case so initData can show it again.
                reqBean.orderTypeList.clear();
                if (orderTypeId != 0) {
                    reqBean.orderTypeList.add(orderTypeId);
                }
                reqBean.orderTypeString = orderTypeString;
                textViewOrderType.setText(orderTypeString);
            }
        });

        orderFromTypeSingleSelectDialog.setOnItemClickSelectFromType(new OrderFromTypeSingleSelectDialog.OrderQuerySelectFromTypeListener() {
            @Override
            public void SelectFromType(ArrayList<String> stringArrayList, ArrayList<Integer> integerArrayList) {
                // Only the first label is kept for display, but every id is copied into
                // fromTypeList; the callback needs at least one label in stringArrayList, or
                // get(0) throws.
                reqBean.orderFromTypeString = stringArrayList.get(0);

                reqBean.fromTypeList.clear();
                reqBean.fromTypeList.addAll(integerArrayList);

                textViewOrderFromType.setText(reqBean.orderFromTypeString);
            }
        });

        //起始时间
        linearLayoutOrderTimeFrom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectStartDayDialog.ShowDialog(false);
            }
        });
        linearLayoutOrderTimeTo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectEndDayDialog.ShowDialog(false);
            }
        });
        selectStartDayDialog.setOnSelectedDateListener(new SelectWeekDialog.OnSelectedTimeListener() {
            @Override
            public void SelectedTime(int year, int month, int day) {
                // The date is built as year-MM-dd, with month and day zero-padded to two digits.
                // For example, month 3 and day 7 give "03" and "07". The same string is stored in
                // the bean and shown on the label.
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


        //更新时间
        linearLayoutOrderEndTimeFrom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLastUpdatedStartTime.ShowDialog(false);
            }
        });
        linearLayoutOrderEndTimeTo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLastUpdatedEndTime.ShowDialog(false);
            }
        });
        selectLastUpdatedStartTime.setOnSelectedDateListener(new SelectWeekDialog.OnSelectedTimeListener() {
            @Override
            public void SelectedTime(int year, int month, int day) {
                // The last-updated range uses the same zero-padded format, so
                // DateUtils.isStartTimeBeforeEndTime gets matching strings for both ranges.
                reqBean.lastUpdatedStartTime = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
                textViewOrderEndTimeFrom.setText(reqBean.lastUpdatedStartTime);
            }
        });
        selectLastUpdatedEndTime.setOnSelectedDateListener(new SelectWeekDialog.OnSelectedTimeListener() {
            @Override
            public void SelectedTime(int year, int month, int day) {
                reqBean.lastUpdatedEndTime = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
                textViewOrderEndTimeTo.setText(reqBean.lastUpdatedEndTime);
            }
        });

        // 排序
        ll_sortType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortTypeDialog == null)
                    return;
                if (!sortTypeDialog.IsShow()) {
                    sortTypeDialog.ShowDialog(reqBean.sortType);
                }
            }
        });
        sortTypeDialog
                .setOnSortTypeListener(new EndSortDialog.OnSortTypeListener() {
                    @Override
                    public void OnClick(String sortS, int sortType) {
                        reqBean.sortType = sortType;
                        tv_sorttype.setText(sortS);
                        reqBean.sortS = sortS;
                        // Sort type 0 sets ascending with an empty order-by field, and any other
                        // type sets descending on createTime. The display text sortS is saved so
                        // initData can show it again.
                        if (sortType == 0) {
                            reqBean.orderByType = "asc";
                            reqBean.orderByField = "";
                        } else {
                            reqBean.orderByType = "desc";
                            reqBean.orderByField = "createTime";
                        }

                    }
                });

        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The free-text fields are read only at this point, not as they are typed, so
                // reqBean holds their trimmed values only after OK is pressed.
                reqBean.orderNo = edit_ordernumber.getText().toString().trim();
                reqBean.consigneePhone = et_phonenumber.getText().toString().trim();
                reqBean.thirdSn = editTextThirdSn.getText().toString().trim();
                reqBean.extOrderId = editTextThirdOrderId.getText().toString().trim();
                reqBean.consigneeName = editViewConsigneeName.getText().toString().trim();
                reqBean.consigneeAddress = editTextConsigneeAddress.getText().toString().trim();

                // Order time check: if both ends are set, DateUtils.isStartTimeBeforeEndTime must
                // accept them, or a toast appears and the screen stays open. If only the start is
                // set, the user is asked for an end time. If only the end is set, or neither is,
                // this check passes.
                if (!TextUtils.isEmpty(reqBean.startTime) && !TextUtils.isEmpty(reqBean.endTime)) {
                    if (!DateUtils.isStartTimeBeforeEndTime(reqBean.startTime, reqBean.endTime)) {
                        Toast.makeText(OrdersEndSearchActivity.this, R.string.search_data_tip, Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (!TextUtils.isEmpty(reqBean.startTime) && TextUtils.isEmpty(reqBean.endTime)) {
                    Toast.makeText(OrdersEndSearchActivity.this, R.string.select_end_time, Toast.LENGTH_LONG).show();
                    return;
                }

                // Last-updated time follows the same three cases as the order time range above,
                // with the same two toast messages.
                if (!TextUtils.isEmpty(reqBean.lastUpdatedStartTime) && !TextUtils.isEmpty(reqBean.lastUpdatedEndTime)) {
                    if (!DateUtils.isStartTimeBeforeEndTime(reqBean.lastUpdatedStartTime, reqBean.lastUpdatedEndTime)) {
                        Toast.makeText(OrdersEndSearchActivity.this, R.string.search_data_tip, Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (!TextUtils.isEmpty(reqBean.lastUpdatedStartTime) && TextUtils.isEmpty(reqBean.lastUpdatedEndTime)) {
                    Toast.makeText(OrdersEndSearchActivity.this, R.string.select_end_time, Toast.LENGTH_LONG).show();
                    return;
                }


                // A non-empty address is accepted only when both order times are set and equal, so
                // it always searches a single day. For example, start and end strings that match
                // pass, while a missing end or two different days show the address tip.
                if (!TextUtils.isEmpty(reqBean.consigneeAddress) && (TextUtils.isEmpty(reqBean.startTime) || TextUtils.isEmpty(reqBean.endTime) || !reqBean.startTime.equals(reqBean.endTime))) {
                    Toast.makeText(OrdersEndSearchActivity.this, R.string.search_address_tip_end, Toast.LENGTH_LONG).show();
                    return;
                }


                // Every check above must pass before this point. The working copy becomes the
                // global filter here, and any later edit to reqBean on this screen also edits the
                // global.
                GlobalVariable.endSearchReqBean = reqBean;


                finish();
            }
        });
        btn_reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset makes a new empty bean and redraws all fields from it. The global filter
                // stays unchanged until OK is pressed.
                reqBean = new OrderEndSearchReqBean();
                initData();
            }
        });

        linearLayoutDeliveryFee.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new fee dialog is built on every click, and its callback goes through
                // setDeliveryFeePayType so the bean and the label stay in step.
                SelectDeliveryFeeDialog dialog = new SelectDeliveryFeeDialog(mContext);
                dialog.setOnSelectedListener(new SelectDeliveryFeeDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(String name, int juhePayStatus) {
                        setDeliveryFeePayType(juhePayStatus);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Draws every field from reqBean. A blank brand, store, status or sort value shows its default
     * prompt instead, and blank order number and phone boxes are cleared. It runs at start and
     * after reset, so each field must be handled here or it would keep showing stale text after
     * reset.
     */
    private void initData() {
        // 初始化品牌
        if (!StringUtils.isBlank(reqBean.brandName))
            txt_selectBrand.setText(reqBean.brandName);
        else
            txt_selectBrand.setText(R.string.select_brand);

        // 初始化门店
        if (!StringUtils.isBlank(reqBean.storeName))
            txt_selectStore.setText(reqBean.storeName);
        else
            txt_selectStore.setText(R.string.select_store);

        if (!StringUtils.isBlank(reqBean.orderNo))
            edit_ordernumber.setText(reqBean.orderNo);
        else
            edit_ordernumber.setText("");

        if (!StringUtils.isBlank(reqBean.consigneePhone))
            et_phonenumber.setText(reqBean.consigneePhone);
        else
            et_phonenumber.setText("");

        if (!StringUtils.isBlank(reqBean.orderStatus))
            tv_orderstatus.setText(reqBean.orderStatus);
        else
            tv_orderstatus.setText(R.string.orderquery_orderstatus_all);


        if (!StringUtils.isBlank(reqBean.sortS)) {
            tv_sorttype.setText(reqBean.sortS);
        } else {
            tv_sorttype.setText(R.string.end_sort_time);
        }
        // Order type and source type use TextUtils.isEmpty rather than StringUtils.isBlank, so
        // only an empty string falls back to the "all" label here.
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
        // These text boxes and time labels take the bean values directly, with no default prompt.
        editTextThirdSn.setText(reqBean.thirdSn);
        editTextThirdOrderId.setText(reqBean.extOrderId);
        editViewConsigneeName.setText(reqBean.consigneeName);
        editTextConsigneeAddress.setText(reqBean.consigneeAddress);
        textViewOrderTimeTo.setText(reqBean.endTime);
        textViewOrderTimeFrom.setText(reqBean.startTime);
        textViewOrderEndTimeFrom.setText(reqBean.lastUpdatedStartTime);
        textViewOrderEndTimeTo.setText(reqBean.lastUpdatedEndTime);

        // The fee label also goes through setDeliveryFeePayType, which writes the same value back
        // into reqBean.
        setDeliveryFeePayType(reqBean.juhePayStatus);
    }

    /**
     * Writes the value into reqBean before choosing a label, so the bean changes even for values
     * outside 0 to 3.
     */
    private void setDeliveryFeePayType(int juhePayStatus) {
        reqBean.juhePayStatus = juhePayStatus;
        // Values 0 to 3 each pick a fixed label string. Any other value leaves the fee label
        // showing whatever text it had before.
        switch (juhePayStatus) {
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
     * Every exit path, including the close icon, the OK button and the back key, goes through
     * finish, so the out and out_to_left animations play each time.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.out, R.anim.out_to_left);
    }
}
