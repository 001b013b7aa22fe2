// Stand-in for Android-PickerView's TimePickerView: a dialog of number pickers that hands the picked date to its listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    /** Set by the builder: year, month, day, hour, minute, second shown or not. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar start, end;
    private final Calendar date = Calendar.getInstance();
    private final OnTimeSelectListener listener;
    private NumberPicker dayPicker;

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setDate(Calendar calendar) {
        if (calendar != null) {
            date.setTimeInMillis(calendar.getTimeInMillis());
        }
    }

    @Override
    public void show() {
        final LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        dayPicker = null;
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < type.length && type[i]) {
                row.addView(picker(FIELDS[i]));
            }
        }
        // The range is enforced only on submit, by moving a date outside it to the nearer bound,
        // whereas the library's wheels keep the choice inside the range while scrolling.
        show(row, () -> {
            Calendar picked = (Calendar) date.clone();
            if (start != null && picked.before(start)) {
                picked.setTimeInMillis(start.getTimeInMillis());
            } else if (end != null && picked.after(end)) {
                picked.setTimeInMillis(end.getTimeInMillis());
            }
            listener.onTimeSelect(picked.getTime(), row);
        });
    }

    private NumberPicker picker(final int field) {
        NumberPicker p = new NumberPicker(context);
        int year = date.get(Calendar.YEAR);
        switch (field) {
            case Calendar.YEAR:
                // With no range set, the years run 100 either side of the shown date, whereas the
                // library's year wheel defaults to 1900 through 2100.
                p.setMinValue(start != null ? start.get(Calendar.YEAR) : year - 100);
                p.setMaxValue(end != null ? end.get(Calendar.YEAR) : year + 100);
                break;
            case Calendar.MONTH:
                p.setMinValue(1);
                p.setMaxValue(12);
                break;
            case Calendar.DAY_OF_MONTH:
                p.setMinValue(1);
                p.setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
                dayPicker = p;
                break;
            default:
                p.setMinValue(0);
                p.setMaxValue(field == Calendar.HOUR_OF_DAY ? 23 : 59);
        }
        p.setValue(date.get(field) + (field == Calendar.MONTH ? 1 : 0));
        p.setOnValueChangedListener((picker, oldValue, value) -> {
            if (field != Calendar.YEAR && field != Calendar.MONTH) {
                date.set(field, value);
                return;
            }
            // Keeps the day inside the new month, e.g. 31 March -> February gives 28 or 29.
            int day = date.get(Calendar.DAY_OF_MONTH);
            date.set(Calendar.DAY_OF_MONTH, 1);
            date.set(field, field == Calendar.MONTH ? value - 1 : value);
            int max = date.getActualMaximum(Calendar.DAY_OF_MONTH);
            date.set(Calendar.DAY_OF_MONTH, Math.min(day, max));
            if (dayPicker != null) {
                dayPicker.setMaxValue(max);
                dayPicker.setValue(date.get(Calendar.DAY_OF_MONTH));
            }
        });
        return p;
    }
}
