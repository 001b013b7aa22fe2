/*
 * Decides from permission lists in the company information whether the current account may see or
 * use each page, button and feature, and shows or hides the given views to match. Two schemes run
 * side by side. Page-level codes are looked up in allow lists: a code that is present is granted,
 * and a null or empty list denies everything. Action-level codes are looked up in deny lists: a
 * code that is present is refused, and a null or empty list grants everything. Most canRead
 * methods resolve through canReadFunction or canReadAction, which also set every passed view to
 * VISIBLE or GONE, and most canClick methods resolve through canDoFunction or canDoAction, which
 * may show a no-permission toast. All state is static: init must run first to load the lists and
 * build the six from-type lists, and clean sets everything back to null.
 */
package com.bravovio.shopapp6.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.AccountPermissionBean;
import com.bravovio.shopapp6.bean.CompanyInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The class holds only static state and static methods. The CODE_ constants are permission codes
 * laid out as a tree, where a child is its parent plus four more digits: 000100000001 sits under
 * 00010000, and 0001000000020001 sits under 000100000002. The length of a code does not decide
 * which list it is checked against; the method that uses the code fixes that.
 */
public class AccountPermissionUtil {

    // 订单列表
    private static final String CODE_ORDER_LIST = "00010000";
    // 订单列表-取消接单按钮
    private static final String CODE_ORDER_LIST_CANCEL_ORDER = "000100000001";
    // 订单列表-更多
    private static final String CODE_ORDER_MORE = "000100000002";
    // 订单列表-更多-取消接单按钮
    private static final String CODE_ORDER_MORE_CANCEL_ORDER = "0001000000020001";
    // 订单查询
    private static final String CODE_ORDER_QUERY = "0021";
    // 一键完成
    private static final String CODE_ORDER_MORE_CANCEL_ORDER_COMPLETE = "00210001";
    // 订单系统
    private static final String CODE_ORDER_SYSTEM = "0022";
    // 堂食订单
    private static final String CODE_ORDER_IN_STORE = "0009";
    // 订单评价
    private static final String CODE_ORDER_EVALUATION = "0007";
    // 忙闲设置
    private static final String CODE_BUSY_SETTING = "0000";
    // 盘点统计
    private static final String CODE_INVENTORY = "0020";
    // 菜单管理
    private static final String CODE_MENU_MANAGE = "00051007";
    // 退单申请
    private static final String CODE_CANCEL_REFUND = "00010005";
    // 退单申请-同意按钮
    private static final String CODE_CANCEL_REFUND_AGREE = "000100050001";
    // 退单申请-拒绝按钮
    private static final String CODE_CANCEL_REFUND_REJECT = "000100050002";
    // 退单申请-查看按钮
    private static final String CODE_CANCEL_REFUND_DETAILS = "000100050003";
    // 退单申请-查看详情
    private static final String CODE_CANCEL_REFUND_ORDER_DETAILS = "000100050004";
    // 退单申请tab
    private static final String CODE_CANCEL_REFUND_TAB = "00010005";
    // 退单申请-同意按钮
    private static final String CODE_CANCEL_REFUND_TAB_AGREE = "000100050001";
    // 退单申请-拒绝按钮
    private static final String CODE_CANCEL_REFUND_TAB_REJECT = "000100050002";
    // 订单消息
    private static final String CODE_MESSAGE = "0023";
    // 订单系统-订单消息 - 查看
    private static final String CODE_MESSAGE_TAB = "00020002";
    // 订单系统-订单消息 - 回复按钮
    private static final String CODE_REPLY_MESSAGE = "000200020001";
    // 订单系统-订单消息 - 详情
    private static final String CODE_MESSAGE_DETAILS = "00230001";
    // 订单系统-订单消息 - 回复按钮
    private static final String CODE_MESSAGE_REPLY = "002300010001";
    // 订单系统-订单消息 - 查看订单详情按钮
    private static final String CODE_MESSAGE_ORDER_DETAILS = "002300010002";
    // 订单系统-订单消息 - 打印按钮
    private static final String CODE_MESSAGE_PRINT = "002300010003";
    // 商品管理
    private static final String CODE_MERCHANDISE = "00050010";
    // 商品列表
    private static final String CODE_ITEM_LIST_MANAGE = "00050011";
    // 平台对接 - 授权
    private static final String CODE_PLATFORM_AUTHORIZATION = "0024";
    // 消息推送
    private static final String CODE_MESSAGE_NOTIFY = "0025";
    // 页面功能-门店状态
    private static final String CODE_SET_STORE_STATUS = "000000000000";
    // 页面功能-门店状态 - 批量按钮
    private static final String CODE_SET_STORE_STATUS_BATCH = "0000000000000000";
    // 页面功能 - 商品上下架
    private static final String CODE_PRODUCT_UP_DOWN = "00050006";
    // 页面功能 - 商品上下架 - 编辑按钮
    private static final String CODE_PRODUCT_UP_DOWN_EDIT = "000500060001";
    // 页面功能 - 商品上下架 - 编辑 - 更多
    private static final String CODE_PRODUCT_UP_DOWN_MORE = "000500060002";
    // 页面功能 - 商品上下架 - 同步到其他渠道相同门店
    private static final String CODE_PRODUCT_UP_DOWN_SYNC = "000500060003";
    // 页面功能 - 商品上下架 - 更新门店渠道商品数据
    private static final String CODE_PRODUCT_UP_DOWN_UPDATE_PRODUCT = "000500060004";
    // 页面功能 - 门店渠道商品沽清
    private static final String CODE_PRODUCT_SOLD_OUT = "00050003";
    // 页面功能 - 门店渠道商品沽清 - 编辑按钮
    private static final String CODE_PRODUCT_SOLD_OUT_EDIT = "000500030001";
    // 页面功能 - 门店渠道商品沽清 - 更多
    private static final String CODE_PRODUCT_SOLD_OUT_EDIT_BATCH = "000500030003";
    // 页面功能 - 门店渠道商品沽清 - 同步到其他渠道相同门店
    private static final String CODE_PRODUCT_SOLD_OUT_SYNC = "000500030002";
    // 页面功能 - 门店渠道商品沽清 - 更新门店渠道商品数据
    private static final String CODE_PRODUCT_SOLD_OUT_UPDATE_PRODUCT = "000500030004";
    // 页面功能 - 门店渠道商品库存
    private static final String CODE_PRODUCT_STOCK = "00050004";
    // 页面功能 - 门店渠道商品库存 - 编辑按钮
    private static final String CODE_PRODUCT_STOCK_EDIT = "000500040001";
    // 页面功能 - 门店渠道商品库存 - 更新门店渠道商品数据
    private static final String CODE_PRODUCT_STOCK_UPDATE_PRODUCT = "000500040002";
    // 页面功能 - 门店渠道商品库存 - 编辑 - 初始库存
    private static final String CODE_PRODUCT_STOCK_EDIT_INIT = "0005000400010001";
    // 页面功能 - 门店渠品商品库存 - 编辑 - 剩余库存
    private static final String CODE_PRODUCT_STOCK_EDIT_RESIDUAL = "0005000400010002";
    // 页面功能 - 门店渠品商品库存 - 编辑 - 库存重置
    private static final String CODE_PRODUCT_STOCK_EDIT_RESET = "0005000400010003";
    // 页面功能 - 渠道停售
    private static final String CODE_CHANNEL_PRODUCT_DISCONTINUE = "00050012";
    // 页面功能 - 渠道停售 - 编辑按钮
    private static final String CODE_CHANNEL_PRODUCT_DISCONTINUE_EDIT = "000500120001";
    // 页面功能 - 渠道停售 - 更多
    private static final String CODE_CHANNEL_PRODUCT_DISCONTINUE_MORE = "000500120002";
    /**
     * These are children of CODE_MESSAGE_NOTIFY, that is 0025 plus four digits.
     * canClickMessageNotify checks the parent against the allow list, but these two go through
     * canDoAction and canReadAction. They are therefore granted unless a deny list names them.
     */
    private static final String CODE_MESSAGE_NOTIFY_SYSTEM = "00250001";
    private static final String CODE_MESSAGE_NOTIFY_CLIENT = "00250002";
    // 页面功能 - 菜单管理 - 设置菜单
    private static final String CODE_MENU_MANAGE_SET_MENU = "000510070001";
    // 页面功能 - 菜单管理 - 设置菜单 - 查看菜单
    private static final String CODE_MENU_MANAGE_SET_MENU_SEE = "0005100700010001";
    // 页面功能 - 菜单管理 - 设置菜单 - 最新时间
    private static final String CODE_MENU_MANAGE_SET_MENU_SYNC = "0005100700010002";
    // 页面功能 - 菜单管理 - 设置菜单 - 详情
    private static final String CODE_MENU_MANAGE_SET_MENU_INFO = "0005100700010003";
    // 页面功能 - 菜单管理 - 设置菜单 - 新增菜单
    private static final String CODE_MENU_MANAGE_SET_MENU_ADD = "0005100700010004";
    /**
     * This page code goes through canDoFunction and canReadFunction, so it is granted only when it
     * is present in the allow lists.
     */
    private static final String CODE_HORSE_MANAGE = "0006";
    /**
     * The list and settle codes extend CODE_HORSE_MANAGE by four digits. canReadHorseManageList
     * and canReadHorseManageSettle check each of them against both deny lists at once.
     */
    private static final String CODE_HORSE_MANAGE_LIST = "00060001";
    private static final String CODE_HORSE_MANAGE_SETTLE = "00060002";
    // 从DO再点击商品上下架
    private static List<AccountPermissionBean> productUpDownNotNeedReadFromType;
    /**
     * init fills this with the bomsNotNeedFunction entries whose parent code is
     * CODE_PRODUCT_UP_DOWN_EDIT; the read list declared just before holds the matching
     * bomsNotNeedReadFunction entries. The last four digits of each entry's code give a from-type
     * that canClickProductUpDownFromType refuses.
     */
    private static List<AccountPermissionBean> productUpDownNotNeedFromType;
    // 从DO再点击渠道停售
    private static List<AccountPermissionBean> channelProductDiscontinueNotNeedReadFromType;
    /**
     * This is built the same way as the product up/down lists, but from entries whose parent code
     * is CODE_CHANNEL_PRODUCT_DISCONTINUE_EDIT. canClickChannelProductDiscontinueFromType consults
     * it.
     */
    private static List<AccountPermissionBean> channelProductDiscontinueNotNeedFromType;
    // 从DO再点击业务管理
    private static List<AccountPermissionBean> businessManagerNotNeedReadFromType;
    /**
     * This is built from entries whose parent code is CODE_SET_STORE_STATUS.
     * canClickBusinessManagerFromType uses this click list, and canReadBusinessManagerFromType
     * uses the read list declared just before.
     */
    private static List<AccountPermissionBean> businessManagerNotNeedFromType;
    // 入驻平台方控制权限
    private static List<AccountPermissionBean> bomsNotNeedFunction;
    /**
     * bomsNotNeedFunction and bomsNotNeedReadFunction are deny lists: canDoAction refuses a code
     * found in them and canReadAction hides it. A null or empty deny list refuses nothing.
     */
    private static List<AccountPermissionBean> bomsNotNeedReadFunction;
    /**
     * bomsReadFunctionList and bomsFuncitonList are allow lists: canReadFunction and canDoFunction
     * grant a code only when it appears here. A null or empty allow list denies every page-level
     * check.
     */
    private static List<AccountPermissionBean> bomsReadFunctionList;
    private static List<AccountPermissionBean> bomsFuncitonList;

