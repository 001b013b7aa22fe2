/*
 * Shows the open or busy state of each business channel for one store, and lets the user switch
 * channels one at a time or all at once. getBusinessState fills beanList on a pull-down refresh,
 * and setHeaderRefreshing starts that refresh after onResume, after a search result and after a
 * successful update. A row toggle or batch button builds a BusinessStateUpdateBean with
 * createUpdateBean. Opening is confirmed through showOpenDialog, while going busy goes through
 * BusySelectDialog with the reasons that getBusyReason fetched; either way updataBusyState posts
 * the bean. The search screen returns a replacement businessStateSearchBean through
 * onActivityResult.
 */
package com.bravovio.shopapp6.module.businessManager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.busySetting.BusinessStateAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.BusinessStateBean;
import com.bravovio.shopapp6.bean.BusyReasonBean;
import com.bravovio.shopapp6.bean.request.BrandIdReqBean;
import com.bravovio.shopapp6.bean.request.BusinessStateSearchBean;
import com.bravovio.shopapp6.bean.request.BusinessStateUpdateBean;
import com.bravovio.shopapp6.dialog.BusySelectDialog;
import com.bravovio.shopapp6.dialog.CustomDialog;
import com.bravovio.shopapp6.dialog.LoadingDialog;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店状态
 */
