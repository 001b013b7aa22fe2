/*
 * Drives the built-in SpiPrinter on the HI98 model: text is queued with Printer_TextStr and then
 * printed with Printer_Start, one job per ticket. The constructor runs initPrinter only when
 * Build.MODEL is HI98, and that is the only place prn and listenerHandler are set, so every print
 * method depends on it having run. Status codes from Printer_Start become messages 2 (no paper)
 * and 3 (overheated) on listenerHandler, which logs them and shows a toast. PrintTextWithBean
 * prints all copies on the calling thread and then sends a local broadcast, while the test and
 * plain-string methods print on a new thread.
 */
package com.bravovio.shopapp6.util.hisense;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.utils.SPUtil;
import com.zalmevik.pos.spiprinter.SpiPrinter;

import java.io.UnsupportedEncodingException;

public class HisensePrinter {
    private Context mContext;
    private Handler mHandler;

    /**
     * Stays null until initPrinter runs; it is shared by all print methods, including the worker
     * threads they start.
     */
    private SpiPrinter prn = null;
    /**
     * Receives status codes 2, 3 and 4 from printing code on any thread and handles them on the
     * thread that created it.
     */
    private Handler listenerHandler = null;

    public HisensePrinter(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;

        if(Build.MODEL.equals("HI98"))
            initPrinter(mContext);
    }

    public SpiPrinter getSpiPrinter(){
        return prn;
    }



