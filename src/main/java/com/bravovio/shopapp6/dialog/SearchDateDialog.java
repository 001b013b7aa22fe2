/*
 * Shows a full-width hour and minute picker whose earliest selectable time is a given limit, and
 * reports the chosen time to a listener. ShowDialog stores the limit and the initial choice as
 * indices relative to it, and loadData builds zero-padded string arrays for both wheels. The hour
 * listener rebuilds the minute wheel whenever the hour changes. The OK button turns the selected
 * indices back into values through hourArry and minuArry.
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

public class SearchDateDialog {

    public Context mContext;
    public  View view;
    private Dialog dialog;
    public OnSelectedTimeListener selectedTimeListener;

    private WheelView wheel_min; //分钟
    private WheelView wheel_hour; //小时
    private TextView tv_ok;

    private String[] hourArry; //小时数组
    private String[] minuArry; //分钟数组

    /**
     * These are positions in minuArry and hourArry, not clock values.
     */
    private  int curMin ; // 当前选中的分钟下标
    private  int curHour ; // 当前选中的小时下标

    private int limitHour ; // 限制的小时
    private int limitMin ;   //限制的分钟

    private String TAG  = SearchDateDialog.class.getName();


    public void setOnSelectedDateListener(OnSelectedTimeListener onSelectedDateListener) {
        this.selectedTimeListener = onSelectedDateListener;
    }



    public SearchDateDialog(Context context){
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.dlg_dailybill_selecttime, null);

        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        wheel_hour = (WheelView) view.findViewById(R.id.wheel_hour);
        wheel_min = (WheelView) view.findViewById(R.id.wheel_min);

        // The dialog is built once here; ShowDialog only refills the wheels before each show.
        dialog = new Dialog(mContext, R.style.cameraShowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.camera_animstyle);

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics display = mContext.getResources().getDisplayMetrics();
        layoutParams.x = 0;
        layoutParams.y = display.heightPixels;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.onWindowAttributesChanged(layoutParams);

        dialog.setCanceledOnTouchOutside(true);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener OK does nothing; with one, it reports when both arrays exist
                // and then closes. Values are parsed back from the padded strings, so "09" and
                // "05" give 9, 5 and "09:05".
                if (selectedTimeListener!=null) {
                    if(hourArry==null||minuArry==null){
                        //数组必须不为空
                    }else {
                        Log.e(TAG,"curHour:"+hourArry[curHour]+"   curMin:"+minuArry[curMin]+"    "+String.format("%s:%s",hourArry[curHour],minuArry[curMin]));
                        selectedTimeListener.OnClick(Integer.valueOf(hourArry[curHour]),Integer.valueOf(minuArry[curMin]),String.format("%s:%s",hourArry[curHour],minuArry[curMin]));
                    }
                    CloseDialog();
                }
            }
        });

        //默认的最小
        this.limitHour = 0;
        this.limitMin =0;

    }

    OnWheelChangedListener hourlistener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if(hourArry==null) return;

            curHour = newValue;
            // Minutes start at limitMin only while the chosen hour is not past limitHour; with a
            // limit of 14:30, choosing 14 offers 30 to 59 and choosing 15 offers 00 to 59.
            int limitMin1 = Integer.parseInt(hourArry[newValue])>limitHour?0:limitMin; //小时变化时，分钟的最小值变化,超出
            String[] hourArryMin = getMinutesArry(limitMin1);
            wheel_min.setViewAdapter(new ArrayWheelAdapter<>(mContext, hourArryMin));
            minuArry = hourArryMin;
            // The minute wheel returns to its first item because the new list can differ in length
            // from the old one.
            wheel_min.setCurrentItem(0);
        }
    };

    OnWheelChangedListener minlistener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            //分钟的变化
            curMin = newValue;
        }
    };

    /**
     * 加载数据
     */
    private void loadData() {

        int hourStar = limitHour; //加载的小时

        //设置分钟数组默认项
        int finaminuday = limitMin; //分钟

        //如果当前时间非23:59，则分钟的最小值按照下面的判断,否则分钟固定为59(当前不可选最小值为23:59，那必须都23点59)
        if (limitMin != 59 || limitHour != 23) {
            // A limit on minute 59 rolls over to the next hour, so a limit of 19:59 offers hours
            // from 20 and minutes from 00.
            if (limitMin == 59 && limitHour != 23) {
                hourStar = hourStar + 1; //如果当前分钟为59，(那么小时必须不为23)，则小时加一
                finaminuday = 0;    //如果当前为  其他 19:59  20:00
            } else {
                finaminuday = limitMin; //如果当前为 19:x  分钟最小为当前分钟，
            }
        }

        hourArry = getHourArry(hourStar); //获取小时数组
        wheel_hour.setViewAdapter(new ArrayWheelAdapter<>(mContext, hourArry));

        Log.e("limit", "limit:" + finaminuday + " limitHour:" + hourStar+ "  limitMin:" + limitMin);
        String[] hourArryMin = getMinutesArry(finaminuday);
        wheel_min.setViewAdapter(new ArrayWheelAdapter<>(mContext, hourArryMin));
        minuArry = hourArryMin;

        // curHour and curMin are the indices that ShowDialog computed relative to the limit.
        wheel_hour.setCurrentItem(curHour);
        wheel_min.setCurrentItem(curMin);

        Log.e("===","item index:"+curHour+"     "+curMin);
        Log.e(TAG,"wheel_min:"+wheel_min.getCurrentItem()+"      wheel_hour:"+wheel_hour.getCurrentItem());

        wheel_hour.addChangingListener(hourlistener);
        wheel_min.addChangingListener(minlistener);
    }


    /**
     * Builds two-digit strings from the start hour through 23; a start of 20 gives "20" to "23".
     */
    public String[] getHourArry(int day) {
        int temp = 23 - day;
        String[] arry = new String[temp + 1];
        for (int i = 0; i <= temp; i++) {
            arry[i] = String.format("%02d", day + i);
        }
        return arry;
    }

    /**
     * Builds two-digit strings from the start minute through 59; a start of 30 gives 30 entries,
     * "30" to "59".
     */
    public String[] getMinutesArry(int day) {
        int temp = 59 - day;
        String[] arry = new String[temp + 1];
        for (int i = 0; i <= temp; i++) {
            arry[i] = String.format("%02d", day + i);
        }
        return arry;
    }

    /**
     * Subtracting the limit turns the initial hour and minute into wheel indices; a limit of 14:30
     * with an initial 16:45 gives hour index 2, pointing at "16", and minute index 15, pointing at
     * "45".
     */
    public void ShowDialog(int limitHour,int limitMin,int curHour,int curMin) {
        this.limitHour = limitHour;
        this.limitMin = limitMin;
        this.curHour= curHour-limitHour;
        this.curMin=curMin-limitMin;

        Log.e("---", "+----"+limitHour+"   "+limitMin+"    "+this.curHour+"   "+this.curMin);

        loadData();
        dialog.show();
    }

    public boolean IsShow() {
        return dialog.isShowing();
    }

    public void CloseDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnSelectedTimeListener {
        public void OnClick(int hour, int min, String time);
    }
}
