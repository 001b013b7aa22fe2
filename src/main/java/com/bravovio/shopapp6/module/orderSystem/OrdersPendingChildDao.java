/*
 * Acts as the pending-order screen's bridge to the order server and to local storage. Each public
 * method builds a request bean, sends it through the inherited post() under a remote method name
 * and later reports back to the caller's Handler with a Message. The Message's what code tells the
 * outcome: 1 for details, 2 for a status change, 12 for a change-print acknowledgement, 16 and 18
 * for other detail lookups, 100 for a rider call, 200 for courier companies, 405 for a server
 * failure and 596 for a failed callRider. Shared state comprises the static id lists in
 * OrdersPendingChild filled by returnIds, GlobalVariable.printIdSet, one MySQLiteHelper per
 * instance and a separate order_print.db log. Overloads that take a Looper quit it on their
 * outcome, which ends the caller's looper thread.
 */
package com.bravovio.shopapp6.module.orderSystem;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.CallRiderBean;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.OrderDetailsDataBean;
import com.bravovio.shopapp6.bean.StoreCorp;
import com.bravovio.shopapp6.bean.request.CallCenterPrintReqBean;
import com.bravovio.shopapp6.bean.request.CallRiderReqBean;
import com.bravovio.shopapp6.bean.request.GetOrderInfoReqBean;
import com.bravovio.shopapp6.bean.request.OrderCallHorsemanReqBean;
import com.bravovio.shopapp6.bean.request.SetChangeOrdersReqBean;
import com.bravovio.shopapp6.bean.request.SetOrderCancelReqBean;
import com.bravovio.shopapp6.bean.request.SetOrdersStatusReqBean;
import com.bravovio.shopapp6.broadcast.OrderStatusChangeListener;
import com.bravovio.shopapp6.data.SQLiteHelper;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.module.infrasys.InfrasysHttpUtil;
import com.bravovio.shopapp6.module.orderdetail.RiderGrabActivity;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.DBUtils.MySQLiteHelper;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.SPUtil;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Extends HttpUtil to reuse its post(), the WrappedSingleCallBack and WrappedListCallBack
 * adapters, and httpClientFailedMsg and httpClientExceptionMsg, which turn a failure into a
 * handler Message.
 */
public class OrdersPendingChildDao extends HttpUtil {
    private String TAG = "OrdersPendingChildDao";
    /**
     * The alter-order id most recently passed to returnIds under the alter mark; only returnIds
     * writes it.
     */
    private long mAlterOrdersBean;
    /**
     * The order id most recently added to the pending list by returnIds under the details mark.
     */
    private long mOrderIdBean;
    private Context mContext;
    /**
     * Local store used to record failed detail requests and to delete acknowledged ocrm orders.
     */
    private MySQLiteHelper mySQLiteHelper;

    /**
     * The context is kept for resources, starting activities and the databases; one MySQLiteHelper
     * is created per instance.
     */
    public OrdersPendingChildDao(Context context) {
        super();
        this.mContext = context;
        mySQLiteHelper = new MySQLiteHelper(mContext);
    }

