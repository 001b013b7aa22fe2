/*
 * Process-wide static state: session values such as tokens, platform key and user id, saved filter
 * beans for the order screens, cached print and ring settings and print templates, and sets of
 * order and notice ids stored for printing. Helper methods use the cached settings to decide
 * whether a notification prints or rings. They also cap repeated order requests per order id and
 * print an order only when its id is not already in the printed set. clearValue resets tokens,
 * filters, caches and id sets, and the notice and print checks are synchronized on the class.
 */
package com.bravovio.shopapp6.general;

import android.content.Context;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.bean.CompanyInfoBean;
import com.bravovio.shopapp6.bean.NoticePrintSettings;
import com.bravovio.shopapp6.bean.NoticeRingSetting;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.PrintTemplateResult;
import com.bravovio.shopapp6.bean.SocketDataBean;
import com.bravovio.shopapp6.bean.StoreCorp;
import com.bravovio.shopapp6.bean.TypeCommon;
import com.bravovio.shopapp6.bean.request.GetOrderQueryReqBean;
import com.bravovio.shopapp6.bean.request.OrderEndSearchReqBean;
import com.bravovio.shopapp6.bean.request.ProcessingSearchReqBean;
import com.bravovio.shopapp6.bean.request.RefundListReqBean;
import com.bravovio.shopapp6.printerManager.PrinterManager;
import com.bravovio.shopapp6.util.zhangbei.ZhangBeiPosPrintActivity;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListSet;

public class GlobalVariable {


    public static final String printTextResult = "print_text_result"; // Key

    /**
     * This action string is paired with the result key above and must match wherever the pair is
     * read.
     */
    public static final String printTextAction = "print_text_action"; // Action

    //  打印通知消息
    public final static String callCenterPrintAction = "CALL_CENTER_PRINT";

    //返回订单编号
    public final static String orderNo = "orderNo";

    // 获取当前版本 版本号
    public static String APP_VERSION = "";


    //  消息提示音
    public final static int RING_TYPE_1 = 0;
    /**
     * Ringtone choices are the indexes 0 to 2, where 2 means no sound.
     */
    public final static int RING_TYPE_2 = 1;
    public final static int RING_TYPE_SILENT = 2;

    /**
     * Used by canToRequire: an order may be requested again only while its count is below 8.
     */
    private final static int MAX_REQUIRE_COUNT = 8;

    public static boolean completeOrderControl = false;    //PC端是否管控出餐、已完成按钮

    public static final String socketCancelAudit = "socketCancelAudit";          //socket订单取消审核消息

    public static String platformKey = "";
    public static String pushToekn = "";
    public static String userToken = "";
    /**
     * 0 means no user id is set. clearValue leaves userId, platformKey, pushToekn and loginName as
     * they are, so these survive a clear.
     */
    public static int userId = 0;
    public static String loginName;

    /**
     * Saved filter beans for the processing, finished, system-warning, refund and order-query
     * lists. Null means none is saved, which is also the state after clearValue.
     */
    public static ProcessingSearchReqBean processingReqBean;
    public static OrderEndSearchReqBean endSearchReqBean;
    public static ProcessingSearchReqBean systemWarmingReqBean;
    public static RefundListReqBean refundListReqBean;
    public static GetOrderQueryReqBean orderQueryReqBean;
    public static int pendingOderCount = 0;
    public static int sortType = 0;//0表示排序时间，1表示开台时间

    //接口版本号，计算出来的sqlite数据表版本，APP出现重大版本变更时，重置本版本参数
    public static int SqliteVersion = 14;
    //取消理由枚举
    public static final int cancelReason1 = 2;
    /**
     * The cancel reason codes are not contiguous: 2, 3 and 4, then 16 to 19.
     */
    public static final int cancelReason2 = 3;
    public static final int cancelReason3 = 4;
    public static final int cancelReason4 = 16;
    public static final int cancelReason5 = 17;
    public static final int cancelReason6 = 18;
    public static final int cancelReason7 = 19;

    //消息推送
    public static String dmsToken = "";
    /**
     * ConcurrentSkipListSet allows add, contains and clear from several threads without outside
     * locking, and keeps its elements sorted by natural order.
     */
    public static ConcurrentSkipListSet<Long> printIdSet = new ConcurrentSkipListSet<>();//缓存插入数据库成功的orderId
    public static ConcurrentSkipListSet<String> printNoticeSet = new ConcurrentSkipListSet<>();//缓存插入数据库成功的NoticeId

    //  存储商家ID
    public static int[] storeIds;

    /**
     * clearValue does not empty this list, so its ids outlast a session reset.
     */
    public static List<Integer> dialogNoticeIds = new ArrayList<>();

