/*
 * Loads a 1-bit, uncompressed BMP from a file or stream and turns it into printer data in which
 * each byte holds a column of 8 vertical pixels. The private constructor only stores the stream,
 * and both create methods call loadImage at once. loadImage reads the headers, the palette and the
 * bottom-up rows, evens out the colour sense and repacks the bits with transformImageData. The
 * stream is consumed and closed during creation, and if an image is rejected or can't be read,
 * imageData stays null. calculateOffset is a separate helper for placing content of a given width
 * within a 380-dot line.
 */
package com.bravovio.shopapp6.util.landi;

import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.log.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

@SuppressWarnings("unused")
class PrintableImage
{
    /**
     * 素材输入流
     */
    private InputStream imageInputStream;
    /**
     * 素材数据
     */
    private byte[] imageData;

    private int width;

    private int height;

    private int bitCount;

    /**
     * 构造函数
     *
     * @param inputStream 素材流
     */
    private PrintableImage(InputStream inputStream) {
        imageInputStream = inputStream;
    }

    /**
     * 图片打印对象的创建工具函数
     *
     * @param imagePath 图片的存储地址，包含文件名
     * @return 生成的图片对象
     * @throws FileNotFoundException 文件读取失败
     */
    public static PrintableImage create(String imagePath) throws FileNotFoundException {
        File file = new File(imagePath);
        if (!file.exists()) {
            // A missing file gives null rather than an exception. FileNotFoundException can still
            // come from opening a path that exists but can't be read as a file.
            return null;
        }

        InputStream imageStream = new BufferedInputStream(new FileInputStream(imagePath));
        PrintableImage image = new PrintableImage(imageStream);
        image.loadImage();
        return image;
    }

    /**
     * 图片打印对象的创建工具函数
     *
     * @param imageStream 文件流
     * @return 生成的图片对象
     */
    public static PrintableImage create(InputStream imageStream) {
        // Wraps the stream only when needed. loadImage closes the wrapper, which also closes the
        // caller's stream.
        InputStream bufferedStream = imageStream;
        if (!(imageStream instanceof BufferedInputStream)) {
            bufferedStream = new BufferedInputStream(imageStream);
        }
        PrintableImage image = new PrintableImage(bufferedStream);
        image.loadImage();
        return image;
    }


