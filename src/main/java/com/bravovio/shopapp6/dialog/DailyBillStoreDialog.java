/*
 * Shows a bottom-anchored dialog where the user picks a store from a wheel and gets back its name,
 * id and business types. ShowDialog records the brand filter and the previously chosen store,
 * clears the wheel, sends the store-list request and shows the dialog. The HTTP callback parses
 * the response and posts it as a Message to the handler. The handler fills the wheel in reverse
 * order and preselects the previous store. The wheel listener tracks the chosen name, and the OK
 * button looks that name up in the loaded list before calling the listener and closing.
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

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class DailyBillStoreDialog {
    public View view;
    public Context mContext;
    private Dialog dialog;
    private String storeName;

    private TextView tv_ok;
    private WheelView wheel_store;

    /**
     * Store names in reverse order of the response data; wheel positions index straight into this
     * array.
     */
    private String[] storeArry;
    public OnSelectedStoreListener selectedStoreListener;
    private TextView tv_dailybill_title;
    /**
     * Replaced only by the handler on a successful load; the OK button searches it by store name.
     */
    private StoreListBean mBean;

    /**
     * These codes are matched against msg.what, which onSuccess sets to the response status, so
     * they double as status values from the server.
     */
    private final int GETSTORELIST_SUCCESS = 1; //加载门店数据 请求成功
    private final int GETSTORELIST_EXCEPTION = 404; //请求异常
    private final int GETSTORELIST_FAILED = 405; //请求失败

    /**
     * Compared after trim() against each loaded name to choose the initial wheel position, so it
     * must be non-null by the time a successful response is handled.
     */
    private String lastStore;/**上一次的门店(原始数据或上一次已选中)*/

    public void setOnSelectedStoreListener(OnSelectedStoreListener listener) {
        this.selectedStoreListener = listener;
    }

    /**
     * Null or 0 means the request carries no brand filter.
     */
    private Integer brandId= 0;

    public DailyBillStoreDialog(Context ctx, String title) {

        mContext = ctx;
        view = LayoutInflater.from(mContext).inflate(R.layout.dlg_dailybill_selectbrand, null);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        wheel_store = (WheelView) view.findViewById(R.id.wheel_min);
        tv_dailybill_title = (TextView) view.findViewById(R.id.tv_dailybill_title);

        dialog = new Dialog(mContext, R.style.cameraShowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dlgwindow = dialog.getWindow();
        dlgwindow.setWindowAnimations(R.style.camera_animstyle);

        WindowManager.LayoutParams lp = dlgwindow.getAttributes();
        DisplayMetrics m = mContext.getResources().getDisplayMetrics();
        lp.x = 0;// 新位置X坐标
        // The vertical offset is set to the full screen height; the width fills the parent and the
        // height wraps the content.
        lp.y = m.heightPixels;// 新位置Y坐标
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;// 宽度
        lp.height =android.view.ViewGroup.LayoutParams.WRAP_CONTENT;// 高度
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);

        tv_dailybill_title.setText(title);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectedStoreListener != null) {
                    int storeId = 0;
                    List<Integer> list = null;
                    // If no list has loaded yet, the listener is not called, but the dialog still
                    // closes below.
                    if(mBean!=null){
                        // Matching is by name with no break, so when two stores share a name the
                        // last one wins; with no match, storeId stays 0 and list stays null.
                        for (int i = 0; i < mBean.getData().size(); i++) {
                            if(storeName.equals(mBean.getData().get(i).getStoreName())){
                                 storeId = mBean.getData().get(i).getStoreId();
                                 list = mBean.getData().get(i).getBusinessType();
                            }
                        }
                        selectedStoreListener.OnClick(storeName, storeId,list);
                    }

                    CloseDialog();
                }
            }
        });
        wheel_store.addChangingListener(bandListener);
    }

    /**加载门店列表*/
    private void getStoreList() {
        GetStoreListReqBean mReq = new GetStoreListReqBean();
        // With brandId null or 0 the list is left empty and the request goes out unfiltered.
        if (brandId != null && brandId != 0) {
            mReq.brandIdList.add(brandId);
        }
        String sendStr = JsonUitls.Parameters("candao.storeStandard.getAccountStoreInfo", mReq);//JSON字符串拼接
        HttpUtil.post(mContext, sendStr, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
                // The result goes through the handler so the wheel is updated on the handler's
                // thread, not in the HTTP callback.
                Message msg = handler.obtainMessage();
                try {
                    // 获取请求响应数据
                    StoreListBean mBean = new Gson().fromJson(arg2.toString(), StoreListBean.class);
                    // Each store goes through brandNameWithStoreName before posting, so the wheel
                    // shows names taken after that call and OK matches against them.
                    for (StoreBean store : mBean.getData()) {
                        store.brandNameWithStoreName();
                    }
                    // Status 1 reaches the success branch, 404 and 405 reach the error branches,
                    // and any other status falls into default and is ignored.
                    msg.what = mBean.getStatus();
                    msg.obj = mBean;
                } catch (Exception e) {
                    // On a parse error, filling msg is left to HttpUtil.httpClientExceptionMsg;
                    // msg is sent below in either case.
                    HttpUtil.httpClientExceptionMsg(mContext, msg);
                }
                handler.sendMessage(msg);
                super.onSuccess(arg0, arg1, arg2);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2, JSONObject arg3) {
                // Both failure overloads hand the handler to HttpUtil.httpClientFailedMsg instead
                // of building a message here.
                HttpUtil.httpClientFailedMsg(mContext, handler);
                super.onFailure(arg0, arg1, arg2, arg3);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                HttpUtil.httpClientFailedMsg(mContext, handler);
                super.onFailure(arg0, arg1, arg2, arg3);
            }
        });

    }

    /**
     * 门店改变
     */
    OnWheelChangedListener bandListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The new wheel position indexes storeArry directly, so storeName always holds a
            // loaded name.
            storeName = storeArry[newValue];
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case GETSTORELIST_SUCCESS: // 加载门店数据 请求成功

                mBean = (StoreListBean) msg.obj;
                storeArry = new String[mBean.getData().size()];
                // Reverses the order: data A, B, C gives storeArry C, B, A.
                for (int i = mBean.getData().size() - 1; i >= 0; i--) {
                    storeArry[mBean.getData().size() - 1 - i] = mBean.getData().get(i).getStoreName();
                }

                wheel_store.setViewAdapter(new ArrayWheelAdapter<String>(mContext, storeArry));

                if (storeArry.length > 0) {
                    Log.e("handle", "重置初始值");
                    int storeItem = 0;
                    for (int i = 0; i < storeArry.length; i++) {
                        // With no break, the last matching position wins; if nothing matches, the
                        // wheel starts on the first item.
                        if (lastStore.trim().equals(storeArry[i])) {
                            storeItem = i;
                        }
                    }
                    //门店赋值 防止直接确认时取到空数据
                    storeName = storeArry[storeItem];
                    wheel_store.setCurrentItem(storeItem);
                }
                break;
            case GETSTORELIST_EXCEPTION: // 请求异常
                // These branches expect msg.obj to hold the message text as a String.
                LogOut.showToast(mContext, (String) msg.obj);
                CloseDialog();
                break;
            case GETSTORELIST_FAILED: // 请求失败
                LogOut.showToast(mContext, (String) msg.obj);
                CloseDialog();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    /** 显示dlg，并刷新门店数据*/
    public void ShowDialog(Integer brandId,String lastStore) {
        // Both fields must be set before getStoreList, because the request reads brandId and the
        // handler later reads lastStore.
        this.brandId = brandId;
        this.lastStore = lastStore;
        // An empty adapter keeps the previous list off screen while the new request is in flight.
        wheel_store.setViewAdapter(new ArrayWheelAdapter<String>(mContext, new String[0]));//清空数据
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
        public void OnClick(String storeName, int storeId, List<Integer> businessType);
    }
}
