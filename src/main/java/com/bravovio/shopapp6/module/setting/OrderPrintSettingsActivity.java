/*
 * Shows three ticket rows for order printing. Tapping a row opens
 * OrderPrintingNumberSettingActivity with that row's ticket type in the DATA_TYPE extra. The
 * title's back area closes the screen.
 */
package com.bravovio.shopapp6.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;

/**
 * The order tickets (customer, store, rider); each opens its print and copies setting.
 */
public class OrderPrintSettingsActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_print_settings);
        ((TextView) findViewById(R.id.title_tv_name)).setText(R.string.order_print_setting);
        findViewById(R.id.title_ll_left).setOnClickListener(this);
        findViewById(R.id.textViewUserTicket).setOnClickListener(this);
        findViewById(R.id.textViewShopTicket).setOnClickListener(this);
        findViewById(R.id.textViewRiderTicket).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String dataType;
        // Each ticket row maps to one type constant. The only other view given this listener is
        // the title's back area, so the default branch closes the screen and returns before any
        // intent is built.
        switch (v.getId()) {
            case R.id.textViewUserTicket:
                dataType = OrderPrintingNumberSettingActivity.TYPE_USER;
                break;
            case R.id.textViewShopTicket:
                dataType = OrderPrintingNumberSettingActivity.TYPE_SHOP;
                break;
            case R.id.textViewRiderTicket:
                dataType = OrderPrintingNumberSettingActivity.TYPE_RIDER;
                break;
            default:
                finish();
                return;
        }
        // dataType is always assigned by the time control reaches here, because the default branch
        // returns.
        startActivity(new Intent(this, OrderPrintingNumberSettingActivity.class)
                .putExtra(OrderPrintingNumberSettingActivity.DATA_TYPE, dataType));
    }
}
