/*
 * Collects string key names for stored settings: login data, printers and Bluetooth devices,
 * ticket counts and languages, ticket templates, delivery options and sound alerts. Each constant
 * is only a key. The type and meaning of the value kept under it are decided by the code that uses
 * it. A lookup by key matches the string, not the Java name. Renaming a constant is therefore
 * harmless, but editing its value leaves entries written under the old string unreachable.
 */
package com.bravovio.shopapp6.general;

public class SPKey {

	public static final String TOKEN = "token";
	public static final String NAME = "name";
	public static final String PASSWORD = "password";
	public static final String ISREMEMBER = "isRemember";
	public static final String ISAUTOLOGIN = "isAutoLogin";
	public static final String STOREID = "storeId";
	public static final String BLUETOOTH_NAME = "bluetooth_name";
	public static final String BLUETOOTH_MAC = "bluetooth_mac";
	public static final String BLUETOOTH_OK = "bluetooth_ok";
	public static final String PRINTWIDTH = "print_width";
	public static final String ROTATION = "rotation";
	public static final String ISAUTOORDER = "isAutoOrder";
	public static final String ISFREEPRINT = "isFreePrint";
	public static final String ISPAYPOP = "isPayPop";
	public static final String ISRECOVERYSELL = "isRecoverySell";
	/**
	 * The value is all lower case, unlike the camel-case keys around it. ISBELL_LOG further down
	 * is this same string with a suffix.
	 */
	public static final String ISBELL = "isbell";
	/**
	 * The constant is named FROMTYPE but its key string is fromTypeList.
	 */
	public static final String FROMTYPE = "fromTypeList";
	public static final String ORDERMAXNUM = "orderMaxNum";
	/**
	 * MAXMONEY maps to orderMaxMoney, pairing with orderMaxNum above.
	 */
	public static final String MAXMONEY = "orderMaxMoney";
	public static final String ORDER_IMMEDIATE_PRINT = "orderImmediatePrint"; // 订单即时打印的KEY。

	/******************************************** 预约订单定时 **********************************************/
	/**定时打印**/
	public static final String TimingPrint = "appointOrderTimingPrint";
	/**打印时间**/
	public static final String TimingTime = "appointOrderTimingTime";
	/**定时接单**/
	public static final String TimingShow = "appointOrderTimingShow";
	/** 商品管理H5版本号**/
	public static final String ITEM_MANAGE_H5_VERSION = "item_manage_h5_version";

	/** 标签打印*/
	public static final String PRINT_LABEL_MODE = "printerLabelMode" ;
	/**
	 * printerLabel, printerLabelMode and printerLabelTyoe are three separate keys. Use the exact
	 * string of the one needed.
	 */
	public static final String PRINT_LABLE = "printerLabel" ;
	public static final String PRINT_LABEL_TYPE = "printerLabelTyoe" ;
	public static final String PRINTER_TYPE = "printerType";
	public static final String PRINTERIP = "printerIp";
	/**
	 * These three keys repeat bluetooth_name, bluetooth_mac and bluetooth_ok with a 2 suffix,
	 * giving a second, independent set of values.
	 */
	public static final String BLUETOOTH_NAME2= "bluetooth_name2";
	public static final String BLUETOOTH_MAC2 = "bluetooth_mac2";
	public static final String BLUETOOTH_OK2 = "bluetooth_ok2";

	/** 来单标签配置 **/
	public static final String TAG_LIST="taglist";

	public static final String ISBELL_LOG="isbell_log";

	/** 字体大小 */
	public static final String TEXT_SIZE = "TEXT_SIZE";
	/** 是否开启出餐完成 */
	public static final String IS_OPEN_PREPARE_FINISH = "IS_OPEN_PREPARE_FINISH";
	public static final String SECURITY_KEY = "SECURITY_KEY";
	/** 商户ID */
	public static final String MERCHANT_ID = "merchantId";
	/** Infrasys 对接 **/
	public static final String INFRASYS_URL = "INFRASYS_URL";
	/**
	 * This key is camel case, while INFRASYS_URL above uses its own upper-case constant name as
	 * its value.
	 */
	public static final String INFRASYS_DOCKING_STATUS = "infrasysDockingStatus";
	public static final String SHOW_USER_NAME = "showUserName";
	/**
	 * The three ticket-count keys differ only in the upper-case suffix USER, SHOP or HOUSE. The
	 * language keys below use lower-case suffixes and add a fourth, cup.
	 */
	public static final String TICKET_NUM_USER = "ticket_Num_USER";
	public static final String TICKET_NUM_SHOP = "ticket_Num_SHOP";
	public static final String TICKET_NUM_HOUSE = "ticket_Num_HOUSE";

