/*
 * Lets the user pick one store from a paged, searchable server list and returns it to the caller.
 * Pull-to-refresh and the search button both restart paging at page 1, and load-more asks for the
 * next page. Each reply either replaces the adapter list (page 1) or appends to it. The page
 * counter only advances after a non-empty page. Confirm sends the adapter's selected store back as
 * JSON with RESULT_OK, or shows a hint if none is selected.
 */
package com.bravovio.shopapp6.module.menuManage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManage.DownloadStoreAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.StoreInfoBean;
import com.bravovio.shopapp6.bean.StoreRowsBean;
import com.bravovio.shopapp6.bean.request.FindStoreReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class DownloadMenuStoreActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Cleared in onDestroy; callbacks check it so a late reply does not touch the views of a
     * destroyed screen.
     */
    private Context context;
    //Titlebar
    private LinearLayout title_ll_left;
    private TextView title_tv_name;

    private EditText editTextSearch;
    private Button buttonSearch;
    private RecyclerView rvStore;
    private Button btnConfirm;
    private SmartRefreshLayout refreshLayout;

    private DownloadStoreAdapter mAdapter;
    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh, and is incremented only
     * after a page comes back with rows.
     */
    private int pageNow = 1;
    /**
     * Store-name filter sent with every page. It is null until the first search, and a search with
     * an empty box sends an empty string instead.
     */
    private String keywords = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_menu_store);
        context = this;
        initView();
        title_tv_name.setText(R.string.download_menu_store_list);
        initListener();
        initList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
    }

    private void initView() {
        title_ll_left = findViewById(R.id.title_ll_left);
        title_tv_name = findViewById(R.id.title_tv_name);
        editTextSearch = findViewById(R.id.editTextSearch);
        buttonSearch = findViewById(R.id.buttonSearch);
        rvStore = findViewById(R.id.rvStore);
        btnConfirm = findViewById(R.id.btnConfirm);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    private void initListener() {
        title_ll_left.setOnClickListener(this);
        buttonSearch.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    private void initList() {
        // Both gestures share findStore; only refresh resets the page number, so load-more
        // continues from wherever the last successful page left it.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                findStore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNow = 1;
                findStore();
            }
        });
        rvStore.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DownloadStoreAdapter(this);
        rvStore.setAdapter(mAdapter);
        // Triggers onRefresh, which performs the first load of page 1 without a separate call.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.buttonSearch:
                keywords = editTextSearch.getText().toString().trim();
                // Restarting through autoRefresh resets pageNow to 1, so results for the new
                // keyword replace the old list.
                refreshLayout.autoRefresh();
                break;
            case R.id.btnConfirm:
                StoreInfoBean selectStore = mAdapter.getSelectStore();
                if (selectStore == null) {
                    Toast.makeText(context, getString(R.string.select_store_hint), Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent();
                    // The store is passed back as a JSON string under "store", so the caller must
                    // parse it rather than read a parcelable.
                    intent.putExtra("store", JsonUitls.toJson(selectStore));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 查找门店列表
     */
    private void findStore() {
        FindStoreReqBean reqBean = new FindStoreReqBean();
        reqBean.setPageNow(pageNow);
        // Page size is fixed at 20 for every request.
        reqBean.setPageSize(20);
        reqBean.setStoreName(keywords);
        reqBean.setAggregateDistribution(true);
        HttpUtil.post(this, JsonUitls.Parameters("candao.storeStandard.findStoreList", reqBean), new HttpUtil.WrappedSingleCallBack<StoreRowsBean>(StoreRowsBean.class) {

            @Override
            public void onSuccess(StoreRowsBean dataList) {
                if (context != null) {
                    // Both finish calls are made because the same callback serves refresh and
                    // load-more, and it cannot tell which one started it.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // Page 1 replaces the list and later pages append; for example, after a
                    // refresh returns 20 rows, pageNow becomes 2 and the next load-more appends
                    // page 2.
                    if (pageNow == 1) {
                        mAdapter.setList(dataList.getRows());
                    } else {
                        mAdapter.addList(dataList.getRows());
                    }
                    if (dataList.getRows() != null && !dataList.getRows().isEmpty()) {
                        pageNow++;
                    } else {
                        // An empty first page means no stores matched, while an empty later page
                        // means the end was reached; pageNow stays put in both cases, so a further
                        // load-more asks for the same page again.
                        if (pageNow == 1) {
                            Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, getString(R.string.no_more_data), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (context != null) {
                    // pageNow is not changed on failure, so the next load-more retries the same
                    // page.
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (context != null) {
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }
}
