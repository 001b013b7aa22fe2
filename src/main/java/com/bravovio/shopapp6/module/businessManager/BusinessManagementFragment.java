/*
 * Shows a paged, pull-to-refresh list of stores loaded from the server method findStoreList.
 * Pulling down resets to page 1 through InitPage, and pulling up moves to the next page; both
 * paths end in GetServerData, which posts the shared StoreParam. A reply with status 1 has its
 * "data" object passed through the Handler `hand`, which either replaces the adapter's rows or
 * appends to them and then stops the spinner. onCreate has to run before onCreateView, because
 * context and param are set there and the adapter and the first request both use them.
 */
package com.bravovio.shopapp6.module.businessManager;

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
import com.bravovio.shopapp6.adapter.BusinessManagement.BusinessManagementAdapter;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessManagementFragment extends Fragment{
    public Context context;
    public PullToRefreshListView pullToRefreshListView;
    public BusinessManagementAdapter listAdapter;
    /**
     * Paging state shared by the refresh listener, InitPage and GetServerData; pageNow counts from
     * 1.
     */
    public StoreParam param;
    public View view;


    @SuppressLint("HandlerLeak")
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

                JSONObject json = (JSONObject) msg.obj;
                try {
                    // The server's "page" field chooses between replacing and appending, not
                    // param.pageNow. Example: a pull down sends page 1, so the reply's page 1
                    // clears the list and adds its 10 rows; a pull up then asks for page 2, and
                    // those rows are appended after them.
                    if (json.getInt("page") == 1) {
                        listAdapter.clearAllItem();
                        JSONArray array = json.getJSONArray("rows");
                        for (int i = 0; i < array.length(); i++) {
                            listAdapter.addItem(array.getJSONObject(i));
                        }
                        // An empty first page gets one toast, and an empty later page (see below)
                        // gets a different one, so the user can tell "nothing at all" from
                        // "nothing more".
                        if (array.length() == 0) {
                            Toast.makeText(context, "无内容", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        JSONArray array = json.getJSONArray("rows");
                        for (int i = 0; i < array.length(); i++) {
                            listAdapter.addItem(array.getJSONObject(i));
                        }
                        if (array.length() == 0) {
                            Toast.makeText(context, "无更多内容", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // This runs for both branches and ends the pull-to-refresh spinner, as the catch
                    // below does.
                    listAdapter.notifyDataSetChanged();
                    pullToRefreshListView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pullToRefreshListView.onRefreshComplete();
                }
            }

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hosting activity, stored here so the adapter and the toasts in the handler can use
        // it.
        context = getActivity();
        param = new StoreParam();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View  view=inflater.inflate(R.layout.fragment_business_management,null);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list);
        // BOTH turns on pull-down (reload) and pull-up (next page) together.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listAdapter = new BusinessManagementAdapter(this, context);
        pullToRefreshListView.setAdapter(listAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                InitPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // pageNow is incremented before the request and rolled back when the load fails.
                param.pageNow++;
                GetServerData();
            }
        });

        // Runs every time the view is created, so a recreated view always starts again from page
        // 1.
        InitPage();
        return view;
    }



    public void InitPage() {
        param.pageNow = 1;
        GetServerData();
    }
    @Override
    public void onPause() {
        super.onPause();
    }



    private void GetServerData() {
        // status is set to 1 again before every request, so each page asks with the same status
        // filter.
        param.status=1;

        // The body names the server method and carries pageNow, pageSize (10) and status taken
        // from param.
        HttpUtil.post(context, JsonUitls.Parameters("candao.storeStandard.findStoreList", param),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // Only status == 1 reaches the handler. Any other status shows the
                            // server's "msg" and ends the refresh spinner.
                            if (response.getInt("status") == 1) {
                                Message msg = hand.obtainMessage();
                                msg.what = 1;
                                msg.obj = response.getJSONObject("data");
                                hand.sendMessage(msg);
                            } else {
                                pullToRefreshListView.onRefreshComplete();
                                // The > 1 guard keeps a failed first-page load from pushing
                                // pageNow down to 0.
                                if (param.pageNow > 1) param.pageNow--;
                                // The fragment may already be detached when the reply arrives, and
                                // then getActivity() is null, so the toast is skipped.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_LONG).show();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Logs the full reply under the tag "ccc" once it has been handled.
                        Log.e("ccc", response.toString());

                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // The failure path ends the refresh spinner as well.
                        pullToRefreshListView.onRefreshComplete();
                        if (param.pageNow > 1) param.pageNow--;
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络不稳定", Toast.LENGTH_LONG).show();
                        }


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        // No reply body at all (no connection, timeout) arrives here.
                        onFailure(statusCode, headers, (String) null, throwable);
                    }
                });
    }



    /**
     * Request body for findStoreList; pageSize stays at 10, so every page asks for ten rows.
     */
    private class StoreParam {
        public Integer pageNow = 1;// 当前页
        public Integer pageSize = 10;
        public Integer status=1; //状态

    }
}
