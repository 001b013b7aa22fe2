/*
 * Shows a read-only list with one entry per delivery company, describing what each company did for
 * a single delivery. onCreate sets up the title bar and a vertical RecyclerView around the
 * adapter, then posts one request keyed by the delivery id taken from the intent. The adapter is
 * filled only when that answer arrives, and every failure shows a long toast instead of touching
 * the list.
 */
package com.bravovio.shopapp6.module.orderdetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.orderSystem.RiderGrabInfoAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.MultiRiderInfoListBean;
import com.bravovio.shopapp6.bean.request.MultiRiderReqBean;
import com.bravovio.shopapp6.general.HorseEntry;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;

/**
 * What each company called for one delivery did, as a timeline per company (read only).
 */
public class RiderGrabInfoActivity extends BaseFragmentActivity {

    /**
     * Created in onCreate before the request is sent, so the success callback always has an
     * adapter to fill.
     */
    private RiderGrabInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rider_grab_info);
        ((TextView) findViewById(R.id.title_tv_name)).setText(R.string.order_history);
        findViewById(R.id.title_ll_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new RiderGrabInfoAdapter(this);
        RecyclerView rvRider = (RecyclerView) findViewById(R.id.rvRider);
        rvRider.setLayoutManager(new LinearLayoutManager(this));
        rvRider.setAdapter(adapter);

        MultiRiderReqBean reqBean = new MultiRiderReqBean();
        // A missing "deliveryId" extra falls back to 0, and the request is still sent with that
        // id.
        reqBean.setDeliveryId(getIntent().getLongExtra("deliveryId", 0));
        HttpUtil.post(this, JsonUitls.Parameters(HorseEntry.ACTION_GET_MULTI_RIDER_INFO, reqBean),
                new HttpUtil.WrappedSingleCallBack<MultiRiderInfoListBean>(MultiRiderInfoListBean.class) {
                    @Override
                    public void onSuccess(MultiRiderInfoListBean bean) {
                        // The answer can arrive after the user has left; isFinishing stops updates
                        // to a closing screen, and a null body leaves the list empty.
                        if (!isFinishing() && bean != null) {
                            adapter.setMList(bean.getList());
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        // The same check skips the message once the screen is closing.
                        if (!isFinishing()) {
                            Toast.makeText(RiderGrabInfoActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onNetWorkFail() {
                        // A request that got no answer shows a fixed network-error text rather
                        // than a message from the callback.
                        if (!isFinishing()) {
                            Toast.makeText(RiderGrabInfoActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