    /**
     * Replaces all static state from companyInfoBean, keeping the four lists exactly as the bean's
     * getters return them. The from-type lists are recreated empty before they are filled, so
     * calling init again does not pile up entries from an earlier call.
     */
    public static void init(CompanyInfoBean companyInfoBean) {
        bomsNotNeedFunction = companyInfoBean.getBomsAppNotNeedPageFunctionList();
        bomsNotNeedReadFunction = companyInfoBean.getBomsAppNotNeedPageReadFunctionList();
        bomsFuncitonList = companyInfoBean.getBomsAppFunctionList();
        bomsReadFunctionList = companyInfoBean.getBomsAppReadFunctionList();
        businessManagerNotNeedReadFromType = new ArrayList<>();
        businessManagerNotNeedFromType = new ArrayList<>();
        productUpDownNotNeedReadFromType = new ArrayList<>();
        productUpDownNotNeedFromType = new ArrayList<>();
        channelProductDiscontinueNotNeedReadFromType = new ArrayList<>();
        channelProductDiscontinueNotNeedFromType = new ArrayList<>();
        // Order matters here: the four bean lists must be assigned before these calls read them.
        // If the bean returns a null deny list, the for-each in fitActionByPatentCode throws
        // NullPointerException at this point, whereas canDoAction and canReadAction would treat
        // the same null as empty.
        fitActionByPatentCode(CODE_SET_STORE_STATUS, bomsNotNeedReadFunction, businessManagerNotNeedReadFromType);
        fitActionByPatentCode(CODE_SET_STORE_STATUS, bomsNotNeedFunction, businessManagerNotNeedFromType);
        fitActionByPatentCode(CODE_PRODUCT_UP_DOWN_EDIT, bomsNotNeedReadFunction, productUpDownNotNeedReadFromType);
        fitActionByPatentCode(CODE_PRODUCT_UP_DOWN_EDIT, bomsNotNeedFunction, productUpDownNotNeedFromType);
        fitActionByPatentCode(CODE_CHANNEL_PRODUCT_DISCONTINUE_EDIT, bomsNotNeedReadFunction, channelProductDiscontinueNotNeedReadFromType);
        fitActionByPatentCode(CODE_CHANNEL_PRODUCT_DISCONTINUE_EDIT, bomsNotNeedFunction, channelProductDiscontinueNotNeedFromType);
    }

