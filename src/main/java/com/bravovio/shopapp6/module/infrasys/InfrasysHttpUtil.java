/*
 * Sends an order to the Infrasys POS in two steps. The id-based postReq asks the order service for
 * the order's detail list and hands each detail to the bean-based postReq. That method serialises
 * the detail with Gson and posts it to the address stored under SPKey.INFRASYS_URL. Both requests
 * run asynchronously through HttpUtil, so postReq returns before anything is sent. Results and
 * failures are only written to the log and are never reported back to the caller.
 */
package com.bravovio.shopapp6.module.infrasys;

import android.content.Context;
import android.util.Log;

import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.request.GetOrderInfoReqBean;
import com.bravovio.shopapp6.general.OrderServiceEntry;
import com.bravovio.shopapp6.general.SPKey;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StringUtils;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Infrasys POS docking: an accepted order is posted as JSON to the POS address set in the docking
 * settings (SP INFRASYS_URL). The callers only send while docking is on.
 */
public class InfrasysHttpUtil {
    private static final String TAG = "InfrasysHttpUtil";

    /**
     * Fetches the order's detail (posId 53 is sent while docking is on) and then posts it.
     */
    public static void postReq(final Context context, Long orderId) {
        // The detail action takes a list of ids. Only one id is put in here, but the answer is
        // still handled as a list.
        GetOrderInfoReqBean reqBean = new GetOrderInfoReqBean();
        reqBean.orderIdList.add(orderId);
        HttpUtil.post(context, JsonUitls.Parameters(OrderServiceEntry.ACTION_ORDER_DETAIL, reqBean),
                new HttpUtil.WrappedListCallBack<OrderDetailBean6>(OrderDetailBean6.class) {
                    @Override
                    public void onSuccess(List<OrderDetailBean6> data) {
                        // A null list is skipped. Each element of a non-empty list goes out in its
                        // own request, so an answer with two details produces two POS posts.
                        if (data != null) {
                            for (OrderDetailBean6 order : data) {
                                postReq(context, order);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        Log.e(TAG, "order detail failed: " + status + " " + msg);
                    }

                    @Override
                    public void onNetWorkFail() {
                        Log.e(TAG, "order detail: network failure");
                    }
                });
    }

    public static void postReq(Context context, OrderDetailBean6 order) {
        // The address is read from SPUtil on every call, so a change in the settings applies to
        // the next order sent.
        String url = SPUtil.getString(SPKey.INFRASYS_URL, "");
        // A null order and a blank address both end the call before any request is made, and both
        // write the same log line.
        if (order == null || StringUtils.isBlank(url)) {
            Log.e(TAG, "no Infrasys address set, order not sent");
            return;
        }
        // The body is the whole detail bean as Gson JSON. Both onSuccess forms are overridden, so
        // a JSON-object reply and a plain-text reply from the POS are each logged.
        HttpUtil.post(context, url, new Gson().toJson(order), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e(TAG, "sent: " + response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e(TAG, "sent: " + responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e(TAG, "send failed: " + statusCode, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e(TAG, "send failed: " + statusCode + " " + responseString, throwable);
            }
        });
    }
}
