/*
 * Shows the elements of an array on a wheel as one text line each; a null array counts as zero
 * items.
 */
package com.bravovio.shopapp6.adapter.wheelWidget;

import android.content.Context;

/**
 * Wheel items from an array; each item shows its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // A null element gives an empty string, while an index outside the array gives null.
        if (index >= 0 && index < getItemsCount()) {
            T item = items[index];
            return item == null ? "" : item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }
}
