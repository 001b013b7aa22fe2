/*
 * Builds the text of order receipts line by line from template items: each public print method
 * turns one order field, code or image into a styled, column-padded block and returns it as a
 * StringBuilder. The saved printerType preference picks the output path. Type 5 sends most lines
 * straight to the SpiPrinter, type 6 queues byte chunks on ZhangBeiPos.printTextList, and type 7
 * hands text, codes and images to LandiPos. Other types collect escape sequences, text and
 * hex-encoded images in the returned builder. All column math reads the static LINE_BYTE_SIZE
 * family set by setPaperWidth or setSUNMITextSize, and prices read the static unit that
 * orderProducts resets, so both must be set before lines are built.
 */
package com.bravovio.shopapp6.print.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.OrderChangeBean;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.OrderDetailsDataBean;
import com.bravovio.shopapp6.bean.OrderPreferential;
import com.bravovio.shopapp6.bean.PaymentDetail;
import com.bravovio.shopapp6.bean.PrintTemplate;
import com.bravovio.shopapp6.bean.PrintTemplateItem;
import com.bravovio.shopapp6.bean.ProductsBean;
import com.bravovio.shopapp6.bean.TagListBean;
import com.bravovio.shopapp6.dialog.SelectPrinterDialog;
import com.bravovio.shopapp6.general.CommonFunction;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.util.landi.LandiPos;
import com.bravovio.shopapp6.util.zhangbei.ZhangBeiPos;
import com.bravovio.shopapp6.utils.ByteHexUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.KYBitmapUtils;
import com.bravovio.shopapp6.utils.KYBluetoothPrinterUtil.BluetoothPrinterUtil;
import com.bravovio.shopapp6.utils.KYBluetoothPrinterUtil.UnicodeUtil;
import com.bravovio.shopapp6.utils.KYFileUtils;
import com.bravovio.shopapp6.utils.MathUtils;
import com.bravovio.shopapp6.utils.PublicMethods;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StringUtils;
import com.bravovio.shopapp6.utils.ThreadBlockUtil;
import com.google.zxing.BarcodeFormat;
import com.zalmevik.pos.spiprinter.SpiPrinter;
import com.king.zxing.util.CodeUtils;
import com.landicorp.android.eptapi.device.Printer;
import com.sellato.printlib.PrintUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Holds only static members. The width fields, unit and font strings are process-wide state read
 * by every call, so a change made for one receipt stays in effect for the next one.
 */
public class PrintFormatTemplate {
    /**
     * Printable columns per line at normal size. It is public and rewritten by setPaperWidth and
     * setSUNMITextSize, and every separator, centering and padding helper follows its current
     * value.
     */
    public static int LINE_BYTE_SIZE = 32;//每行可打印的字节数 正常字体
    /**
     * Name column width for getShowText: (int)(32*0.6) = 19 at the default width. It is recomputed
     * only through setChildSize or kongge.
     */
    private static int LINE_BYTE_SIZE1 = (int) (LINE_BYTE_SIZE * 0.6);// 第一列长度
    /**
     * Count column width. The cast applies before halving, so 32*0.4 = 12.8 becomes 12 and then 6.
     */
    private static int LINE_BYTE_SIZE2 = (int) (LINE_BYTE_SIZE * 0.4) / 2;// 第2列长度
    /**
     * Name column when the subtotal is hidden: (int)(32*0.8) = 25 at the default width.
     */
    private static int LINE_BYTE_SIZE1_HIDE_SUBTOTAL = (int) (LINE_BYTE_SIZE * 0.8);// 第一列长度，隐藏小计
    /**
     * Count column when the subtotal is hidden: (int)(32*0.2) = 6 at the default width.
     */
    private static int LINE_BYTE_SIZE2_HIDE_SUBTOTAL = (int) (LINE_BYTE_SIZE * 0.2);// 第2列长度,隐藏小计

    public final static byte LF = 0x0A;

    /**
     * ESC byte (27) that starts the three-byte sequences built by boldOn and boldOff.
     */
    public final static byte ESC = 27;
    /**
     * Currency prefix placed before amounts by printValueOfKey, printDiscounts and the product
     * rows. It starts as GlobalVariable.currencySymbol, read when the class loads, and
     * orderProducts overwrites it with the order's currency.
     */
    public static String unit = GlobalVariable.currencySymbol;

    // 设置打印格式
    public static String largeFont = new String(BluetoothPrinterUtil.sizeCommands[0]);
    /**
     * Built once from the first two BluetoothPrinterUtil.sizeCommands entries: largeFont above
     * from index 0, this one from index 1. They are inserted into text only on the escape-sequence
     * path, and the styling code switches back to normalFont after each enlarged item.
     */
    public static String normalFont = new String(BluetoothPrinterUtil.sizeCommands[1]);

    /**
     * Maps a paper width in millimetres to a column count: exactly 56 gives 32 columns, and any
     * other value gives 48.
     */
    public static void setPaperWidth(int printPaperWidth) {
        if (printPaperWidth == 56) {// 2寸
            LINE_BYTE_SIZE = 32;
        } else {
            LINE_BYTE_SIZE = 48;//3寸
        }
        // The derived column widths are cached fields. They must be recomputed whenever
        // LINE_BYTE_SIZE changes, or getShowText keeps the old layout.
        setChildSize();
    }

    /**
     * Recomputes the four derived widths from LINE_BYTE_SIZE. At 48 columns this yields 28, then
     * (int)19.2/2 = 9, then 38 and 9.
     */
    private static void setChildSize() {
        LINE_BYTE_SIZE1 = (int) (LINE_BYTE_SIZE * 0.6);// 第一列长度
        LINE_BYTE_SIZE2 = (int) (LINE_BYTE_SIZE * 0.4) / 2;// 第2列长度
        LINE_BYTE_SIZE1_HIDE_SUBTOTAL = (int) (LINE_BYTE_SIZE * 0.8);// 第一列长度，隐藏小计
        LINE_BYTE_SIZE2_HIDE_SUBTOTAL = (int) (LINE_BYTE_SIZE * 0.2);// 第2列长度,隐藏小计
    }

    //SUNMI字号（0：特大字号；1：大字号；2：正常字号）
    public static void setSUNMITextSize() {
        // Only devices whose Build.BRAND equals the checked string use the font-size preference.
        // Elsewhere the width set by setPaperWidth is kept.
        if (!Build.BRAND.equals("SUNMI")) {
            return;
        }
        // TEXT_SIZE defaults to 2, the normal size, when it was never saved.
        int textSize = SPUtil.getInt("TEXT_SIZE", 2);
        // A value outside 0..2 leaves LINE_BYTE_SIZE as it was, though setChildSize still runs.
        // Example at 42 columns: name column (int)25.2 = 25, count column (int)16.8/2 = 8.
        switch (textSize) {
            case 0://特大字号
                LINE_BYTE_SIZE = 42;
                break;
            case 1://大字号
                LINE_BYTE_SIZE = 38;
                break;
            case 2://正常字号
                LINE_BYTE_SIZE = 32;
                break;
        }
        setChildSize();
    }

    // 恢复打印格式
    public static StringBuilder reStoreTicketFontStyle() {
        // Returns the prefix that puts the printer back to normal size, with byteCommands[7]
        // appended. For the two checked device models and for printer types 6 and 7 it returns an
        // empty builder, because those paths take no inline escape codes.
        if (android.os.Build.MODEL.equals("WPOS-3") || android.os.Build.MODEL.equals("HI98")
                || SPUtil.getInt("printerType",0)==6 || SPUtil.getInt("printerType",0)==7) {
            return new StringBuilder();
        }else{
            StringBuilder sb= new StringBuilder(new String(BluetoothPrinterUtil.sizeCommands[1]));// 标准
            sb.append(new String(BluetoothPrinterUtil.byteCommands[7]));// 取消加粗
            return sb;
        }

    }

    /**
     * Queues text at the library's default size on ZhangBeiPos.printTextList.
     */
    public static void setZhangBeiTextAndSize(String str) {
        setZhangBeiTextAndSize(str, null);
    }

    /**
     * Converts the text with PrintUtils.getByte, passing size when given, and appends the bytes to
     * the shared ZhangBeiPos queue. Callers use size 3 for big items. Nothing prints here, so the
     * order of calls is the print order.
     */
    public static void setZhangBeiTextAndSize(String str, Integer size) {
        try {
            if (size == null) {
                ZhangBeiPos.printTextList.add(PrintUtils.getByte(str));
            } else {
                ZhangBeiPos.printTextList.add(PrintUtils.getByte(str, size));
            }
        } catch (Exception e) {
            // A conversion failure drops only this chunk; later chunks are still queued.
            e.printStackTrace();
        }
    }

    /**
     * Queues an image on the same list as the text, so it prints in sequence with the surrounding
     * lines.
     */
    public static void setZhangBeiPic(Bitmap bitmap) {
        ZhangBeiPos.printTextList.add(PrintUtils.getByte(bitmap));
    }

