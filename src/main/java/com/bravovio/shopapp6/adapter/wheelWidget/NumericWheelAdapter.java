package com.bravovio.shopapp6.adapter.wheelWidget;

import android.content.Context;

/**
 * Wheel items for the numbers minValue to maxValue (both included), shown with a format such as
 * "%02d": (0, 59, "%02d") gives "00" to "59".
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Index 3 with minValue 5 gives 8, which shows as "08" with "%02d". A null format
            // gives plain decimal.
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    /**
     * 0 when maxValue is below minValue.
     */
    @Override
    public int getItemsCount() {
        // Both ends are included: 0..59 gives 60 items, and 5..5 gives 1.
        return Math.max(0, maxValue - minValue + 1);
    }
}
