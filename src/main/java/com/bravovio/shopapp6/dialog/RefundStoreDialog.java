/*
 * Shows a wheel picker of stores fetched from the server and reports the chosen store name and id.
 * ShowDialog empties the wheel, remembers the store name to preselect, starts the request and
 * shows the dialog. The parsed StoreListBean is posted to the handler, which appends an "all"
 * entry, fills the wheel in reverse order so that entry comes first, and preselects the remembered
 * name. The wheel listener keeps storeName in step with the wheel, and the OK button maps that
 * name back to an id by searching mBean.
 */
package com.bravovio.shopapp6.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.wheelWidget.ArrayWheelAdapter;
import com.bravovio.shopapp6.bean.StoreBean;
import com.bravovio.shopapp6.bean.StoreListBean;
import com.bravovio.shopapp6.bean.request.GetStoreListReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.view.wheelWidget.OnWheelChangedListener;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class RefundStoreDialog {

    public Context mContext;
    public View view;

    private WheelView wheel_store;
    private TextView tv_dailybill_title;
    private TextView tv_ok;

    /**
     * mBean is the last parsed response plus the appended "all" entry; it is null until a load
     * succeeds, and OK then closes without reporting.
     */
    private StoreListBean mBean;

    /**
     * storeArry holds the store names in reverse data order, storeName is the text at the wheel's
     * current index, and lastStore is the name to preselect.
     */
    private String[] storeArry;
    private String storeName;
    private String lastStore;

    /**
     * Message codes: 1 means a successful response with a StoreListBean in obj, and 404 and 405
     * carry an error text; any other code is ignored by the handler.
     */
    private final int GETSTORELIST_SUCCESS = 1;
    private final int GETSTORELIST_EXCEPTION = 404;//获取门店数据异常
    private final int GETSTORELIST_FAILED = 405;// 获取门店数据失败


    private Dialog dialog;

    public OnSelectedStoreListener selectedStoreListener;

    public void setOnSelectedStoreListener(OnSelectedStoreListener selectedStoreListener) {
        this.selectedStoreListener = selectedStoreListener;
    }

    private int brandId = 0;

    /**
     * storeName follows the wheel index into storeArry.
     */
    OnWheelChangedListener bandListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // 滚动更改时调用
            storeName = storeArry[newValue];
        }
    };

    public RefundStoreDialog(Context context, String title) {
        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.dlg_dailybill_selectbrand, null);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        wheel_store = (WheelView) view.findViewById(R.id.wheel_min);
        tv_dailybill_title = (TextView) view.findViewById(R.id.tv_dailybill_title);

        dialog = new Dialog(mContext, R.style.cameraShowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.camera_animstyle);  //添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        wl.x = 0;
        wl.y = displayMetrics.heightPixels;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        tv_dailybill_title.setText(title);

        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The id is found by name, so with duplicate names the last matching entry wins,
                // and storeId stays 0 if nothing matches. For example, data [A(7), B(9), all] with
                // "B" selected reports ("B", 9). For "all", the id is whatever a new StoreBean
                // holds. Without a listener, the button does nothing, not even close.
                if (selectedStoreListener != null) {
                    if (mBean != null) {
                        int storeId = 0;
                        for (int i = 0; i < mBean.getData().size(); i++) {
                            if (storeName.equals(mBean.getData().get(i).getStoreName())) {
                                storeId = mBean.getData().get(i).getStoreId();
                            }
                        }
                        selectedStoreListener.OnClick(storeName, storeId);
                    }
                    CloseDialog();
                }
            }
        });

        wheel_store.addChangingListener(bandListener);

    }

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the dialog must be
     * built on such a thread, normally the main thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GETSTORELIST_SUCCESS:
                    mBean = (StoreListBean) msg.obj;
                    // The "all" entry is appended to freshly parsed data, so it appears once per
                    // load, and the reversed copy below moves it to the first slot: [A, B] becomes
                    // [A, B, all], giving storeArry [all, B, A].
                    StoreBean bean = new StoreBean();
                    bean.setStoreName(mContext.getResources().getString(R.string.all));
                    mBean.getData().add(bean);

                    //给门店下拉框列表赋值
                    storeArry = new String[mBean.getData().size()];
                    for (int i = mBean.getData().size() - 1; i >= 0; i--) {
                        storeArry[mBean.getData().size() - 1 - i] = mBean.getData().get(i).getStoreName();
                    }
                    wheel_store.setViewAdapter(new ArrayWheelAdapter<String>(mContext, storeArry));
                    //重置门店下拉框初始值
                    if (storeArry.length > 0) {
                        Log.e("handle", "重置初始值");
                        int index = 0;
                        for (int i = 0; i < storeArry.length; i++) {
                            if (lastStore.trim().equals(storeArry[i])) {
                                index = i;
                            }
                        }
                        storeName = storeArry[index];
                        wheel_store.setCurrentItem(index);
                    }
                    break;
                // Both error codes expect a String in obj and close the dialog.
                case GETSTORELIST_EXCEPTION:
                case GETSTORELIST_FAILED:
                    LogOut.showToast(mContext, (String) msg.obj);
                    CloseDialog();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void getStoreList() {
        GetStoreListReqBean requestBean = new GetStoreListReqBean();
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.storeStandard.getAccountStoreInfo", requestBean), new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Message message = handler.obtainMessage();
                StoreListBean mList;
                try {
                    Gson gson = new Gson();
                    // The whole response is parsed, and its status becomes the message code, so a
                    // status other than 1, 404 or 405 leaves the dialog open with an empty wheel.
                    mList = gson.fromJson(response.toString(), StoreListBean.class);
                    message.what = mList.getStatus();
                    message.obj = mList;
                } catch (Exception e) {
                    HttpUtil.httpClientExceptionMsg(mContext, message);
                }
                handler.sendMessage(message);
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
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

    public void ShowDialog(int identity, String storeNameString) {
        this.brandId = identity;
        this.lastStore = storeNameString;
        // The wheel is emptied so the previous list is not shown while the new one loads;
        // storeNameString must be non-null, because the handler trims it.
        wheel_store.setViewAdapter(new ArrayWheelAdapter<String>(mContext, new String[]{}));
        getStoreList();
        dialog.show();
    }

    public boolean IsShow() {
        return dialog.isShowing();
    }

    public void CloseDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnSelectedStoreListener {
        /**
         * Receives the selected store name and the id found for it in the loaded data.
         */
        public void OnClick(String storeName, int storeId);
    }
}
