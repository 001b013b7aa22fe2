/*
 * Detects whether the app runs on a Landi POS terminal, manages the login to its device service
 * and prints receipts on the built-in printer. The companion object holds one static queue of
 * LandiPrintData jobs. Callers must run initDataList first and then add text, image or code jobs
 * to it. The instance methods fill the queue from order, call-center, statistics or
 * daily-settlement beans. They then hand the queue to an anonymous LandiPrinter, whose callbacks
 * log, show toasts, broadcast the result or log in again after a crash.
 */
package com.bravovio.shopapp6.util.landi

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import android.widget.Toast
import com.bravovio.shopapp6.R
import com.bravovio.shopapp6.bean.CallCenterIMBean
import com.bravovio.shopapp6.bean.DailyDataBean
import com.bravovio.shopapp6.bean.OrderDetailBean6
import com.bravovio.shopapp6.bean.OrderPrintCommon
import com.bravovio.shopapp6.bean.PrintTemplateItem
import com.bravovio.shopapp6.dialog.SelectPrinterDialog
import com.bravovio.shopapp6.print.template.CCDailyFormatUtil
import com.bravovio.shopapp6.print.template.HighRaidWay
import com.bravovio.shopapp6.printerManager.PrintTicketMgr
import com.bravovio.shopapp6.utils.SPUtil
import com.landicorp.android.eptapi.DeviceService
import com.landicorp.android.eptapi.device.Printer
import com.landicorp.android.eptapi.exception.RequestException
import com.landicorp.android.eptapi.utils.SystemInfomation
import java.util.concurrent.ConcurrentLinkedQueue

class LandiPos(val context: Context) {

    companion object {

        /**
         * The queue is shared by every LandiPos instance and by any caller of the add methods.
         * Because it is lateinit, reading it before initDataList throws
         * UninitializedPropertyAccessException. Volatile makes the replaced reference visible to
         * other threads.
         */
        @Volatile
        lateinit var printDataList: ConcurrentLinkedQueue<LandiPrintData>

        /**
         * The flag is true only after DeviceService.login returns without throwing, and it is
         * cleared again on logout.
         */
        @JvmStatic
        var isDeviceService: Boolean = false

        @JvmStatic
        fun isLandiPos(): Boolean {
            // Any Exception or Error, such as a class-loading error on non-Landi hardware, counts
            // as "not a Landi device". Otherwise the result is true only when device info is
            // non-null.
            val isPos = try {
                SystemInfomation.getDeviceInfo() != null
            } catch (e: Exception) {
                false
            } catch (e: java.lang.Error) {
                false
            }
            return isPos
        }

        @JvmStatic
        fun bindDeviceService(ctx: Context) {
            if (isLandiPos()) {
                try {
                    // The flag is cleared before login, so if login throws it stays false.
                    isDeviceService = false
                    DeviceService.login(ctx)
                    isDeviceService = true
                    Log.e("[LandiPrinter]", "绑定联迪服务")
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("[LandiPrinter]", "绑定联迪服务失败")
                }

            } else {
                Log.e("[LandiPrinter]", "不是联迪pos")
            }
        }

        @JvmStatic
        fun unbindDeviceService() {
            if (isLandiPos()) {
                DeviceService.logout()
                isDeviceService = false
            }
        }

        /**
         * 初始化打印队列
         */
        fun initDataList() {
            // A new queue replaces the old one, so jobs queued for an earlier print are dropped.
            printDataList = ConcurrentLinkedQueue()
        }

        /**
         * JvmOverloads gives Java callers addTextData(text), addTextData(isLarge, text) and the
         * full three-argument form.
         */
        @JvmStatic
        @JvmOverloads
        fun addTextData(
            isLarge: Boolean = false,
            align: Printer.Alignment = Printer.Alignment.LEFT,
            text: String?
        ) {
            printDataList.add(
                LandiPrintData(
                    LandiPrintData.PRINT_TYPE_TEXT,
                    isLarge,
                    align,
                    text
                )
            )
        }

        @JvmStatic
        fun addImgData(img: Bitmap? = null, printTemplateItem: PrintTemplateItem? = null) {
            // A null template or null textAlign means CENTER. "l"/"L" maps to LEFT and "c"/"C" to
            // CENTER. Any other value, for example "r" or "x", falls through to RIGHT.
            val align =
                when(printTemplateItem?.textAlign) {
                    null -> Printer.Alignment.CENTER
                    "l", "L" -> Printer.Alignment.LEFT
                    "c", "C" -> Printer.Alignment.CENTER
                    else -> Printer.Alignment.RIGHT
                }
            printDataList.add(
                LandiPrintData(
                    LandiPrintData.PRINT_TYPE_IMG,
                    align = align,
                    img = img
                )
            )
        }

        @JvmStatic
        fun addCodeData(code: String, printTemplateItem: PrintTemplateItem) {
            val align =
                when(printTemplateItem.textAlign) {
                    null -> Printer.Alignment.CENTER
                    "l", "L" -> Printer.Alignment.LEFT
                    "c", "C" -> Printer.Alignment.CENTER
                    else -> Printer.Alignment.RIGHT
                }
            // isBarCode selects a barcode job; otherwise the job is a QR code, and qrcodeSize is
            // passed on as the image size for the QR conversion.
            val type = if (printTemplateItem.isBarCode) LandiPrintData.PRINT_TYPE_BARCODE else LandiPrintData.PRINT_TYPE_QRCODE
            printDataList.add(
                LandiPrintData(
                    type,
                    code = code,
                    align = align,
                    qrCodeSize = printTemplateItem.qrcodeSize
                )
            )
        }
    }

