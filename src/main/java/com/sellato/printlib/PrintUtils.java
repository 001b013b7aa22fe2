/*
 * Turns receipt text and bitmaps into PrintData jobs for several printer families, chosen from the
 * device model string. Each job holds an encoded payload, a type tag, an estimated print duration
 * and an extra string. bindIntent packs a queue of jobs into an Intent as a list of Bundles and
 * adds a category for the printer family; getPrintDataFromIntent rebuilds the queue on the
 * receiving side. Encoding differs by family: BT gets GBK text behind a 1B 38 font header and
 * bitmaps as 1-bit raster rows, while the others get default-charset text and PNG images. The
 * string helpers pad, center and wrap receipt columns, counting each character outside 0x00–0xFF
 * as two columns. Every encoder calls getPrintType again, so its output follows the model reported
 * at the time of the call.
 */
package com.sellato.printlib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrintUtils {

    private static final String TAG = "PrintUtils";

    public static final int LINE_1 = 48;

    /**
     * Columns per line used by getByteBT to estimate wrapped lines, and the width
     * getLineForTextSize returns for every case except big font on SPN, NODE, P2000L and SP.
     */
    public static final int LINE_2 = 32;

    public static final int LINE_3 = 18;


    public static final int LINE_3_VERIFONE = 24;

    /**
     * Width returned by getLineForTextSize for TEXTFONT_BIG on SPN, NODE, P2000L and SP printers.
     */
    public static final int LINE_4 = 16;

    /**
     * The constant TEXTSIZE.
     */
    public static final int TEXTSIZE = 1;

    /**
     * The constant TEXTFONT_SMALL.
     */
    public static final int TEXTFONT_SMALL = 1;
    /**
     * The constant TEXTFONT_BIG.
     */
    public static final int TEXTFONT_BIG = 2;

    /**
     * The constant TEXTSIZE_DOUBLE_WIDTH_HEIGHT.
     */
    public static final int TEXTSIZE_DOUBLE_WIDTH_HEIGHT = 2;
    /**
     * The constant TEXTSIZE_DOUBLE_HEIGHT.
     */
    public static final int TEXTSIZE_DOUBLE_HEIGHT = 3;
    /**
     * The constant TEXTSIZE_DOUBLE_WIDTH.
     */
    public static final int TEXTSIZE_DOUBLE_WIDTH = 4;

    /**
     * The constant TEXTSIZE_BIG.
     */
    public static final int TEXTSIZE_BIG = 5;

    /**
     * The constant REQUEST_CODE.
     */
    public static final int REQUEST_CODE = 0x7F01;
    /**
     * The constant PRINT_ACTION.
     */
    public static final String PRINT_ACTION = "sellato.intent.action.print";
    /**
     * The constant PRINT_ALL_DATA.
     */
    public static final String PRINT_ALL_DATA = "print_all_data";
    /**
     * The constant PRINT_DATA_TYPE_BYTE.
     */
    public static final String PRINT_DATA_TYPE_BYTE = "print_byte_data";
    /**
     * The constant PRINT_DURION.
     */
    public static final String PRINT_DURION = "print_durtion";
    /**
     * The constant PRINT_TYPE.
     */
    public static final String PRINT_TYPE = "print_type";
    /**
     * The constant PRINT_EXTRA.
     */
    public static final String PRINT_EXTRA = "print_extra";
    /**
     * Matches any single character outside 0x00–0xFF; calcStringLength adds one extra column per
     * match, so such characters count as two columns wide.
     */
    private static final String CHINESE_REGEX = "[^\\x00-\\xff]";


    /**
     * The constant VERSION.
     */
    public static final int VERSION = 0X30;

    /**
     * 分辨机型
     */
    public static PrintType getPrintType() {
        // The model string must be non-null, since a Java switch on a null String throws
        // NullPointerException; any model not listed maps to PRINT_TYPE_NONE.
        switch (HardwareUtils.getProductModel()) {
            case "full_br6735m_65u_s_l1":
            case "zb_z3_C":
                return PrintType.PRINT_TYPE_SPN;
            case "full_z501":
                return PrintType.PRINT_TYPE_SP;
            case "P2000L":
                return PrintType.PRINT_TYPE_P2000L;
            case "X990":
                return PrintType.PRINT_TYPE_VERIFONE;
            case "Y935QD":
            case "VPOS":
            case "VPosMealOrder":
                return PrintType.PRINT_TYPE_BT;
            case "Z500CH/A":
                return PrintType.PRINT_TYPE_NODE;
            default:
                return PrintType.PRINT_TYPE_NONE;

        }
    }

    /**
     * 获取打印的数据
     *
     * @param data 打印队列
     * @return intent intent
     */
    public static Intent bindIntent(Queue<PrintData> data) {
        // A null or empty queue yields null rather than an Intent with an empty list, so callers
        // must check the result.
        if (data == null || data.isEmpty()) {
            return null;
        }
        Intent intent = null;
        intent = new Intent(PRINT_ACTION);
        ArrayList<Bundle> allPrintData = new ArrayList<>();
        for (PrintData queueData : data) {
            Bundle printData = new Bundle();
            // Reads the raw durtion field rather than getDurtion, so a duration of 0 travels as 0
            // and the 500 ms floor is applied only when the receiver calls the getter.
            printData.putByteArray(PRINT_DATA_TYPE_BYTE, queueData.data);
            printData.putInt(PRINT_DURION, queueData.durtion);
            printData.putString(PRINT_EXTRA, queueData.extra);
            printData.putString(PRINT_TYPE, queueData.type);
            allPrintData.add(printData);
        }
        intent.putExtra(PRINT_ALL_DATA, allPrintData);
        // The category selects the service for the printer family; PRINT_TYPE_NONE adds no
        // category and sends only the action.
        switch (getPrintType()) {
            case PRINT_TYPE_BT:
                intent.addCategory("sellato.intent.category.print.bt");
                break;
            case PRINT_TYPE_SP:
                intent.addCategory("sellato.intent.category.print.sp");
                break;
            case PRINT_TYPE_SPN:
                intent.addCategory("sellato.intent.category.print.spn");
                break;
            case PRINT_TYPE_NODE:
                intent.addCategory("sellato.intent.category.print.node");
                break;
            case PRINT_TYPE_P2000L:
                intent.addCategory("sellato.intent.category.print.basewin");
                break;
            case PRINT_TYPE_VERIFONE:
                intent.addCategory("sellato.intent.category.print.verifone");
                break;
            default:
                break;
        }
        return intent;
    }

    /**
     * 获取版本号
     *
     * @return versionCode
     */
    public static String getversionCode() {
        return String.valueOf(10000030);
    }

    /**
     * Get print data from intent queue.
     *
     * @param intent the intent
     * @return the queue
     */
    public static Queue<PrintData> getPrintDataFromIntent(Intent intent) {
        // intent must be non-null; a missing extra gives an empty queue instead of null.
        ArrayList<Bundle> allPrintData = intent.getParcelableArrayListExtra(PRINT_ALL_DATA);
        Queue<PrintData> queue = new LinkedList<>();
        if (allPrintData != null) {
            for (Bundle bundle : allPrintData) {
                if (bundle != null) {
                    byte[] byteData = bundle.getByteArray(PRINT_DATA_TYPE_BYTE);
                    // getInt returns 0 when the key is absent, and getDurtion later raises that to
                    // 500.
                    int durion = bundle.getInt(PRINT_DURION);
                    String type = bundle.getString(PRINT_TYPE);
                    String extra = bundle.getString(PRINT_EXTRA);
                    // Bundles whose byte payload is null or empty are dropped, so the queue can be
                    // shorter than the list that was sent.
                    if (byteData != null && byteData.length > 0) {
                        Log.i(TAG, "print_byte_data length:" + byteData.length);
                        Log.i(TAG, "print_durtion:" + durion);
                        queue.add(new PrintData(byteData, durion, type, extra));
                    }
                }
            }
        }
        return queue;
    }

    /**
     * 获取打印二进制流
     *
     * @param data 打印文字
     * @return 二进制数据 data byte
     * @throws Exception the exception
     */
    public static PrintData getByte(String data) throws Exception {
        // 取默认字体大小
        switch (getPrintType()) {
            case PRINT_TYPE_BT:
                // The BT family always uses the big font here and in the two-argument overload,
                // whatever size the caller asked for.
                return getByteBT(data, TEXTFONT_BIG);
            case PRINT_TYPE_VERIFONE:
            case PRINT_TYPE_SP:
                return getByteSP(data, TEXTFONT_SMALL);
            case PRINT_TYPE_SPN:
            case PRINT_TYPE_NODE:
            case PRINT_TYPE_P2000L:
                // 使用文字打印
                return getByteSPN(data, TEXTFONT_SMALL);
            default:
                // PRINT_TYPE_NONE yields null, so callers must handle a missing job.
                return null;
        }
    }

    /*
     *小票打印
     */
    protected static PrintData getByteBT(String data, int textsize) {
        // Any size other than small or big falls back to big, because the value goes straight into
        // the font byte of the header.
        if (textsize != TEXTFONT_SMALL && textsize != TEXTFONT_BIG) {
            textsize = TEXTFONT_BIG;
        }
        // Counts printed lines: one base line, plus ceil(length / 32) for each split line. For
        // example, three 40-character lines give 1 + 3×2 = 7.
        int linebreak = 1;
        for (String lines : data.split("\n")) {
            linebreak += Math.ceil(lines.length() * 1.0f / LINE_2);
        }
        byte[] finalByte;
        byte[] tempByte;
        try {
            // The GBK bytes of the text; if the GBK charset is unavailable, the platform default
            // charset is used.
            tempByte = data.getBytes("GBK"); // 字节转码
        } catch (UnsupportedEncodingException e) {
            tempByte = data.getBytes();
        }

        // Three header bytes, 1B 38 and the font size, come before the text bytes.
        int len = 3;
        finalByte = new byte[len + tempByte.length]; // 初始化输出的字节大小
        /*
         * 字体标记 1B 38
         */
        finalByte[0] = 0X1B;
        finalByte[1] = 0X38;
        finalByte[2] = (byte) textsize; // 设置字体变量
        System.arraycopy(tempByte, 0, finalByte, len, tempByte.length);
        // 115 ms per estimated line with a 500 ms floor: 7 lines give 805 ms and 2 lines give 500
        // ms.
        int durion = Math.max(linebreak * 115, 500);
        return new PrintData(finalByte, durion, PrintData.PRINT_TYPE_TEXT, null);
    }

    /*
     *小票打印
     */
    protected static PrintData getByteSP(String data, int textsize) {
        byte[] finalByte;
        // Uses the platform default charset; the duration is 0 and the font size is passed as a
        // decimal string in extra.
        finalByte = data.getBytes();
        return new PrintData(finalByte, 0, PrintData.PRINT_TYPE_TEXT, textsize + "");
    }

    /*
     *小票打印
     */
    protected static PrintData getByteSPN(String data, int textsize) {
        String[] temp = data.split("\n");
        int durtion = 0;
        for (String s : temp) {
            // The small font costs 15 ms per column with a 375 ms minimum per line; the big font
            // costs 45 ms per column with a 750 ms minimum.
            int init = textsize == TEXTFONT_SMALL ? 375 : 750;
            int linenext = textsize == TEXTFONT_SMALL ? 15 : 45;
            // Example: a 32-column line in the small font costs max(480, 375) = 480 ms; a 5-column
            // line costs 375 ms. split drops trailing empty lines, so they add nothing.
            int lenght = Math.max(calcStringLength(s) * linenext, init);
            durtion += lenght;
        }
        byte[] finalByte;
        finalByte = data.getBytes();
        Log.i(TAG, "lib spn text size :" + textsize);
        Log.e(TAG, "延时时间--->:" + durtion);
        return new PrintData(finalByte, durtion, PrintData.PRINT_TYPE_TEXT, textsize + "");
    }

    /**
     * 进纸并切纸
     *
     * @param data the data
     * @return the end byte
     */
    public static PrintData getEndByte(String data) {
        switch (getPrintType()) {
            case PRINT_TYPE_BT:
                byte[] finalByte;
                // BT finishes with a plain newline text job of duration 0, which getDurtion raises
                // to 500 ms.
                finalByte = "\n".getBytes();
                return new PrintData(finalByte, 0, PrintData.PRINT_TYPE_TEXT, data);

            case PRINT_TYPE_SP:
            case PRINT_TYPE_VERIFONE:
                // A single zero byte with PRINT_TYPE_END, telling the receiver to feed and cut
                // rather than print the byte.
                byte[] testbyte = {0};
                return new PrintData(testbyte, 0, PrintData.PRINT_TYPE_END, data);

            case PRINT_TYPE_SPN:
            case PRINT_TYPE_P2000L:
            case PRINT_TYPE_NODE:
                byte[] bytedata = {0};
                // Same end marker as the SP case, but with a fixed 1000 ms duration.
                return new PrintData(bytedata, 1000, PrintData.PRINT_TYPE_END, data);


            // Unknown printers get the same newline text job as BT.
            default:
                byte[] finalByteDef;
                finalByteDef = "\n".getBytes();
                return new PrintData(finalByteDef, 0, PrintData.PRINT_TYPE_TEXT, data);
        }
    }

    /**
     * 获取打印二进制流
     *
     * @param data     打印文字
     * @param textsize 字体大小
     * @return the byte
     */
    public static PrintData getByte(String data, int textsize) {
        switch (getPrintType()) {
            case PRINT_TYPE_BT:
                return getByteBT(data, TEXTFONT_BIG);
            case PRINT_TYPE_SP:
            case PRINT_TYPE_VERIFONE:
                return getByteSP(data, textsize);
            case PRINT_TYPE_SPN:
            case PRINT_TYPE_NODE:
            case PRINT_TYPE_P2000L:
                return getByteSPN(data, textsize);
            default:
                return null;
        }
    }

    /**
     * Gets byte.
     *
     * @param bitmap the bitmap
     * @return the byte
     */
/*
 * 打印图片
 */
    public static PrintData getByte(Bitmap bitmap) {
        switch (getPrintType()) {
            case PRINT_TYPE_BT: {
                // 384 px is the target width for BT raster output; the height scales by the same
                // ratio.
                Bitmap bf = resizeImage(bitmap, 384);
                byte[] data = StartBmpToPrintCode(bf);
                // The duration is half the scaled height with a 2000 ms floor. For example, a
                // scaled height of 6000 gives 3000 ms.
                return new PrintData(data, Math.max(2000, bf.getHeight() / 2), PrintData.PRINT_TYPE_BITMAP, null);
            }
            case PRINT_TYPE_SP:
            case PRINT_TYPE_VERIFONE: {
                Bitmap bf = resizeImage(bitmap, 384);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bf.compress(Bitmap.CompressFormat.PNG, 100, baos);
                // Unlike the BT case, the duration uses the original bitmap height, not the
                // resized one; the image is sent as lossless PNG.
                return new PrintData(baos.toByteArray(), Math.max(2000, bitmap.getHeight() / 2), PrintData.PRINT_TYPE_BITMAP, null);
            }
            case PRINT_TYPE_SPN: {
                // SPN scales images to 240 px wide and uses a higher 3000 ms floor.
                int printImgSize = 240;
                Bitmap bf = resizeImage(bitmap, printImgSize);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bf.compress(Bitmap.CompressFormat.PNG, 100, baos);
                return new PrintData(baos.toByteArray(), Math.max(3000, bitmap.getHeight() / 2), PrintData.PRINT_TYPE_BITMAP, null);
            }
            case PRINT_TYPE_NODE:
            case PRINT_TYPE_P2000L: {
                int printImgSize = 288;
                Bitmap bf = resizeImage(bitmap, printImgSize);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bf.compress(Bitmap.CompressFormat.PNG, 100, baos);
                return new PrintData(baos.toByteArray(), Math.max(2000, bitmap.getHeight() / 2), PrintData.PRINT_TYPE_BITMAP, null);
            }
            default:
                return null;
        }
    }

    /**
     * Gets byte.
     *
     * @param bitmap the bitmap
     * @param factor the factor
     * @return the byte
     */
/*
 * 打印图片
 */
    public static PrintData getByte(Bitmap bitmap, int factor) {
        // Factors outside 1..8 fall back to 6, giving a width of 48×6 = 288 px.
        if (factor < 1 || factor > 8) {
            factor = 6;
        }
        switch (getPrintType()) {
            case PRINT_TYPE_NODE: {
                // The width grows in steps of 48 px: a factor of 1 gives 48 px and a factor of 8
                // gives 384 px.
                int printImgSize = 48 * factor;
                Bitmap bf = resizeImage(bitmap, printImgSize);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bf.compress(Bitmap.CompressFormat.PNG, 100, baos);
                return new PrintData(baos.toByteArray(), Math.max(2000, bitmap.getHeight() / 2), PrintData.PRINT_TYPE_BITMAP, null);
            }
            default:
                return null;
        }
    }

    /*
     * 按比例缩放图片
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w) {
        // 现有bitmap的宽
        int nowWidth = bitmap.getWidth();
        // 现在bitmap的高
        int nowHeight = bitmap.getHeight();
        // 缩放比例
        float scale = (float) w / nowWidth;
        // Applies one uniform scale to both axes, so the aspect ratio is kept. For example,
        // 768×1000 resized to width 384 uses 0.5 and becomes 384×500.
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The last argument turns on bilinear filtering when sampling the scaled bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, nowWidth, nowHeight, matrix,
                true);

    }

    /**
     * Converts a bitmap into raster rows: each pixel becomes one bit, 1 meaning a printed dot,
     * packed most significant bit first, eight pixels per byte. Returns null for a null bitmap.
     */
    private static byte[] StartBmpToPrintCode(Bitmap bmp) {
        if (bmp != null) {
            int width = bmp.getWidth(), height = bmp.getHeight();
            int size = width * height;
            int[] pixels = new int[size];
            byte[] pixs = new byte[size];
            // Reads all pixels as ARGB ints in row-major order, one int per pixel.
            bmp.getPixels(pixels, 0, width, 0, 0, width, height);
            // Fills pixs with a 0 or 1 per pixel from its luminance.
            encodeYUV420SP(pixs, pixels, width, height);
            // Assumes width×height is a multiple of 8; at 384 px wide every row packs into exactly
            // 48 bytes.
            int len = size / 8;
            byte[] data = new byte[len];
            int index = 0;
            // Accumulates one byte: bit counts down 7..0, so the first pixel of each group lands
            // in the high bit.
            byte offset = 0;
            int bit = 7;
            for (int i = 0; i < size; i++) {
                // The pixel value (0 or 1) is shifted into its bit position and added to the byte
                // being built.
                byte temp = (byte) (pixs[i] << bit);
                offset = ((byte) (offset + temp));
                bit--;
                if (bit < 0) {
                    bit = 7;
                }
                if (i % 8 == 7) {
                    data[index] = offset;
                    index++;
                    offset = 0;
                }
            }
            // Stores a partly filled final byte when the pixel count stopped mid-group.
            if (bit != 7) {
                data[index] = offset;
            }
            // 高度补齐行数，已整除 24 时同样补 24 行
            int left = 24 - (height % 24);
            // Bytes per raster row; 384 px gives 48 bytes.
            int linewidth = width / 8;
            // The padding rows stay zero, so they print as white.
            byte[] fp = new byte[len + (linewidth * left)];
            System.arraycopy(data, 0, fp, 0, data.length);
            // 每行前加 4 字节行头
            int rowwidth = linewidth + 4;
            // Each output row is a 4-byte header followed by the row's bit bytes. At width 384
            // that is 52 bytes per row, and 120 rows give 6240 bytes.
            int rows = height + left;
            byte[] result = new byte[rowwidth * rows];
            // Row header 1F 10, then the byte count of the row as one byte and a 00; a row count
            // above 255 bytes would not fit in that byte.
            byte[] line = new byte[]{0x1f, 0x10,
                    (byte) linewidth, (byte) 0X00};
            for (int jy = 0; jy < rows; jy++) {
                int start = jy * rowwidth;
                System.arraycopy(line, 0, result, start, line.length);
                // Copies row jy of the packed, padded bitmap right after its header.
                System.arraycopy(fp, jy * linewidth, result, start + line.length, linewidth);
            }
            return result;
        }
        return null;
    }

    /**
     * Writes one byte per pixel into yuv420sp: 1 for a dark pixel, 0 otherwise. Only the luminance
     * is computed and the alpha channel is ignored.
     */
    private static void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width,
                                       int height) {
        int yIndex = 0;
        for (int j = 0, index = 0; j < height; j++) {
            for (int i = 0; i < width; i++, index++) {

                // Takes the red, green and blue bytes of the ARGB int and weights them 66, 129
                // and 25. The result is offset by 16 and clamped to 0..255.
                int r = (argb[index] & 0xff0000) >> 16;
                int g = (argb[index] & 0xff00) >> 8;
                int b = (argb[index] & 0xff);
                // The result is at least 16, since the offset is added after the shift.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                // After clamping, the (byte) cast below makes values 128..255 negative, so only
                // luminance 16..127 counts as greater than zero and becomes a printed dot.
                if (y > 255) {
                    y = 255;
                } else if (y < 0) {
                    y = 0;
                }
                // 转为黑白点：1 为打印点
                yuv420sp[yIndex++] = (byte) ((byte) y > 0 ? 1 : 0);
            }
        }
    }

    /**
     * 跟上一行换行
     *
     * @param content the content
     * @return string string
     */
    public static String print(String content) {
        return content + "\n";
    }


    /**
     * 一行打印，两端对齐
     *
     * @param text   左边内容
     * @param text02 右边内容
     * @param width  the width
     * @return string string
     */
    public static String printSide(final String text, final String text02, final int width) {
        int textLen = 0;
        int text02Len = 0;
        textLen = calcStringLength(text);
        text02Len = calcStringLength(text02);
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        // Pads with enough spaces to fill width−1 columns. For example, width 32 with "Total" and
        // "12.00" (5 columns each) gives 21 spaces. If the texts are too long, no spaces are added
        // and nothing is cut.
        int lastLen = width - textLen - text02Len - 1;
        for (int i = 0; i < lastLen; i++) {
            sb.append(" ");
        }
        sb.append(text02);
        return sb.append("\n").toString();
    }

    /**
     * Returns display columns: the character count plus one for each character outside 0x00–0xFF.
     * For example, "总计 12" is 5 characters with 2 matches, giving 7. The pattern is compiled again
     * on every call.
     */
    private static int calcStringLength(String txt) {
        int length = txt.length();
        Pattern regex = Pattern.compile(CHINESE_REGEX);
        Matcher m = regex.matcher(txt);
        int count = 0;
        while (m.find()) {
            count++;
        }
        length += count;
        return length;
    }


    /**
     * 一行打印，三端对齐
     *
     * @param text02      左边内容
     * @param text03      正中间内容
     * @param text04      右边内容
     * @param text02width 左边内容允许长度
     * @param text03width 正中间内容允许长度
     * @param text04width 右边内容允许长度
     * @param width       总长度
     * @return string string
     * @throws UnsupportedEncodingException the unsupported encoding exception
     */
    public static String printThree(String text02, String text03, String text04, int text02width,
                                    int text03width, int text04width, final int width) throws UnsupportedEncodingException {
        int text02Len = 0;
        int text04Len = 0;
        text02Len = calcStringLength(text02);
        text04Len = calcStringLength(text04);
        // Space left over after the three column widths; half goes before the middle column and
        // the rest before the right one.
        int surPlusWidth = width - text02width - text03width - text04width;
        int text02adjust = surPlusWidth / 2;
        int text04adjust = surPlusWidth - text02adjust;
        // text02width must be positive, since it is the divisor. multi is the number of full-width
        // chunks of the left text, and last is the leftover columns.
        int multi = text02Len / text02width;
        int last = text02Len % text02width;
        int sum = 0;
        int index = 0;
        boolean adjustFlag = true;

        StringBuilder sb = new StringBuilder();
        // Runs multi+1 times. The first row carries all three columns; later rows hold only the
        // wrapped rest of the left text.
        for (int i = 0; i <= multi; i++) {
            int tempowner = text02width;
            // The final chunk takes the remaining columns, rounded up to an even number so a
            // two-byte character at the end is not split.
            if (i == multi) {
                tempowner = text02Len - sum;
                int supply = tempowner % 2;
                if (supply != 0) {
                    tempowner = tempowner + supply;
                }
            }
            sum += tempowner;
            StringBuilder tempSb = new StringBuilder();
            // subString takes characters until their GBK byte count would exceed tempowner, and
            // returns where the next chunk must start.
            index = subString(text02, index, tempowner, tempSb);
            // When the length divides exactly, the last pass has nothing left, so its empty row is
            // skipped.
            if (!(last == 0 && i == multi)) {
                sb.append(tempSb);
                if (i == 0) {
                    // A short first chunk moves the middle column right by the unused columns. For
                    // example, width 32 with widths 16/8/6 and "Coffee" (6 columns): the adjust
                    // becomes 1 + 10 = 11, giving 10 spaces.
                    if (adjustFlag && calcStringLength(tempSb.toString()) < text02width) {
                        text02adjust += text02width - calcStringLength(tempSb.toString());
                        adjustFlag = false;
                    }
                    // Pads with adjust−1 spaces; printColumns already adds one extra space after
                    // the middle text.
                    for (int j = 0; j < text02adjust - 1; j++) {
                        sb.append(" ");
                    }
                    sb.append(printColumns(text03width, text03));
                    // A right text shorter than its width is pushed right. In the example, "3.00"
                    // in width 6 gives an adjust of 1 + 2 = 3, so 2 spaces are added and the row
                    // reaches 31 columns.
                    if (text04Len < text04width) {
                        text04adjust += text04width - text04Len;
                    }
                    for (int j = 0; j < text04adjust - 1; j++) {
                        sb.append(" ");
                    }
                    sb.append(text04);
                }
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Appends characters of text from index onward while their total GBK byte length stays within
     * wantLen, and returns the index of the first character not taken. For example, "咖啡ab" from
     * index 0 with wantLen 3 takes "咖" and returns 1.
     */
    private static int subString(String text, int index, int wantLen, StringBuilder tempStr) throws UnsupportedEncodingException {
        int resultLen = 0;
        char[] tempChar = null;
        if (text == null) {
            return -1;
        } else {
            tempChar = text.toCharArray();
        }

        for (; index < tempChar.length; index++) {

            String tempStr2 = String.valueOf(tempChar[index]);
            byte[] len = tempStr2.getBytes("GBK");
            resultLen += len.length;
            // Stops before the character that would overflow, so a two-byte character is never cut
            // in half.
            if (resultLen > wantLen) {
                break;
            } else {
                tempStr.append(tempChar[index]);
            }

        }
        // Equals the text length once all characters fit; the caller passes it back in to continue
        // with the next chunk.
        return index;
    }


    /**
     * 一行打印，左对齐
     *
     * @param width   the width
     * @param content the content
     * @return string string
     */
    public static String printColumns(int width, String content) {
        int strLength = 0;

        strLength = calcStringLength(content);
        StringBuilder sb = new StringBuilder();
        sb.append(content);
        // Longer content is returned unchanged, without truncation.
        if (strLength < width) {
            // The loop runs width−strLength+1 times, so the result is one column wider than width.
            // For example, width 8 and "x2" gives 7 spaces.
            for (int i = strLength; i <= width; i++) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * 居中打印
     *
     * @param text     the text
     * @param linewith the linewith
     * @return string string
     */
    public static String printCenter(String text, int linewith) {
        int strwidth = 0;
        strwidth = calcStringLength(text);
        StringBuilder sb = new StringBuilder();
        // Equal padding on both sides: 32 columns and "Receipt" (7) give 12 spaces each side, 31
        // columns in all. Text wider than the line gets no padding.
        int rightsize = (linewith - strwidth) >> 1;
        for (int i = 0; i < rightsize; i++) {
            sb.append(" ");
        }
        sb.append(text);
        for (int i = 0; i < rightsize; i++) {
            sb.append(" ");
        }
        return sb.append("\n").toString();

    }


    /**
     * 输出分割行
     *
     * @param number the number
     * @return string string
     */
    public static String printLine(int number) {
        StringBuilder sb = new StringBuilder();
        // Appends number/4 pairs of dashes, about half as many dashes as number: 32 gives 16
        // dashes, and 30 gives 14.
        for (int i = 0; i < number / 4; i++) {
            sb.append("--");
        }
        return sb.append("\n").toString();
    }


    /**
     * 输出虚线
     *
     * @param number the number
     * @return the string
     */
    public static String printDottedLine(int number) {
        StringBuilder sb = new StringBuilder();
        // Unlike printLine, writes exactly number dashes, followed by a newline.
        for (int i = 0; i < number; i++) {
            sb.append("-");
        }
        return sb.append("\n").toString();
    }


    /**
     * Maps a font size to columns per line for the current printer. Sizes other than small or big,
     * and unknown printers, fall through to LINE_2.
     */
    public static int getLineForTextSize(int textSize) {
        switch (getPrintType()) {
            case PRINT_TYPE_SPN:
            case PRINT_TYPE_NODE:
            case PRINT_TYPE_P2000L:
                switch (textSize) {
                    case TEXTFONT_SMALL:
                        return LINE_2;
                    case TEXTFONT_BIG:
                        return LINE_4;
                    default:
                        break;
                }
                break;
            case PRINT_TYPE_SP:
                switch (textSize) {
                    case TEXTFONT_SMALL:
                        return LINE_2;
                    case TEXTFONT_BIG:
                        return LINE_4;
                    default:
                        break;
                }
                break;
            // Both font sizes use the same 32-column width on VERIFONE and BT.
            case PRINT_TYPE_VERIFONE:
                switch (textSize) {
                    case TEXTFONT_SMALL:
                        return LINE_2;
                    case TEXTFONT_BIG:
                        return LINE_2;
                    default:
                        break;
                }
                break;

            case PRINT_TYPE_BT:
                switch (textSize) {
                    case TEXTFONT_SMALL:
                        return LINE_2;
                    case TEXTFONT_BIG:
                        return LINE_2;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return LINE_2;
    }

    /**
     * The type Print data.
     */
    public static class PrintData {

        public static final String PRINT_TYPE_OEM_TEXT = "print_type_oem_text";

        public static final String PRINT_TYPE_OEM_IMG = "print_type_oem_text";

        /**
         * Marks a payload as encoded text, as opposed to the bitmap and end-of-job types.
         */
        public static final String PRINT_TYPE_TEXT = "print_type_text";

        /**
         * 图片类型
         */
        public static final String PRINT_TYPE_BITMAP = "print_type_bitmap";

        /**
         * 切纸
         */
        public static final String PRINT_TYPE_END = "print_type_end";

        /**
         * 数据
         */
        public byte[] data;
        /**
         * Estimated print time in milliseconds; bindIntent reads this field directly, while the
         * getter adds a 500 ms floor.
         */
        private int durtion = 0;
        public String extra;
        private String type;


        /**
         * Instantiates a new Print data.
         *
         * @param data   the data
         * @param time   the time
         * @param type   the type
         * @param extras the extras
         */
        public PrintData(byte[] data, int time, String type, String extras) {
            // Stores the array reference as given, so later changes to the caller's array show up
            // in this job.
            this.data = data;
            this.durtion = time;
            this.extra = extras;
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * Gets durtion.
         *
         * @return the durtion
         */
        public int getDurtion() {
            // 最少500ms
            return Math.max(500, durtion);
        }

        /**
         * Sets durtion.
         *
         * @param durtion the durtion
         */
        public void setDurtion(int durtion) {
            // Values under 1000 are ignored, and larger values only raise the duration. For
            // example, starting from 500, setDurtion(800) changes nothing, 1200 sets it to 1200,
            // and a later 1100 is ignored.
            if (durtion < 1000) {
                return;
            }
            if (durtion > this.durtion) {
                this.durtion = durtion;
            }
        }
    }
}
