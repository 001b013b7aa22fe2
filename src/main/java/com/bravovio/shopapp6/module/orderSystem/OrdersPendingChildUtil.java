/*
 * Turns pushed orders and notices into local bookkeeping, alerts and cancel actions for pending
 * orders. newOrder reads the requested ids from the message bundle and the fetched orders from
 * msg.obj. It records them through the SQLite helper, then either files each order into the
 * caller-owned beep_list or print_list or reports it as timed out through the dao. It rings
 * through newOrderRing only when an unchanged order is seen for the first time. noticeRing checks
 * call-centre notices against a static list of seen ids before choosing at most one ring, and
 * btnCancel and isOcrmOrder serve the cancel button and order lookup.
 */
package com.bravovio.shopapp6.module.orderSystem;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.bean.OcrmOrder;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.RingBean;
import com.bravovio.shopapp6.bean.request.GetOrderInfoReqBean;
import com.bravovio.shopapp6.general.OrderStatusNum;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.popWindow.OrdersCancelPopWindow;
import com.bravovio.shopapp6.ring.RingManager;
import com.bravovio.shopapp6.service.SocketService;
import com.bravovio.shopapp6.utils.DBUtils.MySQLiteHelper;
import com.bravovio.shopapp6.utils.SPUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrdersPendingChildUtil {

    private static String TAG = OrdersPendingChildUtil.class.getName();


    /**
     * Notice ids already handled by noticeRing. Being static, the list is shared by every
     * instance, and this class only ever adds to it, so a notice rings at most once while the
     * class stays loaded.
     */
    private static List<String> noticesId = new ArrayList<>();
    private Context mContext;

    public OrdersPendingChildUtil(Context context) {
        mContext = context;
    }


    public void newOrder(Message msg, MySQLiteHelper mySQLiteHelper, List<OrderDetailBean6> beep_list,
                         Long beep_id, OrdersPendingChildDao ordersPendingChildDao, OrderDetailBean6 orderDetailBean,
                         List<OrderDetailBean6> print_list, Handler mHandler) {
        // Set only when an unchanged order is added to beep_list; changed orders never trigger the
        // new-order ring.
        boolean isbeep = false;
        // Stays empty when the message has no data bundle or the JSON fails to parse, and then no
        // order is marked as the last request below.
        List<Long> orderIds = new ArrayList<Long>();
        if (msg.getData() != null) {
            Bundle bundle = msg.getData();
            String orders = bundle.getString("orders");
            try {
                JSONObject jsonObject = new JSONObject(orders);
                Gson gson = new Gson();
                GetOrderInfoReqBean reqBean = gson.fromJson(jsonObject.toString(), GetOrderInfoReqBean.class);
                orderIds = reqBean.orderIdList;
                Log.e(TAG, "handler.msg.what = 1: 请求成功IDJSON：" + jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The fetched orders travel in msg.obj. A null or empty list skips all the work below,
        // including the print message, and nothing rings because isbeep stays false.
        List<OrderDetailBean6> orders = (List<OrderDetailBean6>) msg.obj;

        if (orders != null && !orders.isEmpty()) {
            for (int i = 0; i < orders.size(); i++) {
                // Stamps every order with the current time, so any countdown is measured from this
                // delivery.
                orders.get(i).getOrder().setCountdownTime(System.currentTimeMillis());
                // Each order whose id was among the requested ids is stored as the last request.
                for (int j = 0; j < orderIds.size(); j++) {
                    if (orders.get(i).getOrder().getOrderId() == orderIds.get(j)) {
                        mySQLiteHelper.InsertLastRequest(orderIds.get(j));
                    }
                }
                if (orders.get(i).getOrder().isChanged()) {
                    Log.e(TAG, "handler.msg.what = 1:修改单");
                    // Changed orders get a fixed value of 10000 instead of their own countdown
                    // second.
                    orders.get(i).getOrder().setSecond(10000);
                    if (orders.get(i).getOrder().getStatus() == OrderStatusNum.STATUS7_PENDING
                            || orders.get(i).getOrder().getStatus() == OrderStatusNum.STATUS18_NOGET) {
                        // Only in the empty-list case is the order also written to the database.
                        // In both cases the change is acknowledged through the dao, with the order
                        // id passed as both id arguments.
                        if (beep_list.size() <= 0) {
                            mySQLiteHelper.InsertOrdersID(orders.get(i).getOrder().getOrderId(), orders.get(i).getOrder().getUserId());
                            beep_list.add(orders.get(i));
                            Long remove_id = orders.get(i).getOrder().getOrderId();
                            ordersPendingChildDao.setCompleteChangeOrders(remove_id, remove_id, orderDetailBean, mHandler);
                        } else {
                            // Drops the stale copy of this order before the changed one is added,
                            // so the list keeps the newer version.
                            for (int j = 0; j < beep_list.size(); j++) {
                                if (orders.get(i).getOrder().getOrderId() == beep_list.get(j).getOrder().getOrderId()) {
                                    beep_list.remove(j);
                                }
                            }
                            beep_list.add(orders.get(i));
                            Long remove_id = orders.get(i).getOrder().getOrderId();
                            ordersPendingChildDao.setCompleteChangeOrders(remove_id, remove_id, orderDetailBean, mHandler);
                        }
                    } else {
                        // Changed orders in other statuses go to print_list, unless an entry with
                        // the same id and the same price is already there; a changed price
                        // therefore queues a second print of the same order.
                        boolean isPrint = false;
                        for (OrderDetailBean6 bean : print_list) {
                            if ((bean.getOrder().getOrderId() == orders.get(i).getOrder().getOrderId())
                                    && bean.getOrder().getOrderPrice() == orders.get(i).getOrder().getOrderPrice()) {
                                isPrint = true;
                            }
                        }
                        if (!isPrint) {
                            print_list.add(orders.get(i));
                        }
                    }
                } else {
                    // Orders that cannot time out beep only once: the id and user pair is stored,
                    // so a later delivery of the same order finds it and adds nothing.
                    if (!orders.get(i).isCanTimeOut()) {
                        if (mySQLiteHelper.queryOrdersID(orders.get(i).getOrder().getOrderId(), orders.get(i).getOrder().getUserId()) == 0) {
                            mySQLiteHelper.InsertOrdersID(orders.get(i).getOrder().getOrderId(), orders.get(i).getOrder().getUserId());
                            (beep_list).add(orders.get(i));
                            isbeep = true;
                        }
                    } else {
                        // Timed orders take their remaining countdown. For example, a countdown of
                        // 0 or less is reported as timed out at once and never beeps.
                        orders.get(i).getOrder().setSecond(orders.get(i).getCountdownSecond());
                        Log.e(TAG, "handler.msg.what = 1:没修改的正常单");
                        if (orders.get(i).getCountdownSecond() <= 0) {
                            List<Long> timeout_id = new ArrayList<>();
                            timeout_id.add(orders.get(i).getOrder().getOrderId());
                            ordersPendingChildDao.setOrderTimeOut(timeout_id, null);
                        } else {
                            if (mySQLiteHelper.queryOrdersID(orders.get(i).getOrder().getOrderId(), orders.get(i).getOrder().getUserId()) == 0) {
                                mySQLiteHelper.InsertOrdersID(orders.get(i).getOrder().getOrderId(), orders.get(i).getOrder().getUserId());
                                (beep_list).add(orders.get(i));
                                isbeep = true;
                            }
                        }
                    }
                }
            }
            // Message 100 is sent whenever print_list holds anything, including entries left from
            // earlier calls, because the caller owns the list.
            if (print_list.size() > 0) {
                Log.e(TAG, "handler.msg.what = 1:CC已接单自动打印");
                mHandler.sendEmptyMessage(100);
            }
        }
        if (isbeep) {
            newOrderRing();
        }
    }


    /**
     * Queues the order ring unless RingManager is silent, then stops the socket service's bell
     * timer task when the service exists; in silent mode only a log line is written.
     */
    public void newOrderRing() {
        if (!RingManager.isSilent()) {
            RingManager.getInstance().addOrderRing(RingBean.TYPE_ORDER);
            if (SocketService.getScoketService() != null) {
                ((SocketService) SocketService.getScoketService()).stopBellTimerTask();
            }
        } else {
            Log.e(TAG, "checkOrders():token.isBlank---true");
        }
    }


    public void noticeRing(List<CallCenterIMBean> list) {
        boolean isCancel = false;
        boolean isSend = false;
        // Flags build up across the whole list: type 8 marks a cancel notice and types 1 to 3 a
        // send notice, while other types only have their id recorded.
        for (CallCenterIMBean imImMessageBean : list) {
            // A notice id already seen is skipped. Later new notices in the same list are still
            // recorded and rung.
            if (noticesId.contains(imImMessageBean.getNoticeId())) {
                continue;
            } else {
                noticesId.add(imImMessageBean.getNoticeId());
            }
            if (imImMessageBean.getType() == 8) {
                isCancel = true;
            }
            if (imImMessageBean.getType() == 1 || imImMessageBean.getType() == 2 || imImMessageBean.getType() == 3) {
                isSend = true;
            }
        }
        // Cancel wins over send. With a type 8 and a type 2 notice and both settings on, only the
        // refund ring is queued. Each branch also needs its stored setting, which defaults to
        // false.
        if (isCancel && SPUtil.getBoolean("is_ring_cancel", false)) {
            if (!RingManager.isSilent()) {
                RingManager.getInstance().addRing(RingBean.TYPE_REFUND_ORDER);
            }
            // The bell timer is stopped and restarted whenever the service exists, even when
            // RingManager is silent and no ring was queued.
            if (SocketService.getScoketService() != null) {
                ((SocketService) SocketService.getScoketService()).stopBellTimerTask();
                ((SocketService) SocketService.getScoketService()).startBellTimerTask();
            }
        } else if (isSend && SPUtil.getBoolean("is_ring_remind", false)) {
            if (!RingManager.isSilent()) {
                RingManager.getInstance().addRing(RingBean.TYPE_URGE_ORDER);
            }
            if (SocketService.getScoketService() != null) {
                ((SocketService) SocketService.getScoketService()).stopBellTimerTask();
                ((SocketService) SocketService.getScoketService()).startBellTimerTask();
            }
        }
    }


    public void btnCancel(OrderDetailBean6 orderDetailBean, OrdersCancelPopWindow cancelPopWindow,
                          View.OnClickListener cancelPopWindowOnClickListener, View OrdersPendingContainer,
                          LoadingProgressDialog mLoadingProgressDialog,
                          OrdersPendingChildDao ordersPendingChildDao, Handler mHandler) {
        // Order types 1 and 4 open the reject popup with the order's send type, type 3 opens it
        // with the order type itself, type 2 cancels directly, and any other type does nothing.
        if (orderDetailBean.getOrder().getOrderType() == 1 || orderDetailBean.getOrder().getOrderType() == 4) {
            /**
             * 拒绝订单弹窗
             */
            Log.e(TAG, "btn_Cancel.orderType = 1拒绝订单弹窗");
            cancelPopWindow.setSendType(orderDetailBean.getOrder().getSendType());
            // The popup is shown only when the container view holds R.id.container, and it is
            // anchored to that view at the bottom centre.
            if (OrdersPendingContainer.findViewById(R.id.container) != null && cancelPopWindow != null) {

                cancelPopWindow.showAtLocation(
                        (View) OrdersPendingContainer.findViewById(R.id.container),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else if (orderDetailBean.getOrder().getOrderType() == 2) {
            /**
             * 自取单取消
             */
            Log.e(TAG, "btn_Cancel.orderType = 2自取单取消");
            // Cancels without a popup: the loading dialog is shown first, then code 41, the order
            // id and 2 go to the dao together with the bean and mHandler.
            mLoadingProgressDialog.show();
            ordersPendingChildDao.setOrderCancel(41, orderDetailBean.getOrder().getOrderId(), 2, orderDetailBean, mHandler);
        } else if (orderDetailBean.getOrder().getOrderType() == 3) {
            /**
             * 堂食单取消
             */
            Log.e(TAG, "btn_Cancel.orderType = 3堂食单取消");
            cancelPopWindow.setSendType(orderDetailBean.getOrder().getOrderType());
            if (OrdersPendingContainer.findViewById(R.id.container) != null && cancelPopWindow != null) {

                cancelPopWindow.showAtLocation(
                        (View) OrdersPendingContainer.findViewById(R.id.container),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }


    /**
     * Linear search that returns the first entry whose orderId equals the given id, or null when
     * none matches or the list is empty.
     */
    public OcrmOrder isOcrmOrder(long orderId, List<OcrmOrder> ocrmOrders) {
        for (OcrmOrder ocrmOrder : ocrmOrders) {
            if (ocrmOrder.orderId == orderId) {
                return ocrmOrder;
            }
        }
        return null;
    }
}