    public byte[] getImageData() {
        return imageData;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * 内部初始化函数，加载素材流数据
     */
    private void loadImage() {
        if (imageInputStream == null) {
            Logger.error("[Printer]", "imageInputStream is null");
            return;
        }
        try {
            byte[] bmpFileHeader = new byte[14];
            // The 14-byte file header only supplies the "BM" signature. Its pixel-data offset is
            // not read, so the palette is taken to follow the 40-byte info header directly.
            imageInputStream.read(bmpFileHeader, 0, 14);

            String type = new String(bmpFileHeader, 0, 2, "GBK");
            if (!type.equals("BM")) {
                Logger.error("[Printer]", "load image not bitmap");
                return;
            }

            byte[] bmpInfoHeader = new byte[40];
            imageInputStream.read(bmpInfoHeader, 0, 40);

            // Header fields are little-endian: width at offset 4, height at 8, bit count at 14 and
            // compression at 16 of the info header.
            this.width = getInt(bmpInfoHeader, 4);
            this.height = getInt(bmpInfoHeader, 8);

            // 缓冲区高度按8的倍数对齐
            int bufferHeight = getHeight();
            // Rounded up to the next multiple of 8 so the last band of 8 rows is complete; for
            // example, height 100 becomes 104.
            if (bufferHeight % 8 != 0)
                bufferHeight = (bufferHeight / 8 + 1) * 8;

            int compress = getInt(bmpInfoHeader, 16);
            if (compress != 0) {
                Logger.error("[Printer]", "load image (compress != 0)");
                return;
            }

            this.bitCount = getShort(bmpInfoHeader, 14);

            if (this.bitCount > 1) {
                Logger.error("[Printer]", "load image (bitCount > 1)");
                return;
            }

            // BMP rows are padded to 4 bytes. Width 384 at 1 bit gives (384 + 31) / 32 * 4 = 48
            // bytes, and width 100 gives 16.
            int lineWidth = ((getWidth() * bitCount + 31) / 32) * 4;
            int imageSize = getHeight() * lineWidth;
            byte[] bmpData = new byte[bufferHeight * lineWidth];

            // These 8 bytes are the two 4-byte palette entries of a 1-bit BMP; only the first byte
            // of entry 0 is examined.
            imageInputStream.read(bmpData, 0, 8);
            boolean needReverseColor = bmpData[0] != (byte) 0xff;
            // Fills the whole buffer, padding rows included, with the complement of that byte.
            // After the optional reversal below, the padding ends up as 0x00 either way: a 0x00
            // fill stays unchanged, and a 0xff fill is reversed.
            Arrays.fill(bmpData, (byte) ~bmpData[0]);
            int lineNumber = 0;
            byte[] temp = new byte[lineWidth];
            while (lineNumber < this.getHeight()) {
                imageInputStream.read(temp, 0, lineWidth);
                // BMP stores rows bottom-up, so the n-th row read lands at imageSize - n *
                // lineWidth. With height 3, the first row read goes to offset 2 * lineWidth and
                // the last to 0, giving a top-down buffer.
                System.arraycopy(temp, 0, bmpData, imageSize - (++lineNumber) * lineWidth, lineWidth);
            }
            // Reversal makes a set bit mean palette entry 0 when that entry's first byte isn't
            // 0xff, and entry 1 otherwise.
            if (needReverseColor) {
                reverseImageColor(bmpData);
            }

            // The output size is width times the height rounded up to 8; 384 by 100 gives 384 *
            // 104 = 39936 bytes.
            this.imageData = new byte[calcImageDataSize(getWidth() * getHeight(), getWidth())];
            transformImageData(imageData, bmpData, getHeight(), getWidth());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (imageInputStream != null) {
                try {
                    imageInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 计算字节素材大小对应的16进制数据大小
     *
     * @param imageByteArraySize 字节素材大小
     * @param imageWidth         图片宽度
     * @return 转化16进制数据后的大小
     */
    private int calcImageDataSize(int imageByteArraySize, int imageWidth) {
        if (imageByteArraySize % imageWidth != 0) {
            Logger.warn("[Printer]", "the bitmap is error!!");
        }
        // Recovers the height from the pixel count. A count not divisible by width only triggers
        // the warning, and integer division drops the remainder.
        int oriHeight = imageByteArraySize / imageWidth;
        return oriHeight % 8 == 0 ? imageByteArraySize : (8 - oriHeight % 8 + oriHeight) * imageWidth;
    }

    /**
     * 反转图片颜色
     *
     * @param bmpData 原始数据
     */
    private void reverseImageColor(byte[] bmpData) {
        for (int i = 0; i < bmpData.length; ++i) {
            bmpData[i] = (byte) ~bmpData[i];
        }
    }

    /**
     * 转换图片数据
     *
     * @param imageData 目标数据
     * @param bmpData   原始数据
     * @param height    图片高度
     * @param width     图片宽度
     * @return 0
     */
    private int transformImageData(byte[] imageData, byte[] bmpData, int height, int width) {
        int value, bitNumber;
        int dstLength = imageData.length;
        int srcLength = bmpData.length;
        Logger.debug("[Printer]", "imageData len = " + dstLength);
        Logger.debug("[Printer]", "bmpData len = " + srcLength);

        Logger.debug("[Printer]", "height[" + height + "] width[" + width + "]");
        int i = 0, j = 0, k = 0, pitchLengthInternalBitmap = 0;
        // There is one output byte per column for each band of 8 rows. heightInternalByteArray is
        // the band count, for example (100 + 7) / 8 = 13 for height 100.
        int heightInternalByteArray = (height + 7) / 8, widthInternalByteArray = width;
        // Matches lineWidth in loadImage, because only 1-bit images reach this method.
        pitchLengthInternalBitmap = (width + 31) / 32 * 4;
        int rest = height % 8;
        int mvLeft = 8 - rest;
        for (i = 0; i < heightInternalByteArray; ++i) {
            for (j = 0; j < widthInternalByteArray; ++j) {
                value = 0;
                for (k = 0; k < 8; ++k)
                {
                    // Bit k of the output byte is the pixel at row i*8+k, column j. The source bit
                    // is read most-significant first within its row byte, so column 0 is mask 0x80
                    // of byte 0.
                    if (((bmpData[i * 8 * pitchLengthInternalBitmap + k * pitchLengthInternalBitmap + j / 8] & (0x0080 >> (j % 8))) != 0))
                    value |= (1 << (k));
                }
                imageData[i * widthInternalByteArray + j] = (byte) value;
            }
        }

        // In the last, partial band only the low rest bits are real rows. Height 100 gives rest 4
        // and mask 0xff >> 4 = 0x0f, which clears the bits for rows 100 to 103. When height is a
        // multiple of 8, nothing is masked.
        for (i = 0; i < widthInternalByteArray; ++i) {
            if (rest != 0) {
                int l = height / 8 * width;
                imageData[l + i] = (byte)(imageData[l + i] & (0xff >> (mvLeft)));
            }
        }

        return 0;
    }

    /**
     * byte[]转int
     *
     * @param data   原始数据
     * @param offset 偏移量
     * @return 32位有符号整数
     */
    private int getInt(byte[] data, int offset) {
        // Little-endian read: the bytes 0x80 0x01 0x00 0x00 give 384.
        return (data[offset + 3] & 255) << 24 | (data[offset + 2] & 255) << 16 | (data[offset + 1] & 255) << 8 | data[offset] & 255;
    }

    /**
     * byte[]转short
     *
     * @param data   原始数据
     * @param offset 偏移量
     * @return 16位无符号整数
     */
    private int getShort(byte[] data, int offset) {
        // Little-endian read, so the result ranges from 0 to 65535.
        return (data[offset + 1] & 255) << 8 | data[offset] & 255;
    }

    /**
     * 按对齐方式计算偏移量
     *
     * @param alignment 对齐格式
     * @return 偏移量
     */
    public static int calculateOffset(Printer.Alignment alignment, int wordWidth) {
        int offset = 0;
        if (alignment == Printer.Alignment.CENTER) {
            // Placement is measured against 380. A 100-dot item gets offset 140 when centred and
            // 280 when right-aligned, and anything 380 or wider gets 0.
            offset = Math.max(0, (380 - wordWidth) / 2);
        }
        else if (alignment == Printer.Alignment.RIGHT) {
            offset = Math.max(0, 380 - wordWidth);
        }
        else if (alignment == Printer.Alignment.LEFT) {
            // do nothing
        }
        return offset;
    }
}
