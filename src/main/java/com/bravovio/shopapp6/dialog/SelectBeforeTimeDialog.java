/*
 * Shows a bottom-anchored dialog with year, month and day wheels that only offer dates from the
 * start of last year up to today, and reports the chosen date through OnSelectedTimeListener when
 * OK is tapped. loadData() reads today's date, fills each wheel through a NumericWheelAdapter and
 * keeps a matching int array per wheel so a wheel position can be turned back into a value. The
 * year and month change listeners rebuild the lower wheels so months and days after today cannot
 * be picked, then move those wheels back to their first entry. mYear, mMonth and mDay track the
 * values the wheels show and are what OK sends.
 */
package com.bravovio.shopapp6.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.wheelWidget.NumericWheelAdapter;
import com.bravovio.shopapp6.utils.MathUtils;
import com.bravovio.shopapp6.utils.WindowManagerUtil;
import com.bravovio.shopapp6.view.wheelWidget.OnWheelChangedListener;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;

import java.util.Calendar;

public class SelectBeforeTimeDialog {

    public Context mContext;

    /**
     * Fills the wheels right away, so the selected fields hold today's date even before
     * ShowDialog() is called.
     */
    @SuppressLint("InflateParams")
    public SelectBeforeTimeDialog(Context context) {
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(
                R.layout.dlg_selelcttime, null);
        tv_ok = view.findViewById(R.id.tv_ok);

        wheel_yeah = view.findViewById(R.id.wheel_yeah);
        wheel_month = view.findViewById(R.id.wheel_month);
        wheel_day = view.findViewById(R.id.wheel_day);

        dialog = new Dialog(mContext, R.style.cameraShowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.camera_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        // Offsetting y by the screen height places the sheet at the bottom edge; tapping outside
        // closes it.
        lp.y = WindowManagerUtil.getScreenHeight(mContext);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);

        loadData();

    }

    /**
     * Starts every wheel on today's date. The year wheel covers curYear - 1 to curYear and index 1
     * is taken as the current year; the value arrays are read by wheel position, so yearArry[i]
     * must be the value shown at position i.
     */
    private void loadData() {
        Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH) + 1;
        curDay = calendar.get(Calendar.DATE);

