// Stand-in for the Landi device API's QR code: drawn by zxing core into a 1-bit BMP file.
package com.landicorp.android.eptapi.utils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

public class QrCode {

    private final String code;
    private final ErrorCorrectionLevel level;

    /** errorLevel 0..3 is L, M, Q, H. */
    public QrCode(String code, int errorLevel) {
        this.code = code;
        this.level = ErrorCorrectionLevel.values()[Math.max(0, Math.min(3, errorLevel))];
    }

    public boolean convertToImage(String path, int size) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try (OutputStream out = new FileOutputStream(path)) {
            ImageTransformer.bmp(new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size, hints)).writeTo(out);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
