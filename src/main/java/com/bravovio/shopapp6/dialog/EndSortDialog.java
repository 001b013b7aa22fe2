/*
 * Wraps a plain Dialog in which the user picks an order sort type on a wheel filled from the
 * end_sorttype string array. The constructor inflates the view, sets up the window and wires the
 * wheel and the OK button, so ShowDialog only positions the wheel and shows the dialog. The
 * wheel's change listener keeps sendType in step with the wheel, and OK reads that index to report
 * the chosen label and position.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.wheelWidget.ArrayWheelAdapter;
import com.bravovio.shopapp6.view.wheelWidget.OnWheelChangedListener;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;

/**
 * 订单排序dialog
 */
public class EndSortDialog {

    private TextView tv_dailybill_title;
    private TextView tv_ok;
    public Context mContext;
    private Dialog dialog;
    public View view;
    private WheelView wheel_fromtype;
    private String[] sendTypeArry;
    /**
     * Index of the wheel item last reported by the change listener; it starts at 0, matching
     * setCurrentItem(0).
     */
    private int sendType;

    public EndSortDialog(Context context, String title) {
        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.dlg_dailybill_selectbrand, null);
        tv_ok = view.findViewById(R.id.tv_ok);
        wheel_fromtype = view.findViewById(R.id.wheel_min);
        tv_dailybill_title = view.findViewById(R.id.tv_dailybill_title);

        dialog = new Dialog(mContext, R.style.cameraShowStyle);
        // Full-width layout with content height; the cameraShowStyle theme and the
        // camera_animstyle animation set its look and entry.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.camera_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();

        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        wl.x = 0;
        // x is 0 and y is the screen height in pixels; the width fills the screen and the height
        // wraps the content.
        wl.y = d.heightPixels;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);

        tv_dailybill_title.setText(title);
        sendTypeArry = mContext.getResources().getStringArray(R.array.end_sorttype);
        wheel_fromtype.setViewAdapter(new ArrayWheelAdapter<>(mContext, sendTypeArry));
        wheel_fromtype.setCurrentItem(0);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, OK does nothing and the dialog stays open.
                if (listener != null) {
                    // Guards the array index: for example, an empty array with sendType 0 skips
                    // the callback, but the dialog still closes.
                    if(sendTypeArry.length > sendType){
                        listener.OnClick(sendTypeArry[sendType],sendType);
                    }
                    CloseDialog();
                }
            }
        });
        // bandListener is a field initializer, so it is already set when the constructor body
        // reaches this line.
        wheel_fromtype.addChangingListener(bandListener);
    }

    /**
     * Records each new wheel index in sendType.
     */
    OnWheelChangedListener bandListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView view, int oldValue, int newValue) {
            sendType = newValue;
        }
    };
    public OnSortTypeListener listener;

    public void setOnSortTypeListener(OnSortTypeListener listener) {
        this.listener = listener;
    }

    /**
     * 显示弹窗
     */
    public void ShowDialog(Integer position) {
        // Only a positive index moves the wheel; null or 0 keeps the wheel's current item.
        if (sendTypeArry.length > 0 && position !=null && position >0) {
            wheel_fromtype.setCurrentItem(position);
        }
        dialog.show();
    }

    /**
     * 弹窗是否显示
     */
    public boolean IsShow() {
        return dialog.isShowing();
    }

    /**
     * 关闭弹窗
     */
    public void CloseDialog() {
        // Does nothing when the dialog is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnSortTypeListener {
        void OnClick(String type, int pos);
    }

}
