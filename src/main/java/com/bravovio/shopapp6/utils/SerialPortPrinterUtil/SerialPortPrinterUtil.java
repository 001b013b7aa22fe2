/*
 * Formats receipts as text and writes them, GBK-encoded, to ShopApplication's serial port on
 * background SendingThreads. PrintTextWithBean is the main path: it prints a shop ticket and waits
 * for it, calls PrintTitleAndData once per copy, then sends a local broadcast. PrintTitleAndData
 * builds test, call-centre, order and daily-settlement text, converts each piece to simplified
 * characters and starts a thread for it, pausing 800 ms after each non-test start. The threads
 * share isInit, so the reset command goes out only from the first thread to run.
 */
package com.bravovio.shopapp6.utils.SerialPortPrinterUtil;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.application.ShopApplication;
import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.bean.DailyDataBean;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.dialog.SelectPrinterDialog;
import com.bravovio.shopapp6.print.template.CCDailyFormatUtil;
import com.bravovio.shopapp6.printerManager.PrintTicketMgr;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StringUtils;
import com.spreada.utils.chinese.ZHConverter;

import java.io.IOException;
import java.util.ArrayList;

public class SerialPortPrinterUtil {
    public boolean isInit = false;
    private Context mContext;

    public SerialPortPrinterUtil(Context mContext) {
        this.mContext = mContext;

    }

    public void PrintTextWithTestString() {
        // isTest true selects the test branch; the null beans, printType -1 and index 0 are only
        // passed along.
        PrintTitleAndData(null, null, null, true, -1, 0);
    }


