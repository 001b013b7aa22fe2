/*
 * Polls the multi-rider progress of one order while the screen is visible, and lets the user call
 * a waiting company or raise a calling company's fee. onResume posts refresh, which fetches
 * progress and reposts itself every REFRESH_MILLIS; onPause removes it. Each successful poll
 * stores the response in progress, and progressReqBean reads the delivery id from there for both
 * actions. send posts an action, shows the server's message and fetches progress at once instead
 * of waiting for the next poll.
 */
package com.bravovio.shopapp6.module.orderdetail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.orderSystem.RiderGrabAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.CallCompaniesBean;
import com.bravovio.shopapp6.bean.CallingRiderBean;
import com.bravovio.shopapp6.bean.MultiRiderProgressBean;
import com.bravovio.shopapp6.bean.request.MultiRiderReqBean;
import com.bravovio.shopapp6.dialog.HorseFeeDialog;
import com.bravovio.shopapp6.general.HorseEntry;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.PushCompanyConfUtil;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;

/**
 * Progress of an order's call to several delivery companies at once ("grab"): the companies calling
 * and those still waiting, refreshed every few seconds. A waiting company can be called at once, and
 * a calling one can be offered a higher fee.
 */
public class RiderGrabActivity extends BaseFragmentActivity {
    /**
     * Five seconds between polls.
     */
    private static final long REFRESH_MILLIS = 5000;

    /**
     * 0 when the intent carries no orderId.
     */
    private long orderId;
    /**
     * Latest successful response; while it is null, action requests go out without a delivery id.
     */
    private MultiRiderProgressBean progress;
    private RiderGrabAdapter adapter;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity, the main
     * thread, so refresh and the UI work in its callbacks run there.
     */
    private final Handler handler = new Handler();
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // The next run is scheduled at once, not after the reply arrives, so the polls keep a
            // steady 5 s rhythm.
            getMultiRiderProgress();
            handler.postDelayed(this, REFRESH_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rider_grab);
        orderId = getIntent().getLongExtra("orderId", 0);
        ((TextView) findViewById(R.id.title_tv_name)).setText(R.string.call_horseman);
        findViewById(R.id.title_ll_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new RiderGrabAdapter(this);
        adapter.setOnPushFee((CallingRiderBean bean) -> {
            // The adapter's listeners are Kotlin function types, so each lambda returns
            // Unit.INSTANCE.
            showFeeDialog(bean);
            return Unit.INSTANCE;
        });
        adapter.setOnSelect((Object bean, Integer groupPosition) -> {
            // Group 1 holds the companies not called yet.
            if (groupPosition == 1) {
                MultiRiderReqBean reqBean = progressReqBean();
                reqBean.setOrderId(orderId);
                // A select call for a waiting company sends exactly one company id, the one that
                // was tapped.
                reqBean.setCompanyIds(new ArrayList<>(Arrays.asList(((CallCompaniesBean) bean).getId())));
                send(HorseEntry.ACTION_APPEND_CALL_RIDER, reqBean);
            }
            return Unit.INSTANCE;
        });
        RecyclerView rvRider = (RecyclerView) findViewById(R.id.rvRider);
        rvRider.setLayoutManager(new LinearLayoutManager(this));
        rvRider.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // post rather than postDelayed, so the first poll happens as soon as the screen resumes.
        handler.post(refresh);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending run stops the chain, since each run only schedules the next one.
        handler.removeCallbacks(refresh);
    }

    private void getMultiRiderProgress() {
        MultiRiderReqBean reqBean = new MultiRiderReqBean();
        reqBean.setOrderId(orderId);
        HttpUtil.post(this, JsonUitls.Parameters(HorseEntry.ACTION_GET_MULTI_RIDER_PROGRESS, reqBean),
                new HttpUtil.WrappedSingleCallBack<MultiRiderProgressBean>(MultiRiderProgressBean.class) {
                    @Override
                    public void onSuccess(MultiRiderProgressBean bean) {
                        // Replies can arrive after finish(); this check stops them from touching
                        // the adapter.
                        if (!isFinishing()) {
                            progress = bean;
                            // The call time is counted against this moment.
                            adapter.setServerTime(System.currentTimeMillis());
                            adapter.setBean(bean);
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        if (!isFinishing()) {
                            Toast.makeText(RiderGrabActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onNetWorkFail() {
                    }
                });
    }

    private void showFeeDialog(final CallingRiderBean bean) {
        HorseFeeDialog.Builder builder = new HorseFeeDialog.Builder(this);
        // The dialog starts from the company's current fee and the push settings found by its
        // name.
        builder.setInit(bean.getFee(), PushCompanyConfUtil.getConfForName(bean.getCompanyName()));
        HorseFeeDialog dialog = builder.create();
        builder.setPositiveClickListener(new HorseFeeDialog.Builder.PositiveClickListener() {
            @Override
            public void onClick(DialogInterface dialog, double price) {
                MultiRiderReqBean reqBean = progressReqBean();
                reqBean.setCompanyId(bean.getCompanyId());
                // price is the new fee entered in the dialog; it is sent together with the
                // delivery id and the company id.
                reqBean.setFee(price);
                send(HorseEntry.ACTION_ADD_RIDER_FEE, reqBean);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A request for the delivery shown now.
     */
    private MultiRiderReqBean progressReqBean() {
        MultiRiderReqBean reqBean = new MultiRiderReqBean();
        // The delivery id arrives as a string and is converted to a Long for the request.
        if (progress != null && progress.getDeliveryId() != null) {
            reqBean.setDeliveryId(Long.valueOf(progress.getDeliveryId()));
        }
        return reqBean;
    }

    private void send(String action, MultiRiderReqBean reqBean) {
        // onCallBack receives the server's code and message; the message is shown and progress is
        // refetched whatever code comes back.
        HttpUtil.post(this, JsonUitls.Parameters(action, reqBean), new HttpUtil.WrappedMessageCallBack() {
            @Override
            public void onCallBack(int code, String message) {
                if (!isFinishing()) {
                    Toast.makeText(RiderGrabActivity.this, message, Toast.LENGTH_LONG).show();
                    getMultiRiderProgress();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (!isFinishing()) {
                    Toast.makeText(RiderGrabActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
