/*
 * Shows a wheel picker of order source types with an added "all" entry and reports the chosen name
 * with its id. ShowDialog records the type to preselect, requests the platform list and shows the
 * dialog at once. The typed callback converts the reply and hands it to the handler as a Message.
 * The handler appends the "all" entry, builds the reversed name array, attaches it to the wheel
 * and selects the default. The wheel listener keeps fromType current, and the OK click maps it
 * back to an id through mBean.
 */
package com.bravovio.shopapp6.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.wheelWidget.ArrayWheelAdapter;
import com.bravovio.shopapp6.bean.ConfigInfoBean;
import com.bravovio.shopapp6.bean.FromTypeBean;
import com.bravovio.shopapp6.bean.GetFromTypeBean;
import com.bravovio.shopapp6.bean.request.TokenReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.view.wheelWidget.OnWheelChangedListener;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;

/**
 * 日账单选择来源类型列表
 * 
 */

public class DailyBillFromTypeDialog {
    private String[] fromTypeArry;
    private Dialog dialog;
    private Context mContext;
    private OnSelectedFromTypeListener fromTypeListener;
    /**
     * Message codes the handler acts on; onFailure passes its status code through as the code, so
     * other failure codes do nothing.
     */
    private final int GETSTORELIST_SUCCESS = 1;
    private final int GETSTORELIST_EXCEPTION = 404;
    private final int GETSTORELIST_FAILED = 405;
    private WheelView wheel_fromtype;
    private TextView tv_ok;
    private TextView tv_dailybill_title;
    /**
     * Selected type name; null until the list loads or the wheel moves.
     */
    private String fromType;
    /**
     * Copies the name at the new wheel position; fromTypeArry must be built before the adapter is
     * attached.
     */
    private OnWheelChangedListener bandListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            fromType = fromTypeArry[newValue];
        }
    };
    private GetFromTypeBean mBean;
    private View view;
    private String lastType;

    public interface OnSelectedFromTypeListener {
        void OnClick(String fromType, int typeId);
    }

    public void setOnSelectedTypeListener(OnSelectedFromTypeListener fromTypeListener) {
        this.fromTypeListener = fromTypeListener;
    }

    @SuppressLint("InflateParams")
    public DailyBillFromTypeDialog(Context mContext, String dialogTitle) {
        this.mContext = mContext;
        view = LayoutInflater.from(this.mContext).inflate(R.layout.dlg_dailybill_selectbrand, null);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        wheel_fromtype = (WheelView) view.findViewById(R.id.wheel_min);
        tv_dailybill_title = (TextView) view.findViewById(R.id.tv_dailybill_title);

        dialog = new Dialog(this.mContext, R.style.cameraShowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.camera_animstyle);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = this.mContext.getResources().getDisplayMetrics();
        params.x = 0;
        params.y = dm.heightPixels;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        tv_dailybill_title.setText(dialogTitle);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click does nothing and the dialog stays open.
                if (fromTypeListener != null) {
                    // Before the list loads mBean is null, so nothing is reported but the dialog
                    // still closes.
                    if (mBean != null) {
                        // Names are compared trimmed on both sides; typeId stays 0 when nothing
                        // matches, and the last match wins on duplicates.
                        int typeId = 0;
                        for (int i = 0; i < mBean.getData().size(); i++) {
                            if (fromType.trim().equals(mBean.getData().get(i).getName().trim())) {
                                typeId = mBean.getData().get(i).getId();
                            }
                        }
                        fromTypeListener.OnClick(fromType, typeId);
                    }
                    CloseDialog();
                }
            }
        });
        wheel_fromtype.addChangingListener(bandListener);
    }

    private void getFromTypeList() {
        TokenReqBean reqBean = new TokenReqBean();
        // The wrapper parses the reply into ConfigInfoBean before calling onSuccess.
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.authority.getPlatformByKey", reqBean), new HttpUtil.WrappedSingleCallBack<ConfigInfoBean>(ConfigInfoBean.class) {
            @Override
            public void onSuccess(ConfigInfoBean bean) {
                Message msg = handler.obtainMessage();
                msg.what = GETSTORELIST_SUCCESS;
                // Converted here so the handler receives a GetFromTypeBean, the type it casts
                // msg.obj to.
                msg.obj = bean.toGetFromTypeBean();
                handler.sendMessage(msg);
            }

            @Override
            public void onNetWorkFail() {
                // A network failure is reported through HttpUtil with the handler.
                HttpUtil.httpClientFailedMsg(mContext, handler);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                Message msg = handler.obtainMessage();
                // The failure status is used as the message code, so only 404 and 405 show a toast
                // and close the dialog.
                msg.what = statusCode;
                msg.obj = errorMsg;
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETSTORELIST_SUCCESS:
                    mBean = (GetFromTypeBean) msg.obj;
                    // The "all" entry is appended last and so becomes slot 0 after the reversal
                    // below.
                    FromTypeBean allType = new FromTypeBean();
                    allType.setName(mContext.getResources().getString(R.string.orderquery_select_fromtype_all));
                    mBean.getData().add(allType);
                    fromTypeArry = new String[mBean.getData().size()];
                    // Example: server types A and B plus "all" give data [A, B, all] and the array
                    // [all, B, A].
                    for (int i = mBean.getData().size() - 1; i >= 0; i--) {
                        fromTypeArry[mBean.getData().size() - 1 - i] = mBean.getData().get(i).getName();
                    }
                    wheel_fromtype.setViewAdapter(new ArrayWheelAdapter<String>(mContext, fromTypeArry));

                    // 设置默认选中项
                    if (fromTypeArry.length > 0) {
                        int index = 0;
                        for (int i = 0; i < fromTypeArry.length; i++) {
                            if (lastType.trim().equals(fromTypeArry[i])) {
                                index = i;
                                break;
                            }
                        }
                        // Set directly so OK works without any wheel movement.
                        fromType = fromTypeArry[index];
                        wheel_fromtype.setCurrentItem(index);
                    }
                    break;
                case GETSTORELIST_EXCEPTION:
                    LogOut.showToast(mContext, (String) msg.obj);
                    CloseDialog();
                    break;
                case GETSTORELIST_FAILED:
                    LogOut.showToast(mContext, (String) msg.obj);
                    CloseDialog();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void ShowDialog(String lastType) {
        // Saved before the request because the handler reads it when the list arrives.
        this.lastType = lastType;
        getFromTypeList();
        // The wheel is empty until the response is handled; each call requests again and the
        // handler builds a fresh list with its own "all" entry.
        dialog.show();
    }

    public boolean IsShow() {
        return dialog.isShowing();
    }

    private void CloseDialog() {
        // Guarded because the handler may try to close a dialog the user already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
