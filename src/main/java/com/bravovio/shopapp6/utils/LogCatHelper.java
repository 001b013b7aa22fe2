package com.bravovio.shopapp6.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the app's logcat output in files under files/log while a session runs, so "upload log" in
 * the settings can send them (UploadLogTask).
 */
public class LogCatHelper {
    private static final String TAG = "LogCatHelper";

    /**
     * Prefix of the uploaded object names, set to the account at login so uploads can be told
     * apart.
     */
    public static String loginNameForUpdate = "";

    private static LogCatHelper instance;

    private final File logDir;
    private Process process;

    private LogCatHelper(Context context) {
        logDir = new File(context.getFilesDir(), "log");
    }

    public static synchronized LogCatHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity.
            instance = new LogCatHelper(context.getApplicationContext());
        }
        return instance;
    }

    public File getLogDir() {
        return logDir;
    }

    /**
     * Starts logcat writing into a file named after the start time, rotating at 1 MB with at most
     * 5 files. Does nothing while already running; a device without logcat only logs the error.
     */
    public synchronized void start() {
        // A non-null process is the logcat this helper started. Only one runs at a time.
        if (process != null) {
            return;
        }
        // If the folder cannot be made, no logcat is started and process stays null.
        if (!logDir.exists() && !logDir.mkdirs()) {
            Log.e(TAG, "cannot create " + logDir);
            return;
        }
        // Locale.US keeps the digits ASCII, and the names sort in start order.
        String name = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date()) + ".log";
        try {
            // The path is absolute because logcat runs as a separate process with its own working
            // directory.
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time",
                    "-f", new File(logDir, name).getAbsolutePath(), "-r", "1024", "-n", "5"});
        } catch (IOException e) {
            Log.e(TAG, "logcat not started", e);
        }
    }

    public synchronized void stop() {
        if (process != null) {
            // Only the process ends, and its files stay for upload. The next start writes to a new
            // file named by the new time.
            process.destroy();
            process = null;
        }
    }
}
