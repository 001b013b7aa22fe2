// Stand-in for the Landi device API's logger: writes to the Android log.
package com.landicorp.android.eptapi.log;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
