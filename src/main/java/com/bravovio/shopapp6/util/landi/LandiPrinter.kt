/*
 * Runs a Landi print job: a step added at construction configures the printer, doPrint hands the
 * printer to each queued LandiPrintData in queue order, and onFinish routes the result code to the
 * overridable onSuccess or onFailure hooks.
 */
package com.bravovio.shopapp6.util.landi

import android.util.Log
import com.landicorp.android.eptapi.device.Printer
import java.io.FileNotFoundException
import java.util.concurrent.ConcurrentLinkedQueue

open class LandiPrinter(
        /**
         * 打印内容队列
         */
        var printDataList: ConcurrentLinkedQueue<LandiPrintData>
) : Printer.Progress() {
    init {
        addStep(Printer.Step {
            //禁用切纸命令
            it.setAutoTrunc(false)

            it.setMode(2)
        })
    }

    @Throws(FileNotFoundException::class)
    override fun doPrint(printer: Printer?) {
        // A null printer prints nothing; the loop reads the queue without removing entries, so
        // every item is still queued after the job.
        printer?.run {

            for (landiPrintData: LandiPrintData in printDataList) {
                landiPrintData.print(this)
            }

        }
    }

    override fun onFinish(code: Int) {
        // Only code 0 counts as success; any other code goes to onFailure along with its
        // description.
        if (code == 0) {
            Log.e("[LandiPrinter]", "打印完成")
            onSuccess()
        } else {
            Log.e("[LandiPrinter]", "打印出错 --> " + Printer.getErrorDescription(code))
            onFailure(code, Printer.getErrorDescription(code))
        }
    }

    /**
     * Only logs, so neither onSuccess nor onFailure is called on a crash.
     */
    override fun onCrash() {
        Log.e("[LandiPrinter]", "设备服务异常退出")
    }

    open fun onFailure(code: Int, msg: String) {}

    open fun onSuccess() {}
}
