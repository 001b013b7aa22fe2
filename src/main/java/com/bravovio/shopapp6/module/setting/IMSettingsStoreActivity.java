/*
 * Lists the stores reachable with the user token, then shows the tapped store's channels with a
 * switch each. The tapped store is kept in the store field, and every channel request carries its
 * id. A switch tap sends the flipped status and, on success, reads the channel list again, so the
 * switches show the server's state rather than the tap. All requests share one loading dialog,
 * shown before each post and dismissed in every callback.
 */
package com.bravovio.shopapp6.module.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.setting.IMSettingsChannelAdapter;
import com.bravovio.shopapp6.adapter.setting.IMSettingsStoreAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.IMChannelInfoBean;
import com.bravovio.shopapp6.bean.StoreBean;
import com.bravovio.shopapp6.bean.request.IMChannelInfoReqBean;
import com.bravovio.shopapp6.bean.request.TokenReqBean;
import com.bravovio.shopapp6.general.BrandStoreServiceEntry;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;

import java.util.List;

import kotlin.Unit;

/**
 * Store IM settings: the account's stores; a store lists its channels, each with a switch for
 * customer messages on that channel.
 */
public class IMSettingsStoreActivity extends BaseFragmentActivity {

    /** The store's channels (IMChannelInfoReqBean with the store id alone). */
    public static final String ACTION_GET_IM_CHANNEL_INFO = "candao.storeStandard.getIMChannelInfo";
    /** One channel's switch (IMChannelInfoReqBean with the changed channel). */
    public static final String ACTION_UPDATE_IM_CHANNEL_INFO = "candao.storeStandard.updateIMChannelInfo";

    /**
     * Both adapters take Kotlin function types as listeners, which is why the lambdas below return
     * Unit.INSTANCE.
     */
    private IMSettingsStoreAdapter storeAdapter;
    private IMSettingsChannelAdapter channelAdapter;
    private TextView textViewStoreName;
    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Null until a store is tapped; post dereferences it, so channel requests can only follow a
     * store tap.
     */
    private StoreBean store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_settings_store);
        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);
        ((TextView) findViewById(R.id.title_tv_name)).setText(R.string.store_im_setting);
        findViewById(R.id.title_ll_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textViewStoreName = (TextView) findViewById(R.id.textViewStoreName);

        storeAdapter = new IMSettingsStoreAdapter(this);
        storeAdapter.setOnItemClickListener(bean -> {
            store = bean;
            textViewStoreName.setText(bean.getStoreName());
            // A null channel sends a request with the store id alone, which reads that store's
            // channels.
            post(ACTION_GET_IM_CHANNEL_INFO, null);
            return Unit.INSTANCE;
        });
        RecyclerView rvStore = (RecyclerView) findViewById(R.id.rvStore);
        rvStore.setLayoutManager(new LinearLayoutManager(this));
        rvStore.setAdapter(storeAdapter);

        channelAdapter = new IMSettingsChannelAdapter(this);
        channelAdapter.setOnSwitchClickListener(bean -> {
            // Status 1 is sent as 0 and any other value as 1, so a channel at 0 is sent as 1; the
            // new bean keeps the tapped channel's type and name.
            post(ACTION_UPDATE_IM_CHANNEL_INFO, new IMChannelInfoBean(bean.getFromType(), bean.getFromTypeName(), bean.getStatus() == 1 ? 0 : 1));
            return Unit.INSTANCE;
        });
        RecyclerView rvChannel = (RecyclerView) findViewById(R.id.rvChannel);
        rvChannel.setLayoutManager(new LinearLayoutManager(this));
        rvChannel.setAdapter(channelAdapter);

        getAccountStoreInfo();
    }

    private void getAccountStoreInfo() {
        loadingProgressDialog.show();
        TokenReqBean reqBean = new TokenReqBean();
        // The store list request carries only the user token.
        reqBean.token = GlobalVariable.userToken;
        HttpUtil.post(this, JsonUitls.Parameters(BrandStoreServiceEntry.ACTION_STORE_INFO, reqBean),
                new HttpUtil.WrappedListCallBack<StoreBean>(StoreBean.class) {
                    @Override
                    public void onSuccess(List<StoreBean> list) {
                        loadingProgressDialog.dismiss();
                        storeAdapter.setMList(list);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(IMSettingsStoreActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(IMSettingsStoreActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Reads the chosen store's channels, or changes one and then reads them again.
     */
    private void post(final String action, IMChannelInfoBean channelInfo) {
        loadingProgressDialog.show();
        // Uses the store last tapped, so a switch tap always applies to the store whose channels
        // are shown.
        HttpUtil.post(this, JsonUitls.Parameters(action, new IMChannelInfoReqBean(store.getStoreId(), channelInfo)),
                new HttpUtil.WrappedListCallBack<IMChannelInfoBean>(IMChannelInfoBean.class) {
                    @Override
                    public void onSuccess(List<IMChannelInfoBean> list) {
                        loadingProgressDialog.dismiss();
                        // The action decides the follow-up: a read fills the channel list, and an
                        // update triggers a read, which shows the dialog again.
                        if (ACTION_GET_IM_CHANNEL_INFO.equals(action)) {
                            channelAdapter.setMList(list);
                        } else {
                            // Calls itself once with the read action, which takes the other branch
                            // and stops.
                            post(ACTION_GET_IM_CHANNEL_INFO, null);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        loadingProgressDialog.dismiss();
                        // A failed read or update leaves the channel list as it was.
                        Toast.makeText(IMSettingsStoreActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(IMSettingsStoreActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