	/** 选择票语言 */
	public static final String TICKET_LANGUAGE_USER = "ticket_language_user";
	public static final String TICKET_LANGUAGE_SHOP = "ticket_language_shop";
	public static final String TICKET_LANGUAGE_HOUSE = "ticket_language_house";
	public static final String TICKET_LANGUAGE_CUP = "ticket_language_cup";

	/** 是否多打小票 */
	public static final String IS_PRINT_USER_TICKET = "is_print_user_ticket";
	/**
	 * The four print-ticket flags are separate keys, one each for user, horse, shop and remind.
	 */
	public static final String IS_PRINT_HORSE_TICKET = "is_print_horse_ticket";
	public static final String IS_PRINT_SHOP_TICKET = "is_print_shop_ticket";
	public static final String IS_PRINT_REMIND_TICKET = "is_print_remind_ticket";

	/** 下单显示下单总价 */
	public static final String IS_NEED_ORDER_TOTAL = "IS_NEED_ORDER_TOTAL";
	/** 下单是否显示DMS绑定提示 */
	public static final String IS_NEED_DMS_RANGE = "IS_NEED_DMS_RANGE";
	/** 下单显示会员信息 */
	public static final String IS_NEED_MEMBER = "IS_NEED_MEMBER";
	/** 下单是否弹出是否需要发票 */
	public static final String IS_NEED_INVOICE_RUL = "IS_NEED_INVOICE_RUL";
	/** 是否打印大单 */
	public static final String IS_PRINT_LARGE_ORDER = "IS_PRINT_LARGE_ORDER";

	/** 菜品名称打印设置(用户小票、店铺小票、骑手小票) **/
	public static final String CUSTOMER_TICKET_PRODUCT_NAME_TYPE = "CUSTOMER_TICKET_PRODUCT_NAME_TYPE";
	/**
	 * Customer, shop and rider tickets each have their own product-name key, and each value equals
	 * its constant name.
	 */
	public static final String SHOP_TICKET_PRODUCT_NAME_TYPE = "SHOP_TICKET_PRODUCT_NAME_TYPE";
	public static final String RIDER_TICKET_PRODUCT_NAME_TYPE = "RIDER_TICKET_PRODUCT_NAME_TYPE";

	/**
	 * Twelve template keys: four numbered variants for each of NORMAL, HORSE and BUSINESS. Each
	 * value equals its constant name.
	 */
	public static final String TEMPLATE_NORMAL_1 = "TEMPLATE_NORMAL_1";
	public static final String TEMPLATE_NORMAL_2 = "TEMPLATE_NORMAL_2";
	public static final String TEMPLATE_NORMAL_3 = "TEMPLATE_NORMAL_3";
	public static final String TEMPLATE_NORMAL_4 = "TEMPLATE_NORMAL_4";
	public static final String TEMPLATE_HORSE_1 = "TEMPLATE_HORSE_1";
	public static final String TEMPLATE_HORSE_2 = "TEMPLATE_HORSE_2";
	public static final String TEMPLATE_HORSE_3 = "TEMPLATE_HORSE_3";
	public static final String TEMPLATE_HORSE_4 = "TEMPLATE_HORSE_4";
	public static final String TEMPLATE_BUSINESS_1 = "TEMPLATE_BUSINESS_1";
	public static final String TEMPLATE_BUSINESS_2 = "TEMPLATE_BUSINESS_2";
	public static final String TEMPLATE_BUSINESS_3 = "TEMPLATE_BUSINESS_3";
	public static final String TEMPLATE_BUSINESS_4 = "TEMPLATE_BUSINESS_4";

	/** 配送公司厂商 */
	public static final String Delivery_Company = "DeliveryCompany";
	/** 是否显示预计配送费用*/
	public static final String SHOW_ESTIMATED_DELIVERY_FEE = "SHOW_ESTIMATED_DELIVERY_FEE";


	/*************************************以下为声音提醒**********************************************/
	/** 选择的提示音 */
	public static final String RING_TYPE = "ring_type";
	/** 骑手催单提示音 */
	public static final String IS_RING_REMIND = "is_ring_remind";
	/** 用户取消提示音 */
	public static final String IS_RING_CANCEL = "is_ring_cancel";

	/** 只有一个骑手厂商的情况下再次指派是否显示提醒 */
	public static final String ONE_RIDER_COMPANY_SECOND_REMINDER = "ONE_RIDER_COMPANY_SECOND_REMINDER";

	/** 不再显示扫码修改订单状态提示 */
	public static final String NO_SHOW_SCAN_TO_CHANGE_ORDER_STATUS_TIPS = "NO_SHOW_SCAN_TO_CHANGE_ORDER_STATUS_TIPS";
}