    /**
     * Sets every static list back to null. Afterwards the allow-list checks deny everything and
     * the deny-list checks allow everything. isFromTypeInList throws NullPointerException on a
     * null from-type list, so the from-type methods need a fresh init before use.
     */
    public static void clean() {
        bomsNotNeedFunction = null;
        bomsNotNeedReadFunction = null;
        bomsReadFunctionList = null;
        bomsFuncitonList = null;
        businessManagerNotNeedReadFromType = null;
        businessManagerNotNeedFromType = null;
        productUpDownNotNeedReadFromType = null;
        productUpDownNotNeedFromType = null;
        channelProductDiscontinueNotNeedReadFromType = null;
        channelProductDiscontinueNotNeedFromType = null;
    }

    /**
     * Returns true for any context, including null, without consulting a list or showing a toast.
     * The methods down to canReadMoreCancleOrder, and canEditPassword, behave the same way.
     */
    public static boolean canClickCancelOrder(Context context) {
        return true;
    }

    public static boolean canReadCancleOrder(View... args) {
        return true;
    }

    public static boolean canClickMoreButton(Context context) {
        return true;
    }

    public static boolean canReadMoreButton(View... args) {
        return true;
    }

    public static boolean canClickMoreCancleOrder(Context context) {
        return true;
    }

    public final static boolean canReadMoreCancleOrder() {
        return true;
    }

    public final static boolean canReadMoreCancelOrderComplete() {
        // The null argument reaches canReadAction as a null views array, which setViewsVisibility
        // skips. Only the deny-list lookup decides the result, and no view is touched.
        return canReadAction(CODE_ORDER_MORE_CANCEL_ORDER_COMPLETE, null);
    }

    public static boolean canClickMoreCancelOrderComplete(Context context) {
        // Uses the two-argument canDoAction, which always requests the toast when the code is in
        // the deny list.
        return canDoAction(CODE_ORDER_MORE_CANCEL_ORDER_COMPLETE, context);
    }

    public static boolean canClickOrderQuery(Context context) {
        // This is a page-level check against the allow list with the toast always requested. It
        // therefore returns false and shows the message whenever the allow list is null, empty or
        // lacks the code.
        return canDoFunction(CODE_ORDER_QUERY, context, true);
    }

    public static boolean canReadOrderQuery(View... views) {
        return canReadFunction(CODE_ORDER_QUERY, views);
    }

    public static boolean canClickOrderSystem(Context context, boolean needToast) {
        // The caller chooses whether a refusal shows the toast; with false, a missing code only
        // makes the method return false.
        return canDoFunction(CODE_ORDER_SYSTEM, context, needToast);
    }

