/*
 * Describes one queued print job whose printType selects which fields are used: text with isLarge
 * and align, the img bitmap, or the code string as a barcode or QR code. print(printer) dispatches
 * to the matching routine on the Landi Printer. A job whose payload is null prints nothing, and an
 * unknown printType is ignored.
 */
package com.bravovio.shopapp6.util.landi

import android.graphics.Bitmap
import com.bravovio.shopapp6.utils.KYBitmapUtils
import com.landicorp.android.eptapi.device.Printer
import com.landicorp.android.eptapi.utils.ImageTransformer
import com.landicorp.android.eptapi.utils.QrCode
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/**
 * 打印参数
 *
 * @param printType 打印类型
 * @param isLarge 是否为大字体
 * @param align 打印排列方式
 * @param text 要打印的文本
 */
class LandiPrintData(
    var printType: Int = PRINT_TYPE_TEXT, // 默认为文本
    var isLarge: Boolean = false,
    var align: Printer.Alignment = Printer.Alignment.LEFT,
    var text: String? = null,
    var img: Bitmap? = null,
    var code: String? = null,
    var qrCodeSize: Int = 384
) {
    companion object {
        /**
         * Text is 1 and is the constructor default; print matches these values, so any other
         * number prints nothing.
         */
        const val PRINT_TYPE_TEXT: Int = 1
        const val PRINT_TYPE_IMG: Int = 2
        const val PRINT_TYPE_BARCODE: Int = 3
        const val PRINT_TYPE_QRCODE: Int = 4
    }

    /**
     * FileNotFoundException can come from the QR path, which reads back the temporary image file.
     */
    @Throws(FileNotFoundException::class)
    fun print(printer: Printer) {
        when (printType) {
            PRINT_TYPE_TEXT -> {
                printText(printer)
            }
            PRINT_TYPE_IMG -> {
                printImg(printer)
            }
            PRINT_TYPE_BARCODE -> {
                printBarCode(printer)
            }
            PRINT_TYPE_QRCODE -> {
                printQrCode(printer)
            }
        }
    }

    /**
     * The format is set on every text job, so the character size does not depend on the job before
     * it. isLarge switches both Chinese and ASCII characters from 1x1 to 1x2 scale.
     */
    private fun printText(printer: Printer) {
        text?.let {
            val format = Printer.Format()
            format.hzSize = Printer.Format.HZ_DOT32x24
            format.ascSize = Printer.Format.ASC_DOT32x12
            if (isLarge) {
                format.hzScale = Printer.Format.HZ_SC1x2
                format.ascScale = Printer.Format.ASC_SC1x2
            } else {
                format.hzScale = Printer.Format.HZ_SC1x1
                format.ascScale = Printer.Format.ASC_SC1x1
            }
            printer.setFormat(format)
            printer.printText(align, it)
        }
    }

    private fun printImg(printer: Printer) {
        img?.let { img ->
            var image = img
            // 宽度超过 384 时按比例缩放
            if (image.width > 384) {
                // The image is scaled to a width of 384 while keeping its aspect ratio. For
                // example, 768x500 gives a ratio of 2.0 and a height of 250, so the image becomes
                // 384x250. toInt truncates fractional heights.
                val ratio = image.width / 384f
                val height = (image.height / ratio).toInt()
                image = KYBitmapUtils.zoomBitmap(image, 384, height)
            }

            var converted1BitBmp: ByteArrayOutputStream? = null
            try {
                // The bitmap is converted to a 1-bit image stream and parsed by PrintableImage
                // into width, height and data. calculateOffset turns the alignment into a
                // horizontal offset.
                converted1BitBmp = ImageTransformer.convert1BitBmp(image)

                converted1BitBmp?.let {
                    val printableImage = PrintableImage.create(ByteArrayInputStream(it.toByteArray()))

                    printer.printImage(
                        PrintableImage.calculateOffset(align, printableImage.width),
                        printableImage.width,
                        printableImage.height,
                        printableImage.imageData
                    )
                }
            } finally {
                // The stream is closed in finally, so it is released even when conversion or
                // printing throws.
                if (converted1BitBmp != null) {
                    try {
                        converted1BitBmp.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun printBarCode(printer: Printer) {
        code?.let {
            printer.printBarCode(align, it)
        }
    }

    @Throws(FileNotFoundException::class)
    private fun printQrCode(printer: Printer) {
        code?.let {

            val qrcode =
                QrCode(it, 2)
            // The process id in the temporary file name keeps different processes from writing the
            // same file.
            val filePath =
                "/tmp/ept_tmp_qrcode_" + android.os.Process.myPid() + ".dat"
            val file = File(filePath)
            // If conversion fails, the file is deleted and nothing is printed. If it succeeds, the
            // file is read back, printed and then deleted.
            if (!qrcode.convertToImage(file.absolutePath, qrCodeSize)) {
                file.delete()
            } else {
                val qrcodeImage = PrintableImage.create(file.absolutePath)
                printer.printImage(
                    PrintableImage.calculateOffset(align, qrcodeImage.width),
                    qrcodeImage.width, qrcodeImage.height, qrcodeImage.imageData
                )
                file.delete()
            }
        }
    }
}