    public void PrintTitleAndData(OrderDetailBean6 printOrderDeatilBean, CallCenterIMBean printCCIMBean, DailyDataBean printDialyBean,
                                  boolean isTest, int printType, int printTimeIndex) {

        // Computed on every call but used only by the order ticket.
        boolean isShowProductName = SelectPrinterDialog.isPrintProductName(printType, printTimeIndex);

        String titleString, infoString;
        titleString = "";
        infoString = "";
        if (isTest) {
            // The title is the print_title string indented four spaces, followed by two blank
            // lines.
            titleString = ZHConverter.convert("    " + mContext.getResources().getString(R.string.print_title) +
                    "\r\n\r\n", ZHConverter.SIMPLIFIED);
            infoString = ZHConverter.convert(CCDailyFormatUtil.TestPrinterToString(mContext), ZHConverter.SIMPLIFIED);
            infoString = infoString + CCDailyFormatUtil.wrapLines(3);
            // The thread is started and not awaited, so this method returns at once.
            new SendingThread(titleString, infoString, isTest).start();
        } else {
            if (printCCIMBean != null) {
                infoString = ZHConverter.convert(CCDailyFormatUtil.CCIMPrinterToString(mContext, printCCIMBean), ZHConverter.SIMPLIFIED);
                infoString = infoString + CCDailyFormatUtil.wrapLines(3);
                new SendingThread(titleString, infoString, isTest).start();
                try {
                    // Threads are started, not joined; this pause blocks the caller to space out
                    // threads writing to the same port.
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (printOrderDeatilBean != null) {
                titleString = "";
                // A horse-print order always gets its ticket; otherwise the ticket is sent only
                // when the is_print_user_ticket preference is true.
                if (printOrderDeatilBean.getOrder().isHorsePrint) {
                    infoString = infoString + ZHConverter.convert(PrintTicketMgr.createHorseTicket(mContext, printOrderDeatilBean), ZHConverter.SIMPLIFIED);
                    infoString = infoString + CCDailyFormatUtil.wrapLines(1);
                } else {
                    if (SPUtil.getBoolean("is_print_user_ticket", false)) {
                        infoString = infoString + ZHConverter.convert(PrintTicketMgr.createOrderData(mContext, printOrderDeatilBean, isShowProductName), ZHConverter.SIMPLIFIED);
                        infoString = infoString + CCDailyFormatUtil.wrapLines(1);
                    }
                }

                new SendingThread(titleString, infoString, isTest).start();
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (printDialyBean != null) {
                titleString = "";
                infoString = infoString + ZHConverter.convert(CCDailyFormatUtil.PrintDaySettlement(mContext, printDialyBean) + CCDailyFormatUtil.wrapLines(3), ZHConverter.SIMPLIFIED);
                new SendingThread(titleString, infoString, isTest).start();

                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }


    }

    /**
     * A one-shot writer that sends its title and body once when run.
     */
    private class SendingThread extends Thread {
        private ArrayList<String> arrInfos;
        private boolean isFinished = false;
        private String titleString;
        private String infoString;

        public SendingThread(String titleString, String infoString, boolean isTest) {
            this.titleString = titleString;
            this.infoString = infoString;
        }

        @Override
        public void run() {
            // The body runs once, because isFinished is set after sending and any exception breaks
            // out instead of retrying.
            while (!this.isInterrupted() && !isFinished) {
                try {
                    // isInit belongs to the outer object, so only the first thread run for this
                    // instance sends 0x1b 0x40.
                    if (!isInit) {
                        sendCommand((byte) 0x1b, (byte) 0x40);
                        isInit = true;
                    }
                    sendCommand((byte) 0x1b, (byte) 0x1b, (byte) 0x70);
                    if (!StringUtils.isEmpty(titleString)) {
                        sendString(titleString);
                    }
                    // This 200 ms gap is taken even when the title is empty.
                    Thread.sleep(200);
                    sendString(infoString);
                    isFinished = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }


    public void PrintTextWithBean(OrderDetailBean6 printOrderDeatilBean, CallCenterIMBean printCCIMBean, DailyDataBean printDialyBean, int totalCopies, int printType) {
        String orderNo = "";
        // With all three beans null, nothing is printed and no broadcast is sent.
        if (printOrderDeatilBean == null && printCCIMBean == null && printDialyBean == null) {


        } else {
            String infoString = PrintTicketMgr.shopTicket(mContext, printOrderDeatilBean, false);
            SendingThread shopThread = new SendingThread("", infoString, false);
            shopThread.start();
            try {
                // Waiting here makes the shop ticket finish writing before any copy starts.
                shopThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // printTimeIndex counts from 1: totalCopies 2 gives calls with 1 and 2. Zero or less
            // prints no copies but still broadcasts.
            for (int i = 1; i < totalCopies + 1; i++) {
                PrintTitleAndData(printOrderDeatilBean, printCCIMBean, printDialyBean, false, printType, i);
            }

            if (null != printOrderDeatilBean) {
                orderNo = printOrderDeatilBean.getOrder().getOrderNo();
            }

            // The broadcast follows the thread starts and can arrive before the last write ends.
            // The call-centre case uses action CALL_CENTER_PRINT; otherwise print_text_action
            // carries the order number, which is empty without an order.
            Intent intent = new Intent();
            if (printCCIMBean != null) {
                String orderNoForCC = printCCIMBean.getOrderNo();
                intent.setAction("CALL_CENTER_PRINT");
                intent.putExtra("print_text_result", "1");
                intent.putExtra("orderNo", printCCIMBean.getNoticeId());
                intent.putExtra("storeId", printCCIMBean.getStoreId());
                intent.putExtra("noticeId", printCCIMBean.getNoticeId());
                intent.putExtra("type", printCCIMBean.getType());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } else {
                intent.setAction("print_text_action");
                intent.putExtra("print_text_result", "1");
                intent.putExtra("orderNo", orderNo);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }


        }

    }

    public void printNormalString(String string) {
        String infoString = "";
        infoString = infoString + ZHConverter.convert(string, ZHConverter.SIMPLIFIED);
        // Returns immediately; the text is sent with no title.
        new SendingThread("", infoString, false).start();
    }

    /**
     * 发送控制码
     *
     * @param ints
     */
    protected void sendCommand(int... ints) {
        try {
            for (int i = 0; i < ints.length; i++) {
                // write(int) sends the low 8 bits. An IOException skips the remaining bytes and is
                // only logged, so callers cannot see the failure.
                ShopApplication.getInstance().getSerialPort().getOutputStream().write(ints[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送数据
     *
     * @param text
     */
    protected void sendString(String text) {
        try {

            // GBK uses one byte for ASCII and two for Chinese characters. An unsupported charset
            // is an IOException subclass and is caught below.
            ShopApplication.getInstance().getSerialPort().getOutputStream().write(text.getBytes("GBK"));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
