/*
 * Sends receipt text to a printer service bound over AIDL and retries failed jobs. The constructor
 * starts the bind, and when the connection callback fires it stores the service in woyouService
 * and sends message 1 to the caller's Handler; print can only work while that field is non-null.
 * print splits text on the marker "abz" and sends each segment either as raw bytes or as UTF-8,
 * passing this object as the per-send callback. On an exception or a missing service it rebinds
 * and re-queues the whole text on the Handler. PrintTextWithBean prints the shop ticket, then each
 * copy through PrintData, then broadcasts a local result intent.
 */
package com.bravovio.shopapp6.util.woyou;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.bean.DailyDataBean;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.OrderPrintCommon;
import com.bravovio.shopapp6.dialog.SelectPrinterDialog;
import com.bravovio.shopapp6.print.template.CCDailyFormatUtil;
import com.bravovio.shopapp6.print.template.HighRaidWay;
import com.bravovio.shopapp6.printerManager.PrintTicketMgr;
import com.bravovio.shopapp6.utils.ByteHexUtil;
import com.bravovio.shopapp6.utils.SPUtil;
import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerResultCallbcak;
import com.sunmi.peripheral.printer.SunmiPrinterService;
import com.tencent.bugly.crashreport.CrashReport;

public class WoyouPrinter extends InnerResultCallbcak {
    private Handler mHandler;
    private Context mContext;
    /**
     * Null until onConnected and again after onDisconnected; print checks it before every job.
     */
    private SunmiPrinterService woyouService = null;

    /**
     * Binding is asynchronous, so a print call made right after construction normally finds
     * woyouService null and goes through the retry path.
     */
    public WoyouPrinter(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        initPrinter(mContext);
    }

    /**
     * 设置字体大小
     *
     * @throws RemoteException
     */
    private int setTextSize() throws RemoteException {
        // Preference TEXT_SIZE (default 2) picks the font size and a matching line-spacing
        // command: 0 gives 18, 1 gives 20 and 2 gives 24.
        switch (SPUtil.getInt("TEXT_SIZE", 2)) {
            case 0:
                woyouService.setFontSize(18, null);// 小
                woyouService.sendRAWData(TEXT_HEIGHT_SMALL, null);
                return 18;
            case 1:
                woyouService.setFontSize(20, null);// 中
                woyouService.sendRAWData(TEXT_HEIGHT_MIDDLE, null);
                return 20;
            case 2:
                woyouService.setFontSize(24, null);// 大
                woyouService.sendRAWData(TEXT_HEIGHT_BIG, null);
                return 24;
            // An unknown stored value sends no command, so the printer keeps its previous font
            // settings, yet 24 is still returned; print ignores the return value.
            default:
                return 24;
        }
    }

    // 行间距指令
    private static final byte[] TEXT_HEIGHT_SMALL = {0x1B, 0x33, 0x15};
    private static final byte[] TEXT_HEIGHT_MIDDLE = {0x1B, 0x33, 0x18};
    private static final byte[] TEXT_HEIGHT_BIG = {0x1B, 0x32};
    /**
     * Every initPrinter call binds with this same connection object.
     */
    private ServiceConnection connService = new InnerPrinterCallback() {
        @Override
        protected void onConnected(SunmiPrinterService service) {
            woyouService = service;
            // Message what 1 tells the Handler's owner that printing is now possible.
            mHandler.sendEmptyMessage(1);
            Log.e("print", "\u5546\u7c73\u6253\u5370\u673a\u8fde\u63a5\u6210\u529f");
        }

        @Override
        protected void onDisconnected() {
            woyouService = null;
            // Rebinds at once so woyouService can be restored without waiting for the next failed
            // print.
            initPrinter(mContext);
            Log.e("print", "\u5546\u7c73\u6253\u5370\u673a\u8fde\u63a5\u65ad\u5f00");
        }
    };

