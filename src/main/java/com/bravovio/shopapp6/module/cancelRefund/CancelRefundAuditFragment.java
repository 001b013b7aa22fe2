/*
 * Shows a paged list of refund requests for review and keeps it in step with the server. onCreate
 * builds one shared query object, param, dated today. Each request sends it through GetServerData.
 * A reply with status 1 goes to the Handler, which clears or extends the adapter according to the
 * page the server reports. Pull-down reloads from page 1 and pull-up asks for the next page. Every
 * failure path ends the refresh spinner and steps pageNow back down, but never below 1.
 */
package com.bravovio.shopapp6.module.cancelRefund;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.refundAudit.RefundAuditAdapter;
import com.bravovio.shopapp6.data.CancelRefundAuditParam;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.ring.RingManager;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class: CancelRefundAuditFragment
 * Description:退单审核
 */
public class CancelRefundAuditFragment extends Fragment {
    public PullToRefreshListView pullToRefreshListView;
    /**
     * Shared query state sent with every request. onCreate sets both dates to today in yyyy-MM-dd
     * form, and InitPage and the pull-up handler change pageNow.
     */
    public CancelRefundAuditParam param;
    public RefundAuditAdapter listAdapter;
    public Context context;
    public View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = getActivity();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        param = new CancelRefundAuditParam();
        param.startTime = sdf.format(new Date());
        param.endTime = sdf.format(new Date());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_cancel_refund_audit, null);


        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list);
        // BOTH turns on the two gestures handled below: pull-down reloads page 1 and pull-up loads
        // the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listAdapter = new RefundAuditAdapter(this, context);
        pullToRefreshListView.setAdapter(listAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                InitPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The page number is advanced before the request and rolled back only when the
                // request fails, so an empty page still leaves pageNow one higher.
                param.pageNow = param.pageNow + 1;
                GetServerData();


            }
        });

        // The first load runs as soon as the view exists, using today's date range from onCreate.
        InitPage();
        return view;
    }

    /**
     * Resets to page 1 before requesting, so a normal reply reports page 1 and the handler
     * replaces the list instead of appending to it.
     */
    public void InitPage() {
        param.pageNow = 1;
        GetServerData();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * The no-argument Handler uses the looper of the thread that builds this fragment.
     * handleMessage acts only on what == 1, whose obj must be the "data" object from
     * GetServerData.
     */
    @SuppressLint("HandlerLeak")
    Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1: {
                    JSONObject data = (JSONObject) msg.obj;
                    try {
                        // The branch follows the page number in the reply, not param.pageNow. Page
                        // 1 empties the adapter before adding rows, and any other page appends.
                        // For example, a page-1 reply with zero rows leaves an empty list and
                        // shows the "无内容" toast.
                        if (data.getInt("page") == 1) {
                            listAdapter.clearList();
                            JSONArray rows = data.getJSONArray("rows");
                            int length = rows.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject obj = rows.getJSONObject(i);
                                listAdapter.addList(obj);
                            }
                            if (length == 0) {
                                Toast.makeText(context, "无内容", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            JSONArray rows = data.getJSONArray("rows");
                            int length = rows.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject obj = rows.getJSONObject(i);
                                listAdapter.addList(obj);
                            }
                            if (length == 0) {
                                Toast.makeText(context, "无更多内容", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Runs after either branch, so the ListView redraws once per reply rather
                        // than once per added row.
                        listAdapter.notifyDataSetChanged();
                        // Reached after a successful parse; the catch below also ends the refresh.
                        pullToRefreshListView.onRefreshComplete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pullToRefreshListView.onRefreshComplete();
                    }

                    break;
                }
            }
        }
    };

    /**
     * 取得服务器数据
     */
    private void GetServerData() {

        // Posts the method name together with the current param. The reply comes back through the
        // callbacks below.
        HttpUtil.post(context, JsonUitls.Parameters("candao.orderQuery.getOrderRefundList", param), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject data) {

                super.onSuccess(statusCode, headers, data);
                try {

                    // Only status 1 counts as data. The "data" object is handed to the Handler, so
                    // all adapter changes happen in handleMessage.
                    if (data.getInt("status") == 1) {
                        Message msg = hand.obtainMessage();
                        msg.what = 1;
                        msg.obj = data.getJSONObject("data");
                        hand.sendMessage(msg);
                    } else {
                        // A rejected request ends the spinner and undoes the pull-up advance. For
                        // example, pulling up on page 2 makes pageNow 3, and a rejection sets it
                        // back to 2. The server's msg is then shown if the fragment still has a
                        // context.
                        pullToRefreshListView.onRefreshComplete();
                        if (param.pageNow > 1) param.pageNow--;
                        if (context != null) {
                            Toast.makeText(context, data.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pullToRefreshListView.onRefreshComplete();
                }
                // Runs after every onSuccess, whatever the status and even after a caught
                // JSONException, so ring type 10 is stopped on each successful HTTP reply.
                Log.e("ccc", data.toString());
                RingManager.getInstance().stopRingForType(10);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                super.onFailure(statusCode, headers, responseString, throwable);
                pullToRefreshListView.onRefreshComplete();
                // Same rollback as the rejected-status path. The > 1 guard keeps pageNow at 1 or
                // more when a first-page load fails.
                if (param.pageNow > 1) param.pageNow--;
                // Uses getActivity(), which is null once the fragment is detached, so it is
                // checked for null before toasting.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络不稳定", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // No reply body at all (no connection, timeout) arrives here.
                onFailure(statusCode, headers, (String) null, throwable);
            }

        });

    }
}
