package com.bravovio.shopapp6.printerManager;

import android.content.Context;

import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.bean.DailyDataBean;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.OrderPrintCommon;
import com.bravovio.shopapp6.dialog.SelectPrinterDialog;
import com.bravovio.shopapp6.enumBean.Language;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.utils.DBUtils.MySQLiteHelper;
import com.bravovio.shopapp6.utils.KYBluetoothPrinterUtil.BluetoothPrinterUtil;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.WifiPrinterUtil.WifiPrinterSocket;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every print job goes through here: to the printer the "printerType" setting picks, through
 * MainNavigationActivity's SelectPrinterDialog, and to the WiFi printer when it is connected. A job
 * that no printer takes is kept in the print cache, which MainNavigationActivity prints again when
 * a printer reports a ticket done or reconnects. While a ticket is made isPrinting() is true, so
 * the @MultiLanguage getters answer in the printing language.
 */
public class PrinterManager {
    /**
     * This is a counter, not a flag. Jobs that overlap on different threads keep isPrinting() true
     * until the last one ends.
     */
    private static final AtomicInteger printing = new AtomicInteger();
    private static volatile Language printingLanguage = Language.CN;
    private static final ExecutorService wifiQueue = Executors.newSingleThreadExecutor();

    private final Context mContext;

    public PrinterManager(Context context) {
        mContext = context;
    }

    public static boolean isPrinting() {
        return printing.get() > 0;
    }

    /**
     * The ticket language setting: 0 CN, 1 Tw, 2 En (as GlobalVariable.langType); others print CN.
     */
    public static void setPrintingLanguage(int language) {
        // When no Language carries the name, CN stays.
        String name = language == 1 ? "Tw" : language == 2 ? "En" : null;
        Language printingLang = Language.CN;
        for (Language l : Language.values()) {
            if (name != null && name.equals(l.getLanguageName())) {
                printingLang = l;
            }
        }
        printingLanguage = printingLang;
    }

    public static Language getPrintingLanguage() {
        return printingLanguage;
    }

    public boolean isAvailable() {
        // Either printer path counts as available.
        return SelectPrinterDialog.connectStatus == 1 || WifiPrinterSocket.isConnected();
    }

    public boolean isAllNotAvail() {
        return !isAvailable();
    }

    public void printTestPage() {
        // The counter is raised before the work and lowered in finally, so an exception cannot
        // leave isPrinting() stuck true.
        printing.incrementAndGet();
        try {
            if (MainNavigationActivity.selectPrinterDialog != null) {
                MainNavigationActivity.selectPrinterDialog.PrintTextWithTestString();
            }
            if (WifiPrinterSocket.isConnected()) {
                sendToWifi(BluetoothPrinterUtil.testText(mContext), null, null, false);
            }
        } finally {
            printing.decrementAndGet();
        }
    }

    public boolean PrintOrder(OrderDetailBean6 orderDetail, CallCenterIMBean callCenter, DailyDataBean dailyData, OrderPrintCommon orderPrintCommon) {
        return PrintOrder(orderDetail, callCenter, dailyData, orderPrintCommon, false, 0);
    }

    /**
     * Prints ticket_Num_USER customer copies (one for a notice or a daily settlement). isNeedCallback
     * and serialNo go to the printers that report the job themselves. True when a printer took it.
     */
    public boolean PrintOrder(OrderDetailBean6 orderDetail, CallCenterIMBean callCenter, DailyDataBean dailyData, OrderPrintCommon orderPrintCommon,
                              boolean isNeedCallback, int serialNo) {
        if (orderDetail == null && callCenter == null && dailyData == null && orderPrintCommon == null) {
            return false;
        }
        // At least one copy, even when the setting is 0 or negative.
        int copies = Math.max(1, SPUtil.getInt("ticket_Num_USER", 1));
        int printNum = SPUtil.getInt("CUSTOMER_TICKET_PRODUCT_NAME_TYPE", 0);
        printing.incrementAndGet();
        try {
            SelectPrinterDialog dialog = MainNavigationActivity.selectPrinterDialog;
            // With no dialog, only the WiFi printer can take the job.
            boolean isPrint = dialog != null
                    && dialog.PrintTextWithBean(orderDetail, callCenter, dailyData, orderPrintCommon, copies, printNum, isNeedCallback, serialNo);
            // Types 5 to 7 take the ticket inside the templates, which then make no ESC/POS text.
            if (WifiPrinterSocket.isConnected() && SPUtil.getInt("printerType", 0) < 5) {
                // A notice or a daily settlement prints one copy. With ticket_Num_USER 3, an order
                // prints 3.
                int type = callCenter != null || dailyData != null ? 1 : copies;
                // The text is built here on the calling thread while isPrinting() is true, so it
                // uses the printing language. Only the sending is queued.
                sendToWifi(BluetoothPrinterUtil.ticketText(mContext, orderDetail, callCenter, dailyData, orderPrintCommon, type, printNum),
                        orderDetail, callCenter, !isPrint);
                // True as soon as the job is queued. A failed send is cached by sendToWifi
                // instead.
                isPrint = true;
            }
            if (!isPrint) {
                MySQLiteHelper.getInstance(mContext).insertNewCacheOrder(orderDetail, callCenter);
            }
            return isPrint;
        } finally {
            printing.decrementAndGet();
        }
    }

    /**
     * Sends off the main thread. When no other printer took the job, the WiFi result stands for
     * it: reported done when sent, kept in the print cache when not.
     */
    private void sendToWifi(final String text, final OrderDetailBean6 orderDetail, final CallCenterIMBean callCenter, final boolean isOnlyPrinter) {
        // A single thread, so WiFi jobs go out one at a time in the order they were queued.
        wifiQueue.execute(new Runnable() {
            @Override
            public void run() {
                boolean isSent = WifiPrinterSocket.print(text);
                if (isOnlyPrinter && isSent) {
                    BluetoothPrinterUtil.sendPrintedBroadcast(mContext, orderDetail, callCenter);
                } else if (isOnlyPrinter) {
                    MySQLiteHelper.getInstance(mContext).insertNewCacheOrder(orderDetail, callCenter);
                }
            }
        });
    }
}