    /**
     * 初始化打印机
     */
    public void initPrinter(Context context) {
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        // The service is both started and bound, and BIND_AUTO_CREATE creates it if it is not yet
        // running.
        context.startService(intent);
        context.bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    /**
     * 普通文本打印
     *
     * @param text 打印文本
     */
    public void print(String text) {
        // Count 0 marks the first attempt.
        print(text, 0);
    }

    /**
     * 普通文本打印
     *
     * @param text 打印文本
     */
    public void print(String text, int count) {
        // count is the attempt number; each failure hands count + 1 to retry.
        if (woyouService != null) {
            try {
                // Font and line spacing are sent before every job, so a changed TEXT_SIZE
                // preference takes effect on the next print.
                setTextSize();
                // 将文本按"abz"拆分，十六进制段按原始字节发送，其余按UTF-8文本发送
                String[] temp = text.split("abz");
                //设置汉字模式及编码
                woyouService.sendRAWData(new byte[]{(byte) 0x1C, (byte) 0x26, (byte) 0x1C, (byte) 0x43, (byte) 0xFF}, null);
                // Example: "Total abz0A0Aabz" splits into "Total " and "0A0A" because String.split
                // drops the trailing empty piece; a segment for which hex2byte returns null goes
                // out as UTF-8 bytes, and any other segment goes out as the returned bytes.
                for (int i = 0; i < temp.length; i++) {
                    byte[] temp1 = ByteHexUtil.hex2byte(temp[i]);
                    if (temp1 == null) {
                        byte[] bytes = temp[i].getBytes("utf-8");
                        // Passing this routes the service's result and error callbacks to the
                        // logging methods at the end of the class.
                        woyouService.sendRAWData(bytes, this);
                    } else {
                        woyouService.sendRAWData(temp1, this);
                    }
                }
                Log.e("print", "\u6253\u5370\u6210\u529f");
            } catch (Exception e) {
                Log.e("print", "\u6253\u5370\u9519\u8bef  " + e.getMessage() + ",\u6253\u5370\u673a\u4e0d\u4e3a\u7a7a\uff0c\u4f46\u62a5\u9519\uff0c\u51c6\u5907\u91cd\u8fde");
                // Rebinds first so the retry 3 seconds later can find a fresh service; the retry
                // resends the full text, including any segments sent before the exception.
                initPrinter(mContext);
                e.printStackTrace();
                CrashReport.postCatchedException(new Exception("count = " + count, e));
                retry(text, count + 1);
            }
        } else {
            Log.e("print", "\u6253\u5370\u9519\u8bef  woyouService\u4e3a\u7a7a\uff0c\u51c6\u5907\u91cd\u8fde");
            initPrinter(mContext);
            CrashReport.postCatchedException(new Exception("woyouService == null,count = " + count));
            retry(text, count + 1);
        }
    }

    private void retry(final String msg, final int count) {
        // Retries stop once count reaches 5: the first call is count 0 and retries run with 1 to
        // 4, so one text is tried at most five times, with 3 second gaps adding up to about 12
        // seconds.
        if (count < 5) {
            // The retry runs on the thread of mHandler's Looper, not on the caller's thread.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    print(msg, count);
                }
            }, 3000);
        }
    }

    /**
     * 测试数据
     */
    public void PrintTextWithTestString() {
        print(mContext.getResources().getString(R.string.print_title));
        // Each print call is a separate job with its own retry cycle.
        print("\r\n" + CCDailyFormatUtil.TestPrinterToString(mContext));
    }

    /**
     * 打印订单
     */
    public void PrintTextWithBean(OrderDetailBean6 orderDetail, CallCenterIMBean callCenter, DailyDataBean dailyData, OrderPrintCommon orderPrintCommon, int shopNum, int printSetting) {
        // With all four sources null, nothing is printed and no broadcast is sent.
        if (orderDetail == null && callCenter == null && dailyData == null && orderPrintCommon == null) {
            return;
        }

        // The shop ticket is printed once, before the copies, even when orderDetail is null.
        print(PrintTicketMgr.shopTicket(mContext, orderDetail, false));//店铺小票
        // i runs from 1 to shopNum and goes into PrintData's last parameter as the copy index for
        // the product-name setting; shopNum 0 prints no copies.
        for (int i = 1; i < shopNum + 1; i++) {
            PrintData(orderDetail, callCenter, dailyData, orderPrintCommon, printSetting, i);
        }
        String orderID = "";
        if (orderDetail != null) {
            orderID = orderDetail.getOrder().getOrderNo();
        }
        // The broadcast goes out once the print calls return, and print_text_result is always "1"
        // because failed prints are only retried later through the Handler.
        Intent intent = new Intent();
        if (callCenter != null) {
            String printResult = "1";
            String orderNo = callCenter.getOrderNo();
            intent.setAction("CALL_CENTER_PRINT");
            intent.putExtra("print_text_result", printResult);
            intent.putExtra("orderNo", callCenter.getNoticeId());
            intent.putExtra("storeId", callCenter.getStoreId());
            intent.putExtra("noticeId", callCenter.getNoticeId());
            intent.putExtra("type", callCenter.getType());

            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else {
            // 广播打印结果
            intent.setAction("print_text_action");
            // Non-call-center jobs report the order number, or an empty string when orderDetail is
            // null.
            intent.putExtra("print_text_result", "1");
            intent.putExtra("orderNo", orderID);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    public void PrintData(OrderDetailBean6 orderDetail, CallCenterIMBean callCenter, DailyDataBean dailyData, OrderPrintCommon orderPrintCommon, int printSetting, int shopNum) {
        // shopNum here is the copy index (starting at 1 when called from PrintTextWithBean), not
        // the number of copies.
        boolean printProductName = SelectPrinterDialog.isPrintProductName(printSetting, shopNum);

        if (callCenter != null) {
            print(CCDailyFormatUtil.wrapLines(2) + CCDailyFormatUtil.CCIMPrinterToString(mContext, callCenter) + CCDailyFormatUtil.wrapLines(4));
            try {
                // Each section is followed by an 800 ms pause on the calling thread, so one copy
                // with all four sections blocks for 3.2 seconds.
                Thread.sleep(800);
            } catch (InterruptedException e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }

        if (orderDetail != null) {
            // Horse orders print their combined ticket regardless of is_print_user_ticket; other
            // orders print the customer bill only when that preference is true, and the pause
            // below runs in both cases.
            if (orderDetail.getOrder().isHorsePrint) {
                //如果是马甲订单
                print(PrintTicketMgr.createHorseTicket(mContext, orderDetail) + CCDailyFormatUtil.wrapLines(3));// 联票
            } else {
                if (SPUtil.getBoolean("is_print_user_ticket", false)) {
                    print(PrintTicketMgr.createOrderData(mContext, orderDetail, printProductName) + CCDailyFormatUtil.wrapLines(3));//打印客户账单
                }
            }

            try {
                Thread.sleep(800);
            } catch (InterruptedException e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }

        if (dailyData != null) {
            print(CCDailyFormatUtil.PrintDaySettlement(mContext, dailyData) + CCDailyFormatUtil.wrapLines(3));
            try {
                Thread.sleep(800);
            } catch (InterruptedException e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }

        if (orderPrintCommon != null) {
            print(HighRaidWay.StatisticsTicket(mContext, orderPrintCommon) + CCDailyFormatUtil.wrapLines(3));
            try {
                Thread.sleep(800);
            } catch (InterruptedException e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }
    }

    public void printNormalString(String string) {
        // Three blank lines are appended, then the caller's thread sleeps 800 ms; an interruption
        // only prints a stack trace.
        print(string + CCDailyFormatUtil.wrapLines(3));
        try {
            Thread.sleep(800);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * These four callbacks are received for segments sent in print; they only log and affect
     * neither the retries nor the broadcast.
     */
    @Override
    public void onRunResult(boolean isSuccess) {
        Log.e("print", "\u5546\u7c73\u6253\u5370\u673a\u56de\u8c03\u6253\u5370\u7ed3\u679c\u662f\u5426\u6210\u529f  " + isSuccess);
    }

    @Override
    public void onReturnString(String value) {
        Log.e("print", "\u5546\u7c73\u6253\u5370\u673a\u56de\u8c03\u6253\u5370\u7ed3\u679c  " + value);
    }

    @Override
    public void onRaiseException(int code, String msg) {
        Log.e("print", "\u5546\u7c73\u6253\u5370\u673a\u56de\u8c03\u6253\u5370\u9519\u8bef   code" + code + "  " + msg);
    }

    @Override
    public void onPrintResult(int code, String msg) {
        Log.e("print", "\u4e8b\u52a1\u6a21\u5f0f\u4e0b\u7684\u6253\u5370\u7ed3\u679c\u8fd4\u56de   code" + code + "  " + msg);
    }
}
