/*
 * Orders pending order details for sorting, with the key chosen by GlobalVariable.sortType at each
 * comparison: create time ascending or descending, or fromType ascending. Changing sortType while
 * a sort is running mixes orderings.
 */
package com.bravovio.shopapp6.module.orderSystem;

import android.annotation.SuppressLint;

import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.general.GlobalVariable;

import java.util.Comparator;

public class OrdersPendSort implements Comparator<OrderDetailBean6> {
	@Override
	@SuppressLint("SimpleDateFormat")
	public int compare(OrderDetailBean6 o1, OrderDetailBean6 o2) {
		// create time "yyyy-MM-dd HH:mm:ss" stripped to a yyyyMMddHHmmss number
		long date1 = Long.valueOf(o1.getOrder().getCreateTime().replaceAll("[-\\s:]", ""));
		// A null order or create time, or any character left after stripping other than digits,
		// makes this throw and aborts the sort.
		long date2 = Long.valueOf(o2.getOrder().getCreateTime().replaceAll("[-\\s:]", ""));
		// sortType 0 is oldest first, 1 newest first, anything else ascending fromType; equal keys
		// return 0.
		if (GlobalVariable.sortType == 0) {
			if (date1 > date2) {
				return 1;
			} else {
				return date1 < date2 ? -1 : 0;
			}
		} else {
			if (GlobalVariable.sortType == 1) {
				if (date1 < date2) {
					return 1;
				} else {
					return date1 > date2 ? -1 : 0;
				}
			} else {
				if (o1.getOrder().getFromType() > o2.getOrder().getFromType()) {
					return 1;
				} else {
					return o1.getOrder().getFromType() < o2.getOrder().getFromType() ? -1 : 0;
				}
			}
		}
	}
}