    public static boolean canReadOrderSystem(View... views) {
        return canReadFunction(CODE_ORDER_SYSTEM, views);
    }

    public static boolean canClickOrderInStore(Context context) {
        return canDoFunction(CODE_ORDER_IN_STORE, context, true);
    }

    public static boolean canReadOrderInStore(View... views) {
        return canReadFunction(CODE_ORDER_IN_STORE, views);
    }

    public static boolean canEditPassword(Context context) {
        return true;
    }

    public static boolean canClickBusySetting(Context context) {
        return canDoFunction(CODE_BUSY_SETTING, context, true);
    }

    public static boolean canReadBusySetting(View... views) {
        return canReadFunction(CODE_BUSY_SETTING, views);
    }

    public static boolean canClickInventory(Context context) {
        return canDoFunction(CODE_INVENTORY, context, true);
    }

    public static boolean canReadInventory(View... views) {
        return canReadFunction(CODE_INVENTORY, views);
    }

    public static boolean canClickMenuManage(Context context) {
        return canDoFunction(CODE_MENU_MANAGE, context, true);
    }

    public static boolean canReadMenuManage(View... views) {
        return canReadFunction(CODE_MENU_MANAGE, views);
    }

    public static boolean canClickCancelRefund(Context context) {
        return canDoFunction(CODE_CANCEL_REFUND, context, true);
    }

    public static boolean canReadCancelRefund(View... views) {
        return canReadFunction(CODE_CANCEL_REFUND, views);
    }

    public static boolean canClickMessage(Context context) {
        return canDoFunction(CODE_MESSAGE, context, true);
    }

    public static boolean canReadMessage(View... views) {
        return canReadFunction(CODE_MESSAGE, views);
    }
    
    // 上层/商户来判断权限
    public static boolean canReadPermissionForCode(String permissionCode) {
        // Only asks whether the code is absent from the read deny list. views is null, so nothing
        // is hidden. Any code string can be passed, including codes not defined as constants here.
        return canReadAction(permissionCode, null);
    }

    // 上层/商户来判断权限
    public static boolean canClickPermissionForCode(Context context, String permissionCode) {
        // The click counterpart: the code is checked against the click deny list with the toast
        // turned off, so any feedback is left to the caller.
        return canDoAction(permissionCode, context, false);
    }

    public static boolean canClickMessageDetails(Context context) {
        // Message details is checked as an action against the deny list and without a toast. Its
        // parent, CODE_MESSAGE, is checked as a page against the allow list.
        return canDoAction(CODE_MESSAGE_DETAILS, context, false);
    }

    public static boolean canReadMessageDetails(View... views) {
        return canReadAction(CODE_MESSAGE_DETAILS, views);
    }

    public static boolean canClickMerchandiseManage(Context context) {
        return canDoFunction(CODE_MERCHANDISE, context, true);
    }

    public static boolean canReadMerchandiseManage(View... views) {
        return canReadFunction(CODE_MERCHANDISE, views);
    }

    public static boolean canClickItemListManage(Context context) {
        return canDoFunction(CODE_ITEM_LIST_MANAGE, context, true);
    }

    public static boolean canReadItemListManage(View... views) {
        return canReadFunction(CODE_ITEM_LIST_MANAGE, views);
    }

    public static boolean canClickHorseManage(Context context) {
        return canDoFunction(CODE_HORSE_MANAGE, context, true);
    }

    public static boolean canReadHorseManage(View... views) {
        return canReadFunction(CODE_HORSE_MANAGE, views);
    }

    public static boolean canReadHorseManageList(Context context, View... views) {
        // Both deny lists must omit the code. The read check runs first and is the only one that
        // sets the views. When reading is allowed but clicking is refused, the views stay VISIBLE
        // while the method returns false. If reading is refused, && skips the click check
        // entirely.
        return canReadAction(CODE_HORSE_MANAGE_LIST, views) && canDoAction(CODE_HORSE_MANAGE_LIST, context, false);
    }

    public static boolean canReadHorseManageSettle(Context context, View... views) {
        // Applies the same two-step rule as canReadHorseManageList to the settle code: view
        // visibility comes from the read check alone.
        return canReadAction(CODE_HORSE_MANAGE_SETTLE, views) && canDoAction(CODE_HORSE_MANAGE_SETTLE, context, false);
    }

    public static boolean canClickPlatformAuthorization(Context context, Boolean needToast) {
        // needToast is a boxed Boolean that is unboxed when it is passed on, so a null argument
        // throws NullPointerException.
        return canDoFunction(CODE_PLATFORM_AUTHORIZATION, context, needToast);
    }

    public static boolean canReadPlatformAuthorization(View... views) {
        return canReadFunction(CODE_PLATFORM_AUTHORIZATION, views);
    }

    public static boolean canClickMessageNotify(Context context) {
        return canDoFunction(CODE_MESSAGE_NOTIFY, context, true);
    }

    public static boolean canReadMessageNotify(View... views) {
        return canReadFunction(CODE_MESSAGE_NOTIFY, views);
    }

    public static boolean canReadStoreStatus(View... views) {
        return canReadAction(CODE_SET_STORE_STATUS, views);
    }

    public static boolean canEditStoreStatus(Context context) {
        // Store status is an action code. Unlike the page-level checks, it is allowed whenever the
        // click deny list is null or empty, which includes before init.
        return canDoAction(CODE_SET_STORE_STATUS, context);
    }

