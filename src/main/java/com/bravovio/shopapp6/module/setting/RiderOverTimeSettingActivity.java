/*
 * Loads the order setting through InitSettingUtil.setOrderSetting, then shows the rider reminder
 * switches and minute values. Each tap copies the loaded OrderSettingBean, changes one field and
 * sends the old and new beans to InitSettingUtil.updateOrderSetting. The activity is the listener
 * for both calls, so onOrderSettingComplete stores whatever bean comes back and redraws from it.
 * Taps other than back are ignored until a bean has arrived.
 */
package com.bravovio.shopapp6.module.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.OrderSettingBean;
import com.bravovio.shopapp6.bean.PrintSettingBean;
import com.bravovio.shopapp6.dialog.TimeMinuteSelectDialog;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.InitSettingUtil;

/**
 * Reminders for orders a rider has not taken away yet: the main switch, then a first and a second
 * reminder, each with its own switch and minutes. Edits go to a copy of the order setting.
 */
public class RiderOverTimeSettingActivity extends BaseFragmentActivity implements InitSettingUtil.SettingInitListener, View.OnClickListener {

    private ImageView imageViewUnSendRemind;
    private ImageView imageViewFirstRiderRemind;
    private ImageView imageViewSecondRiderRemind;
    private TextView textViewFirstRiderUnSendTime;
    private TextView textViewSecondUnSendRiderTime;
    /**
     * Holds the two reminder rows; it is visible only while the main switch is on.
     */
    private View linearLayoutRiderRemind;

    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Null until the first onOrderSettingComplete. Every edit starts from a copy of it, and each
     * callback replaces it with the bean it returns.
     */
    private OrderSettingBean orderSettingBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rider_over_time_setting);
        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);
        ((TextView) findViewById(R.id.title_tv_name)).setText(R.string.rider_over_time_setting);
        imageViewUnSendRemind = (ImageView) findViewById(R.id.imageViewUnSendRemind);
        imageViewFirstRiderRemind = (ImageView) findViewById(R.id.imageViewFirstRiderRemind);
        imageViewSecondRiderRemind = (ImageView) findViewById(R.id.imageViewSecondRiderRemind);
        textViewFirstRiderUnSendTime = (TextView) findViewById(R.id.textViewFirstRiderUnSendTime);
        textViewSecondUnSendRiderTime = (TextView) findViewById(R.id.textViewSecondUnSendRiderTime);
        linearLayoutRiderRemind = findViewById(R.id.linearLayoutRiderRemind);
        findViewById(R.id.title_ll_left).setOnClickListener(this);
        imageViewUnSendRemind.setOnClickListener(this);
        imageViewFirstRiderRemind.setOnClickListener(this);
        imageViewSecondRiderRemind.setOnClickListener(this);
        textViewFirstRiderUnSendTime.setOnClickListener(this);
        textViewSecondUnSendRiderTime.setOnClickListener(this);
        // The answer arrives in onOrderSettingComplete, which fills the views through initData.
        InitSettingUtil.setOrderSetting(this, this);
    }

    /**
     * Draws every view from orderSettingBean, so it needs a loaded bean. Each time shows as the
     * stored number followed by the minute string, e.g. 5 becomes "5" plus that string.
     */
    private void initData() {
        imageViewUnSendRemind.setBackgroundResource(orderSettingBean.isUnSendRemind() ? R.drawable.left_open : R.drawable.left_close);
        // GONE hides the first and second switches while the main reminder is off; their stored
        // values are left as they are.
        linearLayoutRiderRemind.setVisibility(orderSettingBean.isUnSendRemind() ? View.VISIBLE : View.GONE);
        imageViewFirstRiderRemind.setBackgroundResource(orderSettingBean.isFirstRiderRemind() ? R.drawable.left_open : R.drawable.left_close);
        imageViewSecondRiderRemind.setBackgroundResource(orderSettingBean.isSecondRiderRemind() ? R.drawable.left_open : R.drawable.left_close);
        textViewFirstRiderUnSendTime.setText(orderSettingBean.getFirstRiderUnSendTime() + getString(R.string.minute));
        textViewSecondUnSendRiderTime.setText(orderSettingBean.getSecondUnSendRiderTime() + getString(R.string.minute));
    }

    private void updateData(OrderSettingBean newBean) {
        // show is skipped when the dialog is already up.
        if (!loadingProgressDialog.isShowing()) {
            loadingProgressDialog.show();
        }
        // The result comes back to onOrderSettingComplete, which closes the dialog.
        InitSettingUtil.updateOrderSetting(this, orderSettingBean, newBean, this);
    }

    @Override
    public void onOrderSettingComplete(boolean success, OrderSettingBean orderSettingBean, String failMsg) {
        if (loadingProgressDialog.isShowing()) {
            loadingProgressDialog.dismiss();
        }
        // The returned bean is stored whatever failMsg is. The views are redrawn only when failMsg
        // is null; otherwise the message is shown instead.
        this.orderSettingBean = orderSettingBean;
        if (failMsg == null) {
            initData();
        } else {
            Toast.makeText(this, failMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only the order setting is used on this screen.
     */
    @Override
    public void onPrintSettingComplete(boolean success, PrintSettingBean data, String failMsg) {
    }

    @Override
    public void onClick(View view) {
        // The back area is handled first so it works even before the setting has loaded.
        if (view.getId() == R.id.title_ll_left) {
            finish();
            return;
        }
        if (orderSettingBean == null) {
            return;
        }
        // newBean is final because the minute dialog's listener writes into it later.
        final OrderSettingBean newBean = orderSettingBean.copyOrderSettingBean();
        switch (view.getId()) {
            case R.id.imageViewUnSendRemind:
                // Each switch case flips one boolean on the copy and saves at once.
                newBean.setUnSendRemind(!orderSettingBean.isUnSendRemind());
                updateData(newBean);
                break;
            case R.id.imageViewFirstRiderRemind:
                newBean.setFirstRiderRemind(!orderSettingBean.isFirstRiderRemind());
                updateData(newBean);
                break;
            case R.id.imageViewSecondRiderRemind:
                newBean.setSecondRiderRemind(!orderSettingBean.isSecondRiderRemind());
                updateData(newBean);
                break;
            case R.id.textViewFirstRiderUnSendTime:
            case R.id.textViewSecondUnSendRiderTime:
                // Both time rows share one dialog. first decides which value seeds the dialog and
                // which setter gets the confirmed minute.
                final boolean first = view.getId() == R.id.textViewFirstRiderUnSendTime;
                new TimeMinuteSelectDialog(this, first ? orderSettingBean.getFirstRiderUnSendTime() : orderSettingBean.getSecondUnSendRiderTime(),
                        new TimeMinuteSelectDialog.OnConfirmedClickListener() {
                            @Override
                            public void onConfirmedClick(Dialog dialog, int minute) {
                                if (first) {
                                    newBean.setFirstRiderUnSendTime(minute);
                                } else {
                                    newBean.setSecondUnSendRiderTime(minute);
                                }
                                updateData(newBean);
                                // This listener closes the minute dialog after the save has been
                                // started.
                                dialog.dismiss();
                            }
                        }).show();
                break;
        }
    }
}
