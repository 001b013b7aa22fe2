/*
 * Shows a paged list of orders and their summary totals for the filters held in the static
 * OrderQueryFragment.orderQueryBean. initSetting shows a loading dialog, zeroes the totals, and
 * sends a statistics request and a list request, both built by createRequestBean. List results
 * reach mHandler, which closes the dialog, ends the pull-to-refresh, appends rows and advances
 * page. Statistics results fill the labels straight from their callback. The page field is shared:
 * createRequestBean reads it, mHandler advances it, and showing the fragment again resets it to 1.
 * Tapping a row opens OrderDetailActivity for that order.
 */
package com.bravovio.shopapp6.module.orderQuery;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.orderQuery.OrderQueryListAdapter;
import com.bravovio.shopapp6.bean.OrderListBean;
import com.bravovio.shopapp6.bean.OrderStatisticsResult;
import com.bravovio.shopapp6.bean.request.GetOrderQueryReqBean;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.general.CommonFunction;
import com.bravovio.shopapp6.module.orderdetail.OrderDetailActivity;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.utils.MathUtils;
import com.bravovio.shopapp6.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderQueryListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private String TAG = OrderQueryListFragment.class.getName();
    private Context mContext;
    private View mView;
    private Activity mActivity = null;
    private LoadingProgressDialog loadingPop = null;
    private PullToRefreshListView pullToRefreshListView;
    private ListView list_timeout;

    private OrderQueryListAdapter adapter;
    private List<OrderListBean> listBeans;

    private LinearLayout ll_back;
    private TextView text_search;
    private TextView text_ordernumber;
    private TextView text_ordertotal;
    private TextView text_order_online_total;
    private TextView text_order_offline_total;
    private boolean isStartFromThisFragment;
    private int currencyType;
    /**
     * One-based number of the next page to request. createRequestBean sends it as pageNow,
     * mHandler moves it on only after a non-empty page arrives, and onHiddenChanged resets it to
     * 1.
     */
    private int page = 1;

    private long orderNum = 0;
    private double orderTotal = 0;
    private double orderOnlineTotal = 0;
    private double orderOfflineTotal = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated without a parent, so findViews can run right after, before the
        // activity is attached.
        mView = inflater.inflate(R.layout.fragment_orderquery_listview, null);
        findViews();
        mContext = this.getActivity();
        // The list is created here so that initListener can give the same instance to the adapter;
        // mHandler later clears and fills it in place, then calls notifyDataSetChanged.
        listBeans = new ArrayList<>();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity reference is kept once, because the dialog, the adapter and the back button
        // all need it.
        if (mActivity == null) {
            mActivity = this.getActivity();
        }
        initSetting();
        initListener();
    }

    @Override
    public void onDestroyView() {
        this.mView = null;
        // Closing the dialog here keeps it from outliving the view it was shown over, for example
        // when a request is still pending as the view is torn down.
        if (loadingPop != null && loadingPop.isShowing()) {
            loadingPop.dismiss();
        }
        super.onDestroyView();
    }

    private void findViews() {
        pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.lv_pullRefresh);
        // The inner ListView is the one that takes the adapter and item clicks; the wrapper only
        // adds the pull gesture.
        list_timeout = pullToRefreshListView.getRefreshableView();
        ll_back = (LinearLayout) mView.findViewById(R.id.ll_back);
        text_search = (TextView) mView.findViewById(R.id.text_search);
        text_ordernumber = (TextView) mView.findViewById(R.id.text_ordernumber);
        text_ordertotal = (TextView) mView.findViewById(R.id.text_ordertotal);
        text_order_online_total = (TextView) mView.findViewById(R.id.text_order_online_total);
        text_order_offline_total = (TextView) mView.findViewById(R.id.text_order_offline_total);
    }

    private void initSetting() {
        // Only a pull at the bottom fires onRefresh, so the gesture loads the next page instead of
        // reloading from the top.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        text_search.setText(queryStr());
        showLoadingPop();

        // Totals are set to zero before the request so that figures from an earlier query are not
        // shown while the new statistics load.
        initOrderStatisticsData();
        getOrderStatistics();
        getOrderList(page);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing the fragment again starts from page 1, and mHandler clears the old rows when
            // page is at most 1, so the list is replaced rather than appended to.
            page = 1;
            initSetting();
        }
    }

    /**
     * Query string
     *
     * @return String
     */
    private String queryStr() {
        // Joins the non-empty order status, order number, start date and end date with "+" in that
        // order. For example, a status "A", an empty number and dates "D1" and "D2" give
        // "A+D1+D2". With no filter bean it returns "".
        String strOrderBy = "";
        if (OrderQueryFragment.orderQueryBean != null) {
            if (!OrderQueryFragment.orderQueryBean.getOrderStatus().equals("")) {
                if (!"".equals("")) {
                    strOrderBy = "+" + OrderQueryFragment.orderQueryBean.getOrderStatus();
                } else {
                    strOrderBy = OrderQueryFragment.orderQueryBean.getOrderStatus();
                }
            }
            if (!OrderQueryFragment.orderQueryBean.getOrderNumber().equals("")) {
                if (!strOrderBy.equals("")) {
                    strOrderBy = strOrderBy + "+" + OrderQueryFragment.orderQueryBean.getOrderNumber();
                } else {
                    strOrderBy = OrderQueryFragment.orderQueryBean.getOrderNumber();
                }
            }
            if (!OrderQueryFragment.orderQueryBean.getDateFromStr().equals("")) {
                if (!strOrderBy.equals("")) {
                    strOrderBy = strOrderBy + "+" + OrderQueryFragment.orderQueryBean.getDateFromStr();
                } else {
                    strOrderBy = OrderQueryFragment.orderQueryBean.getDateFromStr();
                }
            }
            if (!OrderQueryFragment.orderQueryBean.getDateToStr().equals("")) {
                if (!strOrderBy.equals("")) {
                    strOrderBy = strOrderBy + "+" + OrderQueryFragment.orderQueryBean.getDateToStr();
                } else {
                    strOrderBy = OrderQueryFragment.orderQueryBean.getDateToStr();
                }
            }
        }
        return strOrderBy;
    }

    private void initListener() {
        adapter = new OrderQueryListAdapter(mActivity, listBeans, list_timeout);
        list_timeout.setAdapter(adapter);
        list_timeout.setOnItemClickListener(this);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainNavigationActivity) mActivity).SetCurrentShowFragment("orderQuery", false);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull requests whatever page the field holds, which is the page after the
                // last non-empty one received.
                getOrderList(page);
            }
        });
    }

    private void showLoadingPop() {
        // The dialog is made once and reused, so later reloads through onHiddenChanged show the
        // same instance.
        if (loadingPop == null) {
            loadingPop = LoadingProgressDialog.createDialog(mActivity, false);
        }
        loadingPop.show();
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (loadingPop != null && loadingPop.isShowing()) {
                loadingPop.dismiss();
            }
            // The refresh is ended on every message, success or error, so the pull indicator never
            // stays spinning.
            pullToRefreshListView.onRefreshComplete();

            if (msg.what == 1) {
                try {
                    if (msg.obj != null) {
                        List<OrderListBean> bean = (List<OrderListBean>) msg.obj;
                        Log.e(TAG, "mHandler.msg.what = 1:bean.size()=" + bean.size());
                        // Trace: at page 1, 20 rows clear the list, add 20 and set page to 2. A
                        // pull then asks for page 2; 5 rows are appended and page becomes 3. A
                        // later empty page leaves both the list and page unchanged.
                        if (page <= 1) {
                            listBeans.clear();
                        }

                        if (bean != null && !bean.isEmpty()) {
                            page++;
                        }
                        listBeans.addAll(bean);
                        adapter.notifyDataSetChanged();
                    }
                } catch (IndexOutOfBoundsException ex) {
                    Log.e(TAG, "mHandler.msg.what = 1:IndexOutOfBoundsException=" + ex.toString());
                } catch (Exception ex) {
                    Log.e(TAG, "mHandler.msg.what = 1:Exception=" + ex.toString());
                }
            } else if (msg.what == 4) {
                Log.e(TAG, "mHandler:Token失效-退出到登录页面");
                MainNavigationActivity mainMavigationActivity = (MainNavigationActivity) OrderQueryListFragment.this
                        .getActivity();
                if (mainMavigationActivity != null) {
                    // A null activity means the fragment is already detached, so the token-loss
                    // handling is skipped.
                    mainMavigationActivity.TokenLose(true);
                }
            } else {
                // Any other code is shown as a toast, so obj must hold the error text here.
                LogOut.showToast(mContext, (String) msg.obj);
            }
        }
    };

    /**
     * 查询订单
     *
     * @param pageNum
     */
    public void getOrderList(int pageNum) {
        // The page sent comes from the page field through createRequestBean, not from pageNum.
        GetOrderQueryReqBean getOrderQueryReqBean = createRequestBean();
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.export.getOrderList", getOrderQueryReqBean), new HttpUtil.WrappedSingleCallBack<OrderListBean>(OrderListBean.class) {
            @Override
            public void onSuccess(OrderListBean result) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                // Only the rows are passed on, so mHandler receives a list of OrderListBean.
                msg.obj = result.getRows();
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int errorCode, String error_msg) {
                Message msg = mHandler.obtainMessage();
                msg.what = errorCode;
                msg.obj = error_msg;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onNetWorkFail() {
                // Network failures are passed to HttpUtil along with this handler, so any message
                // it sends goes through the same handleMessage.
                HttpUtil.httpClientFailedMsg(mContext, mHandler);
            }
        });
    }

    /**
     * 统计订单
     */
    private void getOrderStatistics() {
        GetOrderQueryReqBean getOrderQueryReqBean = createRequestBean();

        HttpUtil.post(mContext, JsonUitls.Parameters("candao.export.getOrderStatistics", getOrderQueryReqBean), new HttpUtil.WrappedListCallBack<OrderStatisticsResult>(OrderStatisticsResult.class) {
            @Override
            public void onSuccess(List<OrderStatisticsResult> result) {
                // Unlike the list, statistics update the views straight from this callback,
                // without going through mHandler.
                initOrderStatisticsData(result);
            }

            @Override
            public void onFailure(int errorCode, String error_msg) {
                Toast.makeText(mContext, error_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetWorkFail() {
                Toast.makeText(mContext, R.string.correction_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /*重置订单统计*/
    private void initOrderStatisticsData() {
        text_ordernumber.setText("0");
        setOrderStatisticsMoneyText(text_ordertotal, 0);
        setOrderStatisticsMoneyText(text_order_offline_total, 0);
        setOrderStatisticsMoneyText(text_order_online_total, 0);
    }

    private void initOrderStatisticsData(List<OrderStatisticsResult> list) {
        double totalPrice = 0;
        int totalNum = 0;
        for (OrderStatisticsResult os : list) {
            // An entry with _id 1 fills the offline total and one with _id 2 fills the online
            // total. Every entry, whatever its _id, counts toward the overall totals. Example: (1,
            // 30.5, 2 orders) and (2, 20, 3 orders) show 30.5 offline, 20 online, 50.5 in total
            // and 5 orders.
            if (os.get_id() == 1) {
                setOrderStatisticsMoneyText(text_order_offline_total, os.getTotalPrice());
            } else if (os.get_id() == 2) {
                setOrderStatisticsMoneyText(text_order_online_total, os.getTotalPrice());
            }
            totalPrice += os.getTotalPrice();
            totalNum += os.getOrder_num();
        }
        text_ordernumber.setText(totalNum + "");
        setOrderStatisticsMoneyText(text_ordertotal, totalPrice);
    }

    private void setOrderStatisticsMoneyText(TextView textView, double totalPrice) {
        // The amount goes through MathUtils.changeDouble before the currency prefix for
        // currencyType is put in front of it.
        double money = MathUtils.changeDouble(totalPrice);
        String text = CommonFunction.getCurrencyType(currencyType) + money;
        // The font shrinks for long text: exactly 10 characters gives 13sp, and 12 or more gives
        // 11sp. Text of 11 characters, or fewer than 10, keeps whatever size the view already has.
        if (text.length() == 10) {
            textView.setTextSize(13);
        } else if (text.length() >= 12) {
            textView.setTextSize(11);
        }
        textView.setText(text);
    }

    /**
     * 请求实体类
     *
     * @return
     */
    private GetOrderQueryReqBean createRequestBean() {
        GetOrderQueryReqBean getOrderQueryReqBean = new GetOrderQueryReqBean();
        // Every filter is read from the static bean. Any exception stops the copying, and the bean
        // is still returned with whatever fields were set before it.
        try {
            getOrderQueryReqBean.brandId = OrderQueryFragment.orderQueryBean.getBrandId();
            getOrderQueryReqBean.storeId = OrderQueryFragment.orderQueryBean.getStoreId();
            getOrderQueryReqBean.orderType = OrderQueryFragment.orderQueryBean.getSendType();
            getOrderQueryReqBean.fromTypeList = OrderQueryFragment.orderQueryBean.getFromType();
            // Passing an Integer object calls remove(Object), so the value 0 is removed instead of
            // the element at index 0.
            getOrderQueryReqBean.fromTypeList.remove(new Integer(0));
            getOrderQueryReqBean.status = Integer.parseInt(OrderQueryFragment.orderQueryBean.getOrderStatusNum());
            getOrderQueryReqBean.sn = OrderQueryFragment.orderQueryBean.getSn();
            getOrderQueryReqBean.thirdSn = OrderQueryFragment.orderQueryBean.getThirdSn();
            getOrderQueryReqBean.consigneeAddress = OrderQueryFragment.orderQueryBean.getConsigneeAddress();
            getOrderQueryReqBean.extOrderId = OrderQueryFragment.orderQueryBean.getExtOrderId();
            if (!OrderQueryFragment.orderQueryBean.getOrderNumber().equals("")) {
                // An order number is only set when one was entered; otherwise orderNo keeps its
                // default.
                getOrderQueryReqBean.orderNo = OrderQueryFragment.orderQueryBean.getOrderNumber();
            }
            getOrderQueryReqBean.startTime = OrderQueryFragment.orderQueryBean.getDateFrom();
            getOrderQueryReqBean.endTime = OrderQueryFragment.orderQueryBean.getDateTo();

            getOrderQueryReqBean.pageNow = page;
            getOrderQueryReqBean.pageSize = "20";

            // With no end date, both start and end become today's date as yyyy-MM-dd, so an
            // open-ended query covers only today.
            if (StringUtils.isEmpty(getOrderQueryReqBean.endTime)) {//表示查询当天
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                getOrderQueryReqBean.endTime = date;
                getOrderQueryReqBean.startTime = date;
            }

        } catch (Exception e) {

        }
        return getOrderQueryReqBean;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        isStartFromThisFragment = true;
        // The row is read through the parent's adapter, so the position matches the item the list
        // itself reports.
        OrderListBean orderListBean = (OrderListBean) parent.getItemAtPosition(position);

        Intent intent = new Intent();
        intent.setClass(mContext, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        // The detail screen gets isShowBtn set to true, plus the order's userId and orderId, to
        // load the order on its side.
        bundle.putBoolean("isShowBtn", true);
        bundle.putInt("userId", orderListBean.getUserId());
        bundle.putLong("orderId", orderListBean.getOrderId());

        intent.putExtras(bundle);
        startActivity(intent);
    }

}
