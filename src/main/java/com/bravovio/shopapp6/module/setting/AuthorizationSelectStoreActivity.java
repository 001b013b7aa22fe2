/*
 * Lists the account's aggregated-delivery stores and, when one is tapped, loads that store's
 * authorisation into an AuthorizationItemView beneath the store name. Three requests share one
 * loading dialog, each showing it before posting and dismissing it in every callback: the store
 * list on create, the chosen store's authorisation on tap, and a recharge link when the item view
 * reports a recharge through OnRechargeListener. The recharge page opens in an outside app, and
 * onResume asks the item view to refresh once the user is back. Tapping another store replaces the
 * shown one.
 */
package com.bravovio.shopapp6.module.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.setting.AuthorizationStoreAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.RechargeLinkrBean;
import com.bravovio.shopapp6.bean.StoreAuthorizeBean;
import com.bravovio.shopapp6.bean.StoreBean;
import com.bravovio.shopapp6.bean.StoreRowsBean;
import com.bravovio.shopapp6.bean.request.FindStoreReqBean;
import com.bravovio.shopapp6.bean.request.RechargeLinkrReqBean;
import com.bravovio.shopapp6.bean.request.UidReqBean;
import com.bravovio.shopapp6.general.AccountService;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.view.AuthorizationItemView;

/**
 * Rider-company payment authorisation: pick one of the aggregated-delivery stores, then
 * authorise it, follow the authorisation and recharge its delivery balance.
 */
public class AuthorizationSelectStoreActivity extends BaseFragmentActivity implements AuthorizationItemView.OnRechargeListener {

    /**
     * Filled once by findStore; its positions are the ones the item click listener resolves to
     * stores.
     */
    private AuthorizationStoreAdapter adapter;
    private TextView textViewStoreName;
    /**
     * Shows the authorisation of the store last loaded by getStoreAuthorize and reports recharge
     * taps back to this activity.
     */
    private AuthorizationItemView authorizationItemView;
    /**
     * One dialog shared by every request on this screen; each callback dismisses it whatever the
     * outcome.
     */
    private LoadingProgressDialog loadingProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization_select_store);
        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);
        ((TextView) findViewById(R.id.title_tv_name)).setText(R.string.rider_company_manage);
        findViewById(R.id.title_ll_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textViewStoreName = (TextView) findViewById(R.id.textViewStoreName);
        authorizationItemView = (AuthorizationItemView) findViewById(R.id.authorizationItemView);
        // Registers this activity so that a recharge action inside the item view ends up in
        // onRecharge.
        authorizationItemView.setOnRechargeListener(this);
        adapter = new AuthorizationStoreAdapter(this);
        ListView listViewStore = (ListView) findViewById(R.id.listViewStore);
        listViewStore.setAdapter(adapter);
        listViewStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns an Object, cast back to StoreBean; each tap sends a new
                // authorisation request for that store.
                getStoreAuthorize((StoreBean) adapter.getItem(position));
            }
        });
        findStore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the browser: the shown store's authorisation may have changed.
        if (authorizationItemView.getVisibility() == View.VISIBLE) {
            // Runs only while the view is visible, which getStoreAuthorize sets after a successful
            // load.
            authorizationItemView.getResult();
        }
    }

    private void findStore() {
        FindStoreReqBean reqBean = new FindStoreReqBean();
        // Page 1 with a page size of 9999 asks for all matching stores in one page; stores beyond
        // that count would not be listed.
        reqBean.setPageNow(1);
        reqBean.setPageSize(9999);
        // Restricts the list to stores with aggregated distribution.
        reqBean.setAggregateDistribution(true);
        loadingProgressDialog.show();
        HttpUtil.post(this, JsonUitls.Parameters(AccountService.ACTION_FIND_STORE, reqBean),
                new HttpUtil.WrappedSingleCallBack<StoreRowsBean>(StoreRowsBean.class) {
                    @Override
                    public void onSuccess(StoreRowsBean data) {
                        loadingProgressDialog.dismiss();
                        // The rows are full store records; the list shows their brand and store names.
                        if (data != null && data.getRows() != null) {
                            // Serialising the rows and parsing them again turns them into
                            // StoreBean objects for the adapter; a null body or null rows leaves
                            // the list as it was.
                            adapter.setList(JsonUitls.json2List(JsonUitls.toJson(data.getRows()), StoreBean.class));
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(AuthorizationSelectStoreActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(AuthorizationSelectStoreActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void getStoreAuthorize(final StoreBean store) {
        UidReqBean reqBean = new UidReqBean();
        // The request carries only the tapped store's id.
        reqBean.setStoreId(store.getStoreId());
        loadingProgressDialog.show();
        HttpUtil.post(this, JsonUitls.Parameters(AccountService.ACTION_GET_STORE_AUTHORIZE, reqBean),
                new HttpUtil.WrappedSingleCallBack<StoreAuthorizeBean>(StoreAuthorizeBean.class) {
                    @Override
                    public void onSuccess(StoreAuthorizeBean data) {
                        loadingProgressDialog.dismiss();
                        if (data != null) {
                            // The name and view change only on success, so a failed tap keeps the
                            // previous store on screen.
                            textViewStoreName.setText(store.getStoreName());
                            // The store id is passed along with the data so that the item view
                            // keeps track of which store it shows.
                            authorizationItemView.setBean(store.getStoreId(), data);
                            authorizationItemView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(AuthorizationSelectStoreActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(AuthorizationSelectStoreActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Opens the recharge page of the store's rider-company account in the browser.
     */
    @Override
    public void onRecharge(StoreAuthorizeBean bean) {
        // Without a sid nothing is requested and no dialog appears.
        if (bean == null || bean.getSid() == null) {
            return;
        }
        RechargeLinkrReqBean reqBean = new RechargeLinkrReqBean();
        reqBean.setSid(bean.getSid());
        loadingProgressDialog.show();
        HttpUtil.post(this, JsonUitls.Parameters(AccountService.ACTION_GET_RECHARGE_LINK, reqBean),
                new HttpUtil.WrappedSingleCallBack<RechargeLinkrBean>(RechargeLinkrBean.class) {
                    @Override
                    public void onSuccess(RechargeLinkrBean data) {
                        loadingProgressDialog.dismiss();
                        // The dialog is already dismissed, so a missing link ends silently.
                        if (data == null || data.getRechargePageUrl() == null) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getRechargePageUrl()));
                        // resolveActivity checks that some app can handle the VIEW intent; without
                        // it startActivity would throw ActivityNotFoundException when there is
                        // none.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(AuthorizationSelectStoreActivity.this, R.string.no_browser_hint, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(AuthorizationSelectStoreActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(AuthorizationSelectStoreActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
