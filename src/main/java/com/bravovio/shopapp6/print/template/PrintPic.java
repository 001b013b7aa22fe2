package com.bravovio.shopapp6.print.template;

import android.graphics.Bitmap;

/**
 * Turns a bitmap into one ESC/POS raster image command (GS v 0). init takes the bytes at once, so
 * the bitmap may be recycled before printDraw.
 */
public class PrintPic {
    private static final PrintPic instance = new PrintPic();
    private byte[] data;

    public static PrintPic getInstance() {
        return instance;
    }

    /**
     * A pixel prints unless it is transparent or r, g and b are all above 160.
     */
    public void init(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each row is padded to whole bytes, so a width of 100 gives 13 bytes per row and the last
        // 4 bits stay blank.
        int rowBytes = (width + 7) / 8;
        byte[] bytes = new byte[8 + rowBytes * height];
        bytes[0] = 0x1D;
        bytes[1] = 0x76;
        bytes[2] = 0x30;
        // The header holds xL xH yL yH as 16-bit little-endian values. Byte 3, the mode, is left 0
        // for normal scale.
        bytes[4] = (byte) rowBytes;
        bytes[5] = (byte) (rowBytes >> 8);
        bytes[6] = (byte) height;
        bytes[7] = (byte) (height >> 8);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int c = row[x];
                boolean white = (c >>> 24) < 128 || (((c >> 16) & 0xFF) > 160 && ((c >> 8) & 0xFF) > 160 && (c & 0xFF) > 160);
                if (!white) {
                    // Bit 7 of each byte is the leftmost pixel, so x = 10 sets bit 0x20 of the
                    // row's byte 1.
                    bytes[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        data = bytes;
    }

    public byte[] printDraw() {
        return data;
    }
}
