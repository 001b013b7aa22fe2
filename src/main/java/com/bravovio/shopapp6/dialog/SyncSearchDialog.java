/*
 * Wraps a plain Dialog around an inflated layout holding a title, a wheel picker and a confirm
 * text, shown full width at the screen bottom position with an animation style. The caller builds
 * it with a title, supplies items through setData, then calls showDialog with a starting position.
 * A change listener on the wheel keeps the latest reported position in index. Tapping the confirm
 * text hands that index to the registered OnSelectedListener, if any, and then dismisses the
 * dialog.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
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
import com.bravovio.shopapp6.view.wheelWidget.OnWheelChangedListener;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;

/**
 * 滚轮选择弹框
 */
public class SyncSearchDialog {

    public Context mContext;
    /**
     * 选择滑轮
     */
    private WheelView wheel_fromtype;
    /**
     * 完成
     */
    private TextView tv_ok;
    /**
     * Last position reported by the wheel's change listener; it starts at 0 and is what the
     * confirm tap passes on.
     */
    private int index;
    public View view;
    private Dialog dialog;
    /**
     * 标题
     */
    private TextView tv_dailybill_title;

    /**
     * Registered on the wheel in the constructor; each change overwrites index with the new
     * position, so only the most recent value is kept.
     */
    OnWheelChangedListener bandListener = new OnWheelChangedListener() {

        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            index = newValue;
            Log.e("Dialog", "index:" + index);
        }
    };

    /**
     * 构造
     *
     * @param context
     */
    public SyncSearchDialog(Context context, String title) {
        this.mContext = context;
        // Inflated with a null root, so the width and height come from the LayoutParams passed to
        // setContentView below.
        view = LayoutInflater.from(mContext).inflate(R.layout.dlg_dailybill_selectbrand, null);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        wheel_fromtype = (WheelView) view.findViewById(R.id.wheel_min);
        tv_dailybill_title = (TextView) view.findViewById(R.id.tv_dailybill_title);
        dialog = new Dialog(mContext, R.style.cameraShowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.camera_animstyle);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.x = 0; // 新位置X坐标
        // y is set to the screen height in pixels, which pushes the window as far down as the
        // system allows.
        lp.y = d.heightPixels; // 新位置Y坐标
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        // Applies the edited attributes to the window; without this call the x, y, width and
        // height set above would not take effect.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        tv_dailybill_title.setText(title);
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onSelectedListener != null) {
                    // Passes the stored position, not a fresh read from the wheel, so it reflects
                    // the last onChanged call.
                    onSelectedListener.OnClick(index);
                }
                closeDialog();
            }
        });
        // Must be registered before the user can scroll, otherwise index would stay at its
        // previous value.
        wheel_fromtype.addChangingListener(bandListener);
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public <T> void setData(T[] data) {
        // Replaces the wheel's adapter each time; index is not reset here, so it keeps any
        // position recorded for earlier data.
        wheel_fromtype.setViewAdapter(new ArrayWheelAdapter<T>(mContext, data));
    }

    /**
     * 显示dialog ,定位到指定位置
     */
    public void showDialog(int i) {
        // Positions the wheel before the dialog appears, so it opens on item i.
        wheel_fromtype.setCurrentItem(i);
        dialog.show();
    }

    public boolean isShow() {
        if (dialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 关闭dialog
     */
    public void closeDialog() {
        // Dismisses only when showing, so calling it twice or before showing does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnSelectedTypeListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * Optional callback; it may stay null, which the confirm handler checks before use.
     */
    public OnSelectedListener onSelectedListener;

    public interface OnSelectedListener {
        void OnClick(int i);
    }

}
