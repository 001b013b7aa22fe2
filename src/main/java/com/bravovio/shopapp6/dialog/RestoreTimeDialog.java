/*
 * Builds a dialog with three linked wheels for picking a date within the next 90 days, an hour and
 * a minute, and reports the choice as a "yyyy-MM-dd HH:mm:00" string. Builder.create inflates the
 * layout, sizes the window and calls loadData, which fills each wheel from the current clock and
 * attaches change listeners. The day and hour listeners rebuild the wheels below them, so that on
 * today and in the current hour no time earlier than now is offered. Each wheel's adapter is
 * paired with an array (dayArry, hourArry, minuArry) that turns a wheel index into the value kept
 * in curDay, curHour and curMin.
 */
package com.bravovio.shopapp6.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.wheelWidget.NumericWheelAdapter;
import com.bravovio.shopapp6.view.wheelWidget.MonthDayWheelAdapter;
import com.bravovio.shopapp6.view.wheelWidget.OnWheelChangedListener;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 回复打烊时间,时间选择器
 */
public class RestoreTimeDialog extends Dialog {

    public RestoreTimeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private Dialog dialog;
        private OnButtonClickLister listener;

        public View view;

        private WheelView wheel_day; //日期
        private WheelView wheel_hour; //小时
        private WheelView wheel_min;  //分钟


        /**
         * dayArry, hourArry and minuArry are read by wheel index, so each is rebuilt together with
         * the matching wheel adapter; replacing one without the other would map a position to the
         * wrong value.
         */
        private List<String> dayArry;  //x天内的日期
        private int[] hourArry;  //小时的枚举项
        private int[] minuArry;  //分钟的枚举项

        // 当前选择的日期
        public static int mSelectFromYear = 0;
        public static int mSelectFromMonth = 0;
        public static int mSelectFromDay = 0;

        /**
         * These hold the selected values, not wheel indices; the confirm button formats only these
         * three, so every listener must refresh them after it changes a wheel.
         */
        private int curHour;
        private int curMin;
        private String curDay;