    public static boolean canClickStoreStatusBatch(Context context) {
        return canDoAction(CODE_SET_STORE_STATUS_BATCH, context);
    }

    public static boolean canReadStoreStatusBatch(View... views) {
        return canReadAction(CODE_SET_STORE_STATUS_BATCH, views);
    }

    public static boolean canClickProductStock(Context context) {
        return canDoAction(CODE_PRODUCT_STOCK, context);
    }

    public static boolean canReadProductStock(View... views) {
        return canReadAction(CODE_PRODUCT_STOCK, views);
    }

    public static boolean canClickProductStockEdit(Context context) {
        return canDoAction(CODE_PRODUCT_STOCK_EDIT, context);
    }

    public static boolean canReadProductStockEdit(View... views) {
        return canReadAction(CODE_PRODUCT_STOCK_EDIT, views);
    }

    public static boolean canClickProductStockEditInit(Context context) {
        // The stock edit sub-codes are checked without a toast. The plain stock and stock-edit
        // checks above use the two-argument form and do toast.
        return canDoAction(CODE_PRODUCT_STOCK_EDIT_INIT, context, false);
    }

    public static boolean canReadProductStockEditInit(View... views) {
        return canReadAction(CODE_PRODUCT_STOCK_EDIT_INIT, views);
    }

    public static boolean canClickProductStockEditResidual(Context context) {
        return canDoAction(CODE_PRODUCT_STOCK_EDIT_RESIDUAL, context, false);
    }

    public static boolean canReadProductStockEditResidual(View... views) {
        return canReadAction(CODE_PRODUCT_STOCK_EDIT_RESIDUAL, views);
    }

    public static boolean canClickProductStockEditReset(Context context) {
        return canDoAction(CODE_PRODUCT_STOCK_EDIT_RESET, context, false);
    }

    public static boolean canReadProductStockEditReset(View... views) {
        return canReadAction(CODE_PRODUCT_STOCK_EDIT_RESET, views);
    }

    public static boolean canClickProductStockUpdateProduct(Context context) {
        return canDoAction(CODE_PRODUCT_STOCK_UPDATE_PRODUCT, context);
    }

    public static boolean canReadProductStockUpdateProduct(View... views) {
        return canReadAction(CODE_PRODUCT_STOCK_UPDATE_PRODUCT, views);
    }

    public static boolean canClickProductSoldOut(Context context) {
        return canDoAction(CODE_PRODUCT_SOLD_OUT, context);
    }

    public static boolean canReadProductSoldOut(View... views) {
        return canReadAction(CODE_PRODUCT_SOLD_OUT, views);
    }

    public static boolean canClickProductSoldOutEditBatch(Context context, boolean needToast) {
        // The edit code and the batch code must both be absent from the click deny list. If the
        // edit code is refused, && stops there and only that call can toast. If edit passes and
        // batch is refused, the toast comes from the second call.
        return canDoAction(CODE_PRODUCT_SOLD_OUT_EDIT, context, needToast) && canDoAction(CODE_PRODUCT_SOLD_OUT_EDIT_BATCH, context, needToast);
    }

    public static boolean canReadProductSoldOutEditBatch(View... views) {
        // When the edit code is readable, the views are set twice: first VISIBLE by
        // canReadProductSoldOutEdit, then VISIBLE or GONE by the batch check. The final visibility
        // therefore always matches the returned value.
        return canReadProductSoldOutEdit(views) && canReadAction(CODE_PRODUCT_SOLD_OUT_EDIT_BATCH, views);
    }

    public static boolean canClickProductSoldOutEdit(Context context) {
        return canDoAction(CODE_PRODUCT_SOLD_OUT_EDIT, context);
    }

    public static boolean canReadProductSoldOutEdit(View... views) {
        return canReadAction(CODE_PRODUCT_SOLD_OUT_EDIT, views);
    }

    public static boolean canClickSoldOutSync(Context context) {
        return canDoAction(CODE_PRODUCT_SOLD_OUT_SYNC, context);
    }

    public static boolean canReadSoldOutSync(View... views) {
        return canReadAction(CODE_PRODUCT_SOLD_OUT_SYNC, views);
    }

    public static boolean canClickSoldOutUpdateProduct(Context context) {
        return canDoAction(CODE_PRODUCT_SOLD_OUT_UPDATE_PRODUCT, context);
    }

    public static boolean canReadSoldOutUpdateProduct(View... views) {
        return canReadAction(CODE_PRODUCT_SOLD_OUT_UPDATE_PRODUCT, views);
    }

    public static boolean canClickProductUpDown(Context context) {
        return canDoAction(CODE_PRODUCT_UP_DOWN, context);
    }

    public static boolean canReadProductUpDown(View... views) {
        return canReadAction(CODE_PRODUCT_UP_DOWN, views);
    }

    public static boolean canClickProductUpDownEdit(Context context, boolean needToast) {
        return canDoAction(CODE_PRODUCT_UP_DOWN_EDIT, context, needToast);
    }

    public static boolean canReadProductUpDownEdit(View... views) {
        return canReadAction(CODE_PRODUCT_UP_DOWN_EDIT, views);
    }

    public static boolean canClickProductUpDownEditBatch(Context context, boolean needToast) {
        // Follows the same pattern as the sold-out batch check: the edit code goes through
        // canClickProductUpDownEdit, then CODE_PRODUCT_UP_DOWN_MORE, and both calls receive the
        // same needToast flag.
        return canClickProductUpDownEdit(context, needToast) && canDoAction(CODE_PRODUCT_UP_DOWN_MORE, context, needToast);
    }

