/*
 * Loads one order's detail from the server and turns it into a single time-ordered history list,
 * which a RecyclerView adapter shows. onStart sends the request, and its success callback builds
 * the list with getOrderHistory and keeps the delivery id. The adapter's click callbacks then use
 * that state: onPay shows a payment QR code, onShowInfo opens a detail dialog, and onGrabInfo
 * opens the rider screen when a delivery id is known. The callbacks check the context field, which
 * is cleared in onDestroy, so a reply that arrives after the screen is gone does no UI work.
 */
package com.bravovio.shopapp6.module.orderdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.orderSystem.OrderHistoryAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.HisRiderSendListBean;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.OrderHistoryBean;
import com.bravovio.shopapp6.bean.OrderProgressBean;
import com.bravovio.shopapp6.bean.request.GetOrderInfoReqBean;
import com.bravovio.shopapp6.dialog.OrderHistoryNumberDialog;
import com.bravovio.shopapp6.dialog.QRCodeDialog;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.DateUtils;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderHistoryActivity extends BaseFragmentActivity
{
    /**
     * Set in onCreate and set to null in onDestroy, so the network callbacks can tell whether the
     * activity still exists.
     */
    private Context context;
    private LinearLayout title_ll_left;
    private TextView title_tv_name;
    private RecyclerView rvHistory;
    private OrderHistoryAdapter adapter;
    private LoadingProgressDialog loadingProgressDialog;
    private long orderId; // 订单id
    /**
     * Stays 0 until a successful load supplies a numeric delivery info id; onGrabInfo treats 0 as
     * "no delivery to show".
     */
    private long deliveryId; // 配送订单id

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);

        context = this;
        findView();

        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);
        // Defaults to 0 when the starter gives no "orderId" extra, and that 0 is still sent to the
        // server.
        orderId = getIntent().getLongExtra("orderId", 0);
        initHistoryList();
    }

    @Override protected void onStart()
    {
        super.onStart();
        // The request is made in onStart rather than onCreate, so the history reloads each time
        // the screen becomes visible again, for example after returning from the rider screen.
        postOrderInfo(orderId);
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        context = null;
    }

    private void findView()
    {
        title_ll_left = (LinearLayout) findViewById(R.id.title_ll_left);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        rvHistory = (RecyclerView) findViewById(R.id.rvHistory);

        title_tv_name.setText(R.string.order_history);
        title_ll_left.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                finish();
            }
        });
    }

    private void initHistoryList()
    {
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderHistoryAdapter(this);
        adapter.setOnViewClickListener(new OrderHistoryAdapter.OnViewClickListener()
        {
            // The link carries the company aid, this screen's orderId and the entry's flag, with
            // an empty string when the flag is null, and is shown as a QR code rather than opened.
            @Override public void onPay(OrderHistoryBean bean)
            {
                String url = "http://h5-billpay.example/?aid="
                        + GlobalVariable.companyInfoBean.aid + //
                        "&oid=" + orderId + //
                        "&infoFlag=" + (bean.getFlag() != null ? bean.getFlag() : "") //
                        + "#/";
                toPay(url);
            }

            @Override public void onShowInfo(OrderHistoryBean bean)
            {
                // Entries whose payStatus is 3 open no dialog.
                if (bean.getPayStatus() != 3)
                {
                    OrderHistoryNumberDialog dialog = new OrderHistoryNumberDialog(context);
                    dialog.show();
                    dialog.setData(bean);
                }
            }

            @Override public void onGrabInfo(OrderHistoryBean bean)
            {
                // Does nothing until postOrderInfo has parsed a delivery id, so taps made before
                // the first load ends are ignored.
                if (deliveryId != 0)
                {
                    Intent intent = new Intent(context, RiderGrabInfoActivity.class);
                    intent.putExtra("deliveryId", deliveryId);
                    startActivity(intent);
                }
            }
        });
        rvHistory.setAdapter(adapter);
    }

    private void toPay(String url)
    {
        new QRCodeDialog(this, url, null).show();
    }

    /**
     * Merges two sources into one list: progress entries of the order (type 1) and rider dispatch
     * entries (type 2), and only type 2 carries fee, payment and rider fields. A null bean or null
     * lists just add nothing, so the result may be empty but is never null.
     */
    private List<OrderHistoryBean> getOrderHistory(OrderDetailBean6 orderDetailBean)
    {
        List<OrderHistoryBean> list = new ArrayList<>();
        if (orderDetailBean != null)
        {
            if (orderDetailBean.getOrder() != null && orderDetailBean.getOrder().getProgresses() != null)
            {
                List<OrderProgressBean> progresses = orderDetailBean.getOrder().getProgresses();
                // Walks the progress list from its last element to its first, so progress entries
                // enter the list in reverse of their server order before the sort below.
                for (int i = progresses.size() - 1; i >= 0; i--)
                {
                    OrderProgressBean bean = progresses.get(i);
                    OrderHistoryBean historyBean = new OrderHistoryBean();
                    historyBean.setType(1);
                    historyBean.setStatus(bean.getStatus());
                    historyBean.setStatusName(bean.getStatusName());
                    historyBean.setMessage(bean.getSysNote());
                    historyBean.setCreateTime(bean.getCreateTime());
                    list.add(historyBean);
                }
            }
            List<HisRiderSendListBean> hisRiderSendList = orderDetailBean.getHisRiderSendList();
            if (hisRiderSendList != null)
            {
                for (HisRiderSendListBean bean : hisRiderSendList)
                {
                    OrderHistoryBean historyBean = new OrderHistoryBean();
                    historyBean.setType(2);
                    historyBean.setStatus(bean.getDeliveryStatus());
                    historyBean.setStatusName(bean.getStatusName());
                    historyBean.setDeliveryStatus(bean.getDeliveryStatus());
                    historyBean.setCompanyId(bean.getCompanyId());
                    historyBean.setCompanyName(bean.getCompanyName());
                    historyBean.setMessage(bean.getMessage());
                    historyBean.setCreateTime(bean.getCreateTime());
                    historyBean.setFee(bean.getFee());
                    historyBean.setRefund(bean.isRefund());
                    historyBean.setPayoffPattern(bean.getPayoffPattern());
                    historyBean.setPayStatus(bean.getPayStatus());
                    historyBean.setTradeNo(bean.getTradeNo());
                    historyBean.setPreBillNo(bean.getPreBillNo());
                    historyBean.setFlag(bean.getFlag());
                    historyBean.setRiderName(bean.getRiderName());
                    historyBean.setRiderPhone(bean.getRiderPhone());
                    historyBean.setExtraNo(bean.getExtraNo());
                    list.add(historyBean);
                }
            }
        }
        // For example, progresses [P1 10:00, P2 10:05] and a rider entry R1 at 10:02 are built as
        // [P2, P1, R1] and sorted to [P1, R1, P2]. An empty list skips the sort and its date
        // parsing.
        if (!list.isEmpty())
        {
            // Equal times return 0 and keep their order. A createTime that is not
            // "yyyy-MM-dd HH:mm:ss" will fail here if StringToDate returns null.
            Collections.sort(list, new Comparator<OrderHistoryBean>()
            {
                @Override public int compare(OrderHistoryBean o1, OrderHistoryBean o2)
                {
                    // 按时间升序，最早的放在最前面。
                    return DateUtils.StringToDate(o1.getCreateTime(), "yyyy-MM-dd HH:mm:ss")
                            .compareTo(DateUtils.StringToDate(o2.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                }
            });
        }
        return list;
    }

    // 获取订单详情
    public void postOrderInfo(long orderId)
    {
        // Every callback branch cancels this dialog, so it never stays on screen after a reply.
        loadingProgressDialog.show();
        GetOrderInfoReqBean bean = new GetOrderInfoReqBean();
        // Only one id is sent, so the reply is read from index 0 alone.
        bean.orderIdList.add(orderId);
        String method = "candao.orderOwn.getOrderDetail";
        HttpUtil.WrappedListCallBack<OrderDetailBean6> callBack = new HttpUtil.WrappedListCallBack<OrderDetailBean6>(OrderDetailBean6.class)
        {
            @Override public void onSuccess(List<OrderDetailBean6> list)
            {
                loadingProgressDialog.cancel();
                // The dialog is cancelled before this check, so it closes even when the reply is
                // dropped because the screen is gone or the list is empty.
                if (context == null || list == null || list.isEmpty())
                {
                    return;
                }
                OrderDetailBean6 orderDetailBean = list.get(0);
                adapter.setCallMechanism(orderDetailBean.getOrder().isMultiCall());
                adapter.setList(getOrderHistory(orderDetailBean));
                // An empty or non-numeric id leaves deliveryId as it was, because the parse error
                // is swallowed, so the rider screen stays unreachable if no load ever succeeded.
                if (!StringUtils.isEmpty(orderDetailBean.getDeliveryInfoId()))
                {
                    try
                    {
                        deliveryId = Long.parseLong(orderDetailBean.getDeliveryInfoId());
                    }
                    catch (Exception e){}
                }
            }

            @Override public void onFailure(int failureCode, String failureMessage)
            {
                loadingProgressDialog.cancel();
                if (context != null)
                {
                    Toast.makeText(context, failureMessage, Toast.LENGTH_LONG).show();
                }
            }

            @Override public void onNetWorkFail()
            {
                loadingProgressDialog.cancel();
                if (context != null)
                {
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }
        };
        // The request goes out with the current context, and the reply is handled only through the
        // callbacks above.
        HttpUtil.post(context, JsonUitls.Parameters(method, bean), callBack);
    }
}
