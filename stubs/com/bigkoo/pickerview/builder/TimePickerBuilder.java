// Stand-in for Android-PickerView's TimePickerBuilder.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    private final TimePickerView view;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        view = new TimePickerView(context, listener);
    }

    /** Which of year, month, day, hour, minute, second are picked (default: the date only). */
    public TimePickerBuilder setType(boolean[] type) {
        view.type = type;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        view.start = start;
        view.end = end;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        view.setDate(date);
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        view.cancelColor = color;
        return this;
    }

    /**
     * Unlike the library, every build() returns this same view.
     */
    public TimePickerView build() {
        return view;
    }
}