    // 是否有弹出账户被禁用的提示框
    public static boolean isShowCancelDeliveryDialog = false;
    // 是否有弹出账户异常的提示框
    public static boolean isShowStoreStatusDialog = false;

    //  是否存在系统公告
    public static boolean hasSystemMessage = false;
    //  是否有未读消息
    public static boolean isExistsIMNewMsg = false;

    //是否弱密码
    public static boolean isWeakPwd;

    // 货币单位
    public static String currencySymbol;

    // 语言类型
    public static int langType = 0;
    // 商品库存提醒
    public static boolean productStockReminderSoms = false;

    /**
     * Counts request attempts per order id. clearValue empties the map.
     */
    public static HashMap<Long, Integer> orderRequireCountMap = new HashMap<>();//缓存数据库订单请求次数

    /**
     * Starts an unseen id at 1 and adds 1 on each later call, so three calls for id 42 leave 3.
     */
    public static void addOrderRequireCount(long orderId) {
        if (orderRequireCountMap.containsKey(orderId)) {
            orderRequireCountMap.put(orderId, orderRequireCountMap.get(orderId) + 1);
        } else {
            orderRequireCountMap.put(orderId, 1);
        }
    }

    /**
     * An id that was never counted gets null from the map and is allowed. With the limit of 8,
     * counts 0 to 7 allow another request and 8 or more refuse it.
     */
    public static boolean canToRequire(Long orderId) {
        Integer count = orderRequireCountMap.get(orderId);
        return count == null || count < MAX_REQUIRE_COUNT;
    }

    public static List<NoticeRingSetting> noticeRingSettings;//缓存提示音设置
    public static List<NoticePrintSettings> noticePrintSettingsList;//缓存打印设置

    public static List<TypeCommon> offlinePayTypeList;

    /**
     * Finds the first print setting whose oid equals the notice type and returns its print tick.
     * Type 4 is split by title: a title containing 未 matches a setting name containing 前, and a
     * title containing 已 matches a name containing 后. A type-4 setting that fits neither lets the
     * loop go on. No settings or no match gives false.
     */
    public static synchronized boolean isPrintNotice(CallCenterIMBean imBean) {
        boolean isPrint = false;
        if (noticePrintSettingsList != null && noticePrintSettingsList.size() > 0) {
            for (NoticePrintSettings printSetting : noticePrintSettingsList) {
                if (imBean.getType() == printSetting.getOid()) {
                    if (imBean.getType() == 4) {
                        if (imBean.getTitle().contains("未") && printSetting.getName().contains("前")) {
                            isPrint = printSetting.isPrintBoxTick();
                            break;
                        } else if (imBean.getTitle().contains("已") && printSetting.getName().contains("后")) {
                            isPrint = printSetting.isPrintBoxTick();
                            break;
                        }
                    } else {
                        isPrint = printSetting.isPrintBoxTick();
                        break;
                    }
                }
            }
        }
        // 用户评论默认可以打印
        if (imBean.getType() == 28) {
            // This runs after the loop, so type 28 prints even when a matching setting was
            // unticked or no settings are cached.
            isPrint = true;
        }
        return isPrint;
    }


    // 自动添加评论不进行响铃
    public static synchronized boolean isRingNotice(CallCenterIMBean imBean) {
        // Uses the same lookup as isPrintNotice, including the type-4 title split, but on the ring
        // settings and ring tick, and no type is forced on. No match gives false.
        boolean isRing = false;
        if (noticeRingSettings != null && noticeRingSettings.size() > 0) {
            for (NoticeRingSetting ringSetting : noticeRingSettings) {
                if (imBean.getType() == ringSetting.getOid()) {
                    if (imBean.getType() == 4) {
                        if (imBean.getTitle().contains("未") && ringSetting.getName().contains("前")) {
                            isRing = ringSetting.isRingBoxTick();
                            break;
                        } else if (imBean.getTitle().contains("已") && ringSetting.getName().contains("后")) {
                            isRing = ringSetting.isRingBoxTick();
                            break;
                        }
                    } else {
                        isRing = ringSetting.isRingBoxTick();
                        break;
                    }
                }
            }
        }
        return isRing;
    }

    public static List<Integer> printerLanguageList;//缓存生成打印模板的打印机指令集

    public static List<PrintTemplateResult> printTemplateResults;//缓存生成打印模板

