/*
 * Shows the store's finished orders in a pull-to-refresh list that loads twenty rows per page.
 * Resuming the fragment, pulling down or an order status broadcast reloads page 1, and pulling up
 * asks for mStartPage. getOrdersList fills the shared GlobalVariable.endSearchReqBean and posts
 * it, and each HTTP callback passes its result to mHandler. mHandler dismisses the loading dialog,
 * merges the rows into listBeans without repeating an order id, and moves mStartPage forward.
 * Tapping a row opens the order detail for a result, and the day settlement button opens
 * DayCountActivity.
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
import com.bravovio.shopapp6.bean.request.OrderEndSearchReqBean;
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

public class OrdersEndFragment extends Fragment implements AdapterView.OnItemClickListener , OrderStatusChangeListener.OnOrderStatusChangeListener {

    private Activity mActivity = null;
    private LoadingProgressDialog loadingPop = null;
    private View mView;
    private PullToRefreshListView pullToRefreshListView;
    private Button btn_daysettlement;

    /**
     * The next page a pull-up will request; it is reset to 1 before each full reload.
     */
    private int mStartPage = 1; //起始页
    /**
     * Backing list handed to the adapter, so it must be mutated in place and followed by
     * notifyDataSetChanged; only mHandler changes it.
     */
    private List<OrderListBean> listBeans;
    private OrderListAdapter adapter;
    private Context mContext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_ordersend, null);
        this.findViews();
        mContext = getActivity();

        listBeans = new ArrayList<>();
        adapter = new OrderListAdapter(mContext, listBeans, pullToRefreshListView);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnItemClickListener(this);
        // Paired with removeListener in onDestroyView so a broadcast cannot reach a fragment whose
        // view is gone.
        OrderStatusChangeListener.addListener(this);
        return mView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null == mActivity) {
            mActivity = getActivity();
        }
        initSetting();
        initListener();
    }

    @Override
    public void onDestroyView() {
        mView = null;
        if (null != loadingPop) {
            if (loadingPop.isShowing()) {
                loadingPop.dismiss();
            }
        }
        OrderStatusChangeListener.removeListener(this);
        super.onDestroyView();
    }

    private void findViews() {
        pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.lv_pullRefresh);
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        btn_daysettlement = (Button) mView.findViewById(R.id.btn_daysettlement);
    }

    /**
     * Only shows the dialog and resets the page; the request that later dismisses the dialog is
     * sent from onResume.
     */
    private void initSetting() {

        showLoadingPop();
        mStartPage = 1;
    }

    private void refresh() {
        showLoadingPop();
        mStartPage = 1;
        getOrdersList(mStartPage);
    }

    private void initListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No reset here: mStartPage already holds the page after the last one that
                // returned rows.
                getOrdersList(mStartPage);
            }

        });
        btn_daysettlement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DayCountActivity.class);
                startActivity(intent);
            }
        });


    }

    private void showLoadingPop() {

        if (loadingPop == null) {
            // Created once and reused; it needs mActivity, which is set in onActivityCreated
            // before onResume first calls this.
            loadingPop = LoadingProgressDialog.createDialog(mActivity, false);
        }
        loadingPop.show();
    }

    @Override
    public void onResume() {

        showLoadingPop();
        mStartPage = 1;
        getOrdersList(mStartPage);
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderListBean bean = (OrderListBean) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.setClass(mContext, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowBtn", true);
        bundle.putInt("userId", bean.getUserId());
        bundle.putLong("orderId", bean.getOrderId());
        intent.putExtras(bundle);
        // Request code 0 is the one onActivityResult checks for.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result whose btnPress is 0 and popType is 5 resets the list state; any other
        // result is ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            int btnPress = bundle.getInt("btnPress", 0);
            int popType = bundle.getInt("popType", 0);
            if (btnPress == 0) {
                if (popType == 5) {
                    initSetting();
                }
            }
        }
    }

    /**
     * A no-argument Handler is bound to the Looper of the thread that builds the fragment, so the
     * network callbacks' messages are handled there, where the views may be touched.
     */
    Handler mHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message message) {

            if (loadingPop != null) {
                if (loadingPop.isShowing()) {
                    loadingPop.dismiss();
                }
            }
            pullToRefreshListView.onRefreshComplete();
            // what 1 carries rows from onSuccess; a failure carries the callback's code, so 4
            // triggers a token loss and any other code shows its text.
            if (message.what == 1) {
                isResumed();

                if (message.obj != null) {

                    // arg1 is the page this response answered, so a page-1 answer replaces the
                    // list while later pages append.
                    if (message.arg1 <= 1) {
                        listBeans.clear();
                    }
                    List temp = (List) message.obj;
                    // Skips rows whose order id is already listed; for example, with orders 10 and
                    // 11 shown and 11, 12 returned, only 12 is added.
                    for (int i = 0; i < temp.size(); i++) {
                        boolean isFound = false;
                        for (int j = 0; j < listBeans.size(); j++) {
                            if (listBeans.get(j).getOrderId() == ((OrderListBean) temp.get(i)).getOrderId()) {
                                isFound = true;
                            }
                        }
                        if (!isFound) {
                            listBeans.add((OrderListBean) temp.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The page moves past the one this response answered only when rows arrived; an
                    // empty page leaves mStartPage so the next pull-up asks for the same page again.
                    if (!temp.isEmpty()) {
                        mStartPage = message.arg1 + 1;
                    }
                }
            } else {
                if (message.what == 4) {
                    // getActivity is null once the fragment is detached, hence the check before
                    // telling the activity the token is lost.
                    MainNavigationActivity activity = (MainNavigationActivity) getActivity();
                    if (activity != null){
                        activity.TokenLose(true);
                    }
                } else {
                    LogOut.showToast(mContext, (String) message.obj);
                }
            }
            pullToRefreshListView.onRefreshComplete();
        }
    };

    private void getOrdersList(final int pageNow) {
        if (GlobalVariable.endSearchReqBean == null) {
            GlobalVariable.endSearchReqBean = new OrderEndSearchReqBean();
        }

        // statusList is rebuilt on every call from the single status value; a null or 0 status
        // leaves it empty.
        GlobalVariable.endSearchReqBean.statusList.clear();
        if (GlobalVariable.endSearchReqBean.status != null && GlobalVariable.endSearchReqBean.status != 0) {
            GlobalVariable.endSearchReqBean.statusList.add(GlobalVariable.endSearchReqBean.status);
        }

        // The request bean is global, so the page and size written here also apply to any other
        // code that sends this bean.
        GlobalVariable.endSearchReqBean.pageNow = pageNow;
        GlobalVariable.endSearchReqBean.pageSize = 20;

        // Wraps the shared request bean with the service method name to form the JSON body.
        String json = JsonUitls.Parameters("candao.orderOwn.getStoreFinishOrders", GlobalVariable.endSearchReqBean);

        HttpUtil.post(mContext, json, new HttpUtil.WrappedSingleCallBack<OrderListBean>(OrderListBean.class) {
            @Override
            public void onSuccess(OrderListBean bean) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                // Carries the page that was requested rather than reading mStartPage, which may
                // have changed before the response arrives.
                msg.arg1 = pageNow;
                msg.obj = bean.getRows();

                // Every callback path clears statusList after the request, so it only ever holds
                // the status for the call in flight.
                if (GlobalVariable.endSearchReqBean != null) {
                    if (GlobalVariable.endSearchReqBean.statusList != null) {
                        GlobalVariable.endSearchReqBean.statusList.clear();
                    }
                }

                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                Message msg3 = mHandler.obtainMessage();
                msg3.what = code;
                msg3.obj = msg;

                if (GlobalVariable.endSearchReqBean != null) {
                    if (GlobalVariable.endSearchReqBean.statusList != null) {
                        GlobalVariable.endSearchReqBean.statusList.clear();
                    }
                }
                mHandler.sendMessage(msg3);
            }

            @Override
            public void onNetWorkFail() {
                // Network failures go through HttpUtil's own message to mHandler, so the dialog
                // and refresh state are still reset there.
                HttpUtil.httpClientFailedMsg(mContext, mHandler);

                if (GlobalVariable.endSearchReqBean != null) {
                    if (GlobalVariable.endSearchReqBean.statusList != null) {
                        GlobalVariable.endSearchReqBean.statusList.clear();
                    }
                }
            }
        });
    }

    @Override
    public void onOrderStatusChange() {
        // A status change anywhere reloads from page 1 so that moved orders appear or vanish here.
        refresh();
    }
}