public class BusinessManagementStatusActivity
        extends BaseFragmentActivity
        implements BusinessStateAdapter.OnBusinessStateChangeListener, BusySelectDialog.OnSetBusyListener {

    /**
     * Backing list the adapter was built with; refreshes clear and refill it in place, so the
     * adapter keeps seeing the same reference.
     */
    private List<BusinessStateBean> beanList = new ArrayList<>();

    private PullToRefreshListView listViewBusinessState;
    private BusinessStateAdapter businessStateAdapter;
    /**
     * Query for findStoreBusinessList; it starts with the intent's storeId and is replaced whole
     * by the search screen's result.
     */
    private BusinessStateSearchBean businessStateSearchBean;

    private TextView textViewOpenAll;
    private TextView textViewBusyAll;
    private LinearLayout llMore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_business_management_status);
        // Shown only while updataBusyState's request is running.
        loadingDialog = new LoadingDialog(this, R.layout.ppw_loading, R.style.Theme_dialog);
        Intent intent = getIntent();
        // A missing extra gives 0 for both brandId and storeId.
        brandId = intent.getIntExtra("brandId", 0);
        businessStateSearchBean = new BusinessStateSearchBean();
        businessStateSearchBean.setStoreId(intent.getIntExtra("storeId", 0));

        businessStateAdapter = new BusinessStateAdapter(this, beanList, this);
        listViewBusinessState = (PullToRefreshListView) findViewById(R.id.listViewBusinessState);
        // Only pull-down is enabled, so the empty onPullUpToRefresh never does anything.
        listViewBusinessState.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listViewBusinessState.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getBusinessState();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        listViewBusinessState.setAdapter(businessStateAdapter);
        llMore = (LinearLayout) findViewById(R.id.llMore);
        textViewBusyAll = (TextView) findViewById(R.id.textViewBusyAll);
        textViewOpenAll = (TextView) findViewById(R.id.textViewOpenAll);

        textViewOpenAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The batch action needs account permission, and it is ignored while a refresh
                // runs, so it is never built from a half-loaded beanList.
                if (!AccountPermissionUtil.canClickStoreStatusBatch(BusinessManagementStatusActivity.this)) {

                    return;
                }
                if (listViewBusinessState.isRefreshing()) return;
                BusinessStateUpdateBean businessStateUpdateBean
                        = createUpdateBean(false, beanList.toArray(new BusinessStateBean[beanList.size()]));
                showOpenDialog(businessStateUpdateBean);

            }
        });
        textViewBusyAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountPermissionUtil.canClickStoreStatusBatch(BusinessManagementStatusActivity.this)) {

                    return;
                }
                if (listViewBusinessState.isRefreshing()) return;
                BusinessStateUpdateBean businessStateUpdateBean
                        = createUpdateBean(true, beanList.toArray(new BusinessStateBean[beanList.size()]));
                showBusyDialog(businessStateUpdateBean);
            }
        });
        AccountPermissionUtil.canReadStoreStatusBatch(llMore);
        // Fetched once per creation; until it succeeds, reasonList is null and is passed to
        // BusySelectDialog that way.
        getBusyReason();
    }

    /**
     * Builds one update request: the busy flag, the store id from the search bean, and one channel
     * entry per bean that passes the batch permission check, which also applies to single-row
     * toggles. Example: three beans where one channel type is not permitted give two channels.
     * With no beans, the request carries only the store id and an empty channel list.
     */
    private BusinessStateUpdateBean createUpdateBean(boolean busy, BusinessStateBean... beans) {
        BusinessStateUpdateBean businessStateUpdateBean = new BusinessStateUpdateBean();
        businessStateUpdateBean.setBusy(busy);
        businessStateUpdateBean.getStoreIdList().add(businessStateSearchBean.getStoreId());
        if (beans.length != 0) {
            for (BusinessStateBean b : beans) {
                if (!AccountPermissionUtil.canClickBusinessManagerFromTypeInBatch(b.getChannelType())) {
                    continue;
                }
                BusinessStateUpdateBean.BusinessChannel businessChannel = new BusinessStateUpdateBean.BusinessChannel();
                businessChannel.setBusinessType(b.getBusinessType());
                businessChannel.setChannelType(b.getChannelType());
                businessStateUpdateBean.getBusinessChannels().add(businessChannel);
            }
        }

        return businessStateUpdateBean;
    }


    /**
     * BusySelectDialog received this activity as its listener, and its chosen update is posted
     * through here.
     */
    @Override
    public void OnSetBusyListener(BusinessStateUpdateBean businessStateUpdateBean) {
        updataBusyState(businessStateUpdateBean);
    }


    //    开始营业确认取消框
    private void showOpenDialog(final BusinessStateUpdateBean businessStateUpdateBean) {

        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder.setTitle(R.string.business_tips);
        customBuilder.setMessage(R.string.sure_to_open);
        customBuilder.setPositiveButton(getString(R.string.busysetting_conform),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updataBusyState(businessStateUpdateBean);
                        dialog.dismiss();
                    }
                });
        customBuilder.setNegativeButton(R.string.cancel_confirmed,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        Dialog customDialog = customBuilder.create();
        customDialog.setCancelable(false);
        customDialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Waits 500 ms before starting the header refresh, and skips it if one is already running,
        // so each return to the screen reloads the states once.
        if (!listViewBusinessState.isRefreshing()) {
            listViewBusinessState.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listViewBusinessState.setHeaderRefreshing();
                }
            }, 500);
        }
    }

    /**
     * Replaces the whole list on success. All three outcomes stop the spinner, and that ends the
     * isRefreshing guards that block the toggles and batch buttons.
     */
    private void getBusinessState() {
        HttpUtil.post(this,
                JsonUitls.Parameters("candao.storeStandard.findStoreBusinessList", businessStateSearchBean),
                new HttpUtil.WrappedListCallBack<BusinessStateBean>(BusinessStateBean.class) {
                    @Override
                    public void onSuccess(List<BusinessStateBean> list) {
                        beanList.clear();
                        beanList.addAll(list);
                        businessStateAdapter.notifyDataSetChanged();
                        listViewBusinessState.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        Toast.makeText(BusinessManagementStatusActivity.this, msg, Toast.LENGTH_LONG).show();
                        listViewBusinessState.onRefreshComplete();
                    }

                    @Override
                    public void onNetWorkFail() {
                        Toast.makeText(BusinessManagementStatusActivity.this, R.string.correction_error, Toast.LENGTH_LONG).show();
                        listViewBusinessState.onRefreshComplete();
                    }
                });
    }

    public void onSearchClick(View v) {
        Intent intent = new Intent(this, BusinessSearchActivity.class);
        // The search screen receives the current query under the same key it must use to return
        // the new one.
        intent.putExtra("BUSINESS_STATE_SEARCH_BEAN", businessStateSearchBean);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK replaces the query; cancelling the search keeps the old query and list.
        if (resultCode == RESULT_OK) {
            businessStateSearchBean = (BusinessStateSearchBean) data.getSerializableExtra("BUSINESS_STATE_SEARCH_BEAN");
            listViewBusinessState.setHeaderRefreshing();
        }

    }

    public void toBack(View v) {
        finish();
    }

    /**
     * Read from the intent in onCreate and used only for the busy-reason request.
     */
    private int brandId;
    private LoadingDialog loadingDialog;
    private List<BusyReasonBean.ReasonEntity> reasonList;


    /**
     * The loading dialog covers the request. On success, the list refreshes to show the server's
     * new states. On failure, the list stays as it was and a toast explains why.
     */
    private void updataBusyState(BusinessStateUpdateBean businessStateUpdateBean) {
        loadingDialog.show();
        HttpUtil.post(this,
                JsonUitls.Parameters("candao.storeStandard.updateStoreBusiness", businessStateUpdateBean),
                new HttpUtil.WrappedSingleCallBack<Object>(null) {
                    @Override
                    public void onSuccess(Object r) {
                        loadingDialog.cancel();
                        listViewBusinessState.setHeaderRefreshing();
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        loadingDialog.cancel();
                        Toast.makeText(BusinessManagementStatusActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingDialog.cancel();
                        Toast.makeText(BusinessManagementStatusActivity.this, R.string.correction_error, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Sends the opposite of the row's current state. Example: a row with isBusy() true builds
     * createUpdateBean(false, row) and asks for confirmation to open; a row that is open goes to
     * the busy-reason dialog. Taps are ignored while a refresh runs.
     */
    @Override
    public void onBusinessStateChange(BusinessStateBean businessStateBean) {
        if (listViewBusinessState.isRefreshing()) return;
        BusinessStateUpdateBean businessStateUpdateBean = createUpdateBean(!businessStateBean.isBusy(), businessStateBean);
        if (businessStateBean.isBusy()) {
            showOpenDialog(businessStateUpdateBean);
        } else {
            showBusyDialog(businessStateUpdateBean);
        }
    }

    /**
     * reasonList is passed as it stands, and may be null if the reasons have not loaded.
     */
    private void showBusyDialog(BusinessStateUpdateBean businessStateUpdateBean) {
        BusySelectDialog busySelectDialog = new BusySelectDialog(this, businessStateUpdateBean, reasonList, this);
        busySelectDialog.show();
    }

    /**
     * Both failure callbacks are empty, so a failed load leaves reasonList unset and shows the
     * user nothing.
     */
    private void getBusyReason() {
        BrandIdReqBean reqBean = new BrandIdReqBean();
        reqBean.setBrandId(brandId);
        HttpUtil.post(this,
                JsonUitls.Parameters("candao.storeOwn.getBusyReasonByBrandId", reqBean),
                new HttpUtil.WrappedSingleCallBack<BusyReasonBean>(BusyReasonBean.class) {
                    @Override
                    public void onSuccess(BusyReasonBean result) {
                        reasonList = result.getBusyReason();

                    }

                    @Override
                    public void onFailure(int status, String msg) {
                    }

                    @Override
                    public void onNetWorkFail() {
                    }
                });
    }

}
