/*
 * Wraps a Weipos SDK printer for printing order, call-center and daily-settlement tickets as text.
 * The constructor starts SDK initialization, and only when that succeeds is the printer opened and
 * a message with what=100 sent to the status handler. Every print goes through printText, which
 * drops text while the printer is null, so calls made before init completes print nothing. The
 * font and alignment fields are shared state: PrintTitle and PrintData overwrite size and gravity,
 * and each later printText uses whatever was set last. PrintTextWithBean prints a shop header,
 * then one PrintData pass per copy, then sends a local broadcast with result "1".
 */
package com.bravovio.shopapp6.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import cn.zenvavan.pos.sdk.Printer;
import cn.zenvavan.pos.sdk.Weipos;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.bean.DailyDataBean;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.dialog.SelectPrinterDialog;
import com.bravovio.shopapp6.print.template.CCDailyFormatUtil;
import com.bravovio.shopapp6.printerManager.PrintTicketMgr;

public class KYPosPrinterUtil {
    /**
     * Stays null until onInitOk opens it, and is set back to null on an init error or a failed
     * open; printText checks it before every print.
     */
    public Printer printer=null;
    private Context mContext;
    private Handler mStatusHandler = null;
    /**
     * These four fields are read by every printText call. PrintTitle and PrintData change size and
     * gravity, and those values stay in effect for later calls until something else changes them.
     */
    public  Printer.FontFamily mFontFamily =  Printer.FontFamily.SONG;
    public  Printer.FontSize mFontSize = Printer.FontSize.MEDIUM;
    public  Printer.FontStyle mFontStyle = Printer.FontStyle.NORMAL;
    public  Printer.Gravity mGravity = Printer.Gravity.CENTER;

    /**
     * Set to 2 by PrintTextWithBean, even when it returns early, and to 1 by
     * PrintTextWithTestString.
     */
    public int PrintType=0;

    /**
     * The handler must be non-null because onInitOk sends the ready message through it.
     */
    public KYPosPrinterUtil(Context context,Handler handler) {
        mContext=context;
        mStatusHandler=handler;
        initPrinter();
    }

