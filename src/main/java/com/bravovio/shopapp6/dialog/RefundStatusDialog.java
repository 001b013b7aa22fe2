/*
 * Shows a wheel picker of statuses loaded from the server and reports the chosen name and id.
 * ShowDialog records the previously chosen id, starts the request and shows the dialog at once,
 * and the wheel changes only when the response reaches the handler. The network callback packs
 * either the parsed list or an error text into a Message. The handler prepends an "all" entry with
 * id 0, fills the wheel and preselects the previous id. The wheel listener keeps the current index
 * in sendType, which the OK button uses to index both sendTypeArry and list.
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
import com.bravovio.shopapp6.bean.StoreCorp;
import com.bravovio.shopapp6.bean.request.StatusReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.view.wheelWidget.OnWheelChangedListener;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class RefundStatusDialog {
    public Context mContext;
    public View view;
    private TextView tv_ok;
    private WheelView wheel_fromtype;
    private TextView tv_dailybill_title;

    private Dialog dialog;

    /**
     * sendTypeArry[i] is the name of list.get(i), so the single index sendType addresses both;
     * lasttype is the id to preselect when the list arrives.
     */
    private String[] sendTypeArry;
    private int sendType;
    private int lasttype;
    List<StoreCorp> list;

    public OnSelectedListener selectedListener;

    public void setOnSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Keeps sendType equal to the wheel's current index as the user scrolls.
     */
    OnWheelChangedListener bandListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            sendType = newValue;
            Log.e("Dialog", "index:" + sendType);
        }
    };

    public RefundStatusDialog(Context context, String title) {
        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.dlg_dailybill_selectbrand, null);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        wheel_fromtype = (WheelView) view.findViewById(R.id.wheel_min);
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
                // With no listener, OK neither reports nor closes. The length check skips
                // reporting until a list has loaded. For example, ids [0, 3, 5] named [all, A, B]
                // with the wheel at 2 report ("B", 5).
                if (selectedListener != null) {
                    if (sendTypeArry != null && sendTypeArry.length > sendType)
                        selectedListener.OnClick(sendTypeArry[sendType], list.get(sendType).getId());
                    CloseDialog();
                }
            }
        });

        wheel_fromtype.addChangingListener(bandListener);
    }

    /**
     * The request is asynchronous, so the dialog opens before the data arrives; on an error the
     * handler closes it again.
     */
    public void ShowDialog(int lasttype) {
        this.lasttype = lasttype;
        getStatusList();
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

    /**
     * new Handler() with no Looper argument binds to the Looper of the thread that constructs the
     * dialog, so construction must happen on a thread that has one, normally the main thread,
     * where the view updates below then run.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // A fresh list is built on each load, so the "all" entry appears exactly once
                    // per response.
                    list = new ArrayList<StoreCorp>();
                    StoreCorp all = new StoreCorp();
                    all.setName(mContext.getResources().getString(R.string.all));
                    all.setId(0);
                    list.add(all);
                    list.addAll((List<StoreCorp>) msg.obj);
                    sendTypeArry = new String[list.size()];
                    int index = 0;
                    // Picks the last entry whose id equals lasttype. For example, lasttype 5 with
                    // ids [0, 3, 5] gives index 2. With no match, index stays 0 ("all") and
                    // sendType keeps its previous value.
                    for (int i = 0; i < list.size(); i++) {
                        sendTypeArry[i] = list.get(i).getName();
                        if (lasttype == list.get(i).getId()) {
                            index = i;
                            sendType = i;
                        }
                    }
                    wheel_fromtype.setViewAdapter(new ArrayWheelAdapter<String>(mContext, sendTypeArry));
                    wheel_fromtype.setCurrentItem(index);
                    break;
                // Every code other than 1, including whatever the HttpUtil helpers set, closes the
                // dialog; a toast appears only when obj is a String.
                default:
                    if (msg.obj instanceof String)
                        LogOut.showToast(mContext, (String) msg.obj);
                    CloseDialog();
            }
            super.handleMessage(msg);
        }
    };

    private void getStatusList() {
        StatusReqBean requestBean = new StatusReqBean();
        requestBean.type = 6;
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.orderOwn.getEnumTypes", requestBean), new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                List<StoreCorp> mList;
                Message message = handler.obtainMessage();
                try {
                    // Only the "data" array is parsed into StoreCorp items; status and msg are
                    // read from the top level of the same response.
                    String json = response.getString("data");
                    Gson gson = new Gson();
                    mList = gson.fromJson(json, new TypeToken<List<StoreCorp>>() {
                    }.getType());
                    message.what = response.getInt("status");
                    // Any status but 1 reaches the handler's toast branch, which shows a String.
                    message.obj = message.what == 1 ? mList : response.optString("msg");
                } catch (Exception e) {
                    // If parsing or a missing field throws, the message goes through
                    // HttpUtil.httpClientExceptionMsg and is still sent to the handler below.
                    HttpUtil.httpClientExceptionMsg(mContext, message);
                }
                handler.sendMessage(message);
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Both failure overloads hand the handler to HttpUtil.httpClientFailedMsg instead
                // of building a message here.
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

    /**
     * Receives the chosen name and its id, where 0 is the id given to the prepended "all" entry.
     */
    public interface OnSelectedListener {
        public void OnClick(String sendType, int id);
    }
}
