/*
 * Shows three ring modes for new orders and marks the one in use. onCreate binds the views and
 * builds one shared SettingInitListener. It then asks InitSettingUtil to load the order settings.
 * A successful reply stores the OrderSettingBean and marks the row that matches its voice time.
 * Tapping a row asks InitSettingUtil to update the voice time, passing the same listener, and taps
 * do nothing until the first load has succeeded.
 */
package com.bravovio.shopapp6.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.OrderSettingBean;
import com.bravovio.shopapp6.bean.PrintSettingBean;
import com.bravovio.shopapp6.utils.InitSettingUtil;

/**
 * 铃声设置
 */
public class RingSettingActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout title_ll_left;//顶部返回按钮
    private TextView title_tv_name;//设置页面名称
    /**
     * 每条订单响铃
     */
    private FrameLayout frameLayoutType1;
    private ImageView imageViewFlag1;
    private TextView textViewSpecification1;
    /**
     * 仅响铃一次
     */
    private FrameLayout frameLayoutType2;
    private ImageView imageViewFlag2;
    private TextView textViewSpecification2;
    /**
     * 静音
     */
    private FrameLayout frameLayoutTypeSilent;
    private ImageView imageViewFlagSilent;
    private TextView textViewSilentSpecification;

    /**
     * Shared by the initial load and every update call; it is created in initListener, so it must
     * exist before setOrderSetting runs.
     */
    private InitSettingUtil.SettingInitListener settingInitListener;
    /**
     * Last settings bean handed over by a successful callback; it stays null until then, and while
     * null updateRingType does nothing.
     */
    private OrderSettingBean orderSettingBean;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ring_setting);
        // Views are bound first because initListener and the callbacks dereference them.
        initView();

        initListener();

        title_tv_name.setText(R.string.setting_bell);//设置页面名称

        // Runs after initListener so the listener passed in is already built.
        setOrderSetting();
    }

    private void initView() {
        title_ll_left = (LinearLayout) findViewById(R.id.title_ll_left);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);

        frameLayoutType1 = (FrameLayout) findViewById(R.id.frameLayoutType1);
        imageViewFlag1 = (ImageView) findViewById(R.id.imageViewFlag1);
        textViewSpecification1 = (TextView) findViewById(R.id.textViewSpecification1);

        frameLayoutType2 = (FrameLayout) findViewById(R.id.frameLayoutType2);
        imageViewFlag2 = (ImageView) findViewById(R.id.imageViewFlag2);
        textViewSpecification2 = (TextView) findViewById(R.id.textViewSpecification2);

        frameLayoutTypeSilent = (FrameLayout) findViewById(R.id.frameLayoutTypeSilent);
        imageViewFlagSilent = (ImageView) findViewById(R.id.imageViewFlagSilent);
        textViewSilentSpecification = (TextView) findViewById(R.id.textViewSilentSpecification);
    }

    private void initListener() {
        title_ll_left.setOnClickListener(this);

        // 每条订单响铃
        frameLayoutType1.setOnClickListener(this);
        // 仅响铃一次
        frameLayoutType2.setOnClickListener(this);
        // 静音
        frameLayoutTypeSilent.setOnClickListener(this);

        settingInitListener = new InitSettingUtil.SettingInitListener() {
            @Override
            public void onPrintSettingComplete(boolean isSuccess, PrintSettingBean printSettingBean, String error) {

            }

            @Override
            public void onOrderSettingComplete(boolean isSuccess, OrderSettingBean orderSettingBean, String error) {
                // On failure the held bean and the visible marks stay as they were; only the error
                // text is shown.
                if (!isSuccess) {
                    Toast.makeText(RingSettingActivity.this, error, Toast.LENGTH_LONG).show();
                } else {
                    RingSettingActivity.this.orderSettingBean = orderSettingBean;
                    // Voice time 0, 1 or 2 selects the per-order, once-only or silent row; for
                    // example 1 reveals imageViewFlag2 and textViewSpecification2.
                    setRingType(orderSettingBean.getVoiceTime());
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Each row id maps to the voice-time code that setRingType reads back: first row 0, second
        // row 1, silent row 2.
        switch (view.getId()) {
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.frameLayoutType1:
                updateRingType(0);
                break;
            case R.id.frameLayoutType2:
                updateRingType(1);
                break;
            case R.id.frameLayoutTypeSilent:
                updateRingType(2);
                break;
        }
    }

    private void setOrderSetting() {
        InitSettingUtil.setOrderSetting(this, settingInitListener);
    }

    private void updateRingType(int ringType) {
        // Taps are ignored until a load has succeeded, because the update needs the current bean
        // as its old value.
        if (orderSettingBean != null) {
            // The held bean is not edited here; it is passed as the old value next to the edited
            // copy and is replaced only when the listener reports success.
            OrderSettingBean newOrderSettingBean = orderSettingBean.copyOrderSettingBean();
            newOrderSettingBean.setVoiceTime(ringType);
            InitSettingUtil.updateOrderSetting(RingSettingActivity.this, orderSettingBean, newOrderSettingBean, settingInitListener);
        }
    }

    private void setRingType(int ringType) {
        // Hides every mark first so that at most one row shows as selected; any code other than 0,
        // 1 or 2 leaves all three hidden.
        restore();
        switch (ringType) {
            // 每条订单响铃
            case 0:
                imageViewFlag1.setVisibility(View.VISIBLE);
                textViewSpecification1.setVisibility(View.VISIBLE);
                break;
            // 仅响铃一次
            case 1:
                imageViewFlag2.setVisibility(View.VISIBLE);
                textViewSpecification2.setVisibility(View.VISIBLE);
                break;
            //静音
            case 2:
                imageViewFlagSilent.setVisibility(View.VISIBLE);
                textViewSilentSpecification.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void restore() {
        imageViewFlag1.setVisibility(View.GONE);
        textViewSpecification1.setVisibility(View.GONE);

        imageViewFlag2.setVisibility(View.GONE);
        textViewSpecification2.setVisibility(View.GONE);

        imageViewFlagSilent.setVisibility(View.GONE);
        textViewSilentSpecification.setVisibility(View.GONE);
    }

}
