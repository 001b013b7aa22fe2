/*
 * Bottom-anchored dialog with a wheel listing the integers 0 to minuteCount - 1, opening on
 * initMinute. Both the wheel contents and the window layout are built in onCreate, so they are set
 * up on first show. Cancel dismisses the dialog. Confirm passes this dialog and the wheel's
 * current position to the listener without dismissing, which leaves closing to the listener.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.wheelWidget.ArrayWheelAdapter;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;

public class TimeMinuteSelectDialog extends Dialog {
    private int initMinute;
    private OnConfirmedClickListener onConfirmedClickListener;
    private int minuteCount;

    public TimeMinuteSelectDialog(@NonNull Context context, int initMinute, OnConfirmedClickListener onConfirmedClickListener) {
        // Defaults to 121 entries, giving the values 0 through 120.
        this(context, 121, initMinute, onConfirmedClickListener);
    }

    public TimeMinuteSelectDialog(@NonNull Context context, int minuteCount, int initMinute, OnConfirmedClickListener onConfirmedClickListener) {
        super(context, R.style.Dialog);
        this.initMinute = initMinute;
        this.minuteCount = minuteCount;
        // Negative or zero starting values are clamped to 0; values above the last entry are not
        // clamped here.
        if (this.initMinute <= 0) {
            this.initMinute = 0;
        }
        this.onConfirmedClickListener = onConfirmedClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_minute_select_dialog);
        final WheelView wheelView = (WheelView) findViewById(R.id.wheelViewTime);
        // minuteCount sets the array length, so a negative count would throw
        // NegativeArraySizeException when the dialog is created.
        Integer[] integers = new Integer[minuteCount];
        for (int i = 0 ; i < integers.length ; i++) {
            integers[i] = i;
        }
        wheelView.setViewAdapter(new ArrayWheelAdapter<Integer>(getContext(), integers));
        wheelView.setCurrentItem(initMinute);
        TextView cancelView = (TextView) findViewById(R.id.textViewCancel);
        TextView confirmView = (TextView) findViewById(R.id.textViewConfirmed);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because item i holds the value i, the position equals the chosen minute; for
                // example, position 45 reports 45.
                onConfirmedClickListener.onConfirmedClick(TimeMinuteSelectDialog.this, wheelView.getCurrentItem());
            }
        });
        Window window = getWindow();
        // Anchors the window to the screen bottom, and the attributes below stretch it across the
        // full width.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    public interface OnConfirmedClickListener {
        void onConfirmedClick(Dialog dialog, int minute);
    }
}
