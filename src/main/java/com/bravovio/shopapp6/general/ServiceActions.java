/*
 * Defines byte codes for backend subsystems. 107 is the only one above 17, and all of them fit in
 * a byte.
 */
package com.bravovio.shopapp6.general;

/**
 * 封装网络请求 actions
 */
public class ServiceActions {
	
	public static final byte BASE_SYSTEM = 1;

	public static final byte BRAND_STORE_SYSTEM = 3;
	
	public static final byte MENU_SYSTEM = 5;

	public static final byte ORDER_SYSTEM = 7;

	public static final  byte USER_SYSTEM=107;

	public static  final  byte STORE_USER_SERVICE=12;

	/**
	 * The (byte) cast leaves 17 unchanged, since 17 is already in byte range.
	 */
	public static  final  byte HORSE_SYS=(byte)17;
}
