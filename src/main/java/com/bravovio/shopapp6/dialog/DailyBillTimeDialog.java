/*
 * Shows a bottom-anchored dialog with hour and minute wheels that offer only times at or after a
 * limit time and reports the chosen time. ShowDialog stores the limit and the time to preselect,
 * and loadData rebuilds both wheels from them. When the hour changes, the minute list is rebuilt:
 * it begins at the limit minute only on the limit hour and at 00 on later hours. The wheels keep
 * selections as array positions, which OK turns back into numbers and an "HH:MM" string.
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

public class DailyBillTimeDialog {
    public View view;
    public Context mContext;
    private Dialog dialog;

    private TextView tv_ok;
    private WheelView wheel_hour, wheel_min;

    public OnSelectedTimeListener selectedTimeListener;

    private String[] hourArry, minuArry;

    /**
     * cur* are positions in hourArry and minuArry, not clock values; tmp* are the clock values to
     * preselect; limit* is the earliest allowed time.
     */
    private int curHour, curMin;
    private int tmpHour, tmpMin;
    private int limitHour, limitMin;

    public void setOnSelectedDateListener(OnSelectedTimeListener listener) {
        this.selectedTimeListener = listener;
    }

    public DailyBillTimeDialog(Context ctx) {
        mContext = ctx;
        view = LayoutInflater.from(mContext).inflate(R.layout.dlg_dailybill_selecttime, null);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok); // 确认
        wheel_hour = (WheelView) view.findViewById(R.id.wheel_hour); //  时钟
        wheel_min = (WheelView) view.findViewById(R.id.wheel_min); // 分钟

        dialog = new Dialog(mContext, R.style.cameraShowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dlgwindow = dialog.getWindow();
        dlgwindow.setWindowAnimations(R.style.camera_animstyle);

        WindowManager.LayoutParams lp = dlgwindow.getAttributes();
        DisplayMetrics m = mContext.getResources().getDisplayMetrics();
        lp.x = 0;// 新位置X坐标
        lp.y = m.heightPixels;// 新位置Y坐标
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;// 宽度
        lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;// 高度
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectedTimeListener != null) {

                    if (hourArry != null && minuArry != null) {
                        // Turns positions back into values: entries "09" and "05" give 9, 5 and
                        // "09:05".
                        selectedTimeListener.OnClick(Integer.parseInt(hourArry[curHour]), Integer.parseInt(minuArry[curMin]),
                                String.format("%s:%s", hourArry[curHour], minuArry[curMin]));
                    }

                    CloseDialog();
                }
            }
        });

        // A 00:00 limit gives the full 00–23 and 00–59 lists when the dialog is constructed.
        limitHour = 0;
        limitMin = 0;

        loadData();
    }

    private void loadData() {
        // *** 时钟 ***********************************************************************
        int startHour = limitMin == 59 && limitHour == 23 ? 23 : (limitMin == 59 && limitHour != 23) ? limitHour + 1 : limitHour; // 时钟从限定时间开始
        hourArry = getHourArry(startHour);// 时钟
        wheel_hour.setViewAdapter(new ArrayWheelAdapter<String>(mContext, hourArry));

        // *** 分钟 ***********************************************************************
        int startMin = limitMin == 59 && limitHour == 23 ? 59 : (limitMin == 59 && limitHour != 23) ? 0 : limitMin; // 分钟从限定分钟开始
        Log.e("limit", "limit:"+startMin+" limitHour:"+limitHour+"  limitMin:"+limitMin);
        minuArry = getMinutesArry(startMin);// 分钟
        wheel_min.setViewAdapter(new ArrayWheelAdapter<String>(mContext, minuArry));

        // getIndex returns 0 when the value is absent, so a preselected time before the limit
        // falls back to the first entry.
        wheel_hour.setCurrentItem(getIndex(hourArry, tmpHour));
        wheel_min.setCurrentItem(getIndex(minuArry, tmpMin));

        curHour = getIndex(hourArry, tmpHour);
        curMin = getIndex(minuArry, tmpMin);

        // These listeners are added again on every call to loadData, which runs once in the
        // constructor and once per ShowDialog.
        wheel_hour.addChangingListener(hourlistener);
        wheel_min.addChangingListener(minlistener);
    }

    /**
     * Linear search comparing the parsed value of each entry, so "05" matches 5.
     */
    private int getIndex(String[] array, int item) {
        for (int i = 0; i < array.length; i++) {
            if (Integer.parseInt(array[i]) == item)
                return i;
        }
        return 0;
    }

    /**
     * start到23点
     */
    public String[] getHourArry(int start) {
        // start must be 0–23; above 23 the count is negative and the allocation throws
        // NegativeArraySizeException.
        int count = 23 - start;
        String hx[] = new String[count + 1];
        for (int i = 0; i <= count; i++) {
            hx[i] = String.format("%02d", start + i);
        }
        return hx;
    }

    /** startMin到59分 */
    public String[] getMinutesArry(int startMin) {
        // Same precondition, with startMin 0–59; for example, 55 gives "55" through "59".
        int count = 59 - startMin;
        String min[] = new String[count + 1];
        for (int i = 0; i <= count; i++) {
            min[i] = String.format("%02d", startMin + i);
        }
        return min;
    }

    /**
     * 时钟
     */
    OnWheelChangedListener hourlistener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (hourArry == null)
                return;
            curHour = newValue;
            String[] tmpMin;
            // With a 10:30 limit, choosing hour 10 gives minutes 30–59 and choosing 11 gives
            // 00–59.
            int startMin = Integer.parseInt(hourArry[newValue]) > limitHour ? 0 : limitMin; // 时钟大于限定时 分钟从0开始
            tmpMin = getMinutesArry(startMin); // 分钟
            wheel_min.setViewAdapter(new ArrayWheelAdapter<String>(mContext, tmpMin));
            minuArry = tmpMin;
            wheel_min.setCurrentItem(0); // 时钟改变时,分钟默认为第一项
        }
    };

    /**
     * 分钟
     */
    OnWheelChangedListener minlistener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            curMin = newValue;
        }
    };

    /** 显示dlg，并刷新时间数据*/
    public void ShowDialog(int limitHour, int limitMin, int tmpHour, int tmpMin) {
        // The fields must be set before loadData, which reads all four to build and preselect the
        // wheels.
        this.limitHour = limitHour;
        this.limitMin = limitMin;
        this.tmpHour = tmpHour;
        this.tmpMin = tmpMin;

        loadData();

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

    public interface OnSelectedTimeListener {
        public void OnClick(int hour, int minute, String time);
    }
}