        OnWheelChangedListener minlistener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //分钟的变化
                curMin = minuArry[newValue];
            }
        };

        //天的选择，起始偏移天数
        private int minDay = 0;
        /**
         * maxDay is the number of dates offered, counted from minDay days after today; with 0 and
         * 90 that is today through 89 days ahead.
         */
        private int maxDay = 90;  //最多可选的天数
        /**
         * Upper bound for every minute wheel and for getMinutesArry, so each minute list ends at
         * 59.
         */
        private int dayMin = 59;

        OnWheelChangedListener hourlistener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                curHour = hourArry[newValue];
                // Minutes can already have passed only when the chosen hour equals the current
                // clock hour; any other hour starts the minute wheel at 0.
                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == curHour) {
                    // curDay is assigned straight from dayArry, so this reference check holds when
                    // the first entry, today, is selected.
                    if (curDay == dayArry.get(0)) {
                        //当前日期，当前小时，当前分钟一致 分钟
                        int minStar1 = Calendar.getInstance().get(Calendar.MINUTE);
                        wheel_min.setViewAdapter(new NumericWheelAdapter(context, minStar1, dayMin, "%02d"));
                        minuArry = getMinutesArry(minStar1);
                    } else {
                        int minStar = 0;
                        wheel_min.setViewAdapter(new NumericWheelAdapter(context, minStar, dayMin, "%02d"));
                        minuArry = getMinutesArry(minStar);
                    }
                } else {
                    int minStar = 0;
                    wheel_min.setViewAdapter(new NumericWheelAdapter(context, minStar, dayMin, "%02d"));
                    minuArry = getMinutesArry(minStar);
                }

                // The new minute adapter may be shorter, so the wheel and curMin are reset to its
                // first item; otherwise curMin could keep a value from the old list.
                wheel_min.setCurrentItem(0);
                curMin = minuArry[0];  //同时给默认值，防止切换日期后，
            }
        };

        /**
         * Last hour of the day, the upper bound for hour wheels and getHourArry.
         */
        private int dayHour = 23;

        OnWheelChangedListener daylistener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                curDay = dayArry.get(newValue);
                // Index 0 is today, so hours start at the current clock hour and minutes at the
                // current minute; later dates offer the full 00:00 to 23:59 range.
                if (newValue == 0) {
                    //当前日期选择值为0 ，即默认值
                    int hourStar1 = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    int minStar1 = Calendar.getInstance().get(Calendar.MINUTE);
                    wheel_hour.setViewAdapter(new NumericWheelAdapter(context, hourStar1, dayHour, "%02d"));
                    hourArry = getHourArry(hourStar1);

                    wheel_min.setViewAdapter(new NumericWheelAdapter(context, minStar1, dayMin, "%02d"));
                    minuArry = getMinutesArry(minStar1);

                } else {
                    //其他日期默认值

                    int hourStar = 0;
                    wheel_hour.setViewAdapter(new NumericWheelAdapter(context, hourStar, dayHour, "%02d"));
                    hourArry = getHourArry(hourStar);
                    int minStar = 0;

                    wheel_min.setViewAdapter(new NumericWheelAdapter(context, minStar, dayMin, "%02d"));
                    minuArry = getMinutesArry(minStar);
                }

                wheel_hour.setCurrentItem(0); //设置为0，防止切换日期后，小时框中没有停留在默认值或者0
                wheel_min.setCurrentItem(0);
                curHour = hourArry[0]; //同时给默认值，防止切换日期后，curHour一直为原
                curMin = minuArry[0];
            }
        };


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Button
         */
        public Builder setOnButtonClickListener(OnButtonClickLister _listener) {
            listener = _listener;
            return this;
        }


        /**
         * Must run before ShowDialog or IsShow, which use the dialog and wheels set here.
         */
        public RestoreTimeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final RestoreTimeDialog dialog = new RestoreTimeDialog(context, R.style.Dialog);
            this.dialog = dialog;
            View view = inflater.inflate(R.layout.dialog_restore_time, null);
            // The layout ids wheel_yeah, wheel_month and wheel_day are bound to the day, hour and
            // minute wheels respectively.
            wheel_day = (WheelView) view.findViewById(R.id.wheel_yeah);
            wheel_hour = (WheelView) view.findViewById(R.id.wheel_month);
            wheel_min = (WheelView) view.findViewById(R.id.wheel_day);

            dialog.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


            Window dialogWindow = dialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is 90% of the display width, truncated; a 1080-pixel-wide display gives 972
            // pixels.
            lp.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * 0.9);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);

            // Fills the wheels and sets curDay, curHour and curMin before any button can be
            // pressed, so confirm never formats unset values.
            loadData();


            // confirm button
            view.findViewById(R.id.food_btnOK)
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            String time = "";
                            // Hour and minute are zero-padded by hand and seconds are fixed at 00;
                            // hour 9 and minute 5 give the selected date, a space and "09:05:00".
                            time = curDay + " " + (curHour < 10 ? "0" + curHour : curHour) + ":" + (curMin < 10 ? "0" + curMin : curMin) + ":00";

                            dialog.dismiss();
                            if (listener != null) {
                                listener.onButtonClick(time);
                            }
                        }
                    });
            // cancel button
            view.findViewById(R.id.food_btnCancel)
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Cancel reports an empty string, which lets the listener tell it
                            // apart from a confirmed time.
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onButtonClick("");
                            }
                        }
                    });
            // close Button
            view.findViewById(R.id.b_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only dismisses; the listener is not called.
                    dialog.dismiss();
                }
            });

            return dialog;
        }

        /**
         * 加载数据
         */
        private void loadData() {
            // The clock is read once here so the first hour and minute lists agree; the listeners
            // read it again on each change.
            Calendar calendar = Calendar.getInstance();
            int hourStar = calendar.get(Calendar.HOUR_OF_DAY);// 小时
            int minStar = calendar.get(Calendar.MINUTE); //分钟

            // The day listener indexes dayArry by this wheel's position, so dayArry is built from
            // the same minDay and maxDay.
            wheel_day.setViewAdapter(new MonthDayWheelAdapter(context, minDay, maxDay));
            dayArry = getDayArray();  //x天内的日期

            wheel_hour.setViewAdapter(new NumericWheelAdapter(context, hourStar, dayHour, "%02d"));
            hourArry = getHourArry(hourStar);

            wheel_min.setViewAdapter(new NumericWheelAdapter(context, minStar, dayMin, "%02d"));
            minuArry = getMinutesArry(minStar);

            // Item 0 of each wheel is today, the current hour and the current minute, which
            // matches the curDay, curHour and curMin set next.
            wheel_day.setCurrentItem(0);
            wheel_hour.setCurrentItem(0);
            wheel_min.setCurrentItem(0);

            curDay = dayArry.get(0);
            curHour = hourArry[0];
            curMin = minuArry[0];

            wheel_day.addChangingListener(daylistener);
            wheel_hour.addChangingListener(hourlistener);
            wheel_min.addChangingListener(minlistener);
        }

        /**
         * Requires create() first; reloading from the current clock keeps a dialog shown later
         * from offering times that have already passed.
         */
        public void ShowDialog(boolean isDefButton) {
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

        /**
         * Returns every hour from the given start through dayHour; a start of 14 yields 14 to 23,
         * ten entries.
         */
        public int[] getHourArry(int day) {
            int temp = dayHour - day;
            int[] arry = new int[temp + 1];
            for (int i = 0; i <= temp; i++) {
                arry[i] = day + i;
            }
            return arry;
        }


        /**
         * Returns every minute from the given start through dayMin; a start of 45 yields 45 to 59,
         * fifteen entries.
         */
        public int[] getMinutesArry(int day) {
            int temp = dayMin - day;
            int[] arry = new int[temp + 1];
            for (int i = 0; i <= temp; i++) {
                arry[i] = day + i;
            }
            return arry;
        }

        /**
         * 获取从x天的日期数组
         */
        @SuppressLint("SimpleDateFormat")
        public List<String> getDayArray() {
            List<String> dayArry = new ArrayList<String>();
            // Entry i is the date minDay + i days from now as yyyy-MM-dd; a fresh Calendar for
            // each entry keeps every offset relative to the current day.
            for (int i = 0; i < maxDay; i++) {
                int n = minDay + i;
                String mDateFormat = "yyyy-MM-dd";
                Format format = new SimpleDateFormat(mDateFormat);
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DATE, n);
                String formatDate = format.format(day.getTime());
                dayArry.add(formatDate);
            }
            return dayArry;
        }


        public interface OnSelectedTimeListener {
            public void SelectedTime(Dialog dialog, String time);
        }

        /**
         * 按钮点击回调
         */
        public interface OnButtonClickLister {
            void onButtonClick(String time);
        }

    }


}