    public static boolean canReadProductUpDownEditBatch(View... views) {
        // The last check that runs sets the views, so their final state matches the result, as in
        // canReadProductSoldOutEditBatch.
        return canReadProductUpDownEdit(views) && canReadAction(CODE_PRODUCT_UP_DOWN_MORE, views);
    }

    public static boolean canClickProductUpDownSync(Context context) {
        return canDoAction(CODE_PRODUCT_UP_DOWN_SYNC, context);
    }

    public static boolean canReadProductUpDownSync(View... views) {
        return canReadAction(CODE_PRODUCT_UP_DOWN_SYNC, views);
    }

    public static boolean canClickProductUpDownUpdateProduct(Context context) {
        return canDoAction(CODE_PRODUCT_UP_DOWN_UPDATE_PRODUCT, context);
    }

    public static boolean canReadProductUpDownUpdateProduct(View... views) {
        return canReadAction(CODE_PRODUCT_UP_DOWN_UPDATE_PRODUCT, views);
    }

    public static boolean canClickChannelProductDiscontinue(Context context) {
        return canDoAction(CODE_CHANNEL_PRODUCT_DISCONTINUE, context);
    }

    public static boolean canReadChannelProductDiscontinue(View... views) {
        return canReadAction(CODE_CHANNEL_PRODUCT_DISCONTINUE, views);
    }

    public static boolean canClickMessageNotifySystem(Context context) {
        return canDoAction(CODE_MESSAGE_NOTIFY_SYSTEM, context);
    }

    public static boolean canReadMessageNotifySystem(View... views) {
        return canReadAction(CODE_MESSAGE_NOTIFY_SYSTEM, views);
    }

    public static boolean canClickMessageNotifyClient(Context context) {
        return canDoAction(CODE_MESSAGE_NOTIFY_CLIENT, context);
    }

    public static boolean canReadMessageNotifyClient(View... views) {
        return canReadAction(CODE_MESSAGE_NOTIFY_CLIENT, views);
    }

    public static boolean canReadMenuManageSetMenu(View... views) {
        return canReadAction(CODE_MENU_MANAGE_SET_MENU, views);
    }

    public static boolean canClickMenuManageSetMenu(Context context) {
        return canDoAction(CODE_MENU_MANAGE_SET_MENU, context);
    }

    public static boolean canReadMenuManageSetMenuSee(View... views) {
        return canReadAction(CODE_MENU_MANAGE_SET_MENU_SEE, views);
    }

    public static boolean canClickMenuManageSetMenuSee(Context context) {
        // Viewing the menu is checked without a toast. The other set-menu codes toast through the
        // two-argument canDoAction.
        return canDoAction(CODE_MENU_MANAGE_SET_MENU_SEE, context, false);
    }

    public static boolean canReadMenuManageSetMenuSync(View... views) {
        return canReadAction(CODE_MENU_MANAGE_SET_MENU_SYNC, views);
    }

    public static boolean canClickMenuManageSetMenuSync(Context context) {
        return canDoAction(CODE_MENU_MANAGE_SET_MENU_SYNC, context);
    }

    public static boolean canReadMenuManageSetMenuInfo(View... views) {
        return canReadAction(CODE_MENU_MANAGE_SET_MENU_INFO, views);
    }

    public static boolean canClickMenuManageSetMenuInfo(Context context) {
        return canDoAction(CODE_MENU_MANAGE_SET_MENU_INFO, context);
    }

    public static boolean canReadMenuManageSetMenuAdd(View... views) {
        return canReadAction(CODE_MENU_MANAGE_SET_MENU_ADD, views);
    }

    public static boolean canClickMenuManageSetMenuAdd(Context context) {
        return canDoAction(CODE_MENU_MANAGE_SET_MENU_ADD, context);
    }

    public static boolean canReadCancelRefundDetails(View... views) {
        return canReadAction(CODE_CANCEL_REFUND_DETAILS, views);
    }

    public static boolean canClickCancelRefundDetails(Context context) {
        return canDoAction(CODE_CANCEL_REFUND_DETAILS, context);
    }

    public static boolean canReadCancelRefundOrderDetails(View... views) {
        return canReadAction(CODE_CANCEL_REFUND_ORDER_DETAILS, views);
    }

    public static boolean canClickCancelRefundOrderDetails(Context context) {
        return canDoAction(CODE_CANCEL_REFUND_ORDER_DETAILS, context);
    }

    public static boolean canReadCancelRefundAgree(View... views) {
        return canReadAction(CODE_CANCEL_REFUND_AGREE, views);
    }

    public static boolean canClickCancelRefundAgree(Context context) {
        return canDoAction(CODE_CANCEL_REFUND_AGREE, context);
    }

    public static boolean canReadCancelRefundReject(View... views) {
        return canReadAction(CODE_CANCEL_REFUND_REJECT, views);
    }

    public static boolean canClickCancelRefundReject(Context context) {
        return canDoAction(CODE_CANCEL_REFUND_REJECT, context);
    }

    public static boolean canReadMessageReply(View... views) {
        return canReadAction(CODE_MESSAGE_REPLY, views);
    }

    public static boolean canClickMessageReply(Context context) {
        // Reply, order details and print all use the two-argument canDoAction, so they toast on
        // refusal; canClickMessageDetails does not.
        return canDoAction(CODE_MESSAGE_REPLY, context);
    }

    public static boolean canReadMessageOrderDetails(View... views) {
        return canReadAction(CODE_MESSAGE_ORDER_DETAILS, views);
    }