        mYear = curYear;
        mMonth = curMonth;
        mDay = curDay;
        int pYear = curYear;
        int minYear = curYear - 1;
        wheel_yeah.setViewAdapter(new NumericWheelAdapter(mContext, minYear,
                pYear, "%02d"));
        yearArry = MathUtils.MaxAndMin(minYear, pYear);
        wheel_yeah.setCurrentItem(1);// 初始时间
        mYear = yearArry[1];
        // mMonth still equals curMonth here, so the day wheel is cut at curDay. Example: if
        // curMonth is 5 and curDay is 12, months 1 to 5 and days 1 to 12 are offered.
        if (mYear == curYear) {
            // 在当年选择
            wheel_month.setViewAdapter(new NumericWheelAdapter(mContext, 1,
                    curMonth, "%02d"));
            monthArry = MathUtils.MaxAndMin(1, curMonth);

            if (mMonth == curMonth) {
                // 当月日初始化
                wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, 1,
                        curDay, "%02d"));
                dayArry = MathUtils.MaxAndMin(1, curDay);
            } else {
                wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, 1,
                        MathUtils.DayForMonth(mYear, mMonth), "%02d"));
                dayArry = MathUtils.MaxAndMin(1, MathUtils.DayForMonth(mYear,
                        mMonth));
            }
        } else {
            wheel_month.setViewAdapter(new NumericWheelAdapter(mContext, 1,
                    12, "%02d"));
            monthArry = MathUtils.MaxAndMin(1, 12);
            wheel_day.setViewAdapter(new NumericWheelAdapter(
                    mContext, 1, MathUtils.DayForMonth(curYear, curMonth), "%02d"));
            dayArry = MathUtils.MaxAndMin(1,
                    MathUtils.DayForMonth(curYear, curMonth));
        }
        // Positions are value minus one because each wheel starts at 1; these indices fit because
        // the month and day wheels were sized to at least curMonth and curDay.
        wheel_month.setCurrentItem(curMonth - 1);// 初始时间对应下标
        wheel_day.setCurrentItem(curDay - 1);

        mMonth = monthArry[curMonth - 1];
        mDay = dayArry[curDay - 1];
        // 添加监听事件
        wheel_yeah.addChangingListener(yearlistener);
        wheel_month.addChangingListener(monthlistener);
        wheel_day.addChangingListener(daylistener);

        initListener();

    }

    private void initListener() {
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The three values are joined as text with no separators, since the concatenation
                // starts from a string.
                Log.e("SelectTimeDiaglog", "initListener()="+mYear + mMonth + mDay);
                // selectedTimeListener must be set before OK is tapped, as it is called without a
                // null check.
                selectedTimeListener.SelectedTime(mYear, mMonth, mDay);
                CloseDialog();
            }
        });

    }

    public void setOnSelectedDateListener(
            OnSelectedTimeListener selectedTimeListener) {
        this.selectedTimeListener = selectedTimeListener;
    }

    // 选择监听器
    public interface OnSelectedTimeListener {
        // 定义点击事件
        public void SelectedTime(int mYear, int mMonth, int mDay);

    }

    public OnSelectedTimeListener selectedTimeListener;

    OnWheelChangedListener yearlistener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // For the current year months stop at curMonth, for the earlier year all 12 are
            // offered. The day wheel is sized from mMonth as it stood before this change, and then
            // both lower wheels move to their first entry, so a year change resets the selection
            // to the first month and day those wheels list.
            mYear = yearArry[newValue];
            if (mYear == curYear) {
                wheel_month.setViewAdapter(new NumericWheelAdapter(mContext, 1,
                        curMonth, "%02d"));
                monthArry = MathUtils.MaxAndMin(1, curMonth);
                wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, 1,
                        MathUtils.DayForMonth(mYear, mMonth), "%02d"));
                dayArry = MathUtils.MaxAndMin(1, MathUtils.DayForMonth(mYear, mMonth));
            } else {
                wheel_month.setViewAdapter(new NumericWheelAdapter(mContext, 1,
                        12, "%02d"));
                monthArry = MathUtils.MaxAndMin(1, 12);
                wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, 1,
                        MathUtils.DayForMonth(mYear, mMonth), "%02d"));
                dayArry = MathUtils.MaxAndMin(1, MathUtils.DayForMonth(mYear, mMonth));
            }

            // 重新初始化月月滚轮的显示长度和数组的长度

            wheel_month.setCurrentItem(0);
            wheel_month.addChangingListener(monthlistener);
            mMonth = monthArry[0];

            wheel_day.setCurrentItem(0);
            wheel_day.addChangingListener(daylistener);
            mDay = dayArry[0];

        }

    };

    OnWheelChangedListener monthlistener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The day wheel stops at curDay only when both month and year are current; any other
            // month gets its full length from MathUtils.DayForMonth.
            mMonth = monthArry[newValue];

            if ((mMonth == curMonth) && (curYear == mYear)) {
                wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, 1,
                        curDay, "%02d"));
                dayArry = MathUtils.MaxAndMin(1, curDay);
            } else {
                wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, 1,
                        MathUtils.DayForMonth(mYear, mMonth), "%02d"));
                dayArry = MathUtils.MaxAndMin(1, MathUtils.DayForMonth(mYear, mMonth));
            }
            // 重新初始化日滚轮的显示长度和数组的长度
            wheel_day.setCurrentItem(0);
            wheel_day.addChangingListener(daylistener);
            // Changing the month drops the previously chosen day in favour of the wheel's first
            // entry.
            mDay = dayArry[0];
        }
    };

    OnWheelChangedListener daylistener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Only the day value changes; no other wheel depends on it.
            mDay = dayArry[newValue];
        }
    };

    /**
     * Values behind each wheel position, rebuilt whenever the matching adapter is replaced.
     */
    private int[] monthArry;
    private int[] yearArry;
    private int[] dayArry;
    public View view;

    private WheelView wheel_yeah;
    private WheelView wheel_month;
    private WheelView wheel_day;
    private TextView tv_ok;

    /**
     * Currently selected date, sent by OK.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Today's date as captured by loadData(), used as the upper limit for the wheels.
     */
    private int curYear;
    private int curMonth;
    private int curDay;

    public static int mSelectFromYear;
    public static int mSelectFromMonth;
    public static int mSelectFromDay;

    private Dialog dialog;

    /**
     * Reloads the wheels so each opening starts again at today, discarding the previous selection.
     */
    public void ShowDialog() {
        loadData();
        dialog.show();
    }

    public boolean IsShow() {
        return dialog.isShowing();
    }

    /**
     * Dismisses only when the dialog exists and is showing, so a second call does nothing.
     */
    public void CloseDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
