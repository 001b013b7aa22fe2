/*
 * Shows a wheel picker for year, month, day, hour and minute and passes the choice to
 * OnSelectedListener when Finish is pressed. Each constructor first calls initView, which creates
 * the wheels, the fixed hour and minute lists and the Dialog, and then fills yearList, monthList
 * and dayList. The one-argument form offers three years and a day list that follows the chosen
 * month; the two-argument form offers only a given date and the day after it. show can preselect
 * every wheel from a timestamp before displaying.
 */
package com.bravovio.shopapp6.dialog;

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
import com.bravovio.shopapp6.adapter.wheelWidget.ArrayWheelAdapter;
import com.bravovio.shopapp6.view.wheelWidget.OnWheelChangedListener;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

// 统计查询时间选择窗
public class DayCountSearchTimeDialog {

    private Context context;
    private View view;
    private Dialog dlg;

    public OnSelectedListener onSelectedListener;

    private WheelView vYear;
    private WheelView vMonth;
    private WheelView vDay;
    private WheelView vHour;
    private WheelView vMim;

    private TextView btnCancel;
    private TextView btnFinish;

    private Integer[] yearList;
    private String[] monthList;
    private String[] dayList;
    private String[] hourList;
    private String[] minList;

    private int value;


    public interface OnSelectedListener {