    /**
     * Applies an item's style to already formatted text and routes it by printerType. For types 6
     * and 7 the text is queued on the device helper and the returned builder stays empty. For type
     * 5 it is sent at once, and only title items come back in the builder. For other types the
     * builder holds the escape codes plus the text, and a null item means plain centered output.
     */
    private static StringBuilder printStyle(String str, PrintTemplateItem item) {
        StringBuilder builder = new StringBuilder();
        // Empty input produces nothing on any path, so a field with a missing value leaves no
        // line, separator or style codes.
        if (str == null || str.isEmpty()) return builder;

        // The printerType preference is read on each call, so changing it between calls switches
        // the output path in the middle of a receipt.
        if (SPUtil.getInt("printerType", 0) == 5) {
            SpiPrinter spiPrinter = SelectPrinterDialog.hisensePrinter.getSpiPrinter();
            try {
                if (item != null) {
                    // Title items are not printed on their own here. On type 5 they are returned
                    // as text so the caller decides where they go.
                    if (!item.isTitle()) {
                        if (item.isTopLine())
                            spiPrinter.Printer_TextStr(printSeparate(true), 1, 0, 0);
                        int isBold = item.isBold() ? 1 : 0;
                        // Printer_TextStr takes 1 for small and 2 for large text, 0 or 1 for bold,
                        // and an alignment of 0 left, 1 center or 2 right, as the branches below
                        // pass them.
                        int fontSmallOrLarge = item.isBigSize() ? 2 : 1;//1小字体 2大字体
                        if (item.getTextAlign() != null) {
                            if (item.getTextAlign().equalsIgnoreCase("l"))//LEFT 左对齐
                                spiPrinter.Printer_TextStr(str, fontSmallOrLarge, isBold, 0);
                            else if (item.getTextAlign().equalsIgnoreCase("c"))//CENTER 居中
                                spiPrinter.Printer_TextStr(str, fontSmallOrLarge, isBold, 1);
                            else//right 居右对齐
                                spiPrinter.Printer_TextStr(str, fontSmallOrLarge, isBold, 2);
                        } else {
                            spiPrinter.Printer_TextStr(str, fontSmallOrLarge, isBold, 0);
                        }
                        if (item.isBottomLine())
                            spiPrinter.Printer_TextStr(printSeparate(true), 1, 0, 0);
                    } else {
                        builder.append(str);
                    }
                } else {
                    // Without an item the text is sent small, not bold and centered.
                    spiPrinter.Printer_TextStr(str, 1, 0, 1);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (SPUtil.getInt("printerType", 0) == 6) {//掌贝
            try {
                if (item != null) {
                    if (!item.isTitle()) {
                        if (item.isTopLine())
                            setZhangBeiTextAndSize(printSeparate(true));
                        // This path has no alignment command, so alignment is done with spaces.
                        // "l" adds none, "c" uses printCenter, and any other value uses
                        // printRight, all measured on LINE_BYTE_SIZE.
                        if (item.getTextAlign() != null) {
                            if (item.getTextAlign().equalsIgnoreCase("l")) {//LEFT 左对齐
                            } else if (item.getTextAlign().equalsIgnoreCase("c")) {//CENTER 居中
                                str = printCenter(str);
                            } else {
                                str = printRight(str);//right 居右对齐
                            }
                        }
                        // Big items are queued with size 3; other items use the library default.
                        if (item.isBigSize()) {
                            setZhangBeiTextAndSize(str, 3);
                        } else {
                            setZhangBeiTextAndSize(str);
                        }
                        if (item.isBottomLine())
                            setZhangBeiTextAndSize(printSeparate(true));
                    } else {
                        setZhangBeiTextAndSize(str);
                    }
                } else {
                    // Without an item the text is centered on a fixed 32 columns rather than on
                    // LINE_BYTE_SIZE.
                    setZhangBeiTextAndSize(PrintUtils.printCenter(str, 32));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (SPUtil.getInt("printerType", 0) == 7) {//lianli
            if (item != null) {
                if (!item.isTitle()) {
                    if (item.isTopLine())
                        LandiPos.addTextData(printSeparate(true));
                    boolean isBigSize = item.isBigSize();
                    // LEFT stays in effect when the item has no alignment. Any value other than
                    // "l" and "c" maps to RIGHT.
                    Printer.Alignment alignment = Printer.Alignment.LEFT;
                    if (item.getTextAlign() != null) {
                        if (item.getTextAlign().equalsIgnoreCase("l"))//LEFT 左对齐
                            alignment = Printer.Alignment.LEFT;
                        else if (item.getTextAlign().equalsIgnoreCase("c"))//CENTER 居中
                            alignment = Printer.Alignment.CENTER;
                        else//right 居右对齐
                            alignment = Printer.Alignment.RIGHT;
                        LandiPos.addTextData(isBigSize, alignment, str);
                    }else{
                        LandiPos.addTextData(isBigSize, alignment, str);
                    }
                    if (item.isBottomLine())
                        LandiPos.addTextData(printSeparate(true));
                } else {
                    LandiPos.addTextData(str);
                }
            } else {
                // Without an item the text is added at normal size and centered.
                LandiPos.addTextData(false, Printer.Alignment.CENTER, str);
            }
        } else {
            // On the escape-code path the returned string carries separator, bold, size and
            // alignment codes around the text.
            if (item != null) {
                if (!item.isTitle()) {
                    if (item.isTopLine())
                        builder.append(printSeparate(true));
                    // Bold is always set explicitly, on or off, so a bold state left by an earlier
                    // line cannot carry into this one.
                    if (item.isBold()) {
                        builder.append(boldOn());
                    } else {
                        builder.append(boldOff());
                    }
                    if (item.isBigSize()) {
                        builder.append(largeFont);
                    } else {
                        builder.append(normalFont);
                    }
                    if (item.getTextAlign() != null) {
                        if (item.getTextAlign().equalsIgnoreCase("l")) {//LEFT 左对齐
                            builder.append(BluetoothPrinterUtil.ALIGN_LEFT_STRING);
                            builder.append(str);
                        } else if (item.getTextAlign().equalsIgnoreCase("c")) {//CENTER 居中
                            builder.append(BluetoothPrinterUtil.ALIGN_CENTER_STRING);
                            builder.append(str);
                        } else {//right 居右对齐
                            builder.append(BluetoothPrinterUtil.ALIGN_RIGHT_STRING);
                            builder.append(str);
                        }
                    } else {
                        builder.append(BluetoothPrinterUtil.ALIGN_LEFT_STRING);
                        builder.append(str);
                    }
                    // Alignment, size and bold are reset after the text, so the next item starts
                    // from the defaults.
                    builder.append(BluetoothPrinterUtil.ALIGN_LEFT_STRING);
                    builder.append(normalFont);
                    builder.append(boldOff());
                    if (item.isBottomLine())
                        builder.append(printSeparate(true));
                } else {
                    // Title items are returned without codes or separators, leaving their look to
                    // the caller.
                    builder.append(str);
                }
            } else {
                // Only the center alignment code is added; size and bold stay as they were.
                builder.append(BluetoothPrinterUtil.ALIGN_CENTER_STRING); // 居中
                builder.append(str);
            }
        }
        return builder;
    }

    /**
     * 二维码打印
     */
    private static StringBuilder printCodeImage(Context context, Bitmap bitmap, String codeContent, String hintMsg, PrintTemplateItem item) {
        // Prints a QR code or barcode block: an optional top separator, the image, a hint line
        // styled by the item, and an optional bottom separator. Type 6 queues the bitmap, and type
        // 7 passes the raw codeContent for LandiPos to render. Other types embed the bitmap
        // through printImage. Type 5 gets no direct device call here. The item must be non-null,
        // since its flags are read at once.
        StringBuilder builder = new StringBuilder();
        // The separator goes into the builder on every path. It is also queued for types 6 and 7,
        // which print from their own queues.
        if (item.isTopLine()) {
            builder.append(printSeparate(true));
            if (SPUtil.getInt("printerType", 0) == 6) {
                setZhangBeiTextAndSize(printSeparate(true));
            } else if (SPUtil.getInt("printerType", 0) == 7) {
                LandiPos.addTextData(printSeparate(true));
            }
        }
        if (SPUtil.getInt("printerType", 0) == 6) {
            setZhangBeiPic(bitmap);
        } else if (SPUtil.getInt("printerType", 0) == 7) {
            // Type 7 receives the encoded text, not the bitmap, so the bitmap built by the caller
            // goes unused on that path.
            LandiPos.addCodeData(codeContent, item);
        } else {
            // printImage recycles the bitmap after converting it, so it cannot be reused after
            // this call.
            builder.append(printImage(bitmap, item));
        }
        // Style codes are appended on every path. Types 6 and 7 only use the local size and
        // alignment values set below.
        if (item.isBold()) {
            builder.append(boldOn());
        } else {
            builder.append(boldOff());
        }
        boolean isBigSize=false;
        Integer size=null;
        if (item.isBigSize()) {
            size=3;
            builder.append(largeFont);
            isBigSize=true;
        } else {
            builder.append(normalFont);
        }
        // Unlike printStyle, a missing alignment here centers the hint line.
        Printer.Alignment alignment=Printer.Alignment.LEFT;
        if (item.getTextAlign() != null) {
            if (item.getTextAlign().equalsIgnoreCase("l")) {//LEFT 左对齐
                alignment=Printer.Alignment.LEFT;
                builder.append(BluetoothPrinterUtil.ALIGN_LEFT_STRING);
            } else if (item.getTextAlign().equalsIgnoreCase("c")) {//CENTER 居中
                alignment=Printer.Alignment.CENTER;
                builder.append(BluetoothPrinterUtil.ALIGN_CENTER_STRING);
            } else {//right 居右对齐
                alignment=Printer.Alignment.RIGHT;
                builder.append(BluetoothPrinterUtil.ALIGN_RIGHT_STRING);
            }
        } else {
            alignment=Printer.Alignment.CENTER;
            builder.append(BluetoothPrinterUtil.ALIGN_CENTER_STRING);
        }
        // Overwrites the item's name with the hint text, so the hint prints under the code unless
        // the item is renamed. The change stays on the item that was passed in.
        item.setName(hintMsg);
        builder.append(printStyleName(item));
        builder.append(Wrap());
        if (SPUtil.getInt("printerType", 0) == 6) {
            // Type 6 centers the hint on a fixed 32 columns whatever the item's alignment, then
            // queues a newline at the same size.
            setZhangBeiTextAndSize(PrintUtils.printCenter(printStyleName(item).toString(), 32),size);
            setZhangBeiTextAndSize(Wrap(),size);
        } else if(SPUtil.getInt("printerType", 0) == 7){
            // Type 7 sends the hint and a newline as one chunk, using the computed size flag and
            // alignment.
            LandiPos.addTextData(isBigSize, alignment,printStyleName(item).toString()+ Wrap());
        }
        // Reset codes follow the hint, so the next item starts left aligned, at normal size and
        // not bold.
        builder.append(BluetoothPrinterUtil.ALIGN_LEFT_STRING);
        builder.append(normalFont);
        builder.append(boldOff());
        // Type 7 gets an extra newline after the bottom separator; type 6 does not.
        if (item.isBottomLine()) {
            builder.append(printSeparate(true));
            if (SPUtil.getInt("printerType", 0) == 6) {
                setZhangBeiTextAndSize(printSeparate(true));
            } else if (SPUtil.getInt("printerType", 0) == 7) {
                LandiPos.addTextData(printSeparate(true));
                LandiPos.addTextData(Wrap());
            }
        }
        // A trailing newline ends every code block in the builder.
        builder.append(Wrap());
        return builder;
    }

    /**
     * Returns the label for an item: the rename text when isReName is set, otherwise the name.
     * Because of this, setName calls elsewhere change the label only for items that are not
     * renamed.
     */
    private static StringBuilder printStyleName(PrintTemplateItem item) {
        StringBuilder builder = new StringBuilder();
        if (item.isReName()) {//是否重命名
            builder.append(item.getReName());
        } else {
            builder.append(item.getName());
        }
        return builder;
    }

    /**
     * 居中加加粗括号
     */
    public static StringBuilder printCenterWithStyle(PrintTemplateItem item) {
        // Builds a centered line with the item's bold and size, then resets both. The centering is
        // computed on LINE_BYTE_SIZE at normal width, even when the large font is chosen.
        StringBuilder builder = new StringBuilder();
        String str = printCenter(printStyleName(item).toString());
        builder.append(normalFont);
        if (item.isBold()) {
            builder.append(boldOn());
        } else {
            builder.append(boldOff());
        }
        if (item.isBigSize()) {
            builder.append(largeFont);
        } else {
            builder.append(normalFont);
        }
        builder.append(str);
        builder.append(Wrap());
        builder.append(boldOff());
        builder.append(normalFont);
        return builder;
    }

    /**
     * 打印key value
     * eg 手机：12345678900
     */
    private static StringBuilder printValueOfKey(StringBuilder key, String value, PrintTemplateItem item) {
        // Formats "key:value" for string fields. An empty or null value gives an empty builder, so
        // printStyle prints nothing for it. The key is dropped when it is empty, or when a title
        // item has showTitle off, which leaves the bare value. Only non-title items end with a
        // newline, so title values run on into what follows. Example: a non-title item with key
        // "Phone" and value "12345678900" gives "Phone:12345678900\n".
        StringBuilder builder = new StringBuilder();
        if (value == null || value.isEmpty()) {
        } else {
            if (!(key.length() <= 0 || (item.isTitle() && !item.isShowTitle()))) {
                builder.append(key);
                builder.append(":");
            }
            builder.append(value);
        }
        if (!item.isTitle() && !TextUtils.isEmpty(value)) {
            builder.append(Wrap());
        }
        return builder;
    }

    /**
     * 打印数字key value 换行
     */
    private static StringBuilder printValueOfKey(StringBuilder key, double value, boolean isChangePrice, PrintTemplateItem item) {
        // Numeric variant. A non-title item prints "key：value\n" with a full-width colon, or, when
        // isChangePrice is true, a two-column row from getShowText with unit plus the value in the
        // amount column. A title item prints "key：", the unit for prices, and the value, with no
        // newline, and only when showTitle is on. Otherwise it prints nothing, unlike the string
        // variant, which still prints the bare value.
        StringBuilder builder = new StringBuilder();
        if (!item.isTitle()) {//key：value
            if (!isChangePrice) {
                builder.append(key);
                builder.append("：");
                builder.append(value);
                builder.append(Wrap());
            } else {//左对齐
                // An empty middle column leaves the count blank. getShowText pads the key to the
                // name column, so the amounts line up.
                builder.append(getShowText(key.toString(), "", unit + value));
            }
        } else {
            if (item.isShowTitle()) {
                builder.append(key);
                builder.append("：");
                if (isChangePrice) {
                    builder.append(unit);
                }
                builder.append(value);
            }
        }
        return builder;
    }

    /**
     * Same layout as the numeric variant, for a string value formatted beforehand. The value is
     * not tested for emptiness here, so the key prints even when the value is empty.
     */
    private static StringBuilder printValueOfKey(StringBuilder key, String value, boolean isChangePrice, PrintTemplateItem item) {
        StringBuilder builder = new StringBuilder();
        if (!item.isTitle()) {//key：value
            if (!isChangePrice) {
                builder.append(key);
                builder.append("：");
                builder.append(value);
                builder.append(Wrap());
            } else {//左对齐
                builder.append(getShowText(key.toString(), "", unit + value));
            }
        } else {
            if (item.isShowTitle()) {
                builder.append(key);
                builder.append("：");
                if (isChangePrice) {
                    builder.append(unit);
                }
                builder.append(value);
            }
        }
        return builder;
    }

    /**
     * Integer variant. Non-title items that are not prices use an ASCII colon, while title items
     * use the full-width one.
     */
    private static StringBuilder printValueOfKey(StringBuilder key, int value, boolean isChangePrice, PrintTemplateItem item) {
        StringBuilder builder = new StringBuilder();
        if (!item.isTitle()) {//key：value
            if (!isChangePrice) {
                builder.append(key);
                builder.append(":");
                builder.append(value);
                builder.append(Wrap());
            } else {//左对齐
                builder.append(getShowText(key.toString(), "", unit + value));
            }
        } else {
            if (item.isShowTitle()) {
                builder.append(key);
                builder.append("：");
                if (isChangePrice) {
                    builder.append(unit);
                }
                builder.append(value);
            }
        }
        return builder;
    }

    /**************************************固定不可自定义******************************************/
    public static StringBuilder printTemplateHeader(Context context, OrderDetailBean6 entityB, int printType) {
        // Fixed ticket header that does not depend on template items: the order sn block from
        // PrintSn, then a separator. For types 5, 6 and 7 the whole text is also sent or queued,
        // and the builder is returned on every path.
        StringBuilder builder = new StringBuilder();
        builder.append(PrintSn(context, entityB, printType, true));
        builder.append(printSeparate(true));
        if (SPUtil.getInt("printerType", 0) == 5) {
            SpiPrinter spiPrinter = SelectPrinterDialog.hisensePrinter.getSpiPrinter();
            try {
                spiPrinter.Printer_TextStr(builder.toString(), 1, 0, 0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if(SPUtil.getInt("printerType", 0) == 6){//zb
            setZhangBeiTextAndSize(builder.toString());
        } else if(SPUtil.getInt("printerType", 0) == 7){//lianli
            LandiPos.addTextData(builder.toString());
        }
        return builder;
    }

    /**
     * Fixed footer: a separator, then the bottom form of PrintSn, which puts the sn line first.
     */
    public static StringBuilder printTemplateFooter(Context context, OrderDetailBean6 entityB, int printType) {
        StringBuilder str = new StringBuilder();
        // printCenter leaves the separator unchanged. It is LINE_BYTE_SIZE-1 dashes plus a
        // newline, exactly LINE_BYTE_SIZE bytes (32 by default), so count stays 32 and (32-32)/2 =
        // 0 spaces are added.
        str.append(printCenter(printSeparate(true)));
        // PrintSn returns "" when the order has no sn, leaving only the separator in the footer.
        str.append(PrintSn(context, entityB, printType, false));
        if (SPUtil.getInt("printerType", 0) == 5) {
            SpiPrinter spiPrinter = SelectPrinterDialog.hisensePrinter.getSpiPrinter();
            try {
                spiPrinter.Printer_TextStr(str.toString(), 1, 0, 0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if(SPUtil.getInt("printerType", 0) == 6){
            setZhangBeiTextAndSize(str.toString());
        } else if(SPUtil.getInt("printerType", 0) == 7){//lianli
            LandiPos.addTextData(str.toString());
        }
        return str;
    }

    /**
     * Centered alteration notice, only for orders flagged isPrintAlterString. The device paths are
     * called even when the text is empty.
     */
    public static StringBuilder printAlterOrderTitle(Context context, OrderDetailBean6 fullOrder) {
        StringBuilder builder = new StringBuilder();
        if (fullOrder.isPrintAlterString()) {
            builder.append(printCenter(context.getString(R.string.print_alter_order) + Wrap()));
        }
        if (SPUtil.getInt("printerType", 0) == 5) {
            SpiPrinter spiPrinter = SelectPrinterDialog.hisensePrinter.getSpiPrinter();
            try {
                spiPrinter.Printer_TextStr(builder.toString(), 1, 0, 0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if(SPUtil.getInt("printerType", 0) == 6){//zb
            setZhangBeiTextAndSize(builder.toString());
        } else if(SPUtil.getInt("printerType", 0) == 7){//lianli
            LandiPos.addTextData(builder.toString());
        }
        return builder;
    }

    //title 大订单
    public static StringBuilder printLargeOrderTitle(Context context, OrderDetailBean6 fullOrder) {
        // Centered notice for large-price orders whose large-order status is 4; any other status
        // adds nothing.
        StringBuilder builder = new StringBuilder();
        if (fullOrder.getOrder().isLargePriceOrder()) {//若为大订单
            if (fullOrder.getOrder().getLargeOrderStatus() == 4) {
                builder.append(printCenter(context.getString(R.string.print_large_order_title) + Wrap()));
            }
        }
        if (SPUtil.getInt("printerType", 0) == 5) {
            SpiPrinter spiPrinter = SelectPrinterDialog.hisensePrinter.getSpiPrinter();
            try {
                spiPrinter.Printer_TextStr(builder.toString(), 1, 0, 0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if(SPUtil.getInt("printerType", 0) == 6){//zb
            setZhangBeiTextAndSize(builder.toString());
        } else if(SPUtil.getInt("printerType", 0) == 7){//lianli
            LandiPos.addTextData(builder.toString());
        }
        return builder;
    }

    /**
     * Adds a separator and the split remark only when the remark is non-empty.
     */
    public static StringBuilder printSplitOrderRemark(Context context, OrderDetailBean6 fullOrder) {
        StringBuilder builder = new StringBuilder();
        if(!StringUtils.isEmpty(fullOrder.getOrder().getProductSplitRemark())){
            builder.append(printSeparate(true));
            builder.append(fullOrder.getOrder().getProductSplitRemark()+Wrap());
        }
        if (SPUtil.getInt("printerType", 0) == 5) {
            SpiPrinter spiPrinter = SelectPrinterDialog.hisensePrinter.getSpiPrinter();
            try {
                spiPrinter.Printer_TextStr(builder.toString(), 1, 0, 0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if(SPUtil.getInt("printerType", 0) == 6){//zb
            setZhangBeiTextAndSize(builder.toString());
        } else if(SPUtil.getInt("printerType", 0) == 7){//lianli
            LandiPos.addTextData(builder.toString());
        }
        return builder;
    }

    /**
     * For altered orders, prints a separator, a title line and the details of the first entry in
     * orderChanges only. Carriage returns are removed so each line break is a single newline.
     */
    public static StringBuilder printAlterDetail(Context context, OrderDetailBean6 entityB) {
        StringBuilder builder = new StringBuilder();
        if (entityB.isPrintAlterString()) {
            builder.append(printSeparate(true));
            builder.append(context.getString(R.string.print_alter_title) + Wrap());
            List<OrderChangeBean> orderChanges = entityB.getOrderChanges();
            if (orderChanges != null && orderChanges.size() > 0) {
                builder.append(orderChanges.get(0).getChangeDetails().replaceAll("\r", "") + Wrap());
            }
        }
        if (SPUtil.getInt("printerType", 0) == 5) {
            SpiPrinter spiPrinter = SelectPrinterDialog.hisensePrinter.getSpiPrinter();
            try {
                spiPrinter.Printer_TextStr(builder.toString(), 1, 0, 0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if(SPUtil.getInt("printerType", 0) == 6){//zb
            setZhangBeiTextAndSize(builder.toString());
        } else if(SPUtil.getInt("printerType", 0) == 7){//lianli
            LandiPos.addTextData(builder.toString());
        }
        return builder;
    }

    /**
     * Wraps the ticket label in parentheses: 1 is the shop copy, 2 the rider copy and 3 the
     * customer copy. Any other printType yields "()".
     */
    public static String returnTicketType(Context context, int printType) {
        String type = "";
        switch (printType) {
            case 1:
                type = context.getResources().getString(R.string.print_shop_ticket_title);
                break;
            case 2:
                type = context.getResources().getString(R.string.print_horse_ticket_title);
                break;
            case 3:
                type = context.getResources().getString(R.string.print_user_ticket_title);
                break;
        }
        return "(" + type + ")";
    }

    /**
     * Builds the sn banner. A blank sn returns "", so no banner, blank line or style reset is
     * printed. The top form is a blank line, the centered order-type title, then the centered sn
     * with the ticket label. The bottom form puts the sn line before the blank line. Each part is
     * preceded by reStoreTicketFontStyle so earlier styles do not carry over.
     */
    public static String PrintSn(Context context, OrderDetailBean6 entityB, int printType, boolean isTop) {
        if (StringUtils.isBlank(entityB.getOrder().getSn())) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int orderType = entityB.getOrder().getOrderType();
        String symbol;//订单号加粗
        builder.append(printBlankLine(1));
        // The repeated marker around the type name depends on orderType: 1 gives "###", 2 "OOO", 3
        // "XXX", and any other "***". Example: type 2 named "Pickup" prints "OOOPickupOOO"
        // centered.
        if (orderType == 1) {
            symbol = "###";
        } else if (orderType == 2) {
            symbol = "OOO";
        } else if (orderType == 3) {
            symbol = "XXX";
        } else {
            symbol = "***";
        }
        String title = symbol + entityB.getOrder().getOrderTypeName() + symbol;
        builder.append(reStoreTicketFontStyle() + printCenter(title) + Wrap());
        if (isTop) {
            builder.append(printCenter(entityB.getOrder().getSn() + returnTicketType(context, printType)) + Wrap());
        } else {
            // Inserted at index 0, ahead of the blank line added earlier, with no newline of its
            // own. The blank line's newline therefore ends the sn line, and the result reads sn,
            // title, then two empty lines.
            builder.insert(0, reStoreTicketFontStyle() + printCenter(entityB.getOrder().getSn() + returnTicketType(context, printType)));
            builder.append(Wrap());
            builder.append(Wrap());
        }
        builder.append(reStoreTicketFontStyle());
        return builder.toString();
    }

    /**
     * Prints the order type name. For pick-up orders (type 2) with showSelfType on, the booking
     * name is added in full-width parentheses when one is set.
     */
    public static StringBuilder printOrderTypeName(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        String str = entityB.getOrder().getOrderTypeName();
        if (item.isShowSelfType() && entityB.getOrder().getOrderType() == 2
                && !TextUtils.isEmpty(entityB.getOrder().getBookName())) {//自取 预约
            str = str + "（" + entityB.getOrder().getBookName() + "）";
        }
        // printValueOfKey builds the key:value text and printStyle styles and routes it. An empty
        // value passes through both as nothing.
        StringBuilder builder = printValueOfKey(printStyleName(item), str, item);
        return printStyle(builder.toString(), item);
    }

    /**
     * Prints the order sn as a styled key:value line. The simple field printers that follow use
     * the same two-step shape.
     */
    public static StringBuilder printSn(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getOrder().getSn(), item);
        return printStyle(builder.toString(), item);
    }

    /**
     * 第三方平台
     */
    public static StringBuilder printFromTypeName(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getOrder().getFromTypeName(), item);
        return printStyle(builder.toString(), item);
    }

    /**
     * 取餐号
     */
    public static StringBuilder printTakeMealSn(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getOrder().getTakeMealSn(), item);
        return printStyle(builder.toString(), item);
    }

    /**
     * 第三方订单号
     */
    public static StringBuilder printThirdSn(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getOrder().getThirdSn(), item);
        return printStyle(builder.toString(), item);
    }

    public static StringBuilder printStoreName(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // The value always contains the parentheses of "brand(store)", so printValueOfKey never
        // treats it as empty.
        StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getOrder().getBrandName() + "(" + entityB.getOrder().getStoreName() + ")", item);
        return printStyle(builder.toString(), item);
    }

    public static StringBuilder printCreateTime(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getOrder().getCreateTime(), item);
        return printStyle(builder.toString(), item);
    }

    /**
     * Prints the order number either as plain text or as a code block. When both code flags are
     * set, the QR form wins. With isFoodBoxCode, the code encodes entityB.getBarCode() with the
     * food-box hint instead of the order number.
     */
    public static StringBuilder printOrderNo(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        Bitmap qrBitmap = null;
        String hintMsg = null, codeContent = null;
        if (item.isQRCode() || item.isBarCode()) {
            if (item.isQRCode()) {
                if (item.isFoodBoxCode()) {
                    qrBitmap = createQRCode(entityB.getBarCode(), item.getQrcodeSize());//美团码
                    hintMsg = context.getString(R.string.print_meituan_food_box_qr_code);
                    codeContent = entityB.getBarCode();
                } else {
                    // createQRCode passes item.getQrcodeSize() as the size argument, while
                    // barcodes use a fixed 400 by 100 size.
                    qrBitmap = createQRCode(entityB.getOrder().getOrderNo(), item.getQrcodeSize());
                    hintMsg = context.getString(R.string.print_order_no_qr_code);
                    codeContent = entityB.getOrder().getOrderNo();
                }
            } else if (item.isBarCode()) {
                if (item.isFoodBoxCode()) {
                    qrBitmap = createBraCode(entityB.getBarCode());
                    hintMsg = context.getString(R.string.print_meituan_food_box_bar_code);
                    codeContent = entityB.getBarCode();
                } else {
                    qrBitmap = createBraCode(entityB.getOrder().getOrderNo());
                    hintMsg = context.getString(R.string.print_order_no_bar_code);
                    codeContent = entityB.getOrder().getOrderNo();
                }

            }
            return printCodeImage(context, qrBitmap, codeContent, hintMsg, item);
        } else {
            return printStyle(printValueOfKey(printStyleName(item), entityB.getOrder().getOrderNo(), item).toString(), item);
        }
    }

    public static StringBuilder printExtOrderId(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        Bitmap qrBitmap = null;
        String hintMsg = null, codeContent = null;
        // A blank external id suppresses the item entirely, even when a food-box code would
        // otherwise be printed.
        if (StringUtils.isBlank(entityB.getOrder().getExtOrderId())) {//没有外卖id时不打印
            return new StringBuilder();
        }
        if (item.isQRCode() || item.isBarCode()) {
            if (item.isQRCode()) {// 外卖订单号
                if (item.isFoodBoxCode()) {
                    qrBitmap = createQRCode(entityB.getBarCode(), item.getQrcodeSize());//美团码
                    hintMsg = context.getString(R.string.print_meituan_food_box_qr_code);
                    codeContent = entityB.getBarCode();
                } else {
                    qrBitmap = createQRCode(entityB.getOrder().getExtOrderId(), item.getQrcodeSize());
                    hintMsg = context.getString(R.string.print_order_third_no_qr_code);
                    codeContent = entityB.getOrder().getExtOrderId();
                }
            } else if (item.isBarCode()) {
                if (item.isFoodBoxCode()) {
                    qrBitmap = createBraCode(entityB.getBarCode());
                    hintMsg = context.getString(R.string.print_meituan_food_box_bar_code);
                    codeContent = entityB.getBarCode();
                } else {
                    qrBitmap = createBraCode(entityB.getOrder().getExtOrderId());
                    hintMsg = context.getString(R.string.print_order_third_no_bar_code);
                    codeContent = entityB.getOrder().getExtOrderId();
                }
            }
            return printCodeImage(context, qrBitmap, codeContent, hintMsg, item);
        } else {
            return printStyle(printValueOfKey(printStyleName(item), entityB.getOrder().getExtOrderId(), item).toString(), item);
        }
    }

    public static StringBuilder printMeiTuanId(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // With the item's QR flag set, the id from getMeiTuanId is encoded as a QR block with its
        // own hint; otherwise it prints as text.
        if (item.isMeituanQRCode()) {// 外卖订单号
            String meituanId = entityB.getOrder().getMeiTuanId();
            return printCodeImage(context, createQRCode(meituanId, item.getQrcodeSize()),
                    meituanId, context.getString(R.string.meituan_order_no_qr_code), item);
        } else {
            StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getOrder().getMeiTuanId(), item);
            return printStyle(builder.toString(), item);
        }
    }

    public static StringBuilder printSendTime(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        OrderDetailsDataBean order = entityB.getOrder();
        // Replaces the label by order type: types 1 and 4 get the pre-delivery label, type 2 the
        // pick-up label, and all others the meal-time label.
        if (order.getOrderType() == 1 || order.getOrderType() == 4) {
            item.setName(context.getString(R.string.print_pre_delivery_time));
        } else if (order.getOrderType() == 2) {
            item.setName(context.getString(R.string.print_pick_up_time));
        } else {
            item.setName(context.getString(R.string.print_meal_time));
        }
        StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getOrder().getSendTime(), item);
        return printStyle(builder.toString(), item);
    }

    public static StringBuilder printUserNote(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // With isPrivacyNumber set the whole note prints. Otherwise only the text before the
        // marker literal is kept. A note without the marker still prints whole, because split
        // returns it as the only element.
        if (item.isPrivacyNumber()) {
            StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getOrder().getUserNote(), item);
            return printStyle(builder.toString(), item);
        } else {
            String[] split = entityB.getOrder().getUserNote().split("收餐人隐私号");
            StringBuilder builder = printValueOfKey(printStyleName(item), split[0], item);
            return printStyle(builder.toString(), item);
        }
    }

    public static StringBuilder printFromTypeNote(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getOrder().getFromTypeNote(), item);
        return printStyle(builder.toString(), item);
    }

    public static StringBuilder printInvoiceName(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        String invoice;
        // Invoice text is empty when the order has no invoice or the invoice type is -1, and
        // printValueOfKey turns that into no line. Type 1 prints the type name. Other types add
        // the description in parentheses and the tax-number label and value.
        if (!entityB.getOrder().isInvoice() || entityB.getOrder().getInvoiceType() == -1) {
            invoice = "";
        } else {
            if (entityB.getOrder().getInvoiceType() == 1) {//普通
                invoice = entityB.getOrder().getInvoiceTypeName();
            } else {//增值
                invoice = entityB.getOrder().getInvoiceTypeName() + "(" + entityB.getOrder().getInvoiceDesc() + ")," + context.getResources().getString(R.string.print_tax_no)
                        + ":" + entityB.getOrder().getTaxNo();
            }
        }
        StringBuilder builder = printValueOfKey(printStyleName(item), invoice, item);
        return printStyle(builder.toString(), item);
    }

    public static StringBuilder printOrderProducts(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        return printOrderProducts(context, entityB, item, true);
    }

    /**
     * Starts with a newline so the product table begins on its own line after the field before it.
     */
    public static StringBuilder printOrderProducts(Context context, OrderDetailBean6 entityB, PrintTemplateItem item, boolean isAlias) {
        StringBuilder builder = new StringBuilder();
        builder.append(Wrap());
        builder.append(orderProducts(context, entityB, item, isAlias));
        return builder;
    }

    public static StringBuilder printMealFee(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // Amount fields pass isChangePrice true, so they use the two-column row with the unit
        // before the amount.
        StringBuilder builder = printValueOfKey(printStyleName(item), MathUtils.changeDouble(entityB.getOrder().getMealFee()), true, item);
        return printStyle(builder.toString(), item);
    }

    public static StringBuilder printDeliveryFee(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // Delivery amounts print only for order types 1 and 4; other types return an empty
        // builder.
        if (entityB.getOrder().getOrderType() == 1 || entityB.getOrder().getOrderType() == 4) {
            StringBuilder builder = printValueOfKey(printStyleName(item), MathUtils.changeDouble(entityB.getOrder().getDeliveryFee()), true, item);
            return printStyle(builder.toString(), item);
        }
        return new StringBuilder();
    }

    /**
     * 佣金
     */
    public static StringBuilder printAgreedAmount(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // Printed only when commission is enabled for the order.
        if (entityB.isEnableCommission()) {
            StringBuilder builder = printValueOfKey(printStyleName(item), MathUtils.changeDouble(entityB.getAgreedAmount()), true, item);
            return printStyle(builder.toString(), item);
        }
        return new StringBuilder();
    }

    public static StringBuilder printTotalPrice(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        StringBuilder builder = printValueOfKey(printStyleName(item), MathUtils.changeDouble(entityB.getOrder().getTotalPrice()), true, item);
        return printStyle(builder.toString(), item);
    }

    /**
     * Prints the same getTotalPrice value as printTotalPrice, under this item's own label.
     */
    public static StringBuilder printCustomerPrice(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        StringBuilder builder = printValueOfKey(printStyleName(item), MathUtils.changeDouble(entityB.getOrder().getTotalPrice()), true, item);
        return printStyle(builder.toString(), item);
    }

    //门店实收 = order.getMerchantPrice()
    public static StringBuilder printMerchantPrice(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        StringBuilder builder = printValueOfKey(printStyleName(item), MathUtils.changeDouble(entityB.getOrder().getMerchantPrice()), true, item);
        return printStyle(builder.toString(), item);
    }

    public static StringBuilder printDeliveryFeeDiscounts(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        if (entityB.getOrder().getOrderType() == 1 || entityB.getOrder().getOrderType() == 4) {
            StringBuilder builder = printValueOfKey(printStyleName(item), MathUtils.changeDouble(entityB.getOrder().getDeliveryPrePrice()), true, item);
            return printStyle(builder.toString(), item);
        }
        return new StringBuilder();
    }

    // 优惠后价格 order.getProductPrePrice()+ order.getDeliveryPrePrice();
    public static StringBuilder printDiscounts(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // Nothing is printed when there are no preferentials. Otherwise the first row is the
        // discounted sum productPrePrice + deliveryPrePrice. Each preferential then gets one row
        // with its content and unit plus price, and a zero price leaves the amount column blank.
        StringBuilder builder = new StringBuilder();
        if (entityB.getOrder().getOrderPreferentials() != null
                && !entityB.getOrder().getOrderPreferentials().isEmpty()) {
            builder.append(printValueOfKey(printStyleName(item), MathUtils.changeDouble(entityB.getOrder().getProductPrePrice()
                    + entityB.getOrder().getDeliveryPrePrice()), true, item));
            for (OrderPreferential preferential : entityB.getOrder().getOrderPreferentials()) {
                String priceText = "";
                if (preferential.getPrice() != 0) {
                    priceText = unit + preferential.getPrice();
                }
                builder.append(getShowText(preferential.getContent(), "", priceText));
            }
            return printStyle(builder.toString(), item);
        }
        return builder;
    }

    public static StringBuilder printThirdPrimeCost(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        return new StringBuilder();
    }

    public static StringBuilder printFromTypeNameThirdPreferentialPrice(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // The label becomes the platform name from getFromTypeName followed by the
        // discounted-price text, replacing the item's name.
        double extOrderIdPrice = entityB.getOrder().getProductPrePrice() + entityB.getOrder().getDeliveryPrePrice();
        item.setName(context.getString(R.string.print_discounted_price));
        StringBuilder builder = printValueOfKey(new StringBuilder(entityB.getOrder().getFromTypeName() + printStyleName(item)), MathUtils.changeDouble(extOrderIdPrice), true, item);
        return printStyle(builder.toString(), item);
    }

    public static StringBuilder printFromTypeNameThirdMerchantPrice(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        //外卖实收 = entityB.getOrder().getMerchantPrice();
        item.setName(context.getString(R.string.print_merchant_paid_amount));
        StringBuilder builder = printValueOfKey(new StringBuilder(entityB.getOrder().getFromTypeName() + printStyleName(item)), MathUtils.changeDouble(entityB.getOrder().getMerchantPrice()), true, item);
        return printStyle(builder.toString(), item);
    }

    /**
     * Original total: the real-time product price for external orders, otherwise the price, plus
     * delivery fee, surcharge and meal fee. Example: 30 + 5 + 1 + 2 = 38.
     */
    public static StringBuilder printTotalPrimePrice(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        double totalPrice;
        OrderDetailsDataBean order = entityB.getOrder();
        if (order.getExtOrderId() != null && !order.getExtOrderId().isEmpty()) {
            totalPrice = order.getRealTimeProductPrice() + order.getDeliveryFee() + order.getSurcharge() + order.getMealFee();
        } else {
            totalPrice = order.getPrice() + order.getDeliveryFee() + order.getSurcharge() + order.getMealFee();
        }
        StringBuilder builder = printValueOfKey(printStyleName(item), MathUtils.changeDouble(totalPrice), true, item);
        return printStyle(builder.toString(), item);
    }

    public static StringBuilder printPayInfo(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        String isPay = entityB.getOrder().isPayed() ? context.getString(R.string.print_paid) : context.getString(R.string.print_not_paid);
        // Without payment details, prints "payTypeName-paid status". With details, the combined
        // pay-type text from CommonFunction.returnPayType is appended, then one "type:symbol
        // money" line per detail. These lines use GlobalVariable.currencySymbol rather than unit.
        if (entityB.getOrder().getPaymentDetails() == null || entityB.getOrder().getPaymentDetails().isEmpty()) {
            StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getOrder().getPayTypeName() + "-" + isPay, item);
            return printStyle(builder.toString(), item);
        } else {
            StringBuilder builder = new StringBuilder();
            List<PaymentDetail> paymentDetails = entityB.getOrder().getPaymentDetails();
            String payTypeName = CommonFunction.returnPayType(context, paymentDetails);
            builder.append(printValueOfKey(printStyleName(item), entityB.getOrder().getPayTypeName() + "-" + isPay + payTypeName, item).toString());
            for (PaymentDetail paymentDetail : paymentDetails) {
                builder.append(paymentDetail.getTypeName());
                builder.append(":" + GlobalVariable.currencySymbol);
                builder.append(paymentDetail.money);
                builder.append(Wrap());
            }
            return printStyle(builder.toString(), item);
        }
    }

    //门店实收 = order.getMerchantPrice()
    public static StringBuilder printReceivableReceivePrice(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        StringBuilder builder = printValueOfKey(printStyleName(item), MathUtils.changeDouble(entityB.getOrder().getMerchantPrice()), true, item);
        return printStyle(builder.toString(), item);
    }

    //预计找零
    public static StringBuilder printDibs(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // Change up to the next multiple of 100: 100 - (total % 100). Example: a total of 37.5
        // gives 62.5. A total of 200 gives 100, which the check below turns into 0 since no change
        // is due.
        item.setName(context.getString(R.string.print_expected_to_change));
        double totalPrice = entityB.getOrder().getTotalPrice();
        double expectedChange = 100 - (totalPrice % 100);
        if (expectedChange > 99.99) {
            expectedChange = 0;
        }
        StringBuilder builder = printValueOfKey(printStyleName(item), MathUtils.changeDouble(expectedChange), true, item);
        return printStyle(builder.toString(), item);
    }

    //第三方服务费：entityB.getOrder().getCommission()
    public static StringBuilder printTakePlatformServiceFee(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // The platform service fee prints only for orders with a non-empty external id.
        if (entityB.getOrder().getExtOrderId() != null && !entityB.getOrder().getExtOrderId().isEmpty()) {
            StringBuilder builder = printValueOfKey(printStyleName(item), MathUtils.changeDouble(entityB.getOrder().getCommission()), true, item);
            return printStyle(builder.toString(), item);
        }
        return new StringBuilder();
    }

    public static StringBuilder printTableNum(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getOrder().getTableNum(), item);
        return printStyle(builder.toString(), item);
    }

    public static StringBuilder printConsigneeNameNewcCustomer(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // A null consignee name skips the whole item.
        if (entityB.getOrder().getConsigneeName() == null) {// 收货人信息
            return new StringBuilder();
        }
        String name = entityB.getOrder().getConsigneeName();
        String newCustom;
        String favorite;
        // Masking keeps the first and last characters. "AB" becomes "A*", "ABC" becomes "A*C", and
        // "Alexander" becomes "A***r". A single character is left as it is.
        if (item.isPrintAnonymousInfo()) {
            if (name.length() == 2) {
                name = name.charAt(0) + "*";
            } else if (name.length() == 3) {
                name = name.charAt(0) + "*" + name.charAt(2);
            } else if (name.length() > 3) {
                name = name.charAt(0) + "***" + name.charAt(name.length() - 1);
            }
        }
        // Labels are appended to the name. The new-customer text is added when this is the first
        // order for the brand or the store. The favourite text is added when isFavorites is set.
        // Each label is added only if the item enables it.
        if (item.isPrintNewCustomer()) {//新顾客
            if (entityB.getOrder().isBrandFirstOrder() || entityB.getOrder().isStoreFirstOrder()) {
                newCustom = context.getString(R.string.print_new_custom);
            } else {
                newCustom = "";
            }
        } else {
            newCustom = "";
        }
        if (item.isPrintFavorite()) {
            if (entityB.getOrder().isFavorites()) {
                favorite = context.getString(R.string.print_favourite);
            } else {
                favorite = "";
            }
        } else {
            favorite = "";
        }
        StringBuilder builder = printValueOfKey(printStyleName(item), name + newCustom + favorite, item);
        return printStyle(builder.toString(), item);
    }

    public static StringBuilder printConsigneePhone(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        String phone;
        // Phone type 2 prints the hidden phone from entityB under a replaced label; other types
        // use the consignee phone.
        if (item.getPhoneType() == 2) {//隐私号
            item.setName(context.getString(R.string.print_hidden_phone));
            StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getHiddenPhone(), item);
            return printStyle(builder.toString(), item);
        } else {
            phone = entityB.getOrder().getConsigneePhone();
            if (item.isPrintAnonymousInfo()) {
                // Masking keeps the first 3 and last 2 characters, so "12345678900" becomes
                // "123***00". Numbers shorter than 5 characters print unmasked.
                if (phone.length() >= 5) {
                    phone = phone.substring(0, 3) + "***" + phone.substring(phone.length() - 2);
                }
            }
            StringBuilder builder = printValueOfKey(printStyleName(item), phone, item);
            return printStyle(builder.toString(), item);
        }
    }

    public static StringBuilder printPeopleNum(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // Uses the string overload with isChangePrice false, so a non-title item prints
        // "key：value\n".
        StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getTablewareNote(), false, item);
        return printStyle(builder.toString(), item);
    }


    public static StringBuilder printConsigneeAddress(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // The address prints only for order types 1 and 4, using the floor address. It is masked
        // like the consignee name when anonymous printing is on.
        if (entityB.getOrder().getOrderType() == 1 || entityB.getOrder().getOrderType() == 4) {//外卖
            String address = entityB.getOrder().getFloorAddress();
            if (item.isPrintAnonymousInfo()) {
                if (address.length() == 2) {
                    address = address.charAt(0) + "*";
                } else if (address.length() == 3) {
                    address = address.charAt(0) + "*" + address.charAt(2);
                } else if (address.length() > 3) {
                    address = address.charAt(0) + "***" + address.charAt(address.length() - 1);
                }
            }
            StringBuilder builder = printValueOfKey(printStyleName(item), address, item);
            return printStyle(builder.toString(), item);
        }
        return new StringBuilder();
    }

    //成功下单次数
    public static StringBuilder printUserSuccessCountByBrand(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getOrder().getUserSuccessCountByBrand(), false, item);
        return printStyle(builder.toString(), item);
    }

    public static StringBuilder printPrinterTime(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // Prints the device's current time at formatting, not an order time, as yyyy-MM-dd
        // HH:mm:ss.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(new Date());
        StringBuilder builder = printValueOfKey(printStyleName(item), time, item);
        return printStyle(builder.toString(), item);
    }

    public static StringBuilder printStorePhone(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getStorePhone(), item);
        return printStyle(builder.toString(), item);
    }

    //商家公告
    public static StringBuilder printKindlyReminder(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // An empty or missing announcement skips the item.
        if (entityB.getAnnouncement() != null && !entityB.getAnnouncement().isEmpty()) {
            StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getAnnouncement(), item);
            return printStyle(builder.toString(), item);
        } else {
            return new StringBuilder();
        }
    }

    public static StringBuilder printFeedback(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        if (entityB.getUserRemark() != null && !entityB.getUserRemark().isEmpty()) {
            StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getUserRemark(), item);
            return printStyle(builder.toString(), item);
        } else {
            return new StringBuilder();
        }
    }

    //DIY
    public static StringBuilder printDIY(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // Custom text prints only when the item lists the order's fromType and the member's level;
        // otherwise the result is an empty builder. Title items get no newline, so they join the
        // text that follows.
        if (!item.isContainFromType(entityB.getOrder().getFromType())
                ||
                !item.isContainMemberLevel(entityB.getMemberLevelId())) {
            return new StringBuilder();
        }
        if (item.isTitle()) {
            return printStyle(printStyleName(item).toString(), item);
        } else {
            return printStyle(printStyleName(item).append(Wrap()).toString(), item);
        }
    }

    //门店实收
    public static StringBuilder printFromTypeName_merchantPrice(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        double merchantPrice;
        // With isContainServiceFee, prints the merchant amount plus the commission under the
        // undeducted label; otherwise the merchant amount alone. Both labels start with the
        // platform name. Example: 80 + 8 = 88.
        if (item.isContainServiceFee()) {
            merchantPrice = entityB.getOrder().getMerchantPrice() + entityB.getOrder().getCommission();
            item.setName(entityB.getOrder().getFromTypeName() + context.getString(R.string.print_merchant_paid_amount_undeducted_commission));
        } else {
            item.setName(entityB.getOrder().getFromTypeName() + context.getString(R.string.print_merchant_paid_amount));
            merchantPrice = entityB.getOrder().getMerchantPrice();
        }
        StringBuilder builder = printValueOfKey(printStyleName(item), MathUtils.changeDouble(merchantPrice), true, item);
        return printStyle(builder.toString(), item);
    }

    //商家或第三方平台承担金额
    public static StringBuilder printTakeDiscountPrice(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // Prints either the merchant-borne or the platform-borne amount, chosen by
        // isStroeTakeDiscount, and replaces the label to match.
        if (item.isStroeTakeDiscount()) {
            item.setName(context.getString(R.string.print_merchant_bear_price));
            StringBuilder builder = printValueOfKey(printStyleName(item), MathUtils.changeDouble(entityB.getOrder().getMerchantBearPrice()), true, item);
            return printStyle(builder.toString(), item);
        } else {
            item.setName(context.getString(R.string.print_third_platform_bear_price));
            StringBuilder builder = printValueOfKey(printStyleName(item), MathUtils.changeDouble(entityB.getOrder().getThirdPlatformBearPrice()), true, item);
            return printStyle(builder.toString(), item);
        }
    }

    /**
     * 配送编号
     */
    public static StringBuilder printDeliveryId(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        if (!TextUtils.isEmpty(entityB.getDeliveryId())) {
            StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getDeliveryId(), item);
            return printStyle(builder.toString(), item);
        }
        return new StringBuilder();
    }

    /**
     * 当日第几单
     */
    public static StringBuilder printOrderTotal(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // Appending "" turns the order count into a string, so the string overload formats it.
        StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getOrderTotal() + "", item);
        return printStyle(builder.toString(), item);
    }

    /**
     * 单位名称
     */
    public static StringBuilder printUnitName(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // Prints only the item's label, with a newline unless it is a title item.
        if (item.isTitle()) {
            return printStyle(printStyleName(item).toString(),item);
        } else {
            return printStyle(printStyleName(item).append(Wrap()).toString(), item);
        }
    }

    /**
     * 单位抬头
     */
    public static StringBuilder printUnitTitle(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        StringBuilder builder = new StringBuilder();
        // Sub-items in getPrintTitleData are rendered through switchData with this item's style. A
        // newline is always appended, so an item with no data still yields a blank line.
        if (item.getPrintTitleData() != null && !item.getPrintTitleData().isEmpty()) {
            builder.append(switchData(context, item.getPrintTitleData(), item, entityB));
        }
        return printStyle(builder.append(Wrap()).toString(), item);
    }

    /**
     * 订单号和第三方订单号切换
     */
    public static StringBuilder printSn_thirdSn(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // Chooses the third-party serial number when present, otherwise the order's own sn. Either
        // way the item's name is replaced first.
        if (entityB.getOrder().getThirdSn() != null && !entityB.getOrder().getThirdSn().isEmpty()) {
            item.setName(context.getResources().getString(R.string.print_third_party_serial_no));
            return printThirdSn(context, entityB, item);
        } else {
            item.setName(context.getResources().getString(R.string.print_serial_no));
            return printSn(context, entityB, item);
        }
    }

    public static StringBuilder printDmsRange(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getDeliveryAreaName(), item);
        return printStyle(builder.toString(), item);
    }

    /**
     * Renders nested items by reflection. Each item key selects the static method "print"+Key with
     * the signature (Context, OrderDetailBean6, PrintTemplateItem). Before the call, the sub-item
     * takes bold, size and alignment from mainItem. Keys without such a method are skipped
     * silently, failures inside a method are logged and the rest continue, and results are joined
     * in list order.
     */
    private static String switchData(Context context, List<PrintTemplateItem> types, PrintTemplateItem mainItem, OrderDetailBean6 entityB) {
        StringBuilder mBuild = new StringBuilder();
        for (PrintTemplateItem item : types) {
            // Example: key "sn" becomes "printSn", and "storeName" becomes "printStoreName".
            // Renaming a print method stops templates that use its key from finding it.
            String methodName = "print" + initcap(item.getKey());
            try {
                Method method = PrintFormatTemplate.class.getDeclaredMethod(methodName, Context.class, OrderDetailBean6.class, PrintTemplateItem.class);
                item.setBold(mainItem.getBold());
                item.setSize(mainItem.getSize());
                item.setTextAlign(mainItem.getTextAlign());
                mBuild.append(method.invoke(null, context, entityB, item));
            } catch (NoSuchMethodException e) {
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return mBuild.toString();
    }

    /**
     * Upper-cases an ASCII lowercase first letter by subtracting 32, so 's' (115) becomes 'S'
     * (83); any other first character is kept. The key must be non-empty, since chars[0] is read
     * directly.
     */
    private static String initcap(String key) {
        char[] chars = key.toCharArray();
        if (chars[0] >= 'a' && chars[0] <= 'z') {
            chars[0] = (char) (chars[0] - 32);
        }
        return new String(chars);
    }

    /**
     * 线下面支付二维码
     */
    public static StringBuilder printOffLinePayCode(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        StringBuilder builder = new StringBuilder();
        OrderDetailsDataBean order = entityB.getOrder();
        // The payment code prints only for payType 1, and only when a security key is stored for
        // the order's brand under "SECURITY_KEY" plus the brand id; otherwise nothing prints.
        if (order.getPayType() == 1) {
            String key = "SECURITY_KEY";
            String securityKey = SPUtil.getString(key + order.getBrandId(), "");
            if (securityKey.isEmpty()) {
                return builder;
            }
            // The encoded link carries the stored key and the order id as query parameters.
            String content = "http://m6.orders.example/offlinePay.html?key=" + securityKey + "&orderId=" + order.getOrderId();
            Bitmap qrBitmap = createQRCode(content, item.getQrcodeSize());
            return printCodeImage(context, qrBitmap, content, context.getString(R.string.print_pay_qr_code), item);
        }
        return builder;
    }

    /**
     * 顺丰骑手码
     */
    public static StringBuilder printShunFengRiderCode(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // 格式： brandId “I” storeId “I” orderId “I” orderStatus “I” takeFrom
        StringBuilder builder = new StringBuilder();
        OrderDetailsDataBean order = entityB.getOrder();
        // The rider code prints only for order types 1 and 4; other types return just a newline.
        if (order.getOrderType() == 1 || order.getOrderType() == 4) {
            // Fields are joined with "I", and the last two fields are fixed at 0. Example: brand
            // 12, store 34 and order 56 give "12I34I56I0I0".
            String content = order.getBrandId() + "I" + order.getStoreId() + "I" + order.getOrderId() + "I" + 0 + "I" + 0;
            Bitmap qrBitmap = createQRCode(content, item.getQrcodeSize());
            return printCodeImage(context, qrBitmap, content, context.getString(R.string.print_rider_qr_code), item);
        }
        return builder.append(Wrap());
    }

    /**
     * 评价二维码
     */
    public static StringBuilder printAppraisalCode(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // The appraisal code encodes a link with the order id and is printed for every order.
        String content = "http://comments6.orders.example/mobile/index.action?orderId=" + entityB.getOrder().getOrderId();
        Bitmap qrBitmap = createQRCode(content, item.getQrcodeSize());
        return printCodeImage(context, qrBitmap, content, context.getString(R.string.print_appraisal_code), item);
    }

    /**
     * 发票二维码
     */
    public static StringBuilder printInvoiceCode(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        StringBuilder builder = new StringBuilder();
        String invoiceUrl = entityB.getInvoiceUrl();
        // Skipped when the invoice URL is blank.
        if (!StringUtils.isBlank(invoiceUrl)) {
            Bitmap qrBitmap = createQRCode(invoiceUrl, item.getQrcodeSize());
            return printCodeImage(context, qrBitmap, invoiceUrl, context.getString(R.string.print_invoice_qr_code), item);
        }
        return builder;
    }

    /**
     * 自定义二维码
     * ky=加密字符串，
     * oNo=订单号，
     * oId=订单id，
     * ct=码类型，3发票码，
     * iUrl=发票url，
     */
    public static StringBuilder printCustomizeCode(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // Builds a link whose parameters come from customizedData. Value 1 adds the stored brand
        // key as ky, 2 adds the invoice URL as iUrl when one exists, and 3 sets ct to "3".
        // Parameters not selected are sent with empty values, while oId and oNo are always filled.
        PrintTemplateItem.QRcodeType qrCodeType = item.getQrCodeType();
        String ky = "";
        String iUrl = "";
        String ct = "";
        if(qrCodeType.getCustomizedData().contains(1)){
            ky = SPUtil.getString("SECURITY_KEY" + entityB.getOrder().getBrandId(), "");
        }
        if(qrCodeType.getCustomizedData().contains(2) && entityB.getInvoiceUrl() != null){
            iUrl = entityB.getInvoiceUrl();
        }
        if(qrCodeType.getCustomizedData().contains(3)){
            ct = "3";
        }
        String content = "http://boms6.orders.example/orderH5.html?ky=" + ky + "&oId=" + entityB.getOrder().getOrderId()
                + "&oNo=" + entityB.getOrder().getOrderNo() + "&ct=" + ct + "&iUrl=" + iUrl;
        Bitmap qrBitmap = createQRCode(content, item.getQrcodeSize());
        return printCodeImage(context, qrBitmap, content, context.getString(R.string.print_customize_code), item);
    }

    public static StringBuilder printQrCodePayShunFeng(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        // Dispatches by code type in a fixed order; the first matching flag wins, and an item with
        // no flag set prints nothing.
        if (item.isShunFengCodeType()) {
            return printShunFengRiderCode(context, entityB, item);
        } else if (item.isPayCodeType()) {
            return printOffLinePayCode(context, entityB, item);
        } else if (item.isInvoiceCodeType()) {
            return printInvoiceCode(context, entityB, item);
        } else if (item.isAppraisalCodeType()) {
            return printAppraisalCode(context, entityB, item);
        } else if (item.isCustomizeQRCODE()) { //自定义二维码
            return printCustomizeCode(context, entityB, item);
        } else {
            return new StringBuilder();
        }
    }

    // 小票LOGO & 小票顶部图 & 小票底部图
    public static StringBuilder printImgUpdate(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        StringBuilder builder = new StringBuilder();
        // Prints only when the chosen source is present: the entity's logo path for logo items,
        // and the item's image URL otherwise. Separators follow the same builder-plus-queue rule
        // as printCodeImage.
        if ((item.isLogo() && !StringUtils.isEmpty(entityB.getLogoPath())) || (!item.isLogo() && !StringUtils.isEmpty(item.getImgUrl()))) {
            if (item.isTopLine()) {
                builder.append(printSeparate(true));
                if (SPUtil.getInt("printerType", 0) == 6) {
                    setZhangBeiTextAndSize(printSeparate(true));
                } else if (SPUtil.getInt("printerType", 0) == 7) {
                    LandiPos.addTextData(printSeparate(true));
                }
            }
            if (item.isLogo() && !StringUtils.isEmpty(entityB.getLogoPath())) {
                builder.append(printImage(context, entityB.getLogoPath(), item));
            } else if (!StringUtils.isEmpty(item.getImgUrl())) {
                builder.append(printImage(context, item.getImgUrl(), item));
            }
            if (item.isBottomLine()) {
                builder.append(printSeparate(true));
                if (SPUtil.getInt("printerType", 0) == 6) {
                    setZhangBeiTextAndSize(printSeparate(true));
                } else if (SPUtil.getInt("printerType", 0) == 7) {
                    LandiPos.addTextData(printSeparate(true));
                }
            }
        }
        return builder;
    }

    public static StringBuilder printRemark(Context context, OrderDetailBean6 entityB, PrintTemplateItem item) {
        StringBuilder builder = printValueOfKey(printStyleName(item), entityB.getMemberRemark(), item);
        return printStyle(builder.toString(), item);
    }

    private static String getProductNumString(Context context, OrderDetailBean6 order, PrintTemplateItem item) {
        String numStr;
        // showTotalNum 1 uses the order's getProductSum. Other values add up quantities, counting
        // each set's sub-products instead of the set row. Example: a set with two sub-products of
        // quantity 1, plus a dish of quantity 3, gives 5 followed by the item-count label.
        if (item.getShowTotalNum() == 1) {
            numStr = order.getProductSum() + context.getResources().getString(R.string.print_part);
        } else {
            int num=0;
            List<ProductsBean> lproducts = order.getOrder().getOrderProducts();
            for(int i=0;i<lproducts.size();i++){
                if(lproducts.get(i).getProducts()!=null&&lproducts.get(i).getProducts().size()>0){
                    for(ProductsBean bean:lproducts.get(i).getProducts()){
                        num=num+bean.getNum();
                    }
                }else{
                    num=num+lproducts.get(i).getNum();
                }
            }
            numStr=num+context.getResources().getString(R.string.print_part);
        }
        return numStr;
    }

    /**
     * Renders one product row, its UPC line, and one row per chosen option. pre is "" for
     * top-level products and an indent for set members. Only top-level rows get a sequence prefix,
     * and index is the caller's counter.
     */
    private static StringBuilder printSingleOrderProduct(Context context,
                                                         String pre, ProductsBean orderProdu, int index,
                                                         PrintTemplateItem templateItem, boolean isAlias) {
        StringBuilder builder = new StringBuilder();
        String no = "";
        String name, num;
        if (pre.isEmpty()) {
            // Prefix rule: null or 1 gives index+1, so index 0 prints "1". A value of 0 gives no
            // prefix and 2 gives a bullet; any other value also gives none.
            if (templateItem.getProNamePrefix() != null && templateItem.getProNamePrefix() != 1) {
                if (templateItem.getProNamePrefix() == 0) {
                    no = "";
                } else if (templateItem.getProNamePrefix() == 2) {
                    no = "●";
                }
            } else {
                no = String.valueOf(index + 1);
            }
        }

        // 别名只在 isAlias 为 false 时使用
        if (isAlias || android.text.TextUtils.isEmpty(orderProdu.getAliasName())) {
            name = orderProdu.getName();
        } else {
            name = orderProdu.getAliasName();
        }
        String product_count_label = "";
        // Quantity prefix: 0 gives none, 1 gives "X" and 2 gives "*"; other values also give none.
        // Example: num 2 with mode 1 prints "X2".
        if (templateItem.getProNumPrefix() == 0) {// 无
            product_count_label = "";
        } else if (templateItem.getProNumPrefix() == 1) {// x
            product_count_label = "X";
        } else if (templateItem.getProNumPrefix() == 2) {// s
            product_count_label = "*";
        }
        // For set members, the amount is hidden when isHideMoney is set, and the quantity shows
        // only with isShowProductGroupSubCount.
        if (pre.length() > 0) {
            String action = templateItem.isHideMoney() ? "" : unit
                    + MathUtils.changeDouble(Double.valueOf(orderProdu.getTotalPrice()));
            if (templateItem.isShowProductGroupSubCount()) {
                num = product_count_label + String.valueOf(orderProdu.getNum());
            } else {
                num = "";
            }
            builder.append(getShowText(pre + PublicMethods.AlterTitle(context, orderProdu.getEditType()) + no + " " + name,
                    num, action, templateItem));
        } else {
            // Top-level rows always pass their amount. A set row shows its quantity only with
            // isShowProductGroupCount, while ordinary products always show it.
            if (orderProdu.isProductGroup()) {
                if (templateItem.isShowProductGroupCount()) {
                    num = product_count_label + String.valueOf(orderProdu.getNum());
                } else {
                    num = "";
                }
            } else {
                num = product_count_label + String.valueOf(orderProdu.getNum());
            }
            // getShowText wraps long names onto extra rows at the name column width, and drops the
            // amount when the item hides subtotals.
            builder.append(getShowText(pre + PublicMethods.AlterTitle(context, orderProdu.getEditType()) + no + " " + name,
                    num, unit + MathUtils.changeDouble(Double.valueOf(orderProdu.getTotalPrice())), templateItem));
        }

        // The UPC prints on its own line in parentheses, and only when present.
        if (templateItem.isShowUpc()) {
            if (!TextUtils.isEmpty(orderProdu.getUpc())) {
                builder.append("(" + orderProdu.getUpc() + ")" + Wrap());
            }
        }
        // 打印口味
        if (orderProdu.getListRequirements() != null) {
            // Walks requirements, then properties, then items. Each chosen option gets an indented
            // "  * name" row, prefixed by the title for its edit type.
            for (int y = 0; y < orderProdu.getListRequirements().size(); y++) {
                for (int x = 0; x < orderProdu.getListRequirements().get(y).getPropertys().size(); x++) {
                    for (int k = 0; k < orderProdu.getListRequirements().get(y).getPropertys().get(x).getItems().size(); k++) {
                        if (orderProdu.getListRequirements().get(y).getPropertys().get(x).getItems().get(k).getPrice() == 0
                                || orderProdu.getListRequirements().get(y).getPropertys().get(x).getItems().get(k).getPrice() == 0
                                || templateItem.isHideMoney()) {
                            builder.append(getShowText(
                                    pre + PublicMethods.AlterTitle(context, orderProdu.getListRequirements().get(y).getPropertys().get(x).getItems().get(k).getEditType())
                                            + "  * "
                                            + orderProdu.getListRequirements().get(y)
                                            .getPropertys().get(x).getItems().get(k).getName(),
                                    " ", "", templateItem));
                        } else {
                            // A priced option shows its price times the product quantity. Example:
                            // an option at 2.0 on a product of quantity 3 prints unit plus
                            // MathUtils.changeDouble(6.0).
                            builder.append(getShowText(
                                    pre + PublicMethods.AlterTitle(context, orderProdu.getListRequirements().get(y).getPropertys().get(x).getItems().get(k).getEditType())
                                            + "  * "
                                            + orderProdu.getListRequirements().get(y)
                                            .getPropertys().get(x).getItems().get(k).getName(),
                                    " ",
                                    unit
                                            + MathUtils.changeDouble(orderProdu.getListRequirements()
                                            .get(y).getPropertys().get(x)
                                            .getItems().get(k).getPrice()
                                            * orderProdu.getNum()), templateItem));
                        }
                        // Option UPCs follow their option row, in the same format as the product
                        // UPC.
                        if (templateItem.isShowUpc()) {
                            String upc = orderProdu.getListRequirements().get(y)
                                    .getPropertys().get(x).getItems().get(k).getUpc();
                            if (!StringUtils.isEmpty(upc)) {
                                builder.append("(" + upc + ")" + Wrap());
                            }
                        }
                    }
                }
            }
        }

        return builder;
    }

    /**
     * 订单商品部分 ---必须一整个
     */
    public static StringBuilder orderProducts(Context context, OrderDetailBean6 entityB, PrintTemplateItem item,boolean isAlias) {
        // Prints the product table: a header row, products grouped by bag and optionally by tag
        // with set members indented, then an optional total row. For types 5, 6 and 7 each row
        // goes to the device as it is built. The builder holds the header, separators and total on
        // all paths, but product rows only on the escape-code path. orderProducts must be
        // non-empty, because the first product decides the grouping.
        StringBuilder builder = new StringBuilder();
        // 字体样式前缀（加粗 + 字号）
        String noFix = "";
        OrderDetailsDataBean order = entityB.getOrder();
        List<ProductsBean> orderProducts = entityB.getOrder().getOrderProducts();

        // Resets the shared unit to this order's currency. Later price fields on the same receipt
        // use it too, while fields printed before this call used the previous value.
        unit = CommonFunction.getCurrencyType(order.getCurrencyType());
        new ArrayList<>();

        // isBold and size_largestandard carry the item's style to the device calls, while noFix
        // carries it as escape codes for the string path. Size 3 is what the queue path uses for
        // big text; it becomes 2 on type 5 and true on type 7.
        int isBold;
        Integer size_largestandard = null;
        if (item.isBold()) {
            isBold = 1;
            noFix = "" + boldOn();
        } else {
            isBold = 0;
            noFix = "" + boldOff();
        }

        if (item.isBigSize()) {
            size_largestandard = 3;
            noFix = noFix + largeFont;
        } else {
            noFix = noFix + normalFont;
        }

        // 按袋拆分
        Map<String, List<ProductsBean>> mapProductbag = new LinkedHashMap<>();

        // If the first product has no bag number, the whole list forms one group under a null key.
        // Otherwise products are grouped by bag number, in first-seen order through the
        // LinkedHashMap.
        if (orderProducts.get(0).getBagNo() == null) {// 该订单无袋号
            mapProductbag.put(null, orderProducts);
        } else {
            for (ProductsBean p : orderProducts) {
                if (mapProductbag.keySet().contains(p.getBagNo())) {
                    mapProductbag.get(p.getBagNo()).add(p);
                } else {
                    List<ProductsBean> lstpb = new LinkedList<>();
                    lstpb.add(p);
                    mapProductbag.put(p.getBagNo(), lstpb);
                }
            }
        }
        // 打印头
        builder.append(getShowText(
                context.getResources().getString(R.string.print_product_name),
                context.getResources().getString(R.string.print_product_num),
                context.getResources().getString(R.string.print_product_count), item, true));
        // The header row comes from getShowText with isTitle true, so it follows the header bold
        // rule.
        builder.append(Wrap());
        if (item.isBottomLine()) {
            builder.append(printSeparate(true));
        }
        // The header goes to the device paths unchanged; only the string path gets the noFix
        // prefix inserted at the front.
        if (SPUtil.getInt("printerType", 0) == 5) {
            SpiPrinter spiPrinter = SelectPrinterDialog.hisensePrinter.getSpiPrinter();
            try {
                spiPrinter.Printer_TextStr(builder.toString(), size_largestandard == null ? 1 : 2, isBold, 0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if(SPUtil.getInt("printerType", 0) == 6){//zb
            setZhangBeiTextAndSize(builder.toString(),size_largestandard);
        }else if(SPUtil.getInt("printerType", 0) == 7){//ll
            LandiPos.addTextData(size_largestandard==null?false:true,builder.toString());
        }else{
            builder.insert(0,noFix);
        }


        try {
            int i = 0;// 商品序号，跨袋连续
            // 打印order商品部分
            for (List<ProductsBean> listp : mapProductbag.values()) {

                // Bag labels print only when there is more than one bag group.
                if (listp.get(0).getBagNo() == null || mapProductbag.values().size() == 1) {// 不需要袋号
                } else {// 需要袋号
                    String content1 = "【" + listp.get(0).getBagNo() + "】";
                    if (SPUtil.getInt("printerType", 0) == 5) {
                        SelectPrinterDialog.hisensePrinter.getSpiPrinter().Printer_TextStr(content1, size_largestandard == null ? 1 : 2, isBold, 0);
                    } else if (SPUtil.getInt("printerType", 0) == 6) {
                        setZhangBeiTextAndSize(content1,size_largestandard);
                    } else if(SPUtil.getInt("printerType", 0) == 7){//ll
                        LandiPos.addTextData(size_largestandard==null?false:true,content1+Wrap());
                    } else {
                        builder.append("" + noFix + content1 + Wrap());
                    }
                }

                if (item.isClassifyPrint()) {// 需要分类打印
                    // The tag list is read from the "taglist" preference on each call. A product
                    // whose tag is not in it, or whose tag name is empty, is labelled unassorted
                    // with sort index 0. Set products always get the set-meal label. These changes
                    // are written onto the order's own beans.
                    TagListBean tagListBean = JsonUitls.json2Object(SPUtil.getString("taglist", ""), TagListBean.class);
                    for (ProductsBean currPro : listp) {
                        if (currPro.isProductGroup()) {
                            currPro.setTagName(context.getResources().getString(R.string.print_set_meal));
                        } else if (!tagListBean.isContainsTag(currPro.getTagUid())
                                || TextUtils.isEmpty(currPro.getTagName())) {
                            currPro.setTagName(context.getResources().getString(R.string.print_unassorted));
                            // 保证在最后
                            currPro.setSortIndex(0);
                        } else {
                            // 该商品正常
                        }
                    }
                    // Sorts in place on the order's list, in the reverse of the natural order. Tag
                    // headers print wherever the tag name changes from the previous row, so equal
                    // tags must be adjacent to share one header.
                    Collections.sort(listp, Collections.reverseOrder());

                    int n = 0;
                    for (int x = 0; x < listp.size(); x++) {
                        boolean isClassifyPrint = item.isClassifyPrint();

                        // The x == 0 test short-circuits the second condition, so listp.get(x - 1)
                        // is never read at index 0. Example: tags A, A, B print the headers 【1.A】
                        // and 【2.B】.
                        if (isClassifyPrint && x == 0
                                || !listp.get(x).getTagName().equals(listp.get(x - 1).getTagName()) &&
                                isClassifyPrint) {// 需要分类且是第一个或标签与前一个不同就打印标签名
                            n++;
                            i = 0;//如果需要分类的商品，重置序列号
                            // n counts tag groups within the current bag and restarts for each
                            // bag.
                            String content = "【" + n + "." + listp.get(x).getTagName() + "】";
                            if (SPUtil.getInt("printerType", 0) == 5) {
                                SelectPrinterDialog.hisensePrinter.getSpiPrinter().Printer_TextStr(content, size_largestandard == null ? 1 : 2, isBold, 0);
                            } else if (SPUtil.getInt("printerType", 0) == 6) {
                                setZhangBeiTextAndSize(content, size_largestandard);
                            } else if(SPUtil.getInt("printerType", 0) == 7){//ll
                                LandiPos.addTextData(size_largestandard==null?false:true,content+Wrap());
                            } else {
                                builder.append("" + noFix + content + Wrap());
                            }
                        }

                        // A product without sub-products prints as a single row. A set prints its
                        // own row and then each member indented with "  ", sharing the set's
                        // index.
                        if (listp.get(x).getProducts() == null || listp.get(x).getProducts().size() <= 0) {//不是套餐
                            if (SPUtil.getInt("printerType", 0) == 5) {
                                SelectPrinterDialog.hisensePrinter.getSpiPrinter().Printer_TextStr(printSingleOrderProduct(context, "", listp.get(x), i, item,isAlias).toString(), size_largestandard == null ? 1 : 2, isBold, 0);
                            } else if (SPUtil.getInt("printerType", 0) == 6) {
                                setZhangBeiTextAndSize(printSingleOrderProduct(context, "", listp.get(x), i, item,isAlias).toString(), size_largestandard);
                            } else if(SPUtil.getInt("printerType", 0) == 7){//ll
                                LandiPos.addTextData(size_largestandard==null?false:true,printSingleOrderProduct(context, "", listp.get(x), i, item,isAlias).toString());
                            } else {
                                builder.append(noFix + printSingleOrderProduct(context, "", listp.get(x), i, item,isAlias));
                            }
                        } else {   //是套餐 (套餐的商品需要缩进打印)
                            if (SPUtil.getInt("printerType", 0) == 5) {
                                SelectPrinterDialog.hisensePrinter.getSpiPrinter().Printer_TextStr(printSingleOrderProduct(context, "", listp.get(x), i, item,isAlias).toString(), size_largestandard == null ? 1 : 2, isBold, 0);
                            } else if (SPUtil.getInt("printerType", 0) == 6) {
                                setZhangBeiTextAndSize(printSingleOrderProduct(context, "", listp.get(x), i, item,isAlias).toString(), size_largestandard);
                            } else if(SPUtil.getInt("printerType", 0) == 7){//ll
                                LandiPos.addTextData(size_largestandard==null?false:true,printSingleOrderProduct(context, "", listp.get(x), i, item,isAlias).toString());
                            } else {
                                StringBuilder builder1 = new StringBuilder();
                                builder1.append(noFix);
                                builder.append(builder1.append(printSingleOrderProduct(context, "", listp.get(x), i, item,isAlias)).toString());
                            }


                            for (ProductsBean temp1 : listp.get(x).getProducts()) {

                                if (SPUtil.getInt("printerType", 0) == 5) {
                                    SelectPrinterDialog.hisensePrinter.getSpiPrinter().Printer_TextStr(printSingleOrderProduct(context, "  ", temp1, i, item,isAlias).toString(), size_largestandard == null ? 1 : 2, isBold, 0);
                                } else if (SPUtil.getInt("printerType", 0) == 6) {
                                    setZhangBeiTextAndSize(printSingleOrderProduct(context, "  ", temp1, i, item,isAlias).toString(), size_largestandard);
                                } else if(SPUtil.getInt("printerType", 0) == 7){//ll
                                    LandiPos.addTextData(size_largestandard==null?false:true,printSingleOrderProduct(context, "  ", temp1, i, item,isAlias).toString());
                                } else {
                                    builder.append("" + noFix + printSingleOrderProduct(context, "  ", temp1, i, item,isAlias));
                                }
                            }
                        }
                        // The sequence number advances once per top-level product, sets included.
                        // In this branch it restarts at each new tag.
                        i++;
                    }
                } else {// 不需要分类

                    // Same rows as the classified branch, without tag headers or sorting. Here i
                    // carries across bags, so the numbering is continuous.
                    for (int x = 0; x < listp.size(); x++) {

                        if (listp.get(x).getProducts() == null || listp.get(x).getProducts().size() <= 0) {// 不是套餐

                            if (SPUtil.getInt("printerType", 0) == 5) {
                                SelectPrinterDialog.hisensePrinter.getSpiPrinter().Printer_TextStr(printSingleOrderProduct(context, "", listp.get(x), i, item,isAlias).toString(), size_largestandard == null ? 1 : 2, isBold, 0);
                            } else if (SPUtil.getInt("printerType", 0) == 6) {
                                setZhangBeiTextAndSize(printSingleOrderProduct(context, "", listp.get(x), i, item,isAlias).toString(), size_largestandard);
                            } else if(SPUtil.getInt("printerType", 0) == 7){//ll
                                LandiPos.addTextData(size_largestandard==null?false:true,printSingleOrderProduct(context, "", listp.get(x), i, item,isAlias).toString());
                            } else {
                                builder.append("" + noFix + printSingleOrderProduct(context, "", listp.get(x), i, item,isAlias));
                            }
                        } else {
                            if (SPUtil.getInt("printerType", 0) == 5) {
                                SelectPrinterDialog.hisensePrinter.getSpiPrinter().Printer_TextStr(printSingleOrderProduct(context, "", listp.get(x), i, item,isAlias).toString(), size_largestandard == null ? 1 : 2, isBold, 0);
                            } else if (SPUtil.getInt("printerType", 0) == 6) {
                                setZhangBeiTextAndSize(printSingleOrderProduct(context, "", listp.get(x), i, item,isAlias).toString(), size_largestandard);
                            } else if(SPUtil.getInt("printerType", 0) == 7){//ll
                                LandiPos.addTextData(size_largestandard==null?false:true,printSingleOrderProduct(context, "", listp.get(x), i, item,isAlias).toString());
                            }else {
                                builder.append("" + noFix + printSingleOrderProduct(context, "", listp.get(x), i, item,isAlias));
                            }
                            for (ProductsBean temp1 : listp.get(x).getProducts()) {

                                if (SPUtil.getInt("printerType", 0) == 5) {
                                    SelectPrinterDialog.hisensePrinter.getSpiPrinter().Printer_TextStr(printSingleOrderProduct(context, "  ", temp1, i, item,isAlias).toString(), size_largestandard == null ? 1 : 2, isBold, 0);
                                } else if (SPUtil.getInt("printerType", 0) == 6) {
                                    setZhangBeiTextAndSize(printSingleOrderProduct(context, "  ", temp1, i, item, isAlias).toString(), size_largestandard);
                                } else if(SPUtil.getInt("printerType", 0) == 7){//ll
                                    LandiPos.addTextData(size_largestandard==null?false:true,printSingleOrderProduct(context, "  ", temp1, i, item,isAlias).toString());
                                } else {
                                    builder.append("" + noFix + printSingleOrderProduct(context, "  ", temp1, i, item, isAlias));
                                }
                            }
                        }

                        i++;
                    }
                }

            }
        } catch (Exception exception) {
            // 异常
            exception.printStackTrace();
        }

        // Any exception while rendering rows is logged by the catch above, and the table still
        // closes with the newline, separator and total.
        builder.append(Wrap());
        // Bold and size are reset first, so the separator always prints at normal width. For types
        // 5 to 7 it is also sent to the device.
        if (item.isBottomLine()) {
            builder.append(boldOff());
            builder.append(normalFont);
            builder.append(printSeparate(true));
            if (SPUtil.getInt("printerType", 0) == 5) {
                SpiPrinter spiPrinter = SelectPrinterDialog.hisensePrinter.getSpiPrinter();
                try {
                    spiPrinter.Printer_TextStr(printSeparate(true), 1, 0, 0);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if(SPUtil.getInt("printerType", 0) == 6){//zb
                setZhangBeiTextAndSize(printSeparate(true));
            } else if(SPUtil.getInt("printerType", 0) == 7){//lianli
                LandiPos.addTextData(printSeparate(true));
            }
        }
        // 3 = 不打印合计
        int n = item.getShowTotalNum();
        // showTotalNum 3 ends the table without the total row, but still restores the default
        // font.
        if (n == 3) {
            return builder.append(reStoreTicketFontStyle());
        }

        String totalProduct = getProductNumString(context, entityB, item);
        String m = context.getResources().getString(R.string.print_total_products);
        // The total row holds the label, the item count from getProductNumString, and the order
        // price prefixed with GlobalVariable.currencySymbol rather than unit.
        builder.append(noFix + getShowText(m, totalProduct, GlobalVariable.currencySymbol + MathUtils.changeDouble(entityB.getOrder().getPrice()), item));
        if (SPUtil.getInt("printerType", 0) == 5) {
            SpiPrinter spiPrinter = SelectPrinterDialog.hisensePrinter.getSpiPrinter();
            try {
                spiPrinter.Printer_TextStr(getShowText(m, totalProduct, GlobalVariable.currencySymbol + MathUtils.changeDouble(entityB.getOrder().getPrice()), item), size_largestandard == null ? 1 : 2, isBold, 0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if(SPUtil.getInt("printerType", 0) == 6){//zb
            setZhangBeiTextAndSize(getShowText(m, totalProduct, GlobalVariable.currencySymbol + MathUtils.changeDouble(entityB.getOrder().getPrice()), item),size_largestandard);
        } else if(SPUtil.getInt("printerType", 0) == 7){//lianli
            LandiPos.addTextData(size_largestandard==null?false:true,getShowText(m, totalProduct, GlobalVariable.currencySymbol + MathUtils.changeDouble(entityB.getOrder().getPrice()), item));
        }
        if (item.isBottomLine()) {
            builder.append(boldOff());
            builder.append(normalFont);
            builder.append(printSeparate(true));
            if (SPUtil.getInt("printerType", 0) == 5) {
                SpiPrinter spiPrinter = SelectPrinterDialog.hisensePrinter.getSpiPrinter();
                try {
                    spiPrinter.Printer_TextStr(printSeparate(true), 1, 0, 0);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if(SPUtil.getInt("printerType", 0) == 6){//zb
                setZhangBeiTextAndSize(printSeparate(true));
            } else if(SPUtil.getInt("printerType", 0) == 7){//lianli
                LandiPos.addTextData(printSeparate(true));
            }
        }
        // The font restore is appended last so the fields after the table start at normal size.
        return builder.append(reStoreTicketFontStyle());
    }

    /**
     * 打印图片
     */
    private static StringBuilder printImage(Context context, String imgPath, PrintTemplateItem item) {
        // Loads and prints an image from a local path or URL, only for printer types 1, 4, 6 and
        // 7; other types get an empty builder. If the file is missing locally, ImageTask downloads
        // it on the thread pool. Meanwhile the current thread waits in ThreadBlockUtil until the
        // task unblocks it, so this call takes as long as the download.
        StringBuilder builder = new StringBuilder();
        if (StringUtils.isBlank(imgPath)) {
            return builder;
        }
        if(SPUtil.getInt("printerType", 0) == 4 || SPUtil.getInt("printerType", 0) == 1
                || SPUtil.getInt("printerType", 0) == 6 || SPUtil.getInt("printerType", 0) == 7) {
            try {
                // 查看路径判断图片是不是存在，不存在就下载下来
                File file = new File(KYFileUtils.getAbsolutePath(imgPath));
                if (!file.exists()) {
                    ImageTask asyncTask = new ImageTask();
                    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imgPath);
                    ThreadBlockUtil.getInstance().block(); // 阻塞线程
                }
                // Decoding reads the saved file. If no bitmap results, the exception handler below
                // logs it and an empty builder is returned.
                Bitmap bitmap1 = BitmapFactory.decodeFile(KYFileUtils.getAbsolutePath(imgPath), null);
                // Images 384 pixels wide or wider are scaled to width 384, keeping the aspect
                // ratio. Example: 768x200 has a zoom rate of 2 and becomes 384x100. Narrower
                // images are kept as they are.
                if (bitmap1.getWidth() >= 384) {
                    int width = 384;
                    double zoomRate = bitmap1.getWidth() / (double) width; // 缩放比例
                    bitmap1 = KYBitmapUtils.zoomBitmap(bitmap1, width, (int) (bitmap1.getHeight() / zoomRate));
                }
                // Type 6 queues the bitmap and still falls through to the string form. Type 7
                // hands it to LandiPos and returns an empty builder.
                if(SPUtil.getInt("printerType", 0) == 6){
                    setZhangBeiPic(bitmap1);
                } else if(SPUtil.getInt("printerType", 0) == 7){
                    LandiPos.addImgData(bitmap1,item);
                    return builder;
                }
                return printImage(bitmap1, item);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("PrintFormatT", "" + e.getLocalizedMessage());
            }
        }
        return builder;
    }

    /**
     * 将字符串转为二维码图片
     *
     * @param data 字符串
     */
    public static Bitmap createQRCode(String data, int size) {
        // size is passed unchanged to CodeUtils as the QR image size.
        return CodeUtils.createQRCode(data, size);
    }

    public static Bitmap createBraCode(String content) {
        // Makes a CODE_128 barcode of 400 by 100 pixels, with null and false passed as the
        // remaining CodeUtils arguments.
        return CodeUtils.createBarCode(content, BarcodeFormat.CODE_128, 400, 100, null, false);
    }

    /**
     * 打印bitmap
     */
    private static StringBuilder printImage(Bitmap ss, PrintTemplateItem item) {
        // Converts a bitmap to printer bytes through the PrintPic singleton and embeds them as hex
        // text in the builder, after an alignment code taken from the item. A null item or missing
        // alignment centers the image.
        StringBuilder builder = new StringBuilder();
        PrintPic printPic = PrintPic.getInstance();
        // The source bitmap is recycled right after init, so callers must not use it afterwards.
        printPic.init(ss);
        if (ss != null && !ss.isRecycled()) {
            ss.recycle();
        }
        byte[] bitmapData = printPic.printDraw();
        if (item != null) {
            if (item.getTextAlign() != null) {
                if (item.getTextAlign().equalsIgnoreCase("l")) {//LEFT 左对齐
                    builder.append(BluetoothPrinterUtil.ALIGN_LEFT_STRING);
                } else if (item.getTextAlign().equalsIgnoreCase("c")) {//CENTER 居中
                    builder.append(BluetoothPrinterUtil.ALIGN_CENTER_STRING);
                } else {//right 居右对齐
                    builder.append(BluetoothPrinterUtil.ALIGN_RIGHT_STRING);
                }
            } else {
                builder.append(BluetoothPrinterUtil.ALIGN_CENTER_STRING);
            }
        } else {
            builder.append(BluetoothPrinterUtil.ALIGN_CENTER_STRING);
        }
        // The hex text of the image bytes sits between two "abz" markers inside the string.
        builder.append("abz"); // 占位符
        String bitStr = ByteHexUtil.byte2hex(bitmapData);
        builder.append(bitStr);
        builder.append("abz");

        // For every printer type except 4, a two-byte ESC sequence follows the image.
        if (SPUtil.getInt("printerType", 0) != 4) {
            builder.append(new String(new byte[]{0x1b, 0x40}));// 恢复默认设置
        }

        // The trailing codes return to left alignment, normal size and bold off, so text after the
        // image is unaffected.
        return builder.append(Wrap()).append(BluetoothPrinterUtil.ALIGN_LEFT_STRING).append(normalFont).append(boldOff()).append(PrintFormatTemplate.reStoreTicketFontStyle());
    }

    /**
     * 打印商家联标题
     */
    public static String printShopTicketTitle(Context context) {
        // Centered copy title from resources. The newline is part of the centered text and counts
        // toward its width.
        String content = context.getResources().getString(R.string.print_shop_ticket_title);
        return printCenter(content + Wrap());
    }
    /**
     * 打印骑手联标题
     */
    public static String printHorseTicketTitle(Context context) {
        String content = context.getResources().getString(R.string.print_horse_ticket_title);
        return printCenter(content + Wrap());
    }
    /**
     * 打印顾客联标题
     */
    public static String printUserTicketTitle(Context context) {
        String content = context.getResources().getString(R.string.print_user_ticket_title);
        return printCenter(content + Wrap());
    }

    /**
     * 打印空行
     */
    public static String printBlankLine(int lineNum) { // 空行
        // Returns lineNum newlines; zero or a negative count gives "".
        StringBuilder builder = new StringBuilder();
        String str = "";
        for (int i = 0; i < lineNum; i++) {
            str += Wrap();
        }
        return builder.append(str).toString();
    }

    /**
     * 打印分割符
     */
    public static String printSeparate(boolean solid) {
        // Separator of LINE_BYTE_SIZE-1 characters plus a newline: 31 dashes at 32 columns and 47
        // at 48. solid false uses "=" instead.
        String line = "";
        String str = solid ? "-" : "=";
        int len = LINE_BYTE_SIZE - 1;
        for (int i = 0; i < len; i++) {
            line += str;
        }
        line += Wrap();
        return line;
    }

    /**
     * 打印文字
     * length 间隔空格数量
     */
    public static String kongge(double percent) {// double percent 字段宽度
        // Spacer helper that also rewrites a shared width field. A percent of exactly 0.6 resets
        // LINE_BYTE_SIZE1 and returns LINE_BYTE_SIZE1-9 columns. Any other percent resets
        // LINE_BYTE_SIZE2 to (int)(LINE_BYTE_SIZE*percent)/2 and returns that minus 3. Example at
        // 32: 0.6 gives 19-9 = 10 columns, and 0.4 gives 6-3 = 3. getShowText uses the new widths
        // afterwards.
        int col;
        if (percent == 0.6) {
            LINE_BYTE_SIZE1 = (int) (LINE_BYTE_SIZE * percent);// 商品名
            col = LINE_BYTE_SIZE1 - 9;
        } else {
            LINE_BYTE_SIZE2 = (int) (LINE_BYTE_SIZE * percent) / 2;// 数量
            col = LINE_BYTE_SIZE2 - 3;
        }
        return getFillSpace(col);
    }

    // 获取中英文混合字符串的显示长度：中文占2个字节，其他占1个字节
    public static int getChineseLength(String text) {
        // Display width with Chinese characters counted as 2 and all others as 1, so "ab中" gives
        // 4.
        int textLen = 0;
        for (int i = 0; i < text.length(); i++) {
            // 中文判断
            if (UnicodeUtil.isChinese(text.charAt(i))) {
                textLen = textLen + 2;
            } else {
                textLen = textLen + 1;
            }
        }
        return textLen;
    }

    /**
     * 获取字符串占字节长度
     */
    private static int getBytesLength(String msg) {
        // GB2312 encodes Chinese characters as 2 bytes and ASCII as 1, matching how the column
        // counts here are figured.
        return msg.getBytes(Charset.forName("GB2312")).length;
    }

    private static int getBytesLength(StringBuilder msg) {
        return msg.toString().getBytes(Charset.forName("GB2312")).length;
    }

    /**
     * 居中
     */
    public static String printCenter(String title) {
        // Centers the last printed line of the text. count is the byte length of that line, from 1
        // up to LINE_BYTE_SIZE. (LINE_BYTE_SIZE-count)/2 spaces are inserted once the builder
        // holds left_size-1 bytes. Example at 32 columns: "ABC" has count 3 and left_size 0, so 14
        // spaces precede it. Text of exactly 32 bytes gets no spaces.
        StringBuilder builder = new StringBuilder();
        String str = "";
        char[] mChar = title.toCharArray();
        int count = getBytesLength(title);
        // Subtracting instead of using % keeps count at LINE_BYTE_SIZE for exact multiples, so
        // full lines get zero padding rather than a whole line of spaces.
        while (count > LINE_BYTE_SIZE) {
            count = count - LINE_BYTE_SIZE;
        }
        int left_size = getBytesLength(title) - count;
        boolean flag = false;
        for (char temp : mChar) {
            if (getBytesLength(builder) >= (left_size - 1) && flag == false) {
                for (int i = 0; i < ((LINE_BYTE_SIZE - count) / 2); i++) {
                    builder.append(" ");
                }
                flag = true;
            }
            builder.append(temp);
        }
        str = builder.toString();
        return str;
    }

    /**
     * 居右
     */
    public static String printRight(String title) {
        // Same scan as printCenter, but it inserts the full LINE_BYTE_SIZE-count spaces: "ABC" at
        // 32 columns gets 29 spaces.
        StringBuilder builder = new StringBuilder();
        String str = "";
        char[] mChar = title.toCharArray();
        int count = getBytesLength(title);
        while (count > LINE_BYTE_SIZE) {
            count = count - LINE_BYTE_SIZE;
        }
        int left_size = getBytesLength(title) - count;
        boolean flag = false;
        for (char temp : mChar) {
            if (getBytesLength(builder) >= (left_size - 1) && flag == false) {
                for (int i = 0; i < (LINE_BYTE_SIZE - count); i++) {
                    builder.append(" ");
                }
                flag = true;
            }
            builder.append(temp);
        }
        str = builder.toString();
        return str;
    }

    /**
     * Returns "\n" for every printer type, so each line break in this class is a single newline.
     */
    public static String Wrap() {
        String wrap;
        if (SPUtil.getInt("printerType", 0) == 5 || SPUtil.getInt("printerType", 0) == 6) {
            wrap = "\n";
        } else {
            wrap = "\n";
        }
        return wrap;
    }

    /**
     * Four-argument form for body rows. The three-argument form below passes a null item, which
     * keeps the default widths and adds no bold codes.
     */
    public static String getShowText(String category, String freight, String subTotal, PrintTemplateItem item) {
        return getShowText(category, freight, subTotal, item, false);
    }

    public static String getShowText(String category, String freight, String subTotal) {
        return getShowText(category, freight, subTotal, null);
    }

    public static String getShowText(String category, String freight, String subTotal, PrintTemplateItem item, boolean isTitle) {
        // Lays out a three-column row. The category is wrapped to the name column by getNameList,
        // followed by a space, the freight text, col2-freight.length()-3 columns of padding, and
        // the subtotal. Extra name rows carry only the name. An empty category yields "" even if
        // the other columns have text. Example at 32 columns: the name column is 19, and freight
        // "X2" pads 6-2-3 = 1 column, giving name(19) + " X2 " + amount.
        String str = "";
        category = StringUtils.isEmpty(category) ? "" : category;
        freight = StringUtils.isEmpty(freight) ? "" : freight;
        subTotal = StringUtils.isEmpty(subTotal) ? "" : subTotal;
        int col1 = PrintFormatTemplate.LINE_BYTE_SIZE1;
        int col2 = PrintFormatTemplate.LINE_BYTE_SIZE2;
        //隐藏小计
        if (item != null && item.isHideSubtotal()) {
            col1 = PrintFormatTemplate.LINE_BYTE_SIZE1_HIDE_SUBTOTAL;// 商品名 名称 项目
            col2 = PrintFormatTemplate.LINE_BYTE_SIZE2_HIDE_SUBTOTAL;// 小计 数量
            subTotal = "";

        }
        String bold_name = "";//名称
        String bold_parts = "";//数量（份）
        String bold_action = "";//金额
        if (item != null && item.getBoldType() != null) {
            // Per-column bold codes apply only for printer types 1 and 4. Header rows bold every
            // column when boldType contains 2. Body rows bold the name, count and amount for 3, 4
            // and 5 respectively.
            if(SPUtil.getInt("printerType", 0)==1||SPUtil.getInt("printerType", 0)==4){
                if(isTitle){
                    if (item.getBoldType().contains(2)) {
                        bold_name=bold_parts=bold_action=boldOn();
                    }else{
                        bold_name=bold_parts=bold_action=boldOff();
                    }
                }else{
                    bold_name = item.getBoldType().contains(3) ? boldOn() : boldOff();
                    bold_parts = item.getBoldType().contains(4) ? boldOn() : boldOff();
                    bold_action = item.getBoldType().contains(5) ? boldOn() : boldOff();
                }
            }
        }
        List<String> split = getNameList(category, col1);
        for (int i = 0; i < split.size(); i++) {
            if (i == 0) {
                // Only the first row carries the count and amount; its name part already fills
                // col1 columns from getNameList.
                str += bold_name + split.get(i) + " " + bold_parts + freight + getFillSpace((col2 - freight.length() - 3)) + bold_action + subTotal + Wrap();
            } else {
                str += bold_name + split.get(i) + Wrap();
            }
        }
        return str;
    }

    /**
     * Styles a title from a PrintTemplate. hrTypes "bt" and "bb" add separators above and below,
     * and horizontal values 0, 1 and anything else mean left, center and right. Type 5 prints
     * directly; other types append codes and text to the given builder.
     */
    public static void printStyle(StringBuilder stringBuilder, String title, PrintTemplate item) {
        if (SPUtil.getInt("printerType", 0) == 5) {
            SpiPrinter spiPrinter = SelectPrinterDialog.hisensePrinter.getSpiPrinter();
            try {
                if (item.getHrTypes().contains("bt"))
                    spiPrinter.Printer_TextStr(printSeparate(true), 1, 0, 0);
                int isBold = item.isBold() ? 1 : 0;
                int fontSmallOrLarge = item.isLargeFont() ? 2 : 1;
                // On type 5 alignment is sent as the last argument. On the string path it is done
                // by padding with printCenter or printRight.
                if (item.getHorizontal() == 0) {//LEFT 左对齐0
                    spiPrinter.Printer_TextStr(title, fontSmallOrLarge, isBold, 0);
                } else if (item.getHorizontal() == 1) {//CENTER 居中1
                    spiPrinter.Printer_TextStr(title, fontSmallOrLarge, isBold, 1);
                } else {//right 居右对齐2
                    spiPrinter.Printer_TextStr(title, fontSmallOrLarge, isBold, 2);
                }
                if (item.getHrTypes().contains("bb"))
                    spiPrinter.Printer_TextStr(printSeparate(true), 1, 0, 0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            if (item.getHrTypes().contains("bt"))//top
                stringBuilder.append(printSeparate(true));
            if (item.isBold()) {//粗体
                stringBuilder.append(boldOn());
            }
            if (item.isLargeFont())//大字体
                stringBuilder.append(largeFont);
            if (item.getHorizontal() == 0) {
                stringBuilder.append(title+Wrap());
            } else if (item.getHorizontal() == 1) {
                stringBuilder.append(printCenter(title) + Wrap());
            } else {
                stringBuilder.append(printRight(title));
            }
            stringBuilder.append(normalFont);
            stringBuilder.append(boldOff());
            if (item.getHrTypes().contains("bb"))
                stringBuilder.append(printSeparate(true));
        }
    }

    /**
     * Two-part line in the same style. The left and right parts are joined by printFixedLeft,
     * printFixedCenter or printFixedRight.
     */
    private static void printFixStyle(StringBuilder stringBuilder, String left, String right, PrintTemplate item) {
        if (SPUtil.getInt("printerType", 0) == 5) {
            SpiPrinter spiPrinter = SelectPrinterDialog.hisensePrinter.getSpiPrinter();
            try {
                if (item.getHrTypes().contains("bt"))
                    spiPrinter.Printer_TextStr(printSeparate(true), 1, 0, 0);
                int isBold = item.isBold() ? 1 : 0;
                int fontSmallOrLarge = item.isLargeFont() ? 2 : 1;
                if (item.getHorizontal() == 0) {//LEFT 左对齐0
                    spiPrinter.Printer_TextStr(printFixedLeft(left, right), fontSmallOrLarge, isBold, 0);
                } else if (item.getHorizontal() == 1) {//CENTER 居中1
                    // The padding already positions the text, so type 5 always receives alignment
                    // 0.
                    spiPrinter.Printer_TextStr(printFixedCenter(left, right), fontSmallOrLarge, isBold, 0);//居中 other处理为左
                } else {//right 居右对齐2
                    spiPrinter.Printer_TextStr(printFixedRight(left, right), fontSmallOrLarge, isBold, 0);//右对齐 other处理为左
                }
                if (item.getHrTypes().contains("bb"))
                    spiPrinter.Printer_TextStr(printSeparate(true), 1, 0, 0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            if (item.getHrTypes().contains("bt"))//top
                stringBuilder.append(printSeparate(true));
            if (item.isBold()) {//粗体
                stringBuilder.append(boldOn());
            }
            if (item.isLargeFont())//大字体
                stringBuilder.append(largeFont);
            if (item.getHorizontal() == 0) {//左对齐
                stringBuilder.append(printFixedLeft(left, right));
            } else if (item.getHorizontal() == 1) {//居中
                stringBuilder.append(printFixedCenter(left, right));
            } else {
                stringBuilder.append(printFixedRight(left, right));
            }
            stringBuilder.append(normalFont);
            stringBuilder.append(boldOff());
            if (item.getHrTypes().contains("bb"))
                stringBuilder.append(printSeparate(true));
        }
    }

    /**
     * Title, then spaces to fill LINE_BYTE_SIZE bytes, then content. Example at 32: "Total" (5)
     * and "10.00" (5) get 22 spaces. If both together exceed the width, no spaces are added.
     */
    public static String printFixedLeft(String title, String content) {
        int size = LINE_BYTE_SIZE;
        StringBuilder builder = new StringBuilder();
        int mBytesLength = getBytesLength(title);
        int contentLeng = getBytesLength(content);
        int count = size - mBytesLength - contentLeng;
        builder.append(title);
        for (int i = 0; i < count; i++) {
            builder.append(" ");
        }
        builder.append(content);
        return builder.toString();
    }

    public static String printFixedCenter(String title, String content) {
        int size = LINE_BYTE_SIZE;
        StringBuffer builder = new StringBuffer();
        int contentLeng = getBytesLength(content);
        // The same number of spaces goes before and after the title. Example at 32: "A" and "B"
        // get 15 on each side, 32 in all. With an odd remainder the line is one column short, as
        // "A" with "BB" gives 14+1+14+2 = 31.
        int count = (size - contentLeng - getBytesLength(title)) / 2;

        for (int m = 0; m < count; m++) {
            builder.append(" ");

        }
        builder.append(title);
        for (int m = 0; m < count; m++) {
            builder.append(" ");

        }
        builder.append(content);
        return builder.toString();

    }

    /**
     * All padding goes before the title, so title plus content ends at the right margin: "A" and
     * "B" at 32 get 30 spaces.
     */
    public static String printFixedRight(String title, String content) {
        int size = LINE_BYTE_SIZE;
        StringBuffer builder = new StringBuffer();
        int contentLeng = getBytesLength(content);
        int count = size - getBytesLength(title) - contentLeng;

        for (int m = 0; m < count; m++) {
            builder.append(" ");

        }
        builder.append(title);
        builder.append(content);
        return builder.toString();

    }


    /**
     * 获取填充空格
     */
    public static String getFillSpace(int num) {
        // Returns num columns of blank space. An odd num starts with one ASCII space, then one
        // full-width space (U+3000, two columns) per pair. Example: 5 gives " " plus two
        // full-width spaces. Zero and negative values give "".
        if (num == 0) {
            return "";
        }
        String str = "";
        if (num % 2 == 1) {
            str += "";
            str += " ";
            num--;
        }
        for (int i = 0; i < num; i = i + 2) {
            str += "　";
        }
        return str;
    }

    /**
     * 文字填充空格控制宽度
     *
     * @param text
     * @param partWidth 菜名列宽 左边
     * @return
     */
    private static List<String> getNameList(String text, int partWidth) {
        // Splits text into rows of exactly partWidth columns, with Chinese characters counting 2.
        // A character that would cross the edge starts the next row, and the current row gets one
        // trailing space. The last row is padded with getFillSpace. Example at width 19 with ten
        // Chinese characters: the first row holds nine (18 columns) plus a space, and the second
        // holds one character padded by 17 columns. Empty text gives an empty list.
        List<String> result = new ArrayList<String>();
        String TextInProgress = "";
        int widthInProgress = 0;
        for (int n = 0; n < text.length(); n++) {
            char theChar = text.charAt(n);
            // 中文判断
            int singleCharWidth = 1;
            if (UnicodeUtil.isChinese(theChar)) {
                singleCharWidth = 2;
            }
            widthInProgress += singleCharWidth;
            // An exact fit closes the row with no padding.
            if (widthInProgress == partWidth) { // 未到末尾但是该行刚好打印完这个字符
                result.add(TextInProgress + theChar);
                TextInProgress = "";
                widthInProgress = 0;
            } else if (widthInProgress > partWidth) { // 到达末尾提前加了一个字符，需要换到下一行
                result.add(TextInProgress + " "); // 空余的一格字符打印空格
                TextInProgress = "";
                widthInProgress = singleCharWidth;
                TextInProgress += theChar;
            } else { // 在行以内
                TextInProgress += theChar;
            }
        }
        // A leftover partial row is padded to partWidth, so every row has the same width before
        // the count column.
        if (widthInProgress > 0) { // 到达末尾，不够空格的情况
            result.add(TextInProgress + getFillSpace(partWidth - widthInProgress));
        }
        return result;
    }

    // LINE_BYTE_SIZE * n 个空格
    public static String nextLine(int lineNum) { // 打印空白行
        // Returns LINE_BYTE_SIZE*lineNum spaces followed by one newline.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < LINE_BYTE_SIZE * lineNum; i++) {
            builder.append(" ");
        }
        builder.append(Wrap());
        return builder.toString();
    }

    // 开启粗体
    public static String boldOn() {
        // Three-byte ESC sequence ending in 15. boldOff differs only in that last byte, which is
        // 0.
        return new String(new byte[]{ESC, 69, 15});
    }

    // 关闭粗体
    public static String boldOff() {
        return new String(new byte[]{ESC, 69, 0});
    }

    /**
     * 异步下载图片
     */
    public static class ImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * ImageTask downloads one image URL with Apache HttpClient, decodes it, and saves it under
         * the name from KYFileUtils.getUrlImageName, kept in this field. It then releases the
         * thread waiting in printImage.
         */
        private String path;

        @Override
        protected Bitmap doInBackground(String... params) {
            String url = params[0];
            path = KYFileUtils.getUrlImageName(url);
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse;
            Bitmap b = null;
            try {
                // Only status 200 is decoded; any other status leaves b null.
                httpResponse = httpClient.execute(httpGet);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    byte[] by = EntityUtils.toByteArray(httpResponse.getEntity());
                    b = BitmapFactory.decodeByteArray(by, 0, by.length);
                }
            } catch (Exception e) {
                // On a network or decode error the waiting thread is released and nothing is
                // saved.
                ThreadBlockUtil.getInstance().unBlock();
                return null;
            }
            // 保存图片
            KYFileUtils.saveImage(b, path);

            // The release comes after saving, so the decodeFile call in printImage reads the file
            // already written.
            ThreadBlockUtil.getInstance().unBlock(); //解除阻塞线程
            return b;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
        }
    }
}