    /**
     * Queues the print title twice, then the wrapLines(4) text, and prints it as a test page.
     */
    fun printTextWithTestString() {
        var title = "${context.getString(R.string.print_title)}\r\n"
        val titleTwice = title + title
        initDataList()
        addTextData(text = titleTwice)
        addTextData(text = CCDailyFormatUtil.wrapLines(4))

        val printer = object : LandiPrinter(printDataList) {
            override fun onSuccess() {
                Log.e("[LandiPrinter]", "打印成功")
            }

            override fun onFailure(code: Int, msg: String) {
                Log.e("[LandiPrinter]", "打印失败")
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }

            // super.onCrash runs first, then the service login is redone so that a later print can
            // reach the printer again.
            override fun onCrash() {
                super.onCrash()
                bindDeviceService(context)
                Toast.makeText(context, "打印机异常", Toast.LENGTH_SHORT).show()
            }
        }
        // start catches only RequestException; any other exception propagates to the caller.
        try {
            printer.start()
        } catch (e: RequestException) {
            Log.e("[LandiPrinter]", "打印机连接失败")
            Toast.makeText(context, "打印机连接失败", Toast.LENGTH_SHORT).show()
        }
    }

    fun printTextWithBean(
        orderBean: OrderDetailBean6?, mCallCenterIMBean: CallCenterIMBean?,
        mDataBean: DailyDataBean?, orderPrintCommon: OrderPrintCommon?,
        isDoublePrint: Int,
        rotation: Int
    ) {
        // Returns without printing or queueing anything when all four beans are null.
        if (orderBean == null && mCallCenterIMBean == null && mDataBean == null && orderPrintCommon == null) {
            return
        }
        initDataList()

        // shopTicket is called once, before the copy loop, and not once per copy.
        PrintTicketMgr.shopTicket(context, orderBean, false)

        // The loop runs isDoublePrint times with i counting from 1. For example, 2 gives i = 1 and
        // 2, which queues two copies. A value of 0 or less queues no copies, but the printer is
        // still started.
        for (i in 1 until isDoublePrint + 1) {
            PrintData(orderBean, mCallCenterIMBean, mDataBean, orderPrintCommon, rotation, i)
        }

        val printer = object : LandiPrinter(printDataList) {
            override fun onSuccess() {
                Log.e("[LandiPrinter]", "打印成功")

                // orderNo stays empty when there is no order bean.
                var orderNo = ""
                if (orderBean != null) {
                    orderNo = orderBean.order.orderNo
                }
                val statusIntent = Intent()
                // Call-center prints broadcast on "CALL_CENTER_PRINT", with noticeId sent as both
                // orderNo and noticeId. All other prints use "print_text_action". A broadcast with
                // result "1" is sent only on success.
                if (mCallCenterIMBean != null) {
                    statusIntent.action = "CALL_CENTER_PRINT"
                    statusIntent.putExtra("print_text_result", "1")
                    statusIntent.putExtra("orderNo", mCallCenterIMBean.noticeId)
                    statusIntent.putExtra("storeId", mCallCenterIMBean.storeId)
                    statusIntent.putExtra("noticeId", mCallCenterIMBean.noticeId)
                    statusIntent.putExtra("type", mCallCenterIMBean.type)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(statusIntent)
                } else {
                    statusIntent.action = "print_text_action"
                    statusIntent.putExtra("print_text_result", "1")
                    statusIntent.putExtra("orderNo", orderNo)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(statusIntent)
                }
            }

            override fun onFailure(code: Int, msg: String) {
                Log.e("[LandiPrinter]", "打印失败")
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }

            // Unlike the test print, a crash here only logs in to the service again and shows no
            // toast.
            override fun onCrash() {
                super.onCrash()
                bindDeviceService(context)
            }
        }

        try {
            printer.start()
            Log.e("[LandiPrinter]", "开始打印")
        } catch (e: RequestException) {
            Log.e("[LandiPrinter]", "打印机连接失败")
        }
    }

    /**
     * Appends one copy's sections in a fixed order: call center, statistics, order, then daily
     * settlement. Each non-null bean adds its section. isPrintProductName depends on the rotation
     * and the copy index i.
     */
    private fun PrintData(orderBean: OrderDetailBean6?, mCallCenterIMBean: CallCenterIMBean?, mDataBean: DailyDataBean?, orderPrintCommon: OrderPrintCommon?, rotation: Int, i: Int) {
        val isPrintProductName = SelectPrinterDialog.isPrintProductName(rotation, i)

        if (mCallCenterIMBean != null) {
            addTextData(text = CCDailyFormatUtil.CCIMPrinterToString(context, mCallCenterIMBean))
            addTextData(text = CCDailyFormatUtil.wrapLines(5))
        }

        if (orderPrintCommon != null) {
            addTextData(text = HighRaidWay.StatisticsTicket(context, orderPrintCommon))
            addTextData(text = CCDailyFormatUtil.wrapLines(5))
        }

        if (orderBean != null) {
            // Horse-print orders always get the horse ticket. Other orders are built only when the
            // "is_print_user_ticket" preference is true; otherwise the order adds nothing to the
            // copy.
            if (orderBean.order.isHorsePrint) {
                addTextData(text = PrintTicketMgr.createHorseTicket(context, orderBean))
                addTextData(text = CCDailyFormatUtil.wrapLines(5))
            } else if (SPUtil.getBoolean("is_print_user_ticket", false)) {
                PrintTicketMgr.createOrderData(context, orderBean, isPrintProductName)
            }
        }

        if (mDataBean != null) {
            addTextData(text = CCDailyFormatUtil.PrintDaySettlement(context, mDataBean))
            addTextData(text = CCDailyFormatUtil.wrapLines(4))
        }
    }
}
