package com.bravovio.shopapp6.utils;

/**
 * Object辅助函数
 */
public class ObjectUtils {
	/**
	 * 正确比较两个对象，解决双方为null时的问题
	 * @param o1
	 * @param o2
	 * @return
	 */
	public static boolean isEquals(Object o1, Object o2) {
		// Also covers two nulls and the same instance.
		if (o1 == o2) {
			return true;
		} else {
			return o1 == null ? o2 == null : o1.equals(o2);
		}
	}

	/**
	 * 基本类型long[]转换对象类型Long[]
	 * @param ts
	 * @return
	 */
	public static Long[] transformLongArray(long[] ts) {
		Long[] ls = new Long[ts.length];
		for (int j = 0; j < ts.length; j++)
			ls[j] = ts[j];
		return ls;
	}

	/**
	 * 对象类型Long[]转换为基本类型long[]
	 * @param ls
	 * @return
	 */
	public static long[] transformLongArray(Long[] ls) {
		long[] ts = new long[ls.length];
		for (int j = 0; j < ls.length; j++)
			ts[j] = ls[j];
		return ts;
	}

	/**
	 * 基本类型int[]转化为对象类型Integer[]
	 * @param ints
	 * @return
	 */
	public static Integer[] transformIntArray(int[] ints) {
		Integer[] ls = new Integer[ints.length];
		for (int j = 0; j < ints.length; j++)
			ls[j] = ints[j];
		return ls;
	}
	
	/**
	 * 对象类型Integer[]转化为基本类型int[]
	 * @param ls
	 * @return
	 */
	public static int[] transformIntArray(Integer[] ls) {
		int[] ints = new int[ls.length];
		// A null element throws when it is unboxed.
		for (int j = 0; j < ls.length; j++)
			ints[j] = ls[j];
		return ints;
	}
	
	/**
	 * 泛型对象的比较，null视为最小
	 * @param d1
	 * @param d2
	 * @return 比较结果
	 */
	public static <V> int compare(V d1, V d2) {
		// Nulls sort first; non-null d1 must implement Comparable, otherwise a ClassCastException
		// is thrown.
		return d1 == null ? (d2 == null ? 0 : -1) : (d2==null?1:((Comparable<V>)d1).compareTo(d2));
	}
	
}
