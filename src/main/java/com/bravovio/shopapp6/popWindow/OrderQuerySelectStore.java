/*
 * Shows a full-screen popup listing stores fetched from the server each time it opens, and reports
 * the tapped store to a registered listener. showing(brand_id) saves the brand filter and starts
 * an asynchronous post. The response callback packs either the parsed list or an error text into a
 * Message for handler. handler then rebuilds mBeans and refreshes the adapter, or shows a toast
 * and closes. mBeans is the list object the adapter draws from, so it is only changed in place,
 * and a listener must be registered before any item is tapped.
 */
package com.bravovio.shopapp6.popWindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.popWindow.orderQuerySelectStore.SelectStoreAdapter;
import com.bravovio.shopapp6.bean.StoreBean;
import com.bravovio.shopapp6.bean.StoreListBean;
import com.bravovio.shopapp6.bean.request.GetStoreListReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderQuerySelectStore {
    /**
     * Message codes for handler; 1 matches a successful server status, and the failure branches
     * below use the literals 404 and 405, which equal the other two constants.
     */
    private final int GETSTORELIST_SUCCESS = 1;
    private final int GETSTORELIST_EXCEPTION = 404;
    private final int GETSTORELIST_FAILED = 405;

    private PopupWindow pw;
    View parentview1, view;
    private Context mContext;
    private Window window = null;

    /**
     * init must run before listener because listener attaches to the adapter that init creates;
     * the window is then sized to the full display in pixels, e.g. 1080 by 1920 on such a screen.
     */
    public OrderQuerySelectStore(Context mContext, View parentview) {
        parentview1 = parentview;
        this.mContext = mContext;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.ppw_orderquery_select_brand, null);

        init();
        listener();

        view.setFocusableInTouchMode(true);
        DisplayMetrics mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        pw = new PopupWindow(view, mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
        // A background drawable is set so that, with outside touch enabled, touches outside the
        // content dismiss the window on platform versions that need one.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        pw.update();
    }

    public void setOnItemClickSelectStore(OrderQuerySelectStoreListener mOrderQuerySelectStore) {
        orderQuerySelectStoreListener = mOrderQuerySelectStore;
    }

    public OrderQuerySelectStoreListener orderQuerySelectStoreListener;

    public interface OrderQuerySelectStoreListener {
        void SelectStore(String storeName, int storeId);
    }

    ListView lst_select;
    SelectStoreAdapter mAdapter;
    List<StoreBean> mBeans = new ArrayList<>();
    /**
     * 0 means no brand filter; showing overwrites it before each fetch.
     */
    private int brandId = 0;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETSTORELIST_SUCCESS:
                    StoreListBean store = (StoreListBean) msg.obj;
                    StoreBean storeBean = new StoreBean();
                    storeBean.setStoreId(0);
                    storeBean.setStoreName(mContext.getResources().getString(R.string.orderquery_select_store_all));
                    // This appends to the parsed response's own list, so the All entry with id 0
                    // sits last there and the reverse copy below puts it first.
                    store.getData().add(storeBean);
                    // Cleared in place rather than replaced, since the adapter holds this same
                    // list.
                    mBeans.clear();
                    // Copies from the end to the start, e.g. server list [A, B] plus All gives [A,
                    // B, All], and mBeans becomes [All, B, A].
                    for (int i = store.getData().size() - 1; i >= 0; i--) {
                        mBeans.add(store.getData().get(i));
                    }
                    mAdapter.notifyDataSetChanged();

                    break;
                case 404:
                    // obj is cast to String here, so any sender of these codes must put the toast
                    // text in obj.
                    LogOut.showToast(mContext, (String) msg.obj);
                    close();
                    break;
                case 405:
                    LogOut.showToast(mContext, (String) msg.obj);
                    close();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void init() {
        lst_select = (ListView) view.findViewById(R.id.lst_select);
        mAdapter = new SelectStoreAdapter(mContext, mBeans, lst_select);
        lst_select.setAdapter(mAdapter);
    }

    private void listener() {

        // 退出键
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back and Menu both close the popup; returning false leaves the key event
                // unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    pw.setFocusable(false);
                    close();
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    pw.setFocusable(false);
                    close();
                }
                return false;
            }
        });
        mAdapter.setOnItemClick(new SelectStoreAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(String name, int position, int storeId) {
                orderQuerySelectStoreListener.SelectStore(name, position);
                close();
            }
        });

    }

    private void getStoreList() {
        GetStoreListReqBean getStoreListReqBean = new GetStoreListReqBean();
        // With brandId 0 the brand list in the request stays empty.
        if (brandId != 0) {
            getStoreListReqBean.brandIdList.add(brandId);
        }
        // JsonUitls turns the method name and request bean into the posted URL.
        String url = JsonUitls.Parameters("candao.storeStandard.getAccountStoreInfo", getStoreListReqBean);
        HttpUtil.post(mContext, url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The result goes through handler so that the list and adapter are updated on the
                // thread that built this object, not on the HTTP callback.
                Message msg = handler.obtainMessage();
                try {
                    StoreListBean storeListBean = new Gson().fromJson(response.toString(), StoreListBean.class);
                    msg.what = storeListBean.getStatus();
                    // Any status but 1 reaches a branch that shows obj as a toast text.
                    msg.obj = msg.what == 1 ? storeListBean : storeListBean.getMsg();
                } catch (Exception e) {
                    // When parsing fails, the same msg is passed to
                    // HttpUtil.httpClientExceptionMsg before it is sent.
                    HttpUtil.httpClientExceptionMsg(mContext, msg);
                }
                handler.sendMessage(msg);
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Both failure variants hand reporting over to HttpUtil with this handler.
                HttpUtil.httpClientFailedMsg(mContext, handler);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                HttpUtil.httpClientFailedMsg(mContext, handler);
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /*显示 */
    public void showing(int brand_id) {
        pw.setFocusable(true);
        // The window appears before the fetch starts, so it shows the previous list until the
        // response arrives; brandId is set before getStoreList because the request reads it.
        pw.showAtLocation(parentview1, Gravity.CENTER, 0, 0);
        this.brandId = brand_id;
        getStoreList();
    }

    public void close() {
        pw.dismiss();
    }

    public boolean isShowing() {
        return pw.isShowing();
    }
}
