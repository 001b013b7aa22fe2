/*
 * Lists cloud store orders that match the filters held in the static
 * OrderQueryFragment.orderQueryBean, 20 per page, from getCloudStoreOrderList. The first page
 * loads on open behind a progress dialog. Pulling from the end of the list requests the page after
 * pageNow. Responses for page 1 replace listBeans, later pages append, and the adapter is notified
 * after each response. Tapping an order opens its detail screen for a result, flagged as coming
 * from this page.
 */
package com.bravovio.shopapp6.module.orderQuery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.orderSystem.OrderListAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.OrderListBean;
import com.bravovio.shopapp6.bean.OrderQueryBean;
import com.bravovio.shopapp6.bean.request.GetOrderQueryReqBean;
import com.bravovio.shopapp6.module.orderdetail.OrderDetailActivity;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 查看云端历史订单
 */
public class CloudOrderListActivity extends BaseFragmentActivity {
    private TextView textViewTitle;
    private LinearLayout linearLayoutBack;
    private PullToRefreshListView listViewCloudOrder;
    private OrderListAdapter adapter;
    /**
     * Backing list handed to the adapter. The callbacks change it in place and then call
     * notifyDataSetChanged.
     */
    private List<OrderListBean> listBeans;
    /**
     * Last page that returned rows; it moves only when a response is non-empty.
     */
    private int pageNow;// 页码(从1开始)
    private OrderQueryBean orderQueryBean;
    private LoadingProgressDialog loadingProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_order_list);
        init();
    }

    private void init() {
        textViewTitle = (TextView) findViewById(R.id.title_tv_name);
        textViewTitle.setText(getResources().getString(R.string.cloud_order_list_title));
        linearLayoutBack = (LinearLayout)findViewById(R.id.title_ll_left);
        linearLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listViewCloudOrder = (PullToRefreshListView) findViewById(R.id.listViewCloudOrder);
        // Only pulling from the end is enabled, so the gesture loads more pages and never reloads
        // the first.
        listViewCloudOrder.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listViewCloudOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getCloudOrder(false);
            }
        });

        listViewCloudOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter view; a null result opens nothing.
                OrderListBean orderListBean = (OrderListBean) parent.getItemAtPosition(position);
                if(orderListBean!=null){
                    Intent intent=new Intent();
                    intent.setClass(CloudOrderListActivity.this,OrderDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putBoolean("isShowBtn",true);
                    bundle.putInt("userId",orderListBean.getUserId());
                    bundle.putLong("orderId",orderListBean.getOrderId());
                    bundle.putBoolean("IS_FROM_COULD_ORDER_PAGE", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                }
            }
        });

        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);

        listBeans = new ArrayList<>();
        adapter = new OrderListAdapter(this, listBeans, listViewCloudOrder);
        listViewCloudOrder.setAdapter(adapter);
        getCloudOrder(true);
    }

    /**
     * true resets pageNow to 1 and requests page 1. false requests pageNow+1 without changing
     * pageNow, which moves only when a response arrives. For example, pageNow 2 requests page 3.
     */
    private void getCloudOrder(boolean isFirstPage) {
        if (isFirstPage) {
            pageNow = 1;
            getCloudOrder(createRequestBean(pageNow));

        } else {
            getCloudOrder(createRequestBean(pageNow + 1));
        }
    }

    private void getCloudOrder(final GetOrderQueryReqBean requestBean) {
        // The blocking dialog is shown only for the first page; load-more relies on the pull
        // indicator.
        if (requestBean.pageNow == 1) {
            loadingProgressDialog.show();
        }

        HttpUtil.post(this, JsonUitls.Parameters("candao.orderOwn.getCloudStoreOrderList", requestBean), new HttpUtil.WrappedSingleCallBack<OrderListBean>(OrderListBean.class) {
            @Override
            public void onSuccess(OrderListBean result) {
                // Each callback closes whichever indicator is active, so neither stays on after
                // success or failure.
                if (loadingProgressDialog.isShowing()) {
                    loadingProgressDialog.dismiss();
                }
                if (listViewCloudOrder.isRefreshing()) {
                    listViewCloudOrder.onRefreshComplete();
                }

                // Takes the page number the server reports. For example, a pull at pageNow 3 asks
                // for 4; if page 4 is empty, pageNow stays 3 and the next pull asks for 4 again.
                if (result.getRows() != null && !result.getRows().isEmpty()) {
                    pageNow = result.getPage();
                }

                // Clearing keys off the page in the response, not the page that was requested.
                if (result.getPage() == 1) {
                    listBeans.clear();
                }

                if (result.getRows() != null) {
                    listBeans.addAll(result.getRows());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (loadingProgressDialog.isShowing()) {
                    loadingProgressDialog.dismiss();
                }
                if (listViewCloudOrder.isRefreshing()) {
                    listViewCloudOrder.onRefreshComplete();
                }
                Toast.makeText(CloudOrderListActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetWorkFail() {
                if (loadingProgressDialog.isShowing()) {
                    loadingProgressDialog.dismiss();
                }
                if (listViewCloudOrder.isRefreshing()) {
                    listViewCloudOrder.onRefreshComplete();
                }
                Toast.makeText(CloudOrderListActivity.this, R.string.correction_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies every filter from the static query bean. An exception at any step skips the remaining
     * assignments, and the partly filled bean is still returned.
     */
    private GetOrderQueryReqBean createRequestBean(int pageNow) {
        GetOrderQueryReqBean requestBean = new GetOrderQueryReqBean();
        try {
            requestBean.brandId = OrderQueryFragment.orderQueryBean.getBrandId();
            requestBean.storeId = OrderQueryFragment.orderQueryBean.getStoreId();
            requestBean.orderType = OrderQueryFragment.orderQueryBean.getSendType();
            requestBean.fromTypeList = OrderQueryFragment.orderQueryBean.getFromType();
            // The argument is an Integer, so remove(Object) drops the first element equal to 0
            // rather than the element at index 0.
            requestBean.fromTypeList.remove(new Integer(0));
            // Status is sent as an int parsed from the bean's string; a non-numeric value throws
            // and ends the copying here.
            requestBean.status = Integer.parseInt(OrderQueryFragment.orderQueryBean.getOrderStatusNum());
            requestBean.sn = OrderQueryFragment.orderQueryBean.getSn();
            requestBean.thirdSn = OrderQueryFragment.orderQueryBean.getThirdSn();
            requestBean.consigneeAddress = OrderQueryFragment.orderQueryBean.getConsigneeAddress();
            requestBean.extOrderId = OrderQueryFragment.orderQueryBean.getExtOrderId();

            // orderNo is set only when the order number is non-empty; otherwise it keeps its
            // default.
            if (!OrderQueryFragment.orderQueryBean.getOrderNumber().equals("")) {
                requestBean.orderNo = OrderQueryFragment.orderQueryBean.getOrderNumber();
            }
            requestBean.startTime = OrderQueryFragment.orderQueryBean.getDateFrom();
            requestBean.endTime = OrderQueryFragment.orderQueryBean.getDateTo();
            requestBean.pageNow = pageNow;
            requestBean.pageSize = "20";

            // With no end date, both start and end become today in yyyy-MM-dd form.
            if(StringUtils.isEmpty(requestBean.endTime)) {
                requestBean.endTime=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                requestBean.startTime=requestBean.endTime;
            }
        } catch (Exception e) {
        }
        return requestBean;
    }
}
