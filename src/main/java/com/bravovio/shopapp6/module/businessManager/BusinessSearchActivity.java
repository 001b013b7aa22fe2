/*
 * Maps three radio groups to three fields of a BusinessStateSearchBean through pairs of parallel
 * arrays, matched by index. onCreate checks the button whose value equals the incoming bean's
 * field. OK writes the checked buttons' values back into the same bean and returns it with
 * RESULT_OK. Reset moves only the radios, and back finishes without a result.
 */
package com.bravovio.shopapp6.module.businessManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.request.BusinessStateSearchBean;

import java.util.Objects;

/**
 * Filter of a store's channel states: channel, busy or not, resting or open. It edits the
 * BusinessStateSearchBean given in BUSINESS_STATE_SEARCH_BEAN and returns it under the same name.
 */
public class BusinessSearchActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Each choice lines up with the radio button of the same index; the first one is "all".
     */
    private static final int[] CHANNEL_IDS = {R.id.radioChannelAll, R.id.radioChannelTake, R.id.radioChannelDine, R.id.radioChannelDelivery};
    /**
     * Same order as CHANNEL_IDS; for example radioChannelDelivery at index 3 maps to 4.
     */
    private static final int[] CHANNEL_TYPES = {0, 1, 2, 4};
    private static final int[] BUSY_IDS = {R.id.radioBusyAll, R.id.radioBusy, R.id.radioNotBusy};
    /**
     * Boxed so that null can stand for "all"; this is why the comparisons use Objects.equals.
     */
    private static final Boolean[] BUSY = {null, true, false};
    private static final int[] STATE_IDS = {R.id.radioStateAll, R.id.radioStateResting, R.id.radioStateOpen};
    /**
     * Index-matched to STATE_IDS.
     */
    private static final int[] BUSINESS_TYPES = {0, 1, 2};

    private BusinessStateSearchBean bean;
    private RadioGroup radioGroupChannel, radioGroupBusy, radioGroupState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_search);
        ((TextView) findViewById(R.id.title_tv_name)).setText(R.string.search_sort);
        radioGroupChannel = (RadioGroup) findViewById(R.id.radioGroupChannel);
        radioGroupBusy = (RadioGroup) findViewById(R.id.radioGroupBusy);
        radioGroupState = (RadioGroup) findViewById(R.id.radioGroupState);
        findViewById(R.id.title_ll_left).setOnClickListener(this);
        findViewById(R.id.btnReset).setOnClickListener(this);
        findViewById(R.id.btnOk).setOnClickListener(this);

        // With no extra, a fresh bean is used, and its default values decide which buttons start
        // checked.
        bean = (BusinessStateSearchBean) getIntent().getSerializableExtra("BUSINESS_STATE_SEARCH_BEAN");
        if (bean == null) {
            bean = new BusinessStateSearchBean();
        }
        for (int i = 0; i < CHANNEL_IDS.length; i++) {
            // If the bean holds a value found in no entry of the array, that group starts with
            // nothing checked.
            if (CHANNEL_TYPES[i] == bean.getChannelType()) radioGroupChannel.check(CHANNEL_IDS[i]);
        }
        for (int i = 0; i < BUSY_IDS.length; i++) {
            if (Objects.equals(BUSY[i], bean.getBusy())) radioGroupBusy.check(BUSY_IDS[i]);
        }
        for (int i = 0; i < STATE_IDS.length; i++) {
            if (BUSINESS_TYPES[i] == bean.getBusinessType()) radioGroupState.check(STATE_IDS[i]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ll_left:
                // No setResult, so the caller gets RESULT_CANCELED and keeps its previous filter.
                finish();
                break;
            case R.id.btnReset:
                // Only the radios change; the bean is written only on OK, so Reset followed by
                // back leaves the caller's filter as it was.
                radioGroupChannel.check(CHANNEL_IDS[0]);
                radioGroupBusy.check(BUSY_IDS[0]);
                radioGroupState.check(STATE_IDS[0]);
                break;
            case R.id.btnOk:
                // The store stays as the caller set it.
                for (int i = 0; i < CHANNEL_IDS.length; i++) {
                    // getCheckedRadioButtonId() is -1 when nothing is checked; no id then matches,
                    // and the bean keeps its incoming value.
                    if (CHANNEL_IDS[i] == radioGroupChannel.getCheckedRadioButtonId()) bean.setChannelType(CHANNEL_TYPES[i]);
                }
                for (int i = 0; i < BUSY_IDS.length; i++) {
                    if (BUSY_IDS[i] == radioGroupBusy.getCheckedRadioButtonId()) bean.setBusy(BUSY[i]);
                }
                for (int i = 0; i < STATE_IDS.length; i++) {
                    if (STATE_IDS[i] == radioGroupState.getCheckedRadioButtonId()) bean.setBusinessType(BUSINESS_TYPES[i]);
                }
                Intent intent = new Intent();
                intent.putExtra("BUSINESS_STATE_SEARCH_BEAN", bean);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
