/*
 * Shows a pull-to-refresh list of settlement summaries for a set of stores and a date range,
 * loaded from a report endpoint. The fragment holds one request bean that starts as all stores and
 * today. It hands that bean to HorseSettleSearchActivity through the host's search button and
 * replaces it with the bean that screen returns. Becoming visible or receiving a new bean calls
 * refreshProductList, which starts the list's header refresh. The refresh listener then runs
 * listSettle, which posts the request and fills the adapter. When the request finishes, the
 * refresh state is ended.
 */
package com.bravovio.shopapp6.module.horseManage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.horseManage.HorseSettleAdapter;
import com.bravovio.shopapp6.bean.HorseSettleBean;
import com.bravovio.shopapp6.bean.request.HorseSettleReqBean;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.DateUtils;
import com.bravovio.shopapp6.utils.StoreUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Date;
import java.util.List;

public class HorseSettleFragment extends Fragment {

    /**
     * Marks the search screen's result in onActivityResult; results with any other request code
     * are ignored.
     */
    private static final int REQUEST_CODE = 102;
    private PullToRefreshListView lv_pullRefresh;
    /**
     * Cached root view: when it is already set, onCreateView returns it unchanged, so the layout,
     * request bean and adapter are built only once per fragment instance.
     */
    private View mView;
    private FragmentActivity activity;
    private HorseSettleAdapter adapter;
    /**
     * The current query, reused by every refresh and exchanged with the search screen as the
     * parcelable extra "reqBean".
     */
    private HorseSettleReqBean reqBean;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts, the adapter and the host-button setup.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_horse_list, container, false);
            // Must run before any refresh, because listSettle reads and mutates reqBean.
            initReqBean();
            initView();
            // The 500 ms delay gives the list time to lay out before the header refresh starts.
            // The visibility check means a fragment not shown to the user does not fetch on
            // creation.
            lv_pullRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getUserVisibleHint()) {
                        refreshProductList();
                    }
                }
            }, 500);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads and re-claims the host buttons when the screen resumes, but only while this
        // fragment is the visible one.
        if (getUserVisibleHint()) {
            show();
        }
    }

    private void initView() {
        lv_pullRefresh = (PullToRefreshListView) mView.findViewById(R.id.lv_pullRefresh);
        // The 10dp inset goes on the inner ListView, so the rows get horizontal margins while the
        // pull header keeps full width.
        lv_pullRefresh.getRefreshableView().setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_10), 0, getResources().getDimensionPixelOffset(R.dimen.dp_10), 0);
        lv_pullRefresh.getRefreshableView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        lv_pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // This is the only caller of listSettle, so every load depends on the refresh
                // state being started, either by a user pull or by refreshProductList.
                listSettle();
            }
        });
        adapter = new HorseSettleAdapter(activity);
        lv_pullRefresh.setAdapter(adapter);
    }

    private void initReqBean() {
        reqBean = new HorseSettleReqBean();
        // These defaults mirror getDefaultReqBean in the search screen: the all-stores label,
        // every DMS store id, and today as both the start and end date, in yyyy-MM-dd form.
        reqBean.setStoreNameStr(getString(R.string.horse_all));
        reqBean.setStoreIds(StoreUtil.getDmsStoreIds());
        Date date = new Date();
        reqBean.setStartTimeStr(DateUtils.dateToString(date, "yyyy-MM-dd"));
        reqBean.setEndTimeStr(DateUtils.dateToString(date, "yyyy-MM-dd"));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can run before the view exists. show tolerates that by skipping the refresh while
        // lv_pullRefresh is null.
        if (isVisibleToUser) {
            show();
        }
    }

    /**
     * Claims the host's buttons and schedules a reload 200 ms later.
     */
    private void show() {
        initMainButton();
        if (lv_pullRefresh != null) {
            lv_pullRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshProductList();
                }
            }, 200);
        }
    }

    private void initMainButton() {
        // The search and more buttons belong to the host activity and are shared. This fragment
        // overwrites the search listener and hides the more button, clearing any listener left by
        // another page.
        if (activity instanceof MainNavigationActivity) {
            MainNavigationActivity activity1 = (MainNavigationActivity) activity;
            ImageView searchButton = activity1.getSearchButton();
            ImageView moreButton = activity1.getMoreButton();

            searchButton.setVisibility(View.VISIBLE);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, HorseSettleSearchActivity.class);
                    // The current query is passed along so the search screen opens prefilled with
                    // it.
                    intent.putExtra("reqBean", reqBean);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });

            moreButton.setVisibility(View.GONE);
            moreButton.setOnClickListener(null);
        }
    }

    private void refreshProductList() {
        // Skipped while a refresh is running, so the overlapping calls from onCreateView,
        // onResume, setUserVisibleHint and onActivityResult don't start a second load.
        if (!lv_pullRefresh.isRefreshing()) {
            lv_pullRefresh.setHeaderRefreshing();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // Data is null when the search screen closes without a result, for example through its
            // back button. The old query is then kept and nothing reloads.
            if (data != null) {
                HorseSettleReqBean reqBean = data.getParcelableExtra("reqBean");
                if (reqBean != null) {
                    this.reqBean = reqBean;
                    refreshProductList();
                }
            }
        }
    }


    private void listSettle() {
        // Turns the date-only strings into whole-day bounds: a start of yyyy-MM-dd becomes
        // yyyy-MM-dd 00:00:00 and the end becomes yyyy-MM-dd 23:59:59. Both are rewritten on every
        // load, so edited dates are always picked up.
        reqBean.setStartTime(reqBean.getStartTimeStr() + " 00:00:00");
        reqBean.setEndTime(reqBean.getEndTimeStr() + " 23:59:59");
        HttpUtil.postDms(activity, "report-service/external/horsemanSummaryListByBoms6", reqBean, new HttpUtil.WrappedListCallBack<HorseSettleBean>(HorseSettleBean.class) {
            @Override
            public void onSuccess(List<HorseSettleBean> list) {

                // The adapter receives the result even when it is empty, before the no-data toast
                // is shown.
                adapter.setList(list);
                if (list == null || list.isEmpty()) {
                    Toast.makeText(activity, R.string.no_data, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetWorkFail() {
                Toast.makeText(activity, R.string.network_httperror, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the refresh state whatever the outcome, which lets the isRefreshing guard
                // admit the next load.
                lv_pullRefresh.onRefreshComplete();
            }
        });
    }

}
