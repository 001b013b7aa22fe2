package com.bravovio.shopapp6.view.wheelWidget;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bravovio.shopapp6.adapter.wheelWidget.AbstractWheelTextAdapter;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Wheel adapter showing dates as month/day, offset in days from today
 * 
 */
public class MonthDayWheelAdapter extends AbstractWheelTextAdapter {

	// day offset range
	private int minValue;
	private int maxValue;
	// default max value
	public static final int DEFAULT_MAX_VALUE = 2;
	// default min value
	private static final int DEFAULT_MIN_VALUE = 0;
	
	/**
	 * Constructor
	 *
	 * @param context the current context
	 */
	public MonthDayWheelAdapter(Context context) {
		// Defaults give offsets 0 and 1 only.
		this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}
	
	/**
	 * Constructor
	 *
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public MonthDayWheelAdapter(Context context,int minValue, int maxValue) {
		super(context);
		
		this.minValue = minValue;
		this.maxValue = maxValue;
	}	


	@SuppressLint("SimpleDateFormat")
	@Override
	public CharSequence getItemText(int index) {
		// An index outside 0..count-1 yields null instead of a date.
		if (index >= 0  &&  index < getItemsCount()) {
			int value = minValue + index;

			Format sdf = new SimpleDateFormat("M/dd");

			Calendar calendar = Calendar.getInstance();
			// The offset is added to the current date on every call, so the labels follow the
			// clock. Adding days rolls over month and year, so Jan 31 plus 1 shows 2/01.
			calendar.add(Calendar.DATE, value);

			String showTime = sdf.format(calendar.getTime());
			return showTime;
		}
		return null;
	}
	
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public int getItemsCount() {
		// The count is maxValue - minValue, so the day at maxValue itself is never shown. With the
		// defaults 0 and 2 the wheel has two items, today and tomorrow.
		int count = maxValue  - minValue;
		return count;
	}
	
}
