/*
 * Lists the store's orders that are still being processed, twenty per page, in a pull-to-refresh
 * list, and opens an order's detail screen when a row is tapped. Every load goes through
 * getOrdersList, which fills the shared GlobalVariable.processingReqBean and posts it. The HTTP
 * callbacks turn each outcome into a Message for mHandler, which updates the list, advances paging
 * and shows errors. mStartPage holds the next page to request. Page 1 is reloaded on resume, on
 * pull-down, on order status changes and on one result from the detail screen, while pull-up asks
 * for mStartPage. The fragment registers with OrderStatusChangeListener once its activity exists
 * and unregisters when its view is destroyed.
 */
package com.bravovio.shopapp6.module.orderSystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.orderSystem.OrderListAdapter;
import com.bravovio.shopapp6.bean.OrderListBean;
import com.bravovio.shopapp6.bean.request.ProcessingSearchReqBean;
import com.bravovio.shopapp6.broadcast.OrderStatusChangeListener;
import com.bravovio.shopapp6.event.FloatWindowStatusEvent;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.module.orderdetail.OrderDetailActivity;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrdersProcessingFragment extends Fragment implements OrderStatusChangeListener.OnOrderStatusChangeListener, AdapterView.OnItemClickListener {

    private String TAG = OrdersProcessingFragment.class.getName();

    private View mView;

    /**
     * Captured once in onActivityCreated and used as the owner of the loading dialog, so
     * showLoadingPop must not run before that callback.
     */
    private Activity mActivity = null;
    private Context mContext;

    private OrderListAdapter adapter;
    /**
     * The handler edits this list in place and then calls notifyDataSetChanged on the adapter that
     * was built with it.
     */
    private List<OrderListBean> listBeans;

    private PullToRefreshListView pullToRefreshListView;
    private LoadingProgressDialog loadingPop = null;
    /**
     * Next page number to request. It is reset to 1 for a full reload and advanced only by the
     * handler, after a page comes back non-empty.
     */
    private int mStartPage = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_ordersprocessing, null);
        // Must run before the adapter is built, because pullToRefreshListView is set here and then
        // passed to the adapter.
        findViews();

        mContext = getActivity();
        listBeans = new ArrayList<OrderListBean>();
        adapter = new OrderListAdapter(mContext, listBeans, pullToRefreshListView);
        pullToRefreshListView.setAdapter(adapter);

        pullToRefreshListView.setOnItemClickListener(this);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mActivity == null) {
            mActivity = getActivity();
        }

        initSetting();
        initListener();
        // Paired with the removal in onDestroyView, so each view lifetime adds and removes this
        // fragment once; onOrderStatusChange then reloads page 1.
        OrderStatusChangeListener.addListener(this);
    }

    @Override
    public void onDestroyView() {
        mView = null;

        // Dismissed here so the dialog does not stay on screen after the view it covered is gone.
        if (loadingPop != null && loadingPop.isShowing()) {
            loadingPop.dismiss();
        }
        OrderStatusChangeListener.removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {

        Log.e(TAG, "processing resume");
        // onResume follows onActivityCreated, so mActivity is already set for the dialog. Each
        // return to the fragment restarts at page 1 instead of keeping the old page count.
        showLoadingPop();
        mStartPage = 1;
        getOrdersList(mStartPage, mHandler);

        EventBus.getDefault().post(new FloatWindowStatusEvent("ACTION_NEW_AUTO_ORDER_CLOSE"));

        super.onResume();
    }


    private void findViews() {
        pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.lv_pullRefresh);
        // BOTH turns on pull-down and pull-up; initListener maps them to a page-1 reload and to
        // the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

    }


    /**
     * Shows the dialog and resets the page but starts no request; the request comes from onResume,
     * which runs next.
     */
    private void initSetting() {
        showLoadingPop();
        mStartPage = 1;
    }

    /**
     * Shared by pull-down, status-change notifications and onActivityResult.
     */
    public void refresh() {
        showLoadingPop();
        mStartPage = 1;
        getOrdersList(mStartPage, mHandler);
    }

    private void initListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                refresh();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After a full first page this asks for page 2. If that page comes back empty,
                // mStartPage is not advanced, so the next pull-up asks for the same page again.
                getOrdersList(mStartPage, mHandler);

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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        OrderListBean data = (OrderListBean) parent.getItemAtPosition(position);
        if (data == null)
            return;

        Bundle bundle = new Bundle();

        Intent intentDetail = new Intent();
        intentDetail.setClass(mContext, OrderDetailActivity.class);

        // The button flag is always true from this list. Request code 0 is the one
        // onActivityResult checks.
        boolean isShowBtn = true;
        bundle.putBoolean("isShowBtn", isShowBtn);
        bundle.putInt("userId", data.getUserId());
        bundle.putLong("orderId", data.getOrderId());
        intentDetail.putExtras(bundle);
        startActivityForResult(intentDetail, 0);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                // 从订单详情返回来里面有更新当前订单
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    int btnPress = bundle.getInt("btnPress", 0);
                    int popType = bundle.getInt("popType", 0);

                    // Only this pair reloads the list. For example, btnPress 0 with popType 3
                    // leaves the list as it is.
                    if (btnPress == 0 && popType == 5) {
                        refresh();
                    }

                }
                break;
            default:
                break;
        }

    }


    public void getOrdersList(final int pageNow, final Handler mHandler) {

        // The request bean is global and created lazily. statusList is cleared on each call so one
        // status is never added twice. A status of null or 0 sends an empty list, and status 3
        // sends [3].
        if (GlobalVariable.processingReqBean == null) {
            GlobalVariable.processingReqBean = new ProcessingSearchReqBean();
        }
        GlobalVariable.processingReqBean.statusList.clear();
        if (GlobalVariable.processingReqBean.status != null && GlobalVariable.processingReqBean.status != 0) {
            GlobalVariable.processingReqBean.statusList.add(GlobalVariable.processingReqBean.status);
        }
        GlobalVariable.processingReqBean.pageNow = pageNow;
        GlobalVariable.processingReqBean.pageSize = 20;

        HttpUtil.post(mContext, JsonUitls.Parameters("candao.orderOwn.getStoreDealingOrders", GlobalVariable.processingReqBean), new HttpUtil.WrappedSingleCallBack<OrderListBean>(OrderListBean.class) {
            @Override
            public void onSuccess(OrderListBean t) {

                // Success becomes what 1, with the requested page in arg1 and the rows in obj. The
                // Handler was created on the fragment's thread, so handleMessage runs there.
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.arg1 = pageNow;
                msg.obj = t.getRows();
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int what, String msg) {
                Message message = mHandler.obtainMessage();
                // The failure code becomes msg.what: code 4 reaches the token-lost branch, and any
                // other code shows the message text.
                message.what = what;
                message.obj = msg;
                mHandler.sendMessage(message);

            }

            @Override
            public void onNetWorkFail() {
                HttpUtil.httpClientFailedMsg(mContext, mHandler);
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The dialog and the refresh indicator are cleared for every message before the
            // branch, so success and failure both stop the spinner.
            if (loadingPop != null && loadingPop.isShowing()) {
                loadingPop.dismiss();
            }
            pullToRefreshListView.onRefreshComplete();

            switch (msg.what) {
                case 1:
                    OrdersProcessingFragment.this.isResumed();
                    if (msg.obj != null) {

                        // Page 1 or lower replaces the list; later pages are appended.
                        if (msg.arg1 <= 1) {
                            listBeans.clear();
                        }

                        List<OrderListBean> mList = (List<OrderListBean>) msg.obj;
                        boolean isExist = false;
                        // Skips rows whose orderId is already shown. If the list holds ids 7 and 8
                        // and the page brings 8 and 9, only 9 is appended.
                        for (int i = 0; i < mList.size(); i++) {
                            isExist = false;
                            for (int j = 0; j < listBeans.size(); j++) {
                                if (listBeans.get(j).getOrderId() == mList.get(i).getOrderId()) {
                                    isExist = true;
                                }
                            }

                            if (!isExist) {
                                listBeans.add((mList.get(i)));
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Page 1 with rows sets mStartPage to 2; an empty page leaves it
                        // unchanged.
                        if (!mList.isEmpty()) {
                            mStartPage = msg.arg1 + 1;
                        }
                    }
                    break;
                case 4:
                    // Code 4 calls TokenLose(true) on the host activity, which is skipped when the
                    // fragment is no longer attached.
                    MainNavigationActivity activity = (MainNavigationActivity) getActivity();
                    if (activity != null) {
                        activity.TokenLose(true);
                    }
                    break;
                default:
                    // Every other code expects obj to hold the message text set in onFailure.
                    String msgString = (String) msg.obj;

                    LogOut.showToast(mContext, msgString);

                    break;
            }
            pullToRefreshListView.onRefreshComplete();
        }
    };

    @Override
    public void onOrderStatusChange() {
        refresh();
    }
}
