/*
 * Lists the IM windows of all stores 20 at a time and opens a store's chat in WebViewActivity when
 * the account is allowed to. A SmartRefreshLayout drives loading: refresh resets page to 1, and
 * load-more keeps the current page; both go through getStoreWindowList. Its callback replaces the
 * adapter's list for page 1 and appends for later pages. page advances only after a non-empty
 * result. onDestroy clears context, and each callback checks it first, so replies that arrive
 * after the screen is gone do nothing.
 */
package com.bravovio.shopapp6.module.messageNotify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.messageNotify.MessageStoreAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.IMStoreBean;
import com.bravovio.shopapp6.bean.IMStoreRowsBean;
import com.bravovio.shopapp6.bean.WebBean;
import com.bravovio.shopapp6.bean.request.PagingReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.webview.WebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * Every store's IM window, 20 a page; a store opens its chat page as the message centre does.
 */
public class IMAllStoreActivity extends BaseFragmentActivity {

    /**
     * Set in onCreate and nulled in onDestroy; the request callbacks treat null as the screen
     * being gone.
     */
    private Context context;
    private SmartRefreshLayout refreshLayout;
    private MessageStoreAdapter mAdapter;
    /**
     * The next page to request. After pages 1 and 2 both return rows it is 3; an empty page leaves
     * it unchanged, so the next load-more asks for the same page again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_all_store);
        context = this;
        ((TextView) findViewById(R.id.title_tv_name)).setText(R.string.orderquery_select_store_all);
        findViewById(R.id.title_ll_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter = new MessageStoreAdapter(this, true);
        // Without the permission the tap is ignored without any message. With it, the store is
        // wrapped in a WebBean and passed as JSON under BASE_INFO for the web page to read.
        mAdapter.setOnItemClickListener((IMStoreBean bean) -> {
            if (AccountPermissionUtil.canClickMessageNotifyClient(context)) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("URL", "http://203.0.113.10:634/#/im");
                intent.putExtra("BASE_INFO", JsonUitls.toJson(new WebBean(bean)));
                startActivity(intent);
            }
            // The listener is a Kotlin function type, so a Java lambda must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        RecyclerView rvStore = (RecyclerView) findViewById(R.id.rvStore);
        rvStore.setLayoutManager(new LinearLayoutManager(this));
        rvStore.setAdapter(mAdapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // One listener serves both gestures; only onRefresh touches page before requesting.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getStoreWindowList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getStoreWindowList();
            }
        });
        // autoRefresh fires onRefresh, so the first load also goes through the page = 1 path.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing context here lets the callbacks of requests still in flight see that the
        // activity was destroyed.
        context = null;
    }

    private void getStoreWindowList() {
        // Each call sends the current page with a page size of 20.
        HttpUtil.post(this, JsonUitls.Parameters("candao.storeStandard.getStoreWindowList", new PagingReqBean(page, 20)),
                new HttpUtil.WrappedSingleCallBack<IMStoreRowsBean>(IMStoreRowsBean.class) {
                    @Override
                    public void onSuccess(IMStoreRowsBean data) {
                        if (context == null) {
                            return;
                        }
                        // Both finish calls run whichever gesture started the request, since a
                        // single callback serves refresh and load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A fresh list, so a null response or null rows counts as an empty page
                        // instead of failing.
                        ArrayList<IMStoreBean> rows = new ArrayList<>();
                        if (data != null && data.getRows() != null) {
                            rows.addAll(data.getRows());
                        }
                        // Page 1 replaces the list, later pages append; the page only advances
                        // when one brought stores.
                        if (page == 1) {
                            mAdapter.setMList(rows);
                        } else {
                            mAdapter.addList(rows);
                        }
                        if (!rows.isEmpty()) {
                            page++;
                        } else {
                            // An empty page 1 means there is nothing at all (no_data); an empty
                            // later page means the end was reached (no_more_data).
                            Toast.makeText(context, page == 1 ? R.string.no_data : R.string.no_more_data, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (context != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onNetWorkFail() {
                        if (context != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
