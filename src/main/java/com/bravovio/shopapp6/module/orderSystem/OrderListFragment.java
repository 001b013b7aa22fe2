/*
 * Shows a store's in-progress orders as a paged pull-to-refresh list, fetched by HTTP POST with
 * filters copied from the shared GlobalVariable query bean. Each request cancels the pending
 * auto-refresh, and every success or failure callback re-arms it for 15 seconds. Each reply
 * reaches mHandler as a Message, which dismisses the loading dialog, replaces or appends rows and
 * advances mStartPage. Resume, unhide, pull-down and order-status broadcasts reload page 1, while
 * pause and hide stop the timer. Tapping a row opens the detail screen for a result.
 */
package com.bravovio.shopapp6.module.orderSystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.orderSystem.OrderListAdapter;
import com.bravovio.shopapp6.bean.OrderListBean;
import com.bravovio.shopapp6.bean.request.GetOrderQueryReqBean;
import com.bravovio.shopapp6.bean.request.ProcessingSearchReqBean;
import com.bravovio.shopapp6.broadcast.OrderStatusChangeListener;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.module.daily.DayCountActivity;
import com.bravovio.shopapp6.module.orderdetail.OrderDetailActivity;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends Fragment implements AdapterView.OnItemClickListener,
        OrderStatusChangeListener.OnOrderStatusChangeListener {

    private Context mContext;
    private Activity mActivity = null;
    private View mView;
    private PullToRefreshListView pullToRefreshListView;
    private Button btn_daysettlement;
    private LoadingProgressDialog loadingPop = null;
    private List<OrderListBean> listBeans;
    private OrderListAdapter adapter;
    /**
     * Next page that pull-up will request. It is reset to 1 for reloads and set to the answered
     * page plus one after a non-empty reply.
     */
    private int mStartPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_orders_list, null);
        findViews();
        mContext = getActivity();
        listBeans = new ArrayList<OrderListBean>();
        // The adapter shares the listBeans instance, so mHandler edits this list in place and then
        // calls notifyDataSetChanged.
        adapter = new OrderListAdapter(mContext, listBeans, pullToRefreshListView);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnItemClickListener(this);
        // Registers for order-status broadcasts. The matching removal in onDestroyView stops
        // callbacks into a destroyed view.
        OrderStatusChangeListener.addListener(this);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mActivity == null) {
            mActivity = getActivity();
        }
        // initSetting only shows the dialog and resets the page; the actual fetch comes from the
        // refresh in onResume.
        initSetting();
        initListener();
    }

    @Override
    public void onDestroyView() {
        mView = null;
        if (loadingPop != null && loadingPop.isShowing()) {
            loadingPop.dismiss();
        }
        OrderStatusChangeListener.removeListener(this);
        super.onDestroyView();
    }

    private void findViews() {
        pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.lv_pullRefresh);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads mStartPage.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        btn_daysettlement = (Button) mView.findViewById(R.id.btn_daysettlement);


    }

    private void initSetting() {
        showLoadingPop();
        // 将第一页做为数据起始页
        mStartPage = 1;
    }

    private void refresh() {
        // 将第一页做为数据起始页
        showLoadingPop();
        mStartPage = 1;
        getOrdersList(mStartPage, false);
    }

    private void initListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新重置查询页数
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // If the last reply was empty, mStartPage was not advanced, so this asks for the
                // same page again.
                getOrdersList(mStartPage, false);
            }
        });
        btn_daysettlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent openSet = new Intent();
                openSet.setClass(getActivity(), DayCountActivity.class);
                startActivity(openSet);
            }
        });

    }

    private void showLoadingPop() {
        if (loadingPop == null) {
            loadingPop = LoadingProgressDialog.createDialog(mActivity, false);
        }

        loadingPop.show();
    }

    @Override
    public void onResume() {
        ((MainNavigationActivity) getActivity()).setSystemPostion(4);
        refresh();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A request still in flight can re-arm the timer from its callback. The runnable then does
        // nothing unless the fragment is visible.
        timeToRefresh(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            timeToRefresh(false);
        } else {
            refresh();
        }
    }

    /**
     * Holds only mRunnable, so removeCallbacksAndMessages(null) cancels any scheduled
     * auto-refresh.
     */
    private Handler mTimerHandler = new Handler();

    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (isVisible()) {
                // 将第一页做为数据起始页
                mStartPage = 1;
                // Passing true marks this as an automatic reload, so mHandler skips the completion
                // toast.
                getOrdersList(mStartPage, true);
            }
        }
    };

    private static final int interval = 15 * 1000;

    private void timeToRefresh(boolean timer) {
        if (timer) {
            // Clearing first keeps at most one pending auto-refresh, no matter how many replies
            // re-arm it.
            mTimerHandler.removeCallbacksAndMessages(null);
            // 开始下一次刷新
            mTimerHandler.postDelayed(mRunnable, interval);
        } else {
            // 停止刷新
            mTimerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list can add header rows, and getItemAtPosition accounts for them,
        // which indexing listBeans by position would not.
        OrderListBean orderListBean = (OrderListBean) parent.getItemAtPosition(position);
        Intent openSet = new Intent();
        openSet.setClass(mContext, OrderDetailActivity.class);
        Bundle bun = new Bundle();
        bun.putBoolean("isShowBtn", true);
        bun.putInt("userId", orderListBean.getUserId());
        bun.putLong("orderId", orderListBean.getOrderId());
        openSet.putExtras(bun);
        // Request code 0 is the one onActivityResult checks.
        startActivityForResult(openSet, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = intent.getExtras();
                int backBtnPress = bundle.getInt("btnPress", 0);
                int popType = bundle.getInt("popType", 0);
                // A missing btnPress also reads as 0, so only popType 5 has to be present for this
                // branch.
                if (backBtnPress == 0
                        && popType == 5) {

                    initSetting();
                }

            }
        }
    }

    /**
     * @param pageNow 当前页
     * @param refresh true 为自动刷新
     */
    private void getOrdersList(final int pageNow, final boolean refresh) {
        // Stops the timer while this request is outstanding; each callback below restarts it.
        timeToRefresh(false);

        ProcessingSearchReqBean reqBean = getReqBean();
        reqBean.pageNow = pageNow;
        reqBean.pageSize = 20;

        HttpUtil.post(mContext, JsonUitls.Parameters("candao.orderOwn.getStoreDealingOrders", reqBean),
                new HttpUtil.WrappedSingleCallBack<OrderListBean>(OrderListBean.class) {
                    @Override
                    public void onSuccess(OrderListBean orderListBean) {
                        timeToRefresh(true);
                        // On success the message carries what 1, arg1 1 for an automatic reload,
                        // arg2 the requested page and obj the returned rows.
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        if (refresh) {
                            msg.arg1 = 1;
                        } else {
                            msg.arg1 = 0;
                        }
                        msg.arg2 = pageNow;
                        msg.obj = orderListBean.getRows();
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int code, String content) {
                        timeToRefresh(true);
                        Message msg = mHandler.obtainMessage();
                        // The server code becomes what, so code 4 reaches the session-lost branch
                        // in mHandler and any other code shows content as a toast.
                        msg.what = code;
                        msg.obj = content;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onNetWorkFail() {
                        timeToRefresh(true);
                        // HttpUtil builds and sends the network-failure message to mHandler
                        // itself.
                        HttpUtil.httpClientFailedMsg(mContext, mHandler);
                    }
                });
    }

    /**
     * Builds a fresh request from the global query bean, initialising that bean when it is null.
     * An orderType or status of 0 adds nothing, leaving that list as an unfiltered empty list.
     */
    private ProcessingSearchReqBean getReqBean() {
        ProcessingSearchReqBean reqBean = new ProcessingSearchReqBean();
        GetOrderQueryReqBean requestBean = GlobalVariable.orderQueryReqBean;
        if (requestBean == null) {
            requestBean = GlobalVariable.initOrderQueryReqBean(mContext);
        }

        reqBean.storeId = requestBean.storeId;
        reqBean.orderNo = requestBean.orderNo;
        if (requestBean.orderType != 0) {
            reqBean.orderTypeList.add(requestBean.orderType);
        }
        if (requestBean.status != 0) {
            reqBean.statusList.add(requestBean.status);
        }
        if (requestBean.fromTypeList.contains(0)) {
            // 去除值为0的来源类型
            requestBean.fromTypeList.remove(Integer.valueOf(0));
        }
        reqBean.fromTypeList.addAll(requestBean.fromTypeList);
        reqBean.startTime = requestBean.startTime;
        reqBean.endTime = requestBean.endTime;
        return reqBean;
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply type ends the loading dialog and the pull animation, so failures do not
            // leave the list spinning.
            if (loadingPop != null && loadingPop.isShowing()) {
                loadingPop.dismiss();
            }
            pullToRefreshListView.onRefreshComplete();
            if (msg.what == 1) {
                // 成功返回
                if (msg.arg1 != 1 && isResumed()) {
                    LogOut.showToast(mContext, mContext.getResources().getString(R.string.network_finish));
                }
                if (msg.obj != null) {
                    // A reply to page 1 (the page it answered is in arg2) replaces the list;
                    // later pages only append.
                    if (msg.arg2 <= 1) {
                        listBeans.clear();
                    }
                    @SuppressWarnings("unchecked")
                    List<OrderListBean> listBeans2 = (List<OrderListBean>) msg.obj;
                    for (int i = 0; i < listBeans2.size(); i++) {
                        boolean isAdd = false;
                        // Rows are de-duplicated by orderId against everything already listed. For
                        // example, if the list holds 7 and 8 and the reply is 8, 9, 9, only the
                        // first 9 is added, giving 7, 8, 9.
                        for (int j = 0; j < listBeans.size(); j++) {
                            if (listBeans.get(j).getOrderId() == listBeans2.get(i).getOrderId()) {
                                isAdd = true;
                            }
                        }
                        if (!isAdd) {
                            listBeans.add(listBeans2.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // An empty page leaves mStartPage unchanged, so the next pull-up retries the
                    // same page.
                    if (!listBeans2.isEmpty()) {
                        mStartPage = msg.arg2 + 1;
                    }
                }
            } else if (msg.what == 4) {// token过期，被挤下线
                MainNavigationActivity mainActivity = (MainNavigationActivity) getActivity();
                // getActivity can be null once the fragment is detached, so TokenLose is called
                // only while it is attached.
                if (mainActivity != null) {
                    mainActivity.TokenLose(true);
                }
            } else {
                // Any code other than 1 or 4 is expected to carry a String in obj, which is shown
                // as-is.
                LogOut.showToast(mContext, (String) msg.obj);
            }
            pullToRefreshListView.onRefreshComplete();
        }
    };

    @Override
    public void onOrderStatusChange() {
        // Any order-status change reloads from page 1 with the loading dialog shown.
        refresh();
    }

}
