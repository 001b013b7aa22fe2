/*
 * Bottom-sheet style picker that loads the store's brand list from the server and shows the names
 * in a wheel. ShowDialog stores the previously chosen name, starts the request and shows the
 * dialog. The HTTP callbacks post to a Handler, which fills the wheel on success, preselecting the
 * previous name, or shows a toast and closes on failure. The wheel listener tracks the current
 * name, and the OK button looks up that name's id and reports both to the listener.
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
import com.bravovio.shopapp6.bean.BrandBean;
import com.bravovio.shopapp6.bean.request.PagingQueryBean;
import com.bravovio.shopapp6.bean.request.TokenReqBean;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.view.wheelWidget.OnWheelChangedListener;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;

/**
 * 选择门店品牌
 */
public class RefundBrandDialog {
    public Context mContext;
    public View view;
    private WheelView wheel_brand;
    private TextView tv_ok,tv_dailybill_title;
    private Dialog dialog;
    /**
     * Message codes for the handler: success is posted as 1, and a failure is posted with the
     * server's error code, so only codes 404 and 405 reach the failure branch.
     */
    private final int GETBRANDLIST_SUCCESS = 1;
    private final int GETBRANDLIST_EXCEPTION = 404;
    private final int GETBRANDLIST_FAILED = 405;
    //进入页面请求品牌列表返回的对象
    private BrandBean mBean;
    //当前选中的品牌名称
    private String bandName;
    /**
     * Name to preselect when the list arrives; set by ShowDialog and trimmed before comparison.
     */
    private String lastBrandName;
    /**
     * 品牌名称列表
     */
    private String[] brandArry;
    /**
     * 将选中的品牌回调回去
     */
    private OnSelectedBrandListener selectedBrandListener;

    public void setOnSelectedDateListener(OnSelectedBrandListener selectedBrandListener) {
        this.selectedBrandListener = selectedBrandListener;
    }


    /**
     * The view is inflated without a parent because it becomes the dialog's content view.
     */
    @SuppressLint("InflateParams")
    public RefundBrandDialog(Context mContext, String lable) {
        super();
        this.mContext = mContext;
        view = LayoutInflater.from(mContext).inflate(R.layout.dlg_dailybill_selectbrand, null);
        tv_ok=(TextView)view.findViewById(R.id.tv_ok);
        wheel_brand=(WheelView) view.findViewById(R.id.wheel_min);
        tv_dailybill_title=(TextView)view.findViewById(R.id.tv_dailybill_title);
        dialog = new Dialog(mContext, R.style.cameraShowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.camera_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Places the window at x 0 with y set to the screen height, full width and wrapping
        // height; onWindowAttributesChanged then applies these values to the window.
        wl.x = 0;
        wl.y = dm.heightPixels;
        wl.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        tv_dailybill_title.setText(lable);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedBrandListener != null) {
                    // If no row matches the selected name, the id sent stays 0, the same id given
                    // to the added entry for all brands.
                    int brandId=0;
                    if(mBean!=null) {
                        // The loop does not stop at a match, so with duplicate names the last
                        // matching row's id is used.
                        for (int i = 0; i < mBean.getRows().size(); i++) {
                            if (bandName.equals(mBean.getRows().get(i).getBrandName())) {
                                brandId = mBean.getRows().get(i).getBrandId();
                            }
                        }
                        // The result is reported only after the list has loaded; the dialog still
                        // closes if it has not, but only when a listener is set.
                        selectedBrandListener.OnClick(bandName, brandId);
                    }
                    CloseDialog();
                }
            }
        });

        wheel_brand.addChangingListener(bandListener);
    }

    /**
     * Keeps bandName in step with the wheel by indexing brandArry with the new position.
     */
    OnWheelChangedListener bandListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            bandName=brandArry[newValue];
        }
    };

    /**
     * 获取品牌信息
     */
    private void getBrandList(){
        TokenReqBean tokenReqBean = new TokenReqBean();
        tokenReqBean.token = GlobalVariable.userToken;
        PagingQueryBean reqBean = new PagingQueryBean();
        // The request is sent through JsonUitls.Parameters with an empty paging bean; the token
        // bean built above is not part of it.
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.storeStandard.findBrandList", reqBean), new HttpUtil.WrappedSingleCallBack<BrandBean>(BrandBean.class) {

            @Override
            public void onSuccess(BrandBean obj) {
                // Results are posted to the handler rather than handled in the callback, and the
                // handler then updates the wheel and views.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = obj;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Message message = handler.obtainMessage();
                message.what = errorCode;
                message.obj = msg;
                handler.sendMessage(message);
            }

            @Override
            public void onNetWorkFail() {
                // Network failures are passed to HttpUtil.httpClientFailedMsg together with this
                // handler.
                HttpUtil.httpClientFailedMsg(mContext, handler);
            }
        });
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETBRANDLIST_SUCCESS:
                    mBean=(BrandBean)msg.obj;
                    // Adds an entry for all brands with id 0 to the end of the server rows.
                    BrandBean bean=new BrandBean();
                    bean.setBrandName(mContext.getResources().getString(R.string.all));
                    bean.setBrandId(0);
                    mBean.getRows().add(bean);

                    // Fills the array in reverse row order, so the added entry comes first: rows
                    // A, B plus the added one become [added, B, A].
                    brandArry=new String[mBean.getRows().size()];
                    for (int i =mBean.getRows().size()-1; i>=0; i--) {
                        brandArry[mBean.getRows().size()-1-i] = mBean.getRows().get(i).getBrandName();
                    }
                    wheel_brand.setViewAdapter(new ArrayWheelAdapter<String>(mContext, brandArry));
                    // The index stays 0, the added entry, when no name equals the trimmed previous
                    // name; with duplicate names the last match wins.
                    if (brandArry != null && brandArry.length > 0) {
                        int index = 0;
                        for (int j = 0; j < brandArry.length; j++) {
                            if (lastBrandName.trim().equals(brandArry[j])) {index = j;}
                        }
                        // bandName is set directly because it is unclear from this code whether
                        // setCurrentItem triggers the change listener, and OK needs a name even if
                        // the wheel is never moved.
                        bandName=brandArry[index];
                        wheel_brand.setCurrentItem(index);
                    }
                    break;
                // The failure message is shown as a toast and the picker closes.
                case GETBRANDLIST_EXCEPTION:
                case GETBRANDLIST_FAILED:
                    LogOut.showToast(mContext, (String) msg.obj);
                    CloseDialog();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Each call starts a new request, so the list, and the added entry, is rebuilt every time the
     * dialog opens.
     */
    public void ShowDialog(String lastBrandName) {
        this.lastBrandName=lastBrandName;
        getBrandList();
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

    public interface OnSelectedBrandListener {
        /**
         * 点击
         */
        void OnClick(String brandName, int brandId);
    }
}