    /**
     * Returns false without printing when the order id is already in printIdSet. Otherwise it
     * calls PrintOrder with a last argument of 4 for order types 2 and 4 and 1 for every other
     * type, so type 3 passes 1. The id is only read here, not added, so recording it happens
     * elsewhere.
     */
    public static synchronized boolean containsAndPrintOrder(PrinterManager printerManager, OrderDetailBean6 orderDetailBeanResponse) {
        boolean isPrint = false;
        if (!printIdSet.contains(orderDetailBeanResponse.getOrder().getOrderId())) {
            // 订单类型 4 和 2 按类型 4 打印，其余按类型 1 打印
            if (orderDetailBeanResponse.getOrder().getOrderType() == 4 || orderDetailBeanResponse.getOrder().getOrderType() == 2) {
                isPrint = printerManager.PrintOrder(orderDetailBeanResponse, null, null, null, true, 4);
            } else {
                isPrint = printerManager.PrintOrder(orderDetailBeanResponse, null, null, null, true, 1);
            }
        } else {
            isPrint = false;
        }
        return isPrint;
    }

    public static boolean needMandatoryUpdate = false;//是否需要强制升级

    public static String downloadPath = "";//App下载地址

    public static List<StoreCorp> riderCompany;//配送公司

    public static CompanyInfoBean companyInfoBean = null;

    public static SocketDataBean mSocketDataBean = null;


    /**
     * Resets tokens, saved filters, counters, cached settings and templates, empties the print-id
     * and notice sets including the two held by the POS print activity, and cleans account
     * permissions. Session identity fields, storeIds, currencySymbol, langType and the dialog
     * flags keep their values.
     */
    public static void clearValue() {
        userToken = "";
        dmsToken = "";
        processingReqBean = null;
        endSearchReqBean = null;
        systemWarmingReqBean = null;
        refundListReqBean = null;
        orderQueryReqBean = null;
        pendingOderCount = 0;
        sortType = 0;
        mSocketDataBean = null;
        companyInfoBean = null;
        riderCompany = null;
        offlinePayTypeList = null;
        // The sets are emptied rather than replaced, so any code that holds a reference to them
        // also sees the cleared contents.
        printIdSet.clear();
        printNoticeSet.clear();
        orderRequireCountMap.clear();
        ZhangBeiPosPrintActivity.printNoticeIdSet.clear();
        ZhangBeiPosPrintActivity.printBookingIdSet.clear();

        AccountPermissionUtil.clean();

        noticePrintSettingsList = null;
        noticeRingSettings = null;

        hasSystemMessage = false;
        isExistsIMNewMsg = false;
        printerLanguageList = null;
        printTemplateResults = null;
    }

    /**
     * 初始化选择查询条件
     * 设置默认查询条件（品牌、门店、订单类型、来源、状态）
     * 默认全部品牌、全部门店、全部订单类型、全部来源、全部状态
     */
    public static GetOrderQueryReqBean initOrderQueryReqBean(Context context) {
        //包含数据：品牌id、品牌名称、门店id、门店名称、订单类型、订单类型名称、来源id、来源名称、状态id、状态名称
        GetOrderQueryReqBean getOrderQueryReq = new GetOrderQueryReqBean();
        // Every filter uses 0 as its "all" id, paired with an "all" label from resources. Source
        // types use an emptied list instead of 0.
        getOrderQueryReq.brandId = 0;
        getOrderQueryReq.brandName = context.getString(R.string.orderquery_select_brand_all);

        getOrderQueryReq.storeId = 0;
        getOrderQueryReq.storeName = context.getString(R.string.orderquery_select_store_all);

        getOrderQueryReq.orderType = 0;
        getOrderQueryReq.orderTypeStr = context.getString(R.string.select_businesstypeall);

        // Requires the new bean to create fromTypeList as non-null; otherwise this line throws.
        getOrderQueryReq.fromTypeList.clear();
        getOrderQueryReq.fromTypeListStr = context.getString(R.string.orderquery_select_fromtype_all);

        getOrderQueryReq.status = 0;
        getOrderQueryReq.statusStr = context.getString(R.string.orderquery_orderstatus_all);

        getOrderQueryReq.orderNo = "";
        return getOrderQueryReq;
    }

    private static String getDateFormat(Date date) {
        return DateUtils.dateToString(date, "yyyy-MM-dd");
    }

    public static boolean isNotTakingOrderAccount() {
        // True only when company info is loaded and its accountType equals 2. Before it loads, or
        // after clearValue nulls it, the result is false.
        return companyInfoBean != null && companyInfoBean.accountType == 2;
    }

    public static boolean isCallRiderAuthority() {
        // Returns false while companyInfoBean is null; otherwise the bean's own authority flag
        // decides.
        return companyInfoBean != null && companyInfoBean.isCallRiderAuthority();
    }


}