    /**
     * 超时商家拒单
     *
     * @param strings
     */
    public void setOrderTimeOut(final List<Long> strings, final Handler handler) {
        // Only the first id is sent, so the list must be non-empty or get(0) throws; on success
        // the whole list is still returned to the handler.
        SetOrdersStatusReqBean bean = new SetOrdersStatusReqBean();
        bean.orderId = strings.get(0);
        bean.status = -1; //商家拒单
        bean.cancelBigReason = 3;
        bean.cancelSmallReason = 1;
        // The success payload is ignored; only the outcome is relayed to the handler.
        post(mContext, JsonUitls.Parameters("candao.orderOwn.bomsChangeOrderStatus", bean),
                new WrappedSingleCallBack<Object>(null) {
                    @Override
                    public void onSuccess(Object object) {
                        // This is the one method here that tolerates a null handler; the others
                        // call handler.obtainMessage() unconditionally.
                        if (handler != null) {
                            Message message = handler.obtainMessage();
                            // Code 2 with a List<Long> obj is the same success shape that
                            // setOrderCancel produces.
                            message.what = 2;
                            message.obj = strings;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (handler != null) {
                            Message msg1 = handler.obtainMessage();
                            msg1.obj = msg;
                            // Code 405 carries the server's message text as obj.
                            msg1.what = 405;
                            handler.sendMessage(msg1);
                        }
                    }

                    @Override
                    public void onNetWorkFail() {
                        if (handler != null) {
                            Message msg1 = handler.obtainMessage();
                            // Code 404 carries the localized network error string so the handler
                            // can show it directly.
                            msg1.what = 404;
                            msg1.obj = mContext.getResources().getString(R.string.network_httperror);
                            handler.sendMessage(msg1);
                        }
                    }
                });
    }

    /**
     * 取消订单
     *
     * @param cancelBigReason   未使用
     * @param orderId           订单id
     * @param cancelSmallReason 小原因
     * @param mOrderDetailsBean
     */
    public void setOrderCancel(final int cancelBigReason, final long orderId, int cancelSmallReason, final OrderDetailBean6 mOrderDetailsBean,
                               final Handler handler) {
        // The request carries only the order id and the small reason.
        SetOrderCancelReqBean cancelReqBeanCancel = new SetOrderCancelReqBean();
        cancelReqBeanCancel.orderId = orderId;
        cancelReqBeanCancel.cancelSmallReason = cancelSmallReason;
        post(mContext, JsonUitls.Parameters("candao.orderOwn.bomsChangeOrderStatus", cancelReqBeanCancel),
                new WrappedSingleCallBack<Object>(null) {
                    @Override
                    public void onSuccess(Object object) {
                        Message msg = handler.obtainMessage();
                        // With the details mark and isClean true, the pending list is cleared and
                        // then given this bean's order id. For example, a list of [7, 9] after
                        // cancelling order 9 becomes [9]. The bean must be non-null or getOrder()
                        // throws.
                        returnIds(OrdersPendingChild.mMark_OrderDetailsBean, mOrderDetailsBean, true);
                        msg.what = 2;
                        // A one-element list is built so the handler receives the same what 2 and
                        // List<Long> shape as setOrderTimeOut.
                        List<Long> strings = new ArrayList<Long>();
                        strings.add(orderId);
                        msg.obj = strings;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int code, String msgs) {
                        Message msg = handler.obtainMessage();
                        msg.obj = msgs;
                        msg.what = 405;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onNetWorkFail() {
                        // The network failure is turned into the handler message by the inherited
                        // helper.
                        httpClientFailedMsg(mContext, handler);
                    }
                });
    }

    /**
     * 获取订单的详细信息
     *
     * @param isChangeOrder 是否改单
     */
    public void getOrderDetails(boolean isChangeOrder, final List<Long> orderId, final Handler handler) {
        // Declared final so the success callback can serialize it into the message data.
        final GetOrderInfoReqBean mReqBean = new GetOrderInfoReqBean();
        mReqBean.orderIdList = orderId;
        mReqBean.isChangeOrder = isChangeOrder;
        // An empty id list sends no request and posts no message, so the caller hears nothing
        // back.
        if (orderId.size() > 0) {
            post(mContext, JsonUitls.Parameters("candao.orderOwn.getOrderDetail", mReqBean),
                    new WrappedListCallBack<OrderDetailBean6>(OrderDetailBean6.class) {
                        @Override
                        public void onSuccess(List<OrderDetailBean6> orderDetailBean6) {
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            msg.obj = orderDetailBean6;
                            Bundle bundle = new Bundle();
                            // The request, with its ids and change flag, is attached as JSON under
                            // "orders" so the handler knows which query the details answer.
                            bundle.putString("orders", new Gson().toJson(mReqBean));
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // Both failure paths store the id list through InsertFailedRequest
                            // before posting the generic failure message.
                            mySQLiteHelper.InsertFailedRequest(orderId);
                            httpClientFailedMsg(mContext, handler);
                        }

                        @Override
                        public void onNetWorkFail() {
                            mySQLiteHelper.InsertFailedRequest(orderId);
                            httpClientFailedMsg(mContext, handler);
                        }
                    });
        }
    }

    /**
     * 改单完成
     *
     * @param orderId
     * @param mAlterOrderId
     * @param mAlterOrderDetailsBean
     */
    public void setCompleteChangeOrders(final Long orderId,
                                        final Long mAlterOrderId,
                                        final OrderDetailBean6 mAlterOrderDetailsBean,
                                        final Handler handler) {
        // Type 2 marks a changed order; setOcrmOrderPrint sends the same remote method with type
        // 1.
        SetChangeOrdersReqBean bean = new SetChangeOrdersReqBean();
        bean.getOrderIds().add(orderId);
        bean.setType(2);
        // Uses a raw JsonHttpResponseHandler so the status and msg fields of the reply can be read
        // here.
        post(mContext, JsonUitls.Parameters("candao.orderOwn.bomsOrderCallBack", bean), new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                // Both failure overloads notify the handler first, then let the library's default
                // handling run.
                httpClientFailedMsg(mContext, handler);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                httpClientFailedMsg(mContext, handler);
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response1) {
                // msg1 is sent at the end of every success path. When status is not 1 it goes out
                // with what 0 and no obj. For example, status 0 with alter id 5 and a bean whose
                // order id is 9 sends two fresh type-2 calls, one for orderId and one for 9, plus
                // this blank message.
                Message msg1 = handler.obtainMessage();
                try {
                    Log.e(TAG, "商家端通知服务器已打印改单信息=" + response1);
                    // getInt throws if status is missing. The unboxing in the alter-id comparison
                    // also sits inside the try, so a null id lands in the catch.
                    if (response1.getInt("status") == 1) {
                        Log.e(TAG, "商家端通知服务器已打印改单信息成功.调用handler.msg.what = 12");
                        msg1.what = 12;
                        msg1.obj = response1.getString("msg");
                    } else {
                        //通知失败,按新老订单号重新通知
                        if (mAlterOrderId != 0) {
                            // A non-1 status triggers one fresh call of this same method per
                            // order id; the retries carry no alter id or bean, so they do not
                            // retry again.
                            setCompleteChangeOrders(orderId, 0L, null, handler);
                        }

                        if (mAlterOrderDetailsBean != null) {
                            // The second retry uses the changed order's own id taken from the
                            // bean.
                            setCompleteChangeOrders(mAlterOrderDetailsBean.getOrder().getOrderId(), 0L, null, handler);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "商家端通知服务器已打印改单信息异常=" + e.toString() + "\n调用handler.msg.what = 404");
                    // The helper fills msg1, which is still sent below, so the handler sees one
                    // message on this path too.
                    httpClientExceptionMsg(mContext, msg1);
                }
                handler.sendMessage(msg1);
                // The library's default onSuccess runs only after the handler message is queued.
                super.onSuccess(statusCode, headers, response1);
            }
        });
    }

    /**
     * 商家端调用云服务通知服务器
     *
     * @param storeId
     * @param noticeId
     * @param type
     */
    public void setCompleteCallCenterPrint(int storeId, String noticeId, int type, final Handler handler) {
        // The handler parameter is not used; the outcome of this notice acknowledgement is only
        // logged.
        CallCenterPrintReqBean bean = new CallCenterPrintReqBean();
        bean.noticeId = noticeId;
        bean.storeId = storeId;
        bean.type = type;
        Log.e(TAG, "取消通知小票:" + noticeId + "   " + storeId);
        // Both failure overloads only defer to the library, so a failed acknowledgement is neither
        // retried nor reported.
        post(mContext, JsonUitls.Parameters("candao.orderOwn.orderNoticeCallBack", bean), new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // The status value is read only for logging, and parse errors are swallowed by
                    // the empty catch.
                    if (response.getInt("status") == 1) {
                        Log.e(TAG, "商家端订单通知打印成功回调成功");
                    } else {
                        Log.e(TAG, "商家端订单通知打印成功回调失败");
                    }
                } catch (Exception e) {

                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }


    /**
     * 叫骑手
     *
     * @param isComfirmOrder 是否是确认接单,true-是.
     *                       false-否
     */
    public void callHorsemanReq(final OrderDetailBean6 mBean, final List<StoreCorp> corps, final boolean isComfirmOrder, final Handler handler) {
        // A null bean still produces a delayed what 100 message with no obj, the same code that
        // success uses.
        if (mBean == null) {
            Message message = handler.obtainMessage();
            message.what = 100;
            handler.sendMessageDelayed(message, 500L);
            return;
        }
        OrderCallHorsemanReqBean bean = new OrderCallHorsemanReqBean();
        bean.orderId = mBean.getOrder().getOrderId();
        bean.isComfirmOrder = isComfirmOrder;
        // Null or empty corps sends only the order id and the confirm flag, with no courier
        // fields.
        if (corps != null && !corps.isEmpty()) {
            // For a multi-call order every company id is sent. Otherwise only the first company's
            // id and its aggregation flag are sent, and the rest of the list is ignored.
            if (mBean.getOrder().isMultiCall()) {
                //同时呼叫多个配送公司
                List<Integer> ids = new ArrayList<>();
                for (StoreCorp corp : corps) {
                    ids.add(corp.getId());
                }
                bean.driverIdList = ids;
            } else {
                StoreCorp corp = corps.get(0);
                bean.driverId = corp.getId();
                bean.isJuHeDelivery = corp.isJuHeDelivery();
            }
        }
        post(mContext, JsonUitls.Parameters("candao.orderOwn.comfirmOrderCallRider", bean),
                new WrappedSingleCallBack<CallRiderBean>(CallRiderBean.class) {

                    @Override
                    public void onSuccess(CallRiderBean object) {
                        Message message = handler.obtainMessage();
                        message.what = 100;
                        message.obj = object;
                        // The result is posted 500 ms later, and an order-status-change broadcast
                        // is sent right away.
                        handler.sendMessageDelayed(message, 500L);
                        OrderStatusChangeListener.onOrderStatusChange(mContext);
                        //如果是确认接单,并且Infrasys对接状态为true，则把订单信息发给Infrasys
                        if (isComfirmOrder && SPUtil.getBoolean("infrasysDockingStatus", false)) {
                            InfrasysHttpUtil.postReq(mContext, mBean);
                        }

                        //如果是多家呼叫，并且返回的对象为空，则进入抢单页面
                        if (object == null && mBean.getOrder().isMultiCall() && corps != null && !corps.isEmpty()) {
                            Intent intent = new Intent(mContext, RiderGrabActivity.class);
                            intent.putExtra("orderId", mBean.getOrder().getOrderId());
                            mContext.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Message message = handler.obtainMessage();
                        message.obj = msg;
                        message.what = 405;
                        Bundle bundle = new Bundle();
                        // The order id travels in the message data so the handler knows which
                        // order's rider call failed.
                        bundle.putLong("orderId", bean.orderId);
                        message.setData(bundle);
                        handler.sendMessageDelayed(message, 500L);
                    }

                    @Override
                    public void onNetWorkFail() {
                        // Relies on the static OrdersPendingChild.instance being set, since it
                        // shows the retry dialog for this bean.
                        OrdersPendingChild.instance.showNetWorkErrorDialog(mBean);
                        httpClientFailedMsg(mContext, handler);
                    }
                });

    }



    /**
     * With the details mark, item must be an OrderDetailBean6 and isClean clears the pending list
     * first; with the alter mark, item must be a Long. Any other mark changes nothing.
     */
    public void returnIds(String mark, Object item, boolean isClean) {
        // mark.equals is called on the argument, so a null mark throws rather than falling
        // through.
        if (mark.equals(OrdersPendingChild.mMark_OrderDetailsBean)) {
            if (isClean) {
                // The clear runs before the add, so with isClean the list ends with exactly this
                // one id.
                OrdersPendingChild.mPendingOrders.clear();
            }
            mOrderIdBean = ((OrderDetailBean6) item).getOrder().getOrderId();
            OrdersPendingChild.mPendingOrders.add(mOrderIdBean);
        } else if (mark.equals(OrdersPendingChild.mMark_AlterOrders)) {
            // item must be a Long here; any other type throws ClassCastException.
            mAlterOrdersBean = (Long) item;
            OrdersPendingChild.mAlterOrdersIds.add(mAlterOrdersBean);
        }
    }

    /**
     * Fetches one order's details for a reminder and returns the first element's order with code
     * 16; an empty reply list makes get(0) throw.
     */
    public void getRemindTickDetails(Long orderId, final Handler handler) {
        GetOrderInfoReqBean bean = new GetOrderInfoReqBean();
        bean.orderIdList.add(orderId);
        post(mContext, JsonUitls.Parameters("candao.orderOwn.getOrderDetail", bean),
                new WrappedListCallBack<OrderDetailBean6>(OrderDetailBean6.class) {
                    @Override
                    public void onSuccess(List<OrderDetailBean6> object) {
                        Message msg = handler.obtainMessage();
                        msg.what = 16;
                        msg.obj = object.get(0).getOrder();
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure the handler receives a message with what 0 and no obj.
                        Message msg1 = handler.obtainMessage();
                        handler.sendMessage(msg1);
                    }

                    @Override
                    public void onNetWorkFail() {
                        httpClientFailedMsg(mContext, handler);
                    }
                });
    }

    /**
     * 获取ocrm的订单详情
     */
    public void getOcrmPushDetails(Long orderId, final Handler handler) {
        // Uses the same detail request as getOrderDetails but for a single id; the full list comes
        // back with code 18, and failures are not stored.
        GetOrderInfoReqBean bean = new GetOrderInfoReqBean();
        bean.orderIdList.add(orderId);
        post(mContext, JsonUitls.Parameters("candao.orderOwn.getOrderDetail", bean),
                new WrappedListCallBack<OrderDetailBean6>(OrderDetailBean6.class) {
                    @Override
                    public void onSuccess(List<OrderDetailBean6> orderDetailBeans) {
                        Message msg = handler.obtainMessage();
                        msg.what = 18;
                        msg.obj = orderDetailBeans;
                        handler.sendMessage(msg);

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Message msg1 = handler.obtainMessage();
                        // The failure message is filled by the inherited exception helper before
                        // sending.
                        httpClientExceptionMsg(mContext, msg1);
                        handler.sendMessage(msg1);
                    }

                    @Override
                    public void onNetWorkFail() {
                        httpClientFailedMsg(mContext, handler);
                    }
                });
    }

    /**
     * Opens its own helper on order_print.db at version 1 for each call. It inserts a row with
     * empty time and is_print 0 only when none exists for the id, so repeated calls leave a single
     * row, and it closes both the database and the helper before returning.
     */
    private void addPrintLog(long orderId) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(mContext, "order_print.db", null, 1);
        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        // The id is turned into a string for the selection argument.
        Cursor cursor = db.query("order_print_log", new String[]{"order_id", "time", "is_print"}, "order_id=?", new String[]{orderId + ""}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        if (count == 0) {
            ContentValues values = new ContentValues();
            values.put("order_id", orderId);
            values.put("time", "");
            values.put("is_print", 0);
            db.insert("order_print_log", null, values);
        }
        db.close();
        sqLiteHelper.close();
    }

    /**
     * 通知服务器订单已打印
     *
     * @param orderId
     * @param handler
     */
    public void setOcrmOrderPrint(final long orderId, Handler handler, final Looper looper, OrderDetailsDataBean orderDetailsDataBean) {
        // Order types 4 and 2 are settled locally with no server call: a print-log row is added,
        // the ocrm row is deleted and the id is put into printIdSet.
        if (orderDetailsDataBean.getOrderType() == 4 || orderDetailsDataBean.getOrderType() == 2) {
            addPrintLog(orderId);
            mySQLiteHelper.deleteOcrmOrder(orderId);
            GlobalVariable.printIdSet.add(orderId);
            // Quitting here ends the caller's looper thread; every branch of this overload must
            // quit it exactly once, either here or inside the callback of the request it sends.
            looper.quit();
        } else {
            if (!orderDetailsDataBean.isChanged()) {//新订单
                // New orders are acknowledged with type 1 and changed orders with type 2; in both
                // cases the looper is quit in that request's callback.
                setOcrmOrderPrint(orderId, handler, looper);
            } else {//改单
                setAlterOrderPrint(orderId, handler, looper);
            }
        }

    }

    /**
     * Same branching without a looper. Here changed orders are not told apart, so every other type
     * is acknowledged with type 1.
     */
    public void setOcrmOrderPrint(final long orderId, Handler handler, OrderDetailsDataBean orderDetailsDataBean) {
        if (orderDetailsDataBean.getOrderType() == 4 || orderDetailsDataBean.getOrderType() == 2) {
            addPrintLog(orderId);
            mySQLiteHelper.deleteOcrmOrder(orderId);
            GlobalVariable.printIdSet.add(orderId);
        } else {
            setOcrmOrderPrint(orderId, handler);
        }

    }

    /**
     * The details bean is ignored; this simply forwards to the two-argument overload.
     */
    public void setAlterOrderPrint(final long orderId, Handler handler, OrderDetailsDataBean orderDetailsDataBean) {
        setAlterOrderPrint(orderId, handler);
    }


    /**
     * 通知服务器已接单打印
     *
     * @param orderId
     * @param handler
     */
    public void setOcrmOrderPrint(final long orderId, Handler handler, final Looper looper) {

        // A type 1 acknowledgement; the looper is quit on success, on server failure and on
        // network failure alike.
        SetChangeOrdersReqBean bean = new SetChangeOrdersReqBean();
        bean.getOrderIds().add(orderId);
        bean.setType(1);
        post(mContext, JsonUitls.Parameters("candao.orderOwn.bomsOrderCallBack", bean), new WrappedSingleCallBack<Object>(null) {

            @Override
            public void onSuccess(Object object) {
                Log.e(TAG, "已接单打印回调回调成功");
                // Only success deletes the ocrm row and records the id, so after a failure the row
                // is still in the database.
                mySQLiteHelper.deleteOcrmOrder(orderId);
                GlobalVariable.printIdSet.add(orderId);
                looper.quit();
            }

            @Override
            public void onFailure(int code, String msg) {
                looper.quit();
            }

            @Override
            public void onNetWorkFail() {
                looper.quit();
            }
        });
    }


    /**
     * 通知服务器已接单打印
     *
     * @param orderId
     */
    public void setOcrmOrderPrint(final long orderId, Handler handler) {

        // Same type 1 acknowledgement without a looper. The handler is unused, and failures are
        // silent and leave the ocrm row in place.
        SetChangeOrdersReqBean bean = new SetChangeOrdersReqBean();
        bean.getOrderIds().add(orderId);
        bean.setType(1);
        post(mContext, JsonUitls.Parameters("candao.orderOwn.bomsOrderCallBack", bean), new WrappedSingleCallBack<Object>(null) {

            @Override
            public void onSuccess(Object object) {
                Log.e(TAG, "已接单打印回调回调成功");
                GlobalVariable.printIdSet.add(orderId);
                mySQLiteHelper.deleteOcrmOrder(orderId);
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onNetWorkFail() {
            }
        });
    }

    /**
     * 改单完成
     *
     * @param orderId
     */
    public void setAlterOrderPrint(final long orderId, Handler handler) {
        // The cast picks the Looper overload, because a bare null would match both the Looper and
        // the OrderDetailsDataBean three-argument versions and would not compile.
        setAlterOrderPrint(orderId, handler, (Looper) null);
    }

    /**
     * As above; a looper, when given, is quit on every outcome.
     */
    public void setAlterOrderPrint(final long orderId, Handler handler, final Looper looper) {
        // Type 2 acknowledges a changed order through the same remote method as the type 1
        // version.
        SetChangeOrdersReqBean bean = new SetChangeOrdersReqBean();
        bean.getOrderIds().add(orderId);
        bean.setType(2);
        post(mContext, JsonUitls.Parameters("candao.orderOwn.bomsOrderCallBack", bean), new WrappedSingleCallBack<Object>(null) {

            @Override
            public void onSuccess(Object object) {
                Log.e(TAG, "已接单打印回调回调成功");
                GlobalVariable.printIdSet.add(orderId);
                mySQLiteHelper.deleteOcrmOrder(orderId);
                // The null check lets the looper-less overload share this code.
                if (looper != null) looper.quit();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (looper != null) looper.quit();
            }

            @Override
            public void onNetWorkFail() {
                if (looper != null) looper.quit();
            }
        });
    }

    /**
     * 根据订单id获取当前支持该订单条件下的服务以及快递公司信息
     *
     * @param mBean
     * @param weight
     * @param handler
     */
    public void callRiderByOrderId(final OrderDetailBean6 mBean, double weight, final Handler handler) {
        // The order id and the weight are sent as a plain map; the reply is parsed as a list of
        // StoreCorp.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", mBean.getOrder().getOrderId());
        params.put("weight", weight);
        post(mContext, JsonUitls.Parameters("candao.rider.getSimpleRiderCompany", params),
                new WrappedListCallBack<StoreCorp>(StoreCorp.class) {
                    @Override
                    public void onSuccess(List<StoreCorp> object) {
                        // Code 200 carries the company list, which has the same StoreCorp type
                        // that callHorsemanReq and callRider accept.
                        Message message = handler.obtainMessage();
                        message.what = 200;
                        message.obj = object;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Message message = handler.obtainMessage();
                        // A server failure is turned into a message by the inherited exception
                        // helper.
                        httpClientExceptionMsg(mContext, message);
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onNetWorkFail() {
                        httpClientFailedMsg(mContext, handler);
                    }
                });
    }

    /**
     * 叫骑手
     *
     * @param mBean
     * @param corps
     * @param handler
     */
    public void callRider(final OrderDetailBean6 mBean, List<StoreCorp> corps, final Handler handler) {
        // Same null guard as callHorsemanReq: a delayed what 100 message with no obj.
        if (mBean == null) {
            Message message = handler.obtainMessage();
            message.what = 100;
            handler.sendMessageDelayed(message, 500L);
            return;
        }
        // Uses the same company selection as callHorsemanReq but a different remote method. It has
        // no confirm flag, no forward to the integration helper and no grab page.
        CallRiderReqBean bean = new CallRiderReqBean();
        bean.setOrderId(mBean.getOrder().getOrderId());
        if (corps != null && !corps.isEmpty()) {
            if (mBean.getOrder().isMultiCall()) {//同时呼叫多个配送公司
                List<Integer> ids = new ArrayList<>();
                for (StoreCorp corp : corps) {
                    ids.add(corp.getId());
                }
                bean.setCompanyIds(ids);
            } else {
                StoreCorp corp = corps.get(0);
                bean.setCompanyId(corp.getId());
                bean.setJuHeDelivery(corp.isJuHeDelivery());
            }
        }
        post(mContext, JsonUitls.Parameters("candao.rider.callRider", bean),
                new WrappedSingleCallBack<CallRiderBean>(CallRiderBean.class) {

                    @Override
                    public void onSuccess(CallRiderBean rider) {
                        Message message = handler.obtainMessage();
                        message.what = 100;
                        message.obj = rider;
                        handler.sendMessageDelayed(message, 500L);
                        OrderStatusChangeListener.onOrderStatusChange(mContext);

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Message message = handler.obtainMessage();
                        message.obj = msg;
                        // Failure uses code 596 instead of 405 and attaches no order id.
                        message.what = 596;
                        handler.sendMessageDelayed(message, 500L);
                    }

                    @Override
                    public void onNetWorkFail() {
                        // Unlike callHorsemanReq, a network failure here shows no retry dialog.
                        httpClientFailedMsg(mContext, handler);
                    }
                });
    }


}