    public static boolean canClickMessageOrderDetails(Context context) {
        return canDoAction(CODE_MESSAGE_ORDER_DETAILS, context);
    }

    public static boolean canReadMessagePrint(View... views) {
        return canReadAction(CODE_MESSAGE_PRINT, views);
    }

    public static boolean canClickMessagePrint(Context context) {
        return canDoAction(CODE_MESSAGE_PRINT, context);
    }

    /**
     * 按来源类型判断商品上下架权限，无权限时隐藏views
     */
    public static boolean canClickProductUpDownFromType(Context context, int searchableType, boolean needToast, View... views) {
        // searchableType is refused when it appears in either the read or the click from-type
        // list; init builds both from children of CODE_PRODUCT_UP_DOWN_EDIT. For example, if one
        // of those entries has a code ending in 0003, then searchableType 3 hides the views and
        // returns false, while any other type leaves them VISIBLE and returns true.
        boolean isNotNeedPermission = false;
        if (isFromTypeInList(searchableType, productUpDownNotNeedReadFromType) || isFromTypeInList(searchableType, productUpDownNotNeedFromType)) {
            isNotNeedPermission = true;
        }
        if (isNotNeedPermission && needToast) {
            // The toast appears only for a refusal and only when needToast is true.
            Toast.makeText(context, R.string.no_permission, Toast.LENGTH_LONG).show();
        }
        // The views are set on both outcomes. A later call with an allowed type therefore shows
        // again any views that an earlier refusal hid.
        setViewsVisibility(isNotNeedPermission ? View.GONE : View.VISIBLE, views);
        return !isNotNeedPermission;
    }

    /**
     * 按来源类型判断渠道停售权限，无权限时隐藏views
     */
    public static boolean canClickChannelProductDiscontinueFromType(Context context, int searchableType, boolean needToast, View... views) {
        boolean isNotNeedPermission = false;
        // Applies the same rule as canClickProductUpDownFromType, but with lists built from
        // children of CODE_CHANNEL_PRODUCT_DISCONTINUE_EDIT.
        if (isFromTypeInList(searchableType, channelProductDiscontinueNotNeedReadFromType) || isFromTypeInList(searchableType, channelProductDiscontinueNotNeedFromType)) {
            isNotNeedPermission = true;
        }
        if (isNotNeedPermission && needToast) {
            Toast.makeText(context, R.string.no_permission, Toast.LENGTH_LONG).show();
        }
        setViewsVisibility(isNotNeedPermission ? View.GONE : View.VISIBLE, views);
        return !isNotNeedPermission;
    }

    /**
     * 按来源类型判断业务管理的批量权限（可点击且可见）
     */
    public static boolean canClickBusinessManagerFromTypeInBatch(int searchableType) {
        // A null context with needToast false means no toast can appear, and calling the read
        // check with no views leaves every view untouched. The result is true only when
        // searchableType is in neither business-manager list.
        return canClickBusinessManagerFromType(null, searchableType, false) && canReadBusinessManagerFromType(searchableType);
    }

    /**
     * 按来源类型判断业务管理是否可点击
     */
    public static boolean canClickBusinessManagerFromType(Context context, int searchableType, boolean needToast) {
        // Only the click from-type list is consulted here, and no views are changed.
        // canReadBusinessManagerFromType checks the read list separately.
        boolean isNotNeedPermission = false;
        if (isFromTypeInList(searchableType, businessManagerNotNeedFromType)) {
            isNotNeedPermission = true;
        }
        // A null context skips the toast even when needToast is true, which is what lets
        // canClickBusinessManagerFromTypeInBatch pass null.
        if (isNotNeedPermission && needToast && context != null) {
                Toast.makeText(context, R.string.no_permission, Toast.LENGTH_LONG).show();
        }
        return !isNotNeedPermission;
    }

    /**
     * 按来源类型判断业务管理是否可见，无权限时隐藏views
     */
    public static boolean canReadBusinessManagerFromType(int searchableType, View... views) {
        boolean isNotNeedPermission = false;
        // Only the read from-type list is consulted, and the views are set on both outcomes. When
        // no views are passed, the method just computes the boolean.
        if (isFromTypeInList(searchableType, businessManagerNotNeedReadFromType)) {
            isNotNeedPermission = true;
        }
        setViewsVisibility(isNotNeedPermission ? View.GONE : View.VISIBLE, views);
        return !isNotNeedPermission;
    }

    private static void setViewsVisibility(int visibilityType, View... views) {
        // A null array, which a literal null argument produces, or an empty varargs array changes
        // nothing. A null element inside the array would throw NullPointerException at
        // setVisibility.
        if (views != null && views.length > 0) {
            for (View view : views) {
                view.setVisibility(visibilityType);
            }
        }
    }

    public static boolean canClickOrderEvaluation(Context context) {
        return canDoFunction(CODE_ORDER_EVALUATION, context, true);
    }

    public static boolean canReadOrderEvaluation(View... views) {
        return canReadFunction(CODE_ORDER_EVALUATION, views);
    }

    private static void fitActionByPatentCode(String patentCode, List<AccountPermissionBean> allList,
                                              List<AccountPermissionBean> resultList) {
        // Keeps, in allList order, the entries whose parent code equals patentCode by exact string
        // match rather than a prefix test. Matches are appended to resultList, which is not
        // cleared first. A null allList or a null parent code throws NullPointerException.
        for (AccountPermissionBean bean : allList) {
            if (bean.getParentCode().equals(patentCode)) {
                resultList.add(bean);
            }
        }
    }