        /**
         * data is "<year>-MM-dd" built from the selected entries, and hour and mim are two-digit
         * strings such as "09" and "05".
         */
        void OnClick(String data, String hour, String mim);

    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    private void initView() {

        view = LayoutInflater.from(context).inflate(R.layout.dlg_day_count_search_time, null);

        vYear = (WheelView) view.findViewById(R.id.v_year);
        vMonth = (WheelView) view.findViewById(R.id.v_month);
        vDay = (WheelView) view.findViewById(R.id.v_day);
        vHour = (WheelView) view.findViewById(R.id.v_hour);
        vMim = (WheelView) view.findViewById(R.id.v_mim);
        btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnFinish = (TextView) view.findViewById(R.id.btn_finish);

        // 初始化小时数据
        hourList = new String[24];
        // Entries are zero-padded strings "00".."23"; show parses them back to ints when matching
        // a time, as it does for the minutes below.
        for (int i = 0; i < 24; i++) {
            hourList[i] = i < 10 ? "0" + i : "" + i;
        }
        vHour.setViewAdapter(new ArrayWheelAdapter<String>(context, hourList));

        // 初始化分钟数据
        minList = new String[60];
        for (int i = 0; i < 60; i++) {
            minList[i] = i < 10 ? "0" + i : "" + i;
        }
        vMim.setViewAdapter(new ArrayWheelAdapter<String>(context, minList));

        dlg = new Dialog(context, R.style.cameraShowStyle);
        dlg.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dlg.getWindow();
        window.setWindowAnimations(R.style.camera_animstyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = context.getResources().getDisplayMetrics().heightPixels;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dlg.onWindowAttributesChanged(params);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides without notifying the listener; the wheels keep their selection for the
                // next show.
                dlg.hide();
            }
        });
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the lists at click time by each wheel's index; for example, month "03" and
                // day "07" give "<year>-03-07".
                onSelectedListener.OnClick(yearList[vYear.getCurrentItem()] + "-" +
                        monthList[vMonth.getCurrentItem()] + "-" +
                        dayList[vDay.getCurrentItem()], hourList[vHour.getCurrentItem()], minList[vMim.getCurrentItem()]);
                dlg.hide();
            }
        });
    }

    public DayCountSearchTimeDialog(Context context) {
        this.context = context;
        initView();

        Calendar calendar = Calendar.getInstance();

        // 初始化年数据
        yearList = new Integer[]{calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1};
        vYear.setViewAdapter(new ArrayWheelAdapter<Integer>(context, yearList));
        vYear.setCurrentItem(1);
        // Attached after the initial selection. It reads monthList, which is only created below,
        // and rebuilds the day list so the month's length follows the chosen year, such as a
        // leap-year February.
        vYear.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String curDate = yearList[newValue] + "-" + monthList[vMonth.getCurrentItem()];
                updateDay(curDate);
            }

        });

        // 初始化月数据
        monthList = new String[12];
        for (int i = 0; i < 12; i++) {
            int l = i + 1;
            monthList[i] = l < 10 ? "0" + l : "" + l;
        }
        vMonth.setViewAdapter(new ArrayWheelAdapter<String>(context, monthList));
        // Calendar.MONTH is zero-based and matches the list index: March is 2, which selects "03".
        vMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        vMonth.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String curDate = yearList[vYear.getCurrentItem()] + "-" + monthList[newValue];
                updateDay(curDate);
            }

        });

        // 初始化日期数据
        int month_length = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayList = new String[month_length];
        for (int i = 0; i < month_length; i++) {
            int l = i + 1;
            dayList[i] = l < 10 ? "0" + l : "" + l;
        }
        vDay.setViewAdapter(new ArrayWheelAdapter<String>(context, dayList));
        vDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /**
     * Parses "<year>-MM", takes that month's actual length and replaces dayList and the day
     * adapter; a 30-day month gives "01".."30". On a ParseException, the stack trace is printed
     * and the day wheel is left unchanged.
     */
    private void updateDay(String curDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(curDate));

            int month_length = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            dayList = new String[month_length];
            for (int i = 0; i < month_length; i++) {
                int l = i + 1;
                dayList[i] = l < 10 ? "0" + l : "" + l;
            }
            vDay.setViewAdapter(new ArrayWheelAdapter<String>(context, dayList));
            // Moves to the last day only when the selected index is above 28 and the new month is
            // longer than that selection: index 29 (day 30) in a 31-day month becomes index 30.
            if (vDay.getCurrentItem() > 28 && month_length > vDay.getCurrentItem() + 1) {
                Log.e("ccc", "" + vDay.getCurrentItem());
                vDay.setCurrentItem(month_length - 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    // 只可选择所给日期及其后一天
    public DayCountSearchTimeDialog(Context context, String curDate) {
        // curDate must be yyyy-MM-dd HH:mm:ss. The given date and the day after it are split into
        // year, month and day so each wheel lists only the values these two dates use.
        this.context = context;
        initView();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(sdf.parse(curDate));

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Adding a day rolls the month and year over as needed; the 31st of December gives
            // year1 = year + 1, month1 = 1 and day1 = 1.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            int year1 = calendar.get(Calendar.YEAR);
            int month1 = calendar.get(Calendar.MONTH) + 1;
            int day1 = calendar.get(Calendar.DAY_OF_MONTH);

            // 初始化年数据
            if (year == year1) {
                yearList = new Integer[]{year};
            } else {
                yearList = new Integer[]{year, year1};
            }
            vYear.setViewAdapter(new ArrayWheelAdapter<Integer>(context, yearList));
            vYear.setCurrentItem(0);
            // These listeners do nothing, so the lists stay fixed whatever is selected.
            vYear.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                }

            });

            // 初始化月数据
            if (month == month1) {
                // The same month gives one entry and a later next-day month gives both. A smaller
                // next-day month can only come from the December-to-January rollover, which gives
                // "12" and "01".
                monthList = new String[]{month < 10 ? "0" + month : "" + month};
            } else if (month < month1) {
                monthList = new String[]{month < 10 ? "0" + month : "" + month, month1 < 10 ? "0" + month1 : "" + month1};
            } else if (month > month1) {
                monthList = new String[]{month < 10 ? "0" + month : "" + month, "01"};
            }
            vMonth.setViewAdapter(new ArrayWheelAdapter<String>(context, monthList));
            vMonth.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                }

            });

            // 初始化日期数据
            dayList = new String[]{day < 10 ? "0" + day : "" + day, day1 < 10 ? "0" + day1 : "" + day1};
            // Always two entries, the given day and the next; at the end of a 30-day month these
            // are "30" and "01".
            vDay.setViewAdapter(new ArrayWheelAdapter<String>(context, dayList));

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * An empty curTime shows the dialog with its current selections. Otherwise curTime is parsed
     * as yyyy-MM-dd HH:mm:ss, and each wheel moves to the entry whose numeric value equals the
     * matching field. A value missing from a list leaves that wheel where it was. On a
     * ParseException, the stack trace is printed and the dialog is not shown.
     */
    public void show(String curTime) {
        if (curTime.equals("")) {
            dlg.show();
        } else {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar c = Calendar.getInstance();
                c.setTime(sdf.parse(curTime));

                for (int i = 0; i < yearList.length; i++) {
                    // yearList holds Integer values, so each is unboxed and compared with the
                    // calendar year.
                    if (yearList[i] == c.get(Calendar.YEAR)) {
                        vYear.setCurrentItem(i);
                        break;
                    }
                }
                for (int i = 0; i < monthList.length; i++) {
                    // Month entries are one-based, hence the comparison with Calendar.MONTH + 1.
                    if (Integer.parseInt(monthList[i]) == c.get(Calendar.MONTH) + 1) {
                        vMonth.setCurrentItem(i);
                        break;
                    }
                }
                for (int i = 0; i < dayList.length; i++) {
                    if (Integer.parseInt(dayList[i]) == c.get(Calendar.DAY_OF_MONTH)) {
                        vDay.setCurrentItem(i);
                        break;
                    }
                }
                for (int i = 0; i < hourList.length; i++) {
                    if (Integer.parseInt(hourList[i]) == c.get(Calendar.HOUR_OF_DAY)) {
                        vHour.setCurrentItem(i);
                        break;
                    }
                }
                for (int i = 0; i < minList.length; i++) {
                    if (Integer.parseInt(minList[i]) == c.get(Calendar.MINUTE)) {
                        vMim.setCurrentItem(i);
                        break;
                    }
                }

                dlg.show();
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
    }
}
