/*
 * Date picker built from three numeric wheels for year, month and day; it reports the chosen date
 * through OnSelectedTimeListener when OK is tapped. loadData fills each wheel's adapter and a
 * parallel int array with the same values, so a wheel position can be turned back into a year,
 * month or day, and mYear, mMonth and mDay track the values behind the current positions. In free
 * mode the wheels span one year either side of today. In limited mode, driven by the static
 * mSelectFrom fields, the choice is confined to a start day and up to seven days after it, rolling
 * into the next month or year when that span passes a month's end. Changing the year rebuilds the
 * month and day wheels; changing the month rebuilds the day wheel.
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
import com.bravovio.shopapp6.adapter.wheelWidget.NumericWheelAdapter;
import com.bravovio.shopapp6.utils.MathUtils;
import com.bravovio.shopapp6.utils.WindowManagerUtil;
import com.bravovio.shopapp6.view.wheelWidget.OnWheelChangedListener;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;

import java.util.Calendar;

public class SelectWeekDialog
{
    public Context mContext;

    public View view;

    private WheelView wheel_month;

    private WheelView wheel_yeah;

    private WheelView wheel_day;

    private TextView tv_ok;

    /**
     * Today's date, read from Calendar in loadData; curMonth is 1-based.
     */
    private int curYear;
    private int curMonth;
    private int curDay;
    private int mYear;
    private int mMonth;
    private int mDay;// mYear mMonth mDay是最后获取到的选中时间


    /**
     * Values shown by each wheel, indexed by wheel position. Every setViewAdapter call is paired
     * with a rebuild of its array, so listener lookups by newValue stay aligned with what the
     * wheel displays.
     */
    private int[] monthArry;
    private int[] yearArry;
    private int[] dayArry;

    public interface OnSelectedTimeListener
    {
        public void SelectedTime( int year, int month, int day );
    }

    public OnSelectedTimeListener selectedTimeListener;

    private Dialog dialog;


    public void setOnSelectedDateListener(OnSelectedTimeListener selectedTimelistener)
    {
        this.selectedTimeListener = selectedTimelistener;
    }

    /**
     * Start date for limited mode. These fields are static, so they are shared by all instances;
     * they must be set before ShowDialog(true), because loadData reads them in that mode.
     */
    public static int mSelectFromYear;
    public static int mSelectFromMonth;
    public static int mSelectFromDay;
    /**
     * Chooses free or limited ranges. It can only be set after construction, so the loadData run
     * from the constructor always uses free mode.
     */
    public boolean isLimit = false;

    public SelectWeekDialog(Context context)
    {
        this.mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.dlg_selelcttime, null);

        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        wheel_yeah = (WheelView) view.findViewById(R.id.wheel_yeah);
        wheel_month = (WheelView) view.findViewById(R.id.wheel_month);
        wheel_day = (WheelView) view.findViewById(R.id.wheel_day);

        // Full-width, content-height window with its own animation. The vertical offset is the
        // screen height from WindowManagerUtil, held in a variable named width.
        dialog = new Dialog(context, R.style.cameraShowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.camera_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = WindowManagerUtil.getScreenHeight(context);
        lp.x = 0;
        lp.y = width;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog

        // Fills the wheels at construction so the view is ready; ShowDialog calls loadData again
        // with the requested mode.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData()
    {
        // Calendar.MONTH is zero-based, hence the +1, so curMonth runs from 1 to 12.
        Calendar c = Calendar.getInstance();
        curYear = c.get(Calendar.YEAR);
        curMonth = c.get(Calendar.MONTH) + 1;
        curDay = c.get(Calendar.DAY_OF_MONTH);

        mYear = curYear;
        mMonth = curMonth;
        mDay = curDay;
        if (!isLimit)
        {
            // Free mode: the year range curYear-1 to curYear+1 makes item 1 the current year.
            // Month item curMonth-1 and day item curDay-1 point at today, and the m fields are
            // read back from the arrays at those positions.
            wheel_yeah.setViewAdapter(new NumericWheelAdapter(mContext, curYear - 1, curYear + 1, "%02d"));
            yearArry = MathUtils.MaxAndMin(curYear - 1, curYear + 1);

            wheel_yeah.setCurrentItem(1);
            wheel_month.setViewAdapter(new NumericWheelAdapter(mContext, 1, 12, "%02d"));
            monthArry = MathUtils.MaxAndMin(1, 12);

            wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, 1, MathUtils.DayForMonth(curYear, curMonth), "%02d"));
            dayArry = MathUtils.MaxAndMin(1, MathUtils.DayForMonth(curYear, curMonth));

            wheel_month.setCurrentItem(curMonth - 1);
            wheel_day.setCurrentItem(curDay - 1);
            mYear = yearArry[1];
            mMonth = monthArry[curMonth - 1];
            mDay = dayArry[curDay - 1];
        } else
        {
            // A start day above 24 in month 12 means start+7 exceeds 31 and spills into the next
            // year, so the year wheel gets a second entry. For example, day 26 gives 33, which is
            // 2 days past the year end. The month wheel, from mSelectFromMonth to 12, holds only
            // 12 here.
            if (mSelectFromMonth == 12 && mSelectFromDay > 24)
            {
                //可选择当前年份和下一年
                wheel_yeah.setViewAdapter(new NumericWheelAdapter(mContext, mSelectFromYear, mSelectFromYear + 1, "%02d"));
                yearArry = MathUtils.MaxAndMin(mSelectFromYear, mSelectFromYear + 1);
                mYear = yearArry[0];
                wheel_yeah.setCurrentItem(0);
                wheel_month.setViewAdapter(new NumericWheelAdapter(mContext, mSelectFromMonth, 12, "%02d"));
                monthArry = MathUtils.MaxAndMin(mSelectFromMonth, 12);
                mMonth = monthArry[0];
                wheel_month.setCurrentItem(0);
                wheel_day.setCurrentItem(0);
            } else
            {
                //只能选择当前年份+月份
                wheel_yeah.setViewAdapter(new NumericWheelAdapter(mContext, mSelectFromYear, mSelectFromYear, "%02d"));
                yearArry = MathUtils.MaxAndMin(mSelectFromYear, mSelectFromYear);

                wheel_month.setViewAdapter(new NumericWheelAdapter(mContext, mSelectFromMonth, mSelectFromMonth, "%02d"));
                monthArry = MathUtils.MaxAndMin(mSelectFromMonth, mSelectFromMonth);
                mYear = yearArry[0];
                mMonth = monthArry[0];
                wheel_yeah.setCurrentItem(0);
                wheel_month.setCurrentItem(0);
            }
            //处理当前月份的天
            if (mSelectFromDay + 7 > MathUtils.DayForMonth(mYear, mSelectFromMonth))
            {
                wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, mSelectFromDay, MathUtils.DayForMonth(mYear, mSelectFromMonth), "%02d"));
                dayArry = MathUtils.MaxAndMin(mSelectFromDay, MathUtils.DayForMonth(mYear, mSelectFromMonth));
            } else
            {
                wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, mSelectFromDay, mSelectFromDay + 7, "%02d"));
                dayArry = MathUtils.MaxAndMin(mSelectFromDay, mSelectFromDay + 7);
            }

            wheel_day.setCurrentItem(0);
            mDay = dayArry[0];

        }
        wheel_yeah.addChangingListener(yearlistener);
        wheel_month.addChangingListener(monthlistener);
        wheel_day.addChangingListener(daylistener);
        initListener();

    }

    private void initListener()
    {
        // Reports the stored 1-based month and then closes. selectedTimeListener is called without
        // a null check, so setOnSelectedDateListener must be called before OK is tapped.
        tv_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The three ints are concatenated with no separators between them.
                Log.e("SelectTimeDiaglog", "initListener()=" + mYear + mMonth + mDay);
                selectedTimeListener.SelectedTime(mYear, mMonth, mDay);
                CloseDialog();
            }
        });
    }

    /**
     * 年监听
     */
    OnWheelChangedListener yearlistener = new OnWheelChangedListener()
    {
        public void onChanged( WheelView wheel, int oldValue, int newValue )
        {
            // newValue is the wheel position, mapped to a year through yearArry.
            int year_num = yearArry[newValue];
            mYear = year_num;
            if (!isLimit)
            {
                // Free mode resets the months to 1..12 and sizes the day wheel from the new year
                // and the month still held in mMonth, because mMonth is only reset further down.
                wheel_month.setViewAdapter(new NumericWheelAdapter(mContext, 1, 12, "%02d"));
                monthArry = MathUtils.MaxAndMin(1, 12);

                wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, 1, MathUtils.DayForMonth(mYear, mMonth), "%02d"));
                dayArry = MathUtils.MaxAndMin(1, MathUtils.DayForMonth(mYear, mMonth));
            } else
            {
                //重置 月份
                if (mSelectFromYear == mYear)
                {
                    //不能为12月
                    if (mSelectFromDay + 7 > MathUtils.DayForMonth(mYear, mSelectFromMonth) && mSelectFromMonth != 12)
                    {
                        wheel_month.setViewAdapter(new NumericWheelAdapter(mContext, mSelectFromMonth, mSelectFromMonth + 1, "%02d"));
                        monthArry = MathUtils.MaxAndMin(mSelectFromMonth, mSelectFromMonth + 1);
                    } else
                    {
                        wheel_month.setViewAdapter(new NumericWheelAdapter(mContext, mSelectFromMonth, mSelectFromMonth, "%02d"));

                        monthArry = MathUtils.MaxAndMin(mSelectFromMonth, mSelectFromMonth);
                    }
                } else
                {
                    wheel_month.setViewAdapter(new NumericWheelAdapter(mContext, 1, 1, "%02d"));

                    monthArry = MathUtils.MaxAndMin(1, 1);
                }
                // When the span passes the month end, the day wheel holds only the overflow days,
                // 1 to start+7 minus the month length. For example, start 26 in month 12 gives
                // 33-31 = 2, so days 1..2. Otherwise it holds start..start+7.
                if (mSelectFromDay + 7 > MathUtils.DayForMonth(mYear, mSelectFromMonth))
                {
                    wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, 1, (mSelectFromDay + 7) - MathUtils.DayForMonth(mYear, mSelectFromMonth), "%02d"));
                    dayArry = MathUtils.MaxAndMin(1, (mSelectFromDay + 7) - MathUtils.DayForMonth(mYear, mSelectFromMonth));
                } else
                {
                    wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, mSelectFromDay, mSelectFromDay + 7, "%02d"));
                    dayArry = MathUtils.MaxAndMin(mSelectFromDay, mSelectFromDay + 7);
                }
            }
            // Both dependent wheels go back to their first item, and the m fields are re-read from
            // the rebuilt arrays, so the reported date stays inside the new ranges.
            wheel_month.setCurrentItem(0);
            wheel_month.addChangingListener(monthlistener);

            mMonth = monthArry[0];
            wheel_day.setCurrentItem(0);
            wheel_day.addChangingListener(daylistener);
            mDay = dayArry[0];

        }

    };

    /**
     * 月监听
     */
    OnWheelChangedListener monthlistener = new OnWheelChangedListener()
    {
        public void onChanged( WheelView wheel, int oldValue, int newValue )
        {
            // In limited mode the start month offers the start day up to the month end or start+7,
            // whichever comes first; any other month offers only the overflow days from 1. For
            // example, start 28 in a 30-day month gives 28..30 in the start month and 1..5 in the
            // next one.
            mMonth = monthArry[newValue];

            if (!isLimit)
            {
                wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, 1, MathUtils.DayForMonth(mYear, mMonth), "%02d"));
                dayArry = MathUtils.MaxAndMin(1, MathUtils.DayForMonth(mYear, mMonth));
            } else
            {
                if (mMonth == mSelectFromMonth)
                {
                    if (mSelectFromDay + 7 > MathUtils.DayForMonth(mYear, mSelectFromMonth))
                    {
                        wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, mSelectFromDay, MathUtils.DayForMonth(mYear, mSelectFromMonth), "%02d"));
                        dayArry = MathUtils.MaxAndMin(mSelectFromDay, MathUtils.DayForMonth(mYear, mSelectFromMonth));
                    } else
                    {
                        wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, mSelectFromDay, mSelectFromDay + 7, "%02d"));
                        dayArry = MathUtils.MaxAndMin(mSelectFromDay, mSelectFromDay + 7);
                    }
                } else
                {
                    wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, 1, (mSelectFromDay + 7) - MathUtils.DayForMonth(mYear, mSelectFromMonth), "%02d"));
                    dayArry = MathUtils.MaxAndMin(1, (mSelectFromDay + 7) - MathUtils.DayForMonth(mYear, mSelectFromMonth));
                }

            }
            wheel_day.setCurrentItem(0);
            wheel_day.addChangingListener(daylistener);
            mDay = dayArry[0];
        }

    };
    /**
     * 日监听
     */
    OnWheelChangedListener daylistener = new OnWheelChangedListener()
    {
        public void onChanged( WheelView wheel, int oldValue, int newValue )
        {
            // Only the day changes here; the day wheel never limits the year or month ranges.
            mDay = dayArry[newValue];
        }
    };

    /**
     * The mode is set before loadData so the ranges match it. Each call resets the selection to
     * the first allowed date, or to today in free mode.
     */
    public void ShowDialog( boolean isLimit )
    {
        this.isLimit = isLimit;
        loadData();
        dialog.show();
    }

    public boolean IsShow()
    {
        return dialog.isShowing();
    }

    /**
     * The null and showing checks turn a call on a closed dialog into a no-op.
     */
    public void CloseDialog()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

}