    public void initPrinter(){
        WeiposImpl.as().init(mContext, new Weipos.OnInitListener() {
            @Override
            public void onInitOk() {
                WeiposImpl.as().getDeviceInfo();

                try {
                    // A repeated init callback does not reopen the printer or send a second ready
                    // message.
                    if (printer == null) {
                        printer = WeiposImpl.as().openPrinter();
                        initListener();
                        // The ready message (what=100) goes out only after the printer is open and
                        // its listener is attached.
                        Message msg = mStatusHandler.obtainMessage();
                        msg.what=100;
                        mStatusHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // An exception from opening the printer or from sending the message leaves
                    // printer null, so later prints do nothing.
                    printer=null;
                }
            }

            @Override
            public void onError(String msg) {
                printer=null;
            }
        });
    }

    private void initListener() {

        if (printer != null) {

             // The listener ignores every event, so printer status never reaches the status
             // handler.
             printer.setOnEventListener(new Printer.OnEventListener() {

                @Override
                public void onEvent(int what, String msg) {
                }
            });
        }
    }

    /**
     * 按当前字体和对齐方式打印字符串
     * @param content
     */
    public void printText(String content) {

        // With no open printer the text is dropped without an error or a callback.
        if (printer == null) {
            return;
        }
        printer.printText(content, mFontFamily, mFontSize, mFontStyle, mGravity);

    }

    /**
     * index is the 1-based copy number that SelectPrinterDialog uses to decide whether product
     * names print. Each non-null bean prints its own section and then sleeps 800 ms on the calling
     * thread. One copy with all three beans therefore blocks for about 2.4 s.
     */
    public void PrintData(OrderDetailBean6 orderBean, CallCenterIMBean ccIMBean, DailyDataBean dailyBean, int printResult, int index) {

        boolean printFlag = SelectPrinterDialog.isPrintProductName(printResult,index);
        if (ccIMBean!=null) {

            // PrintTitle(false) prints the title and leaves the font at MEDIUM and LEFT for the
            // call-center block.
            PrintTitle(false);
            String print = CCDailyFormatUtil.wrapLines(2) +
                    CCDailyFormatUtil.CCIMPrinterToString(mContext, ccIMBean)
                    + CCDailyFormatUtil.wrapLines(4);
            printText(print);

            try {
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (orderBean!=null){
            mFontSize = Printer.FontSize.MEDIUM;
            mGravity = Printer.Gravity.LEFT;
            if (orderBean.getOrder().isHorsePrint) {
                String print = PrintTicketMgr.createHorseTicket(mContext, orderBean)
                        + CCDailyFormatUtil.wrapLines(3);
                printText(print);
            } else {
                //选择打印
                if (SPUtil.getBoolean("is_print_user_ticket", false)) {
                    String print = PrintTicketMgr.createOrderData(mContext, orderBean, printFlag)
                            + CCDailyFormatUtil.wrapLines(3);
                    printText(print);
                }
            }
            try {
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        if (dailyBean!=null){
            mFontSize = Printer.FontSize.MEDIUM;
            mGravity = Printer.Gravity.LEFT;
            String print = CCDailyFormatUtil.PrintDaySettlement(mContext, dailyBean) +
                    CCDailyFormatUtil.wrapLines(3);
            printText(print);
            try {
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * UI接口
     * 打印自定义的字符串
     */
    public void printNormalString(String content){
       printText(content);
    }

    /**
     * UI接口
     * 打印实体类
     */
    public void PrintTextWithBean(final OrderDetailBean6 orderBean, final CallCenterIMBean ccIMBean, final DailyDataBean dailyBean, int orderPrinterSize, final int printResult) {

        PrintType=2;
        if (orderBean == null && ccIMBean == null && dailyBean == null) {
            return;
        }
        // The shop header prints once, before any copies, and orderBean may be null here when only
        // the other beans are given.
        printText(PrintTicketMgr.shopTicket(mContext, orderBean, false));
        // Runs PrintData with index 1..orderPrinterSize. For example, a size of 2 gives calls with
        // 1 and 2. A size of zero or less prints only the header, and the broadcast is still sent.
        for (int i = 1; i < orderPrinterSize + 1; i++) {
            PrintData(orderBean, ccIMBean, dailyBean, printResult, i);
        }
        String orderNo = "";
        if (orderBean != null) {
            orderNo = orderBean.getOrder().getOrderNo();
        }

        /**
         * 发送广播
         */
        Intent intent = new Intent();
        // A call-center print is reported as "CALL_CENTER_PRINT", and both the "orderNo" and
        // "noticeId" extras carry the notice id.
        if (ccIMBean != null) {
            ccIMBean.getOrderNo();
            intent.setAction("CALL_CENTER_PRINT");
            intent.putExtra("print_text_result", "1");
            intent.putExtra("orderNo", ccIMBean.getNoticeId());
            intent.putExtra("storeId", ccIMBean.getStoreId());
            intent.putExtra("noticeId", ccIMBean.getNoticeId());
            intent.putExtra("type", ccIMBean.getType());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else {
            // Other prints are reported as "print_text_action", with orderNo left as "" when there
            // is no order bean.
            intent.setAction("print_text_action");
            intent.putExtra("print_text_result", "1");
            intent.putExtra("orderNo", orderNo);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }
    public void PrintTextWithTestString(){
        PrintType=1;
        PrintTitle(true);
    }
    /**
     * Prints the title large and centered, then switches to MEDIUM and LEFT so the text that
     * follows is left-aligned. When isNeedPrintTest is true, the test text is printed after a
     * CRLF.
     */
    public void PrintTitle(boolean isNeedPrintTest) {
        mFontSize = Printer.FontSize.LARGE;
        mGravity = Printer.Gravity.CENTER;
        String print = mContext.getResources().getString(R.string.print_title);
        printText(print);
        mFontSize = Printer.FontSize.MEDIUM;
        mGravity = Printer.Gravity.LEFT;

        if(!isNeedPrintTest) return;
        StringBuffer sb = new StringBuffer();
        sb.append("\r\n");
        sb.append(CCDailyFormatUtil.TestPrinterToString(mContext));
        printText(sb.toString());
    }

}
