/*
 * Shows and edits three order settings about meal-prep finish time: the recording switch, the
 * timeout-reminder switch and the timeout minutes. onCreate asks InitSettingUtil to load the order
 * setting, and its callback onOrderSettingComplete stores the returned bean and redraws through
 * initData. Each edit copies the current bean, changes one field on the copy and passes old and
 * new beans to InitSettingUtil.updateOrderSetting, whose result returns through the same callback.
 * The field orderSettingBean is replaced only there, never edited in place, and setting clicks do
 * nothing while it is null.
 */
package com.bravovio.shopapp6.module.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.OrderSettingBean;
import com.bravovio.shopapp6.bean.PrintSettingBean;
import com.bravovio.shopapp6.dialog.TimeMinuteSelectDialog;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.InitSettingUtil;

public class PrepareFinishTimeActivity extends BaseFragmentActivity implements InitSettingUtil.SettingInitListener, View.OnClickListener {
    private LinearLayout linearLayoutTitleLeft;
    private TextView texViewTitle;


    private LinearLayout linearLayoutPrepareFinishTimeNoticeSetting;
    private TextView textViewPrepareFinishTime;
    private ImageView imageViewPrepareFinishTime;
    private TextView textViewPrepareFinishTimeNotice;
    private ImageView imageViewPrepareFinishTimeNotice;
    private LinearLayout linearLayoutPrepareFinishTimeTimeSetting;
    private TextView textViewRiderPrepareFinishTimeTimeSetting;

    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Holds whatever the callback last passed, assigned even when the call failed.
     */
    private OrderSettingBean orderSettingBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_finish_time);

        initView();
        initEvent();
        InitSettingUtil.setOrderSetting(this, this);

    }


    private void initView() {
        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);

        linearLayoutTitleLeft = findViewById(R.id.linearLayoutTitleLeft);
        texViewTitle = findViewById(R.id.texViewTitle);
        textViewPrepareFinishTime = findViewById(R.id.textViewPrepareFinishTime);
        imageViewPrepareFinishTime = findViewById(R.id.imageViewPrepareFinishTime);

        linearLayoutPrepareFinishTimeNoticeSetting = findViewById(R.id.linearLayoutPrepareFinishTimeNoticeSetting);
        textViewPrepareFinishTimeNotice = findViewById(R.id.textViewPrepareFinishTimeNotice);
        imageViewPrepareFinishTimeNotice = findViewById(R.id.imageViewPrepareFinishTimeNotice);
        linearLayoutPrepareFinishTimeTimeSetting = findViewById(R.id.linearLayoutPrepareFinishTimeTimeSetting);
        textViewRiderPrepareFinishTimeTimeSetting = findViewById(R.id.textViewRiderPrepareFinishTimeTimeSetting);

        texViewTitle.setText(R.string.setting_prepare_finish_time);

    }

    private void initEvent() {
        linearLayoutTitleLeft.setOnClickListener(this);
        imageViewPrepareFinishTime.setOnClickListener(this);
        imageViewPrepareFinishTimeNotice.setOnClickListener(this);

        linearLayoutPrepareFinishTimeTimeSetting.setOnClickListener(this);

    }

    /**
     * Recording off hides the reminder section, and reminder off hides the minutes row. The
     * minutes label is the number followed by the localized minute word, so 15 shows as "15" plus
     * that word.
     */
    private void initData() {
        if (orderSettingBean.isPrepareFinishTime()) {//出餐时间记录开关
            textViewPrepareFinishTime.setText(R.string.setting_order_freePrint_yes);
            imageViewPrepareFinishTime.setBackgroundResource(R.drawable.left_open);
            linearLayoutPrepareFinishTimeNoticeSetting.setVisibility(View.VISIBLE);
        } else {
            textViewPrepareFinishTime.setText(R.string.setting_order_freePrint_no);
            imageViewPrepareFinishTime.setBackgroundResource(R.drawable.left_close);
            linearLayoutPrepareFinishTimeNoticeSetting.setVisibility(View.GONE);
        }
        if (orderSettingBean.isPrepareMealTimeoutReminder()) {//出餐超时提醒开关
            textViewPrepareFinishTimeNotice.setText(R.string.setting_order_freePrint_yes);
            imageViewPrepareFinishTimeNotice.setBackgroundResource(R.drawable.left_open);
            linearLayoutPrepareFinishTimeTimeSetting.setVisibility(View.VISIBLE);
        } else {
            textViewPrepareFinishTimeNotice.setText(R.string.setting_order_freePrint_no);
            imageViewPrepareFinishTimeNotice.setBackgroundResource(R.drawable.left_close);
            linearLayoutPrepareFinishTimeTimeSetting.setVisibility(View.GONE);
        }
        textViewRiderPrepareFinishTimeTimeSetting.setText("" + orderSettingBean.getPrepareMealTimeoutSetting() + getString(R.string.minute));

    }


    /**
     * 后台更新数据
     *
     * @param orderSettingBean
     */
    private void updateData(OrderSettingBean orderSettingBean) {
        // Skips show when already visible, because the picker path can call this while another
        // request's spinner is up.
        if (!loadingProgressDialog.isShowing()) {
            loadingProgressDialog.show();
        }
        // The edited copy goes out next to the current bean; the field changes only when the
        // result comes back.
        InitSettingUtil.updateOrderSetting(this, this.orderSettingBean, orderSettingBean, this);

    }

    @Override
    public void onOrderSettingComplete(boolean success, OrderSettingBean orderSettingBean, String failMsg) {
        if (loadingProgressDialog.isShowing()) {
            loadingProgressDialog.dismiss();
        }
        this.orderSettingBean = orderSettingBean;
        // Branches on failMsg, not on success: a null message counts as success and redraws,
        // anything else is only shown as a toast.
        if (failMsg == null) {
            initData();
        } else {
            Toast.makeText(this, failMsg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPrintSettingComplete(boolean success, PrintSettingBean taskAppSetting, String failMsg) {

    }


    private void showTimeSelectDialog(Context context, int selectedMinutes, TimeMinuteSelectDialog.OnConfirmedClickListener onConfirmedClickListener) {
        TimeMinuteSelectDialog timeMinuteSelectDialog = new TimeMinuteSelectDialog(context, 31, selectedMinutes, onConfirmedClickListener);
        timeMinuteSelectDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Shadows the field. Only the two switch cases fill it, which triggers updateData after
        // the switch; the minutes row submits from the dialog callback instead, so this stays null
        // there.
        OrderSettingBean orderSettingBean = null;
        switch (view.getId()) {
            case R.id.linearLayoutTitleLeft:
                finish();
                break;
            case R.id.imageViewPrepareFinishTime:
                if (this.orderSettingBean != null) {
                    orderSettingBean = this.orderSettingBean.copyOrderSettingBean();
                    orderSettingBean.setPrepareFinishTime(!this.orderSettingBean.isPrepareFinishTime());
                }
                break;
            case R.id.imageViewPrepareFinishTimeNotice:
                if (this.orderSettingBean != null) {
                    orderSettingBean = this.orderSettingBean.copyOrderSettingBean();
                    orderSettingBean.setPrepareMealTimeoutReminder(!this.orderSettingBean.isPrepareMealTimeoutReminder());
                }
                break;

            case R.id.linearLayoutPrepareFinishTimeTimeSetting:
                if (this.orderSettingBean != null) {
                    showTimeSelectDialog(this, this.orderSettingBean.getPrepareMealTimeoutSetting(), new TimeMinuteSelectDialog.OnConfirmedClickListener() {
                        @Override
                        public void onConfirmedClick(Dialog dialog, int number) {
                            // The copy is taken from the field when the dialog is confirmed, so it
                            // carries any change loaded while the dialog was open.
                            OrderSettingBean orderSettingBean = PrepareFinishTimeActivity.this.orderSettingBean.copyOrderSettingBean();
                            orderSettingBean.setPrepareMealTimeoutSetting(number);
                            updateData(orderSettingBean);
                            dialog.dismiss();
                        }
                    });


                }
                break;
        }

        if (orderSettingBean != null) {
            updateData(orderSettingBean);
        }
    }
}
