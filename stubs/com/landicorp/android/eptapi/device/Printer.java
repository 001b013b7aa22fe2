// Stand-in for the Landi printer (a device, not rebuilt): runs a print job's steps and keeps every command in PRINTED.
package com.landicorp.android.eptapi.device;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.exception.RequestException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Printer {

    public static final int ERROR_NONE = 0, ERROR_JOB = -1;

    /** Everything the printer was sent, one line a command, e.g. "text:CENTER:Order 12". */
    public static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<String>());

    public enum Alignment {LEFT, CENTER, RIGHT}

    public static class Format {
        public static final int HZ_DOT32x24 = 1, ASC_DOT32x12 = 2;
        public static final int HZ_SC1x1 = 11, HZ_SC1x2 = 12, ASC_SC1x1 = 21, ASC_SC1x2 = 22;
        public int hzSize, ascSize, hzScale, ascScale;
    }

    public interface Step {
        void doPrint(Printer printer) throws Exception;
    }

    /** A print job: the added steps, then doPrint, on the main thread; onFinish gets the result code. */
    public abstract static class Progress {
        private final List<Step> steps = new ArrayList<>();

        public void addStep(Step step) {
            steps.add(step);
        }

        public abstract void doPrint(Printer printer) throws Exception;

        public abstract void onFinish(int code);

        public abstract void onCrash();

        public void start() throws RequestException {
            if (!DeviceService.isLoggedIn()) {
                throw new RequestException("Device service not logged in");
            }
            final Printer printer = new Printer();
            new Handler(Looper.getMainLooper()).post(() -> {
                int code = ERROR_NONE;
                try {
                    for (Step step : steps) {
                        step.doPrint(printer);
                    }
                    doPrint(printer);
                } catch (Exception e) {
                    PRINTED.add("failed:" + e);
                    code = ERROR_JOB;
                }
                onFinish(code);
            });
        }
    }

    public static String getErrorDescription(int code) {
        return code == ERROR_NONE ? "Success" : code == ERROR_JOB ? "Print job failed" : "Printer error " + code;
    }

    public void setAutoTrunc(boolean autoTrunc) {
        PRINTED.add("autoTrunc:" + autoTrunc);
    }

    public void setMode(int mode) {
        PRINTED.add("mode:" + mode);
    }

    public void setFormat(Format format) {
        PRINTED.add("format:" + format.hzSize + "," + format.ascSize + "," + format.hzScale + "," + format.ascScale);
    }

    public void printText(Alignment alignment, String text) {
        PRINTED.add("text:" + alignment + ":" + text);
    }

    public void printImage(int offset, int width, int height, byte[] data) {
        PRINTED.add("image:" + offset + ":" + width + "x" + height + ":" + data.length);
    }

    public void printBarCode(Alignment alignment, String code) {
        PRINTED.add("barcode:" + alignment + ":" + code);
    }
}
