/*
 * Collects a complaint against a delivery company for one order and submits it as an order
 * warning. The order arrives as a serialized OrderDetailBean6 under ORDER_DETAIL, and its
 * auto-call records supply the companies. initData loads the complaint reasons from the server and
 * preselects defaults. Tapping either row opens a SelectComplaintDeliveryDialog over the matching
 * list, and the chosen id and name replace the current ones. Confirm requires a reason, then posts
 * the order id, company id, reason id and optional text, and closes the screen on success. A
 * failed reason load also closes the screen.
 */
package com.bravovio.shopapp6.module.orderdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.AutoCallRecordBean;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.OrderWarningBean;
import com.bravovio.shopapp6.bean.ReasonBean;
import com.bravovio.shopapp6.bean.request.ReasonEnumRequestBean;
import com.bravovio.shopapp6.dialog.SelectComplaintDeliveryDialog;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;

import java.util.List;

public class ComplaintDeliveryActivity extends BaseFragmentActivity {

    /**
     * Intent key for the order; onCreate casts its value to OrderDetailBean6.
     */
    public static final String ORDER_DETAIL = "order_detail";

    private LinearLayout linearLayoutLeft;
    private TextView textViewTitle;

    private LinearLayout linearLayoutDeliveryCompany;
    private TextView textViewCompanyName;

    private LinearLayout linearLayoutComplaintReason;
    private TextView textViewComplaintReason;
    private EditText editTextComplaintText;
    private Button buttonConfirmed;

    private LoadingProgressDialog loadingProgressDialog;

    private OrderDetailBean6 orderDetail;
    /**
     * Stays 0 until a company is defaulted or chosen. Confirm does not check it, so an order with
     * no call records submits 0.
     */
    private int selectDeliveryId;
    /**
     * 0 means no reason is chosen, which is the case confirm rejects.
     */
    private int selectReasonId;
    /**
     * Null until the reason request in initData succeeds.
     */
    private List<ReasonBean> reasonBeanList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_delevery);
        orderDetail = (OrderDetailBean6) getIntent().getSerializableExtra(ORDER_DETAIL);

        // initView must come first: it creates the dialog and finds the views that initListener
        // wires and that initData shows and fills.
        initView();
        initListener();
        initData();
    }


    private void initView() {
        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);
        linearLayoutLeft = (LinearLayout) findViewById(R.id.title_ll_left);
        textViewTitle = (TextView) findViewById(R.id.title_tv_middle);

        linearLayoutDeliveryCompany = (LinearLayout) findViewById(R.id.linearLayoutDeliveryCompany);
        textViewCompanyName = (TextView) findViewById(R.id.textViewCompanyName);

        linearLayoutComplaintReason = (LinearLayout) findViewById(R.id.linearLayoutComplaintReason);
        textViewComplaintReason = (TextView) findViewById(R.id.textViewComplaintReason);
        editTextComplaintText = (EditText) findViewById(R.id.editTextComplaintText);
        buttonConfirmed = (Button) findViewById(R.id.buttonConfirmed);


        textViewTitle.setText(R.string.complaint_delivery_company);
    }

    private void initListener() {
        linearLayoutLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        linearLayoutDeliveryCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 lists the order's call records, and the picked id becomes the company
                // sent as corpId.
                new SelectComplaintDeliveryDialog(ComplaintDeliveryActivity.this,
                        orderDetail.getAutoCallRecord(),
                        1,
                        new SelectComplaintDeliveryDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int itemId, String itemName) {
                                selectDeliveryId = itemId;
                                textViewCompanyName.setText(itemName);
                            }
                        }).show();
            }
        });
        linearLayoutComplaintReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 lists the loaded reasons, and the picked id becomes the reason checked on
                // confirm.
                new SelectComplaintDeliveryDialog(ComplaintDeliveryActivity.this,
                        reasonBeanList,
                        2,
                        new SelectComplaintDeliveryDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int itemId, String itemName) {
                                selectReasonId = itemId;
                                textViewComplaintReason.setText(itemName);
                            }
                        }).show();
            }
        });
        buttonConfirmed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the reason is required; if none has been loaded or picked, the id is still
                // 0 and nothing is sent.
                if (selectReasonId == 0) {
                    Toast.makeText(ComplaintDeliveryActivity.this, R.string.select_complaint_reason, Toast.LENGTH_LONG).show();
                } else {
                    loadingProgressDialog.show();
                    OrderWarningBean orderWarningBean = new OrderWarningBean();
                    orderWarningBean.setType(27);
                    orderWarningBean.setOrderId(orderDetail.getOrder().getOrderId());
                    orderWarningBean.setCorpId(selectDeliveryId);
                    orderWarningBean.setComplaintReasonId(selectReasonId);
                    // Text is sent only when it is non-empty after trimming: blank input sends
                    // none, and " late " sends "late".
                    if (!editTextComplaintText.getText().toString().trim().isEmpty()) {
                        orderWarningBean.setText(editTextComplaintText.getText().toString().trim());
                    }

                    HttpUtil.post(ComplaintDeliveryActivity.this, JsonUitls.Parameters("candao.orderOwn.addOrderWarning", orderWarningBean), new HttpUtil.WrappedSingleCallBack<Object>(null) {
                        @Override
                        public void onSuccess(Object t) {
                            // Each callback dismisses the dialog shown on confirm; only success
                            // closes the screen, so a failure keeps the form for another try.
                            loadingProgressDialog.dismiss();
                            Toast.makeText(ComplaintDeliveryActivity.this, R.string.network_finish, Toast.LENGTH_LONG).show();
                            finish();
                        }

                        @Override
                        public void onFailure(int what, String msg) {
                            loadingProgressDialog.dismiss();
                            Toast.makeText(ComplaintDeliveryActivity.this, msg, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onNetWorkFail() {
                            loadingProgressDialog.dismiss();
                            Toast.makeText(ComplaintDeliveryActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        });
    }

    private void initData() {
        loadingProgressDialog.show();
        ReasonEnumRequestBean reasonEnumRequestBean = new ReasonEnumRequestBean();
        reasonEnumRequestBean.setType(12);
        HttpUtil.post(this, JsonUitls.Parameters("candao.orderOwn.getEnumTypes", reasonEnumRequestBean), new HttpUtil.WrappedListCallBack<ReasonBean>(ReasonBean.class) {
            @Override
            public void onSuccess(List<ReasonBean> t) {
                reasonBeanList = t;
                // The first call record and the first reason become the defaults. An empty list
                // leaves its id at 0.
                if (orderDetail.getAutoCallRecord() != null && !orderDetail.getAutoCallRecord().isEmpty()) {
                    AutoCallRecordBean autoCallRecordBean = orderDetail.getAutoCallRecord().get(0);
                    textViewCompanyName.setText(autoCallRecordBean.getName());
                    selectDeliveryId = autoCallRecordBean.getId();
                }

                if (t != null && !t.isEmpty()) {
                    selectReasonId = t.get(0).getId();
                    textViewComplaintReason.setText(t.get(0).getName());
                }
                // The dialog is dismissed only after the defaults are filled in.
                loadingProgressDialog.dismiss();
            }

            @Override
            public void onFailure(int what, String msg) {
                loadingProgressDialog.dismiss();
                Toast.makeText(ComplaintDeliveryActivity.this, msg, Toast.LENGTH_LONG).show();
                // Without the reason list there is nothing to choose from, so both failure paths
                // close the screen.
                finish();
            }

            @Override
            public void onNetWorkFail() {
                loadingProgressDialog.dismiss();
                Toast.makeText(ComplaintDeliveryActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

}
