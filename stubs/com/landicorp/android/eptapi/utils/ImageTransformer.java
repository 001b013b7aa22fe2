// Stand-in for the Landi device API's image transformer: a bitmap to a 1-bit BMP file image (dark pixels set).
package com.landicorp.android.eptapi.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;

public final class ImageTransformer {

    private ImageTransformer() {
    }

    public static ByteArrayOutputStream convert1BitBmp(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        BitMatrix dark = new BitMatrix(w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                int luminance = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (Color.alpha(c) > 127 && luminance < 128) {
                    dark.set(x, y);
                }
            }
        }
        return bmp(dark);
    }

    /** BMP: 14-byte file header, 40-byte info header, palette {white, black}, rows bottom-up padded to 4 bytes. */
    static ByteArrayOutputStream bmp(BitMatrix dark) {
        int w = dark.getWidth(), h = dark.getHeight(), stride = (w + 31) / 32 * 4, size = 62 + stride * h;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        out.write('B');
        out.write('M');
        int[] header = {size, 0, 62, 40, w, h};
        for (int v : header) {
            le(out, v, 4);
        }
        le(out, 1, 2);
        le(out, 1, 2);
        int[] info = {0, stride * h, 0, 0, 2, 2, 0x00FFFFFF, 0};
        for (int v : info) {
            le(out, v, 4);
        }
        for (int y = h - 1; y >= 0; y--) {
            byte[] row = new byte[stride];
            for (int x = 0; x < w; x++) {
                if (dark.get(x, y)) {
                    row[x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            out.write(row, 0, stride);
        }
        return out;
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }
}
