/*
 * Queues printed tickets as jobs for ZhangBeiPosPrintActivity rather than writing to a printer
 * directly. Most jobs are built around the static queue printTextList: initPrintTextList swaps in
 * a fresh queue, a ticket builder from PrintTicketMgr or PrintFormatTemplate is called, and the
 * static createPrintBean wraps whatever queue the field then holds into a ZhangBeiPrintBean
 * together with order or notice ids. printData adds each bean to the activity's static list and
 * starts the activity when no instance exists. Plain strings go through createStringBean instead,
 * which uses its own one-item queue.
 */
package com.bravovio.shopapp6.util.zhangbei;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.bean.DailyDataBean;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.OrderPrintCommon;
import com.bravovio.shopapp6.dialog.SelectPrinterDialog;
import com.bravovio.shopapp6.print.template.CCDailyFormatUtil;
import com.bravovio.shopapp6.print.template.HighRaidWay;
import com.bravovio.shopapp6.print.template.PrintFormatTemplate;
import com.bravovio.shopapp6.printerManager.PrintTicketMgr;
import com.bravovio.shopapp6.utils.SPUtil;
import com.google.gson.Gson;
import com.sellato.printlib.PrintUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ZhangBeiPos {
    private Context context;
    private Gson gson;

    public ZhangBeiPos(Context context) {
        this.context = context;
        gson = new Gson();
    }

    /**
     * Assigns a new queue object rather than clearing the old one, so a bean made earlier keeps
     * the queue it was given while later additions go into the new one.
     */
    private static void initPrintTextList() {
        printTextList = new ConcurrentLinkedQueue<>();
    }

    // 当前待打印的数据
    public static volatile ConcurrentLinkedQueue<PrintUtils.PrintData> printTextList;

    /**
     * Reads the static field at call time, so it must follow initPrintTextList; before the first
     * reset the field is null.
     */
    public static ZhangBeiPrintBean createPrintBean(boolean isCheckRepeat, int printType, int storeId, String orderNo, Long orderId, String noticeId, int noticeType, int msgType, int ticketMsgType) {
        return createPrintBean(printTextList, isCheckRepeat, printType, storeId, orderNo, orderId, noticeId, noticeType, msgType, ticketMsgType);
    }

    public static ZhangBeiPrintBean createPrintBean(ConcurrentLinkedQueue<PrintUtils.PrintData> printTextList, boolean isCheckRepeat, int printType, int storeId, String orderNo, Long orderId, String noticeId, int noticeType, int msgType, int ticketMsgType) {
        ZhangBeiPrintBean printBean = new ZhangBeiPrintBean(printTextList, isCheckRepeat, printType, storeId, orderNo, orderId, noticeId, noticeType, msgType, ticketMsgType);
        return printBean;
    }

    /**
     * 将单条打印数据包装为打印任务
     *
     * @param text 打印数据
     */
    private ZhangBeiPrintBean createStringBean(PrintUtils.PrintData text) {
        // A local queue, so plain-string jobs never touch or replace the shared static one.
        ConcurrentLinkedQueue<PrintUtils.PrintData> printTextList = new ConcurrentLinkedQueue<>();
        printTextList.add(text);
        // No repeat check and zero or null ids: the job carries only the bytes.
        return createPrintBean(printTextList, false, 0, 0, null, null, null, 0, 0, 0);
    }

    /**
     * 通知打印页面开始打印
     *
     * @param printBean 打印数据
     */
    private void printData(ZhangBeiPrintBean printBean) {
        // The bean is added before the activity check, so it is already in the list when a new
        // activity is started.
        ZhangBeiPosPrintActivity.addBeanToPrintList(printBean);
        if (ZhangBeiPosPrintActivity.getInstance() == null) {
            Intent intent = new Intent(context, ZhangBeiPosPrintActivity.class);
            //从Service启动Activity需要新任务栈
            if (context instanceof Service) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 测试数据
     */
    public void PrintTextWithTestString() {
        String s = context.getString(R.string.print_title) + "\r\n";
        // Doubling the string prints the title line twice in a single job.
        s = s + s;
        try {
            printData(createStringBean(PrintUtils.getByte(s)));
        } catch (Exception e){
            // A failure from getByte skips the job and is only written to the stack trace.
            e.printStackTrace();
        }
    }

    public void printStringBean(String s) {
        try {
            printData(createStringBean(PrintUtils.getByte(s)));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void PrintTextWithBean(OrderDetailBean6 orderDetail, CallCenterIMBean callCenter, DailyDataBean dailyData, OrderPrintCommon orderPrintCommon, int shopNum, int printSetting, boolean isCheckRepeat, int printType) {
        if (orderDetail == null && callCenter == null && dailyData == null && orderPrintCommon == null) {
            return;
        }

        // Ensures the static queue exists before any bean is built, including those for the
        // call-center and report sections.
        initPrintTextList();
        if (orderDetail != null) {
            //需要查重时判断是否已经打印过
            if (isCheckRepeat) {
                // Example: with isCheckRepeat true and printType 5, an order whose id is in
                // printBookingIdSet returns here and nothing at all is queued; for any other
                // printType the activity's orderIdInPrintList is checked instead.
                if ((printType != 5 && ZhangBeiPosPrintActivity.orderIdInPrintList.contains(orderDetail.getOrder().getOrderId()))
                        || printType == 5 && ZhangBeiPosPrintActivity.printBookingIdSet.contains(orderDetail.getOrder().getOrderId())) {
                    //如果已经加入打印列表，则不需要再打印
                    return;
                }
            }
            if (SPUtil.getBoolean("is_print_shop_ticket", false)) {
                // Each copy gets its own queue and bean, and ticketMsgType 100 + i numbers the
                // shop copies, so 2 copies give 100 and 101.
                int copies = SPUtil.getInt("ticket_Num_SHOP", 1);
                for (int i = 0; i < copies; i++) {
                    initPrintTextList();
                    PrintTicketMgr.zhangBeiShopTicket(context, orderDetail, i);//店铺小票
                    printData(createPrintBean(isCheckRepeat, printType, Integer.parseInt(orderDetail.getOrder().getStoreId())
                            , orderDetail.getOrder().getOrderNo(), Long.valueOf(orderDetail.getOrder().getOrderId()), null, 0, 1, 100 + i));
                }
            }

            if (SPUtil.getBoolean("is_print_horse_ticket", false)) {
                // Rider copies are numbered 200 + i in the same way, with their count read from
                // the key ticket_Num_HOUSE.
                int copies = SPUtil.getInt("ticket_Num_HOUSE", 1);
                for (int i = 0; i < copies; i++) {
                    initPrintTextList();
                    PrintTicketMgr.zhangBeiRiderTicket(context, orderDetail, i);//骑手小票
                    printData(createPrintBean(isCheckRepeat, printType, Integer.parseInt(orderDetail.getOrder().getStoreId())
                            , orderDetail.getOrder().getOrderNo(), Long.valueOf(orderDetail.getOrder().getOrderId()), null, 0, 1, 200 + i));
                }
            }

            initPrintTextList();
            // Customer copies are numbered 300 + i with i starting at 0, and the same i is the
            // copy index passed to isPrintProductName.
            for (int i = 0; i < shopNum; i++) {
                boolean printProductName = SelectPrinterDialog.isPrintProductName(printSetting, i);
                // Either branch fills a new queue, which is then sent as this copy's bean.
                if (orderDetail.getOrder().isHorsePrint) {
                    //如果是马甲订单
                    try {
                        initPrintTextList();
                        printTextList.add(PrintUtils.getByte(PrintTicketMgr.createHorseTicket(context, orderDetail)));// 联票
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    initPrintTextList();
                    if (SPUtil.getBoolean("is_print_user_ticket", false)) {
                        PrintTicketMgr.createOrderData(context, orderDetail, printProductName);
                        // Only the last copy gets a line holding a single space after the bill;
                        // without the preference, every copy gets that line alone.
                        if (i == shopNum - 1) {
                            try {
                                printTextList.add(PrintUtils.getByte(" \n"));
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            printTextList.add(PrintUtils.getByte(" \n"));
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                // Integer.parseInt throws NumberFormatException when the store id is not a decimal
                // integer, which ends this method with the earlier copies already queued.
                printData(createPrintBean(isCheckRepeat, printType, Integer.parseInt(orderDetail.getOrder().getStoreId())
                        , orderDetail.getOrder().getOrderNo(), Long.valueOf(orderDetail.getOrder().getOrderId()), null, 0, 1, 300 + i));
            }
        }

        if (callCenter != null) {
            // No reset comes before this, so the bean wraps the queue currently held in
            // printTextList; msgType 2 marks a call-center notice, and its notice id also fills
            // the order number.
            PrintFormatTemplate.setZhangBeiTextAndSize(CCDailyFormatUtil.CCIMPrinterToString(context, callCenter));
            printData(createPrintBean(isCheckRepeat, printType, callCenter.getStoreId(), callCenter.getNoticeId(), 0L, callCenter.getNoticeId(), callCenter.getType(), 2, 0));
        }

        if (dailyData != null) {
            PrintFormatTemplate.setZhangBeiTextAndSize(CCDailyFormatUtil.PrintDaySettlement(context, dailyData));
            // Daily settlement and statistics jobs carry no ids, store 0 and msgType 0.
            printData(createPrintBean(isCheckRepeat, printType, 0, "", 0L, null, 0, 0, 0));
        }

        if (orderPrintCommon != null) {
            PrintFormatTemplate.setZhangBeiTextAndSize(HighRaidWay.StatisticsTicket(context, orderPrintCommon));
            printData(createPrintBean(isCheckRepeat, printType, 0, "", 0L, null, 0, 0, 0));
        }
    }
}
