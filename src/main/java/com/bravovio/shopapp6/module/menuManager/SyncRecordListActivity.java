/*
 * Lists sync records page by page in a pull-to-refresh list. The query state lives in one shared
 * reqBean: initReqBean fills it from the intent and today's date, pulls change its page, the DAO
 * adds times and sync types, and the search screen can replace it. Each row offers retry and
 * ignore through one shared callback whose success reloads the list. Tapping a row opens
 * SyncRecordActivity with that record. Reloads are driven through the list's refresh state, set
 * from onResume and after successful actions.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManager.SyncRecordAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.SyncBean;
import com.bravovio.shopapp6.bean.SyncListBean;
import com.bravovio.shopapp6.bean.request.SyncReqBean;
import com.bravovio.shopapp6.dialog.IgnoreDialog;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncRecordListActivity extends BaseFragmentActivity implements View.OnClickListener{
    /**
     * Matched in onActivityResult to pick out the search screen's reply.
     */
    private static final int REQUEST_CODE = 11;

    private LinearLayout title_ll_left;
    private TextView title_tv_name;
    private LinearLayout title_ll_right;
    private TextView text_orderstatus;
    private PullToRefreshListView pullToRefreshRecord;

    /**
     * Single source of paging and filter state; it is replaced wholesale when the search screen
     * returns one.
     */
    private SyncReqBean reqBean = new SyncReqBean();

    private boolean isRunning = false;
    private LoadingProgressDialog progressDialog;
    /**
     * Shared by row retry and ignore; on success it reloads the list rather than editing the row
     * in place.
     */
    private HttpUtil.WrappedSingleCallBack<Object> callBack;
    private SyncRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_record_list);

        initView();
        initListener();

        title_tv_name.setText(R.string.sync_record);
        text_orderstatus.setText(R.string.search_sort);
        text_orderstatus.setTextColor(getResources().getColor(R.color.black));

        isRunning = true;
        progressDialog = LoadingProgressDialog.createDialog(this,true);
        callBack = new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object object) {
                if (isRunning) {
                    progressDialog.cancel();
                    Toast.makeText(SyncRecordListActivity.this, R.string.processed, Toast.LENGTH_LONG).show();

                    refreshList();
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                progressDialog.cancel();
                Toast.makeText(SyncRecordListActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetWorkFail() {
                progressDialog.cancel();
                Toast.makeText(SyncRecordListActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
            }
        };

        // reqBean is filled here, inside onCreate, so it is ready before onResume schedules the
        // first load.
        initList();
        initReqBean();
    }

    /**
     * Defaults are page 1 of size 20, result filter 0 and today for both dates, so with the DAO's
     * time suffixes the default range is one full day. The pid filter is set only when the extra
     * is non-zero, while storeId is sent even when it defaults to 0.
     */
    private void initReqBean() {
        reqBean.setPageNow(1);
        reqBean.setPageSize(20);
        Intent intent = getIntent();
        int pid = intent.getIntExtra("pid", 0);
        if (pid != 0) {
            List<Integer> list = new ArrayList<>();
            list.add(pid);
            reqBean.setPidList(list);
        }
        int storeId = intent.getIntExtra("storeId",0);
        reqBean.setStoreId(storeId);
        reqBean.setSyncRS(0);
        String date = DateUtils.dateToString(new Date(),"yyyy-MM-dd");
        reqBean.setStartTimeStr(date);
        reqBean.setEndTimeStr(date);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including a return from search or detail, so changes made there
        // are picked up; the load starts 500 ms later.
        pullToRefreshRecord.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        },500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    private void initView() {
        title_ll_left = (LinearLayout) findViewById(R.id.title_ll_left);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        title_ll_right = (LinearLayout) findViewById(R.id.title_ll_right);
        text_orderstatus = (TextView) findViewById(R.id.text_orderstatus);

        pullToRefreshRecord = (PullToRefreshListView) findViewById(R.id.pullToRefreshRecord);
    }

    private void initListener() {
        title_ll_left.setOnClickListener(this);
        title_ll_right.setOnClickListener(this);
    }

    private void initList() {
        adapter = new SyncRecordAdapter(this);
        adapter.setOnViewClickListener(new SyncRecordAdapter.OnViewClickListener() {
            @Override
            public void onViewClick(View view, SyncBean bean) {
                switch (view.getId()) {
                    case R.id.textViewSyncAgain:
                        syncAgain(bean);
                        break;
                    case R.id.textViewIgnore:
                        ignore(bean);
                        break;
                }
            }
        });

        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page.
        pullToRefreshRecord.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqBean.setPageNow(1);
                getSyncThreeHisList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request and lowered again on failure, but not on an
                // empty reply, so the next pull-up asks for the page after that.
                reqBean.setPageNow(reqBean.getPageNow() + 1);
                getSyncThreeHisList();
            }
        });

        pullToRefreshRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is treated as one past the list index, so position 1 opens the
                // record at index 0.
                List<SyncBean> list = adapter.getList();
                if (list != null && list.size() >= position) {
                    Intent it = new Intent(SyncRecordListActivity.this, SyncRecordActivity.class);
                    it.putExtra("bean", list.get(position-1));
                    startActivity(it);
                }
            }
        });

        pullToRefreshRecord.setAdapter(adapter);
    }

    /**
     * Skipped while a refresh is already running, so overlapping reloads are not started.
     */
    private void refreshList() {
        if (!pullToRefreshRecord.isRefreshing()) {
            pullToRefreshRecord.setHeaderRefreshing();
        }
    }

    /**
     * On page 1 the reply replaces the adapter list, and on later pages it is appended; an empty
     * reply gives "no data" or "no more data".
     */
    private void getSyncThreeHisList() {
        SyncRecordDAO.getSyncThreeHisList(this,reqBean,new HttpUtil.WrappedSingleCallBack<SyncListBean>(SyncListBean.class) {
            @Override
            public void onSuccess(SyncListBean object) {
                if (isRunning) {
                    List<SyncBean> list = object.getRows();
                    pullToRefreshRecord.onRefreshComplete();
                    if (reqBean.getPageNow() == 1) {
                        adapter.setList(list);
                        if (list == null || list.isEmpty()) {
                            Toast.makeText(SyncRecordListActivity.this, getString(R.string.no_data), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        adapter.addList(list);
                        if (list == null || list.isEmpty()) {
                            Toast.makeText(SyncRecordListActivity.this, getString(R.string.no_more_data), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (isRunning) {
                    Toast.makeText(SyncRecordListActivity.this, msg, Toast.LENGTH_LONG).show();
                    // Undoes the pull-up increment but never goes below 1; for example, a failed
                    // pull from page 2 to 3 puts the page back to 2.
                    if (reqBean.getPageNow() > 1) {
                        reqBean.setPageNow(reqBean.getPageNow() - 1);
                    }
                    pullToRefreshRecord.onRefreshComplete();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (isRunning) {
                    Toast.makeText(SyncRecordListActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                    if (reqBean.getPageNow() > 1) {
                        reqBean.setPageNow(reqBean.getPageNow() - 1);
                    }
                    pullToRefreshRecord.onRefreshComplete();
                }
            }
        });
    }

    /**
     * The dialog is shown before the request and is cancelled by the shared callback.
     */
    private void syncAgain(SyncBean bean) {
        progressDialog.show();
        SyncRecordDAO.repeatSync(this,bean.getId(),callBack);
    }

    private void ignore(SyncBean bean) {
        IgnoreDialog dialog = new IgnoreDialog(this);
        dialog.setOnConformClickListener(new IgnoreDialog.OnConformClickListener() {
            @Override
            public void onConformClick() {
                progressDialog.show();
                // The row's bean is captured by the listener, so the id is read only after the
                // user confirms.
                SyncRecordDAO.batchIgnoreFail(SyncRecordListActivity.this,bean.getId(),callBack);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.title_ll_right:
                Intent intent = new Intent(this, SyncRecordSearchActivity.class);
                // Passes the current query so the search screen starts from the active filters.
                intent.putExtra("req", reqBean);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    /**
     * Takes the returned query only when both the intent and its "req" extra exist, without
     * checking resultCode. The reload then comes from onResume, which runs after this method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE && data != null) {
            SyncReqBean bean = data.getParcelableExtra("req");
            if (bean != null) {
                reqBean = bean;
            }
        }
    }
}
