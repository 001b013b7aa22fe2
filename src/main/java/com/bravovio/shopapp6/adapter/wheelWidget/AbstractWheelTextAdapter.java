/*
 * Base for wheel picker adapters that show each item as one centered line of text. getItem checks
 * the index against getItemsCount, reuses the recycled view when it is a TextView or else builds a
 * styled one, and fills it from getItemText. getEmptyItem returns the same kind of view with no
 * text. Wheels register DataSetObservers, and subclasses call notifyDataChangedEvent when their
 * data changes.
 */
package com.bravovio.shopapp6.adapter.wheelWidget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are single lines of text; subclasses give the count and the text of
 * each item.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    private static final int TEXT_COLOR = Color.BLACK;
    private static final int TEXT_SIZE_SP = 18;
    private static final int PADDING_DP = 8;

    protected Context context;
    /**
     * Created on the first registration. Registering an observer twice makes it hear each change
     * twice, and unregistering removes one entry.
     */
    private List<DataSetObserver> observers;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * The text of an item; null for an index outside the items.
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * An out-of-range index gives null rather than a view, and a null text from the subclass shows
     * as an empty line.
     */
    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView = textView(convertView);
        CharSequence text = getItemText(index);
        textView.setText(text == null ? "" : text);
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = textView(convertView);
        textView.setText("");
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * Tells the wheels showing this adapter that the items changed.
     */
    protected void notifyDataChangedEvent() {
        if (observers != null) {
            // Loops over a copy, so an observer can unregister itself inside onChanged without
            // breaking the iteration.
            for (DataSetObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }
    }

    private TextView textView(View convertView) {
        // A recycled TextView keeps the styling it got when it was built, so only its text is
        // replaced.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView textView = new TextView(context);
        textView.setTextColor(TEXT_COLOR);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        // Converts dp to pixels and truncates: at a density of 1.5, 8 dp gives 12 px.
        int padding = (int) (PADDING_DP * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }
}