    // 权限码末4位即来源类型
    private static boolean isFromTypeInList(int searchableType, List<AccountPermissionBean> list) {
        // Parses the last four characters of each code as a decimal int and returns true at the
        // first equal value. For example, 0000000000000002 ends in 0002, which parses to 2 and
        // matches searchableType 2. A code shorter than four characters throws
        // StringIndexOutOfBoundsException, a non-digit ending throws NumberFormatException, and a
        // null list throws NullPointerException.
        for (AccountPermissionBean accountPermissionBean : list) {
            String code = accountPermissionBean.getCode();
            String searchableTypeStr = code.substring(code.length() - 4);
            if (Integer.parseInt(searchableTypeStr) == searchableType) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否有权限点击页面
     */
    private static boolean canDoFunction(String code, Context context, boolean needToast) {
        // This is the allow-list click check: it is true only when some entry's code equals code
        // exactly. A null or empty bomsFuncitonList, as before init or after clean, therefore
        // denies every page, and with needToast it shows the toast.
        boolean hasRead = false;
        List<AccountPermissionBean> list = bomsFuncitonList;
        if (list != null && !list.isEmpty()) {
            for (AccountPermissionBean accountPermissionBean : bomsFuncitonList) {
                if (accountPermissionBean.getCode().equals(code)) {
                    hasRead = true;
                    break;
                }
            }
        }
        if (needToast && !hasRead) {
            Toast.makeText(context, R.string.no_permission, Toast.LENGTH_LONG).show();
        }
        return hasRead;
    }

    /**
     * 判断是否有权限查看页面
     */
    private static boolean canReadFunction(String code, View... views) {
        // This is the allow-list read check: views go VISIBLE on the first exact match and GONE
        // otherwise, including when the list is null or empty. The caller's views therefore always
        // end in a state that matches the return value.
        List<AccountPermissionBean> list = bomsReadFunctionList;
        if (list != null && !list.isEmpty()) {
            for (AccountPermissionBean accountPermissionBean : bomsReadFunctionList) {
                if (accountPermissionBean.getCode().equals(code)) {
                    setViewsVisibility(View.VISIBLE, views);
                    return true;
                }
            }
            setViewsVisibility(View.GONE, views);
            return false;
        } else {
            setViewsVisibility(View.GONE, views);
            return false;
        }
    }

    /**
     * 判断是否有权限执行操作
     */
    private static boolean canDoAction(String code, Context context, boolean needToast) {
        // The deny-list check works the reverse of canDoFunction. An exact match returns false,
        // with the toast if requested. Anything else returns true, and a null or empty
        // bomsNotNeedFunction allows every code.
        if (bomsNotNeedFunction != null && !bomsNotNeedFunction.isEmpty()) {
            for (AccountPermissionBean accountPermissionBean : bomsNotNeedFunction) {
                if (accountPermissionBean.getCode().equals(code)) {
                    if (needToast) {
                        Toast.makeText(context, R.string.no_permission, Toast.LENGTH_LONG).show();
                    }
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * 判断是否有权限执行操作
     */
    private static boolean canDoAction(String code, Context context) {
        // This convenience form always requests the toast. Callers that must stay silent use the
        // three-argument form with false.
        return canDoAction(code, context, true);
    }

    /**
     * 判断是否有权限查看操作
     */
    private static boolean canReadAction(String code, View... views) {
        // Works the reverse of canReadFunction: views are hidden and false is returned only when
        // code is in bomsNotNeedReadFunction. In every other case, including a null or empty list,
        // views are shown and true is returned.
        if (bomsNotNeedReadFunction != null && !bomsNotNeedReadFunction.isEmpty()) {
            for (AccountPermissionBean accountPermissionBean : bomsNotNeedReadFunction) {
                if (accountPermissionBean.getCode().equals(code)) {
                    setViewsVisibility(View.GONE, views);
                    return false;
                }
            }
            setViewsVisibility(View.VISIBLE, views);
            return true;
        } else {
            setViewsVisibility(View.VISIBLE, views);
            return true;
        }
    }

    /**
     * 根据permissionCode，查找可见的控制权限
     */
    public static List<AccountPermissionBean> findReadPermission(List<String> permissionCodeList) {
        // Returns the deny-list entries whose code matches a requested code, so a non-empty result
        // names codes that canReadAction would hide. Results follow the order of
        // permissionCodeList, and a code repeated in the input adds its entry again. A null or
        // empty input or deny list gives an empty list, never null.
        List<AccountPermissionBean> result = new ArrayList<>();
        if (permissionCodeList != null && !permissionCodeList.isEmpty() && bomsNotNeedReadFunction != null && !bomsNotNeedReadFunction.isEmpty()) {
            for (String code : permissionCodeList) {
                for (AccountPermissionBean bean : bomsNotNeedReadFunction) {
                    if (bean.getCode().equals(code)) {
                        result.add(bean);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据permissionCode，查找可操作的控制权限
     */
    public static List<AccountPermissionBean> findClickPermission(List<String> permissionCodeList) {
        // Performs the same lookup as findReadPermission, but against bomsNotNeedFunction. The
        // result lists the requested codes that canDoAction would refuse.
        List<AccountPermissionBean> result = new ArrayList<>();
        if (permissionCodeList != null && !permissionCodeList.isEmpty() && bomsNotNeedFunction != null && !bomsNotNeedFunction.isEmpty()) {
            for (String code : permissionCodeList) {
                for (AccountPermissionBean bean : bomsNotNeedFunction) {
                    if (bean.getCode().equals(code)) {
                        result.add(bean);
                    }
                }
            }
        }
        return result;
    }
}