    /**
     * Creates the printer object and sends message 1 to the caller's handler only when
     * Printer_init returns 0. The status Handler is created with no Looper argument, so it binds
     * to the calling thread's Looper and this method must run on a thread that has one. Status
     * messages posted from print threads are then handled there, which is where the toasts appear.
     */
    public void initPrinter(Context context) {
        //创建打印对象
        prn = new SpiPrinter();
        if(prn.Printer_init() == 0){//初始化打印机
            mHandler.sendEmptyMessage(1);
        }

        //处理打印机的返回值
        listenerHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        Log.e("print", "打印错误  海信：打印机缺纸");
                        LogOut.showToast(mContext, "打印机缺纸");
                        break;
                    case 3:
                        Log.e("print", "打印错误  海信：打印机过热");
                        LogOut.showToast(mContext, "打印机过热");
                        break;
                    case 4:
                        Log.e("print", "打印错误  海信：打印错误");
                        LogOut.showToast(mContext, "打印错误");
                        break;
                }
                super.dispatchMessage(msg);
            }
        };
    }


    /**
     * 打印测试数据
     */
    public void PrintTextWithTestString() {
        // Printing runs off the calling thread, so failures reach the user only through
        // listenerHandler.
        new Thread() {
            public void run() {


                try {

                    prn.Printer_TextStr(mContext.getString(R.string.print_title), 1, 1, 0);
                    prn.Printer_TextStr("\r\n" + CCDailyFormatUtil.TestPrinterToString(mContext), 1, 0, 0);
                    int ret = prn.Printer_Start();

                    // Only the no-paper and overheat statuses have a message here; other non-OK
                    // statuses are not reported.
                    if (ret != SpiPrinter.PRINTER_OK) {
                        if (ret == SpiPrinter.PRINTER_ERROR_NOPAPER) {
                            //打印机缺纸

                            listenerHandler.sendEmptyMessage(2);
                        } else if (ret == SpiPrinter.PRINTER_ERROR_HOT) {
                            //打印机过热
                            listenerHandler.sendEmptyMessage(3);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 打印小票
     */
    public void PrintTextWithBean(OrderDetailBean6 orderDetailBean6,
                                  CallCenterIMBean mCallCenterIMBean,
                                  DailyDataBean mDailyDataBean,
                                  OrderPrintCommon mOrderPrintCommon,
                                  int printNumber,
                                  int printOption) {
        // If all four beans are null, nothing is printed and no broadcast is sent; one non-null
        // bean is enough to go on.
        if (null == orderDetailBean6 && null == mCallCenterIMBean && null == mDailyDataBean && null == mOrderPrintCommon) {
            return;
        }

        // Runs once per call, before any copy is printed, whatever printNumber is, and also runs
        // when orderDetailBean6 is null.
        PrintTicketMgr.shopTicket(mContext, orderDetailBean6, false);

        // Copy numbers are 1-based. With printNumber 2, PrintData runs with 1 and then 2, and
        // SelectPrinterDialog uses that number to decide whether product names go on that copy.
        // With printNumber 0 or less no copy prints, but the broadcast below is still sent.
        for (int i = 1; i < printNumber + 1; i++) {
            PrintData(orderDetailBean6, mCallCenterIMBean, mDailyDataBean, mOrderPrintCommon, printOption, i);
        }

        String orderNo = "";
        if (null != orderDetailBean6) {
            orderNo = orderDetailBean6.getOrder().getOrderNo();
        }
        Intent PrintServiceIntent = new Intent();

        // The result broadcast is sent after every copy has been started and carries "1" whatever
        // Printer_Start returned. Call-center tickets use their own action and send the notice id
        // under orderNo.
        if (null != mCallCenterIMBean) {
            mCallCenterIMBean.getOrderNo();
            PrintServiceIntent.setAction("CALL_CENTER_PRINT");
            PrintServiceIntent.putExtra("print_text_result", "1");
            PrintServiceIntent.putExtra("orderNo", mCallCenterIMBean.getNoticeId());
            PrintServiceIntent.putExtra("storeId", mCallCenterIMBean.getStoreId());
            PrintServiceIntent.putExtra("noticeId", mCallCenterIMBean.getNoticeId());

            PrintServiceIntent.putExtra("type", mCallCenterIMBean.getType());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(PrintServiceIntent);
        } else {
            PrintServiceIntent.setAction("print_text_action");
            PrintServiceIntent.putExtra("print_text_result", "1");
            PrintServiceIntent.putExtra("orderNo", orderNo);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(PrintServiceIntent);
        }
    }

    /**
     * 整理要打印的数据
     */
    public void PrintData(
            OrderDetailBean6 orderDetailBean6,
            CallCenterIMBean mCallCenterIMBean,
            DailyDataBean mDailyDataBean,
            OrderPrintCommon mOrderPrintCommon, int printOption, int printNumber) {
        // Runs synchronously on the caller's thread. Each non-null bean becomes its own print job,
        // in the order call center, statistics, order, daily settlement, so several beans give
        // several tickets. printNumber here is the copy index from PrintTextWithBean and only
        // affects the order ticket, through isPrint.
        boolean isPrint = SelectPrinterDialog.isPrintProductName(printOption, printNumber);

        //打印呼叫中心的小票
        if (null != mCallCenterIMBean) {
            try {
                prn.Printer_TextStr(CCDailyFormatUtil.CCIMPrinterToString(mContext, mCallCenterIMBean) + CCDailyFormatUtil.wrapLines(4), 1, 0, 0);
                int status = prn.Printer_Start();
                if (status == SpiPrinter.PRINTER_ERROR_NOPAPER) {
                    //打印机缺纸
                    listenerHandler.sendEmptyMessage(2);

                } else if (status == SpiPrinter.PRINTER_ERROR_HOT) {
                    //打印机过热
                    listenerHandler.sendEmptyMessage(3);
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        //打印统计小票
        if (null != mOrderPrintCommon) {
            try {
                prn.Printer_TextStr(HighRaidWay.StatisticsTicket(mContext, mOrderPrintCommon) + CCDailyFormatUtil.wrapLines(4), 1, 0, 0);
                int status = prn.Printer_Start();

                if (status == SpiPrinter.PRINTER_ERROR_NOPAPER) {
                    //打印机缺纸
                    listenerHandler.sendEmptyMessage(2);

                } else if (status == SpiPrinter.PRINTER_ERROR_HOT) {
                    //打印机过热
                    listenerHandler.sendEmptyMessage(3);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        //打印订单
        if (null != orderDetailBean6) {
            // The order template queues its text itself; the horse ticket is only built as text,
            // so it is queued here before Printer_Start. Every exception in this block is ignored.
            try {
                //打印配送单
                if (orderDetailBean6.getOrder().isHorsePrint) {
                    prn.Printer_TextStr(PrintTicketMgr.createHorseTicket(mContext, orderDetailBean6) + CCDailyFormatUtil.wrapLines(3), 1, 0, 0);
                } else {
                    //判断是否打印用户小票
                    if (SPUtil.getBoolean("is_print_user_ticket", false)) {
                        PrintTicketMgr.createOrderData(mContext, orderDetailBean6, isPrint);
                    }
                }
                // Runs even when the user-ticket flag is off and nothing was queued in this block.
                int status = prn.Printer_Start();

                if (status == SpiPrinter.PRINTER_ERROR_NOPAPER) {
                    //打印机缺纸
                    listenerHandler.sendEmptyMessage(2);

                } else if (status == SpiPrinter.PRINTER_ERROR_HOT) {
                    //打印机过热
                    listenerHandler.sendEmptyMessage(3);
                }
            } catch (Exception ignored) {
            }
        }

        //打印日结小票
        if (null != mDailyDataBean) {
            try {
                prn.Printer_TextStr(CCDailyFormatUtil.PrintDaySettlement(mContext, mDailyDataBean) + CCDailyFormatUtil.wrapLines(3), 1, 0, 0);
                int status = prn.Printer_Start();

                if (status == SpiPrinter.PRINTER_ERROR_NOPAPER) {
                    //打印机缺纸
                    listenerHandler.sendEmptyMessage(2);

                } else if (status == SpiPrinter.PRINTER_ERROR_HOT) {
                    //打印机过热
                    listenerHandler.sendEmptyMessage(3);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * 打印普通的字符
     */
    public void printNormalString(final String data) {
        new Thread() {
            public void run() {
                try {
                    // The data is printed exactly as given, with no trailing blank lines appended
                    // as in the ticket methods.
                    prn.Printer_TextStr(data, 1, 0, 0);
                    int status = prn.Printer_Start();

                    if(status == SpiPrinter.PRINTER_ERROR_NOPAPER){
                        //打印机缺纸
                        listenerHandler.sendEmptyMessage(2);

                    }else if(status == SpiPrinter.PRINTER_ERROR_HOT){
                        //打印机过热
                        listenerHandler.sendEmptyMessage(3);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
