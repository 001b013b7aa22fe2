/*
 * Static logging and toast helpers. v, d, i, w and e tag each message with the caller's file, line
 * and method, read from a fresh stack trace. d, i, w and e also wrap the tag and message in ANSI
 * color codes. debug, error and info join their arguments under the fixed tag "TEST". showToast
 * posts to the main looper, so it can be called from any thread.
 */
package com.bravovio.shopapp6.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/********************************************************
 * Log Manager
 *********************************************************/
public final class LogOut {
    private final static String DEBUG_TAG = "TEST";
    /**
     * Bound to the main looper when the class loads, so toasts posted from background threads run
     * on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    public static void showToast(final Context mContext, final String content) {
        handler.post(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(mContext,content, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
    public static String getFileLineMethod(){
        // Element 0 is this method, where the Exception was created, so element 1 is its direct
        // caller. The result looks like "[Foo.java | 42 | bar()]".
        StackTraceElement traceElement = ((new Exception()).getStackTrace())[1];
        StringBuffer toStringBuffer = new StringBuffer("[")
                .append(traceElement.getFileName()).append(" | ")
                .append(traceElement.getLineNumber()).append(" | ")
                .append(traceElement.getMethodName()).append("()")
                .append("]");
        return toStringBuffer.toString();
    }

    /**
     * _FILE_, _FUNC_ and _LINE_ each read element 1, which is whoever called that helper.
     */
    public static String _FILE_() {
        return ((new Exception()).getStackTrace())[1].getFileName();
    }
    public static String _FUNC_(){
        return  ((new Exception()).getStackTrace())[1].getMethodName();
    }
    public static int _LINE_() {
        return ((new Exception()).getStackTrace())[1].getLineNumber();
    }
    public static String _TIME_() {
        Date d = new Date(0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return sdf.format(d);
    }
    public static void v(String content) {
        StackTraceElement traceElement = ((new Exception()).getStackTrace())[1];
        StringBuffer toStringBuffer = new StringBuffer("[")
                .append(traceElement.getFileName()).append(" | ")
                .append(traceElement.getLineNumber()).append(" | ")
                .append(traceElement.getMethodName()).append("()")
                .append("]");
        // Unlike the other levels, v uses the plain bracketed tag with no color codes.
        Log.v(toStringBuffer.toString(), content);
    }
    public static void d(String content) {
        StackTraceElement traceElement = ((new Exception()).getStackTrace())[1];
        StringBuffer toStringBuffer = new StringBuffer("[")
                .append(traceElement.getFileName()).append(" | ")
                .append(traceElement.getLineNumber()).append(" | ")
                .append(traceElement.getMethodName()).append("()")
                .append("]");
        // (char)27 is ESC, and "[0;34m" turns blue on in the tag while "[0m" resets at the end of
        // the message. i, w and e use 32 (green), 33 (yellow) and 31 (red).
        Log.d((char)27+"[0;34m"+toStringBuffer.toString(), content+(char)27+ "[0m");
    }
    public static void i(String content) {
        StackTraceElement traceElement = ((new Exception()).getStackTrace())[1];
        StringBuffer toStringBuffer = new StringBuffer("[")
                .append(traceElement.getFileName()).append(" | ")
                .append(traceElement.getLineNumber()).append(" | ")
                .append(traceElement.getMethodName()).append("()")
                .append("]");
        Log.i((char)27+"[0;32m"+toStringBuffer.toString(), content+(char)27+ "[0m");
    }
    public static void w(String content) {
        StackTraceElement traceElement = ((new Exception()).getStackTrace())[1];
        StringBuffer toStringBuffer = new StringBuffer("[")
                .append(traceElement.getFileName()).append(" | ")
                .append(traceElement.getLineNumber()).append(" | ")
                .append(traceElement.getMethodName()).append("()")
                .append("]");
        Log.w((char)27+"[0;33m"+toStringBuffer.toString(), content+(char)27+ "[0m");
    }
    public static void e(String content) {
        StackTraceElement traceElement = ((new Exception()).getStackTrace())[1];
        StringBuffer toStringBuffer = new StringBuffer("[")
                .append(traceElement.getFileName()).append(" | ")
                .append(traceElement.getLineNumber()).append(" | ")
                .append(traceElement.getMethodName()).append("()")
                .append("]");
        Log.e((char)27+"[0;31m"+toStringBuffer.toString(), content+(char)27+ "[0m");
    }
    /**
     * Send a DEBUG log message
     * @param msg
     */
    public static void debug(Object... msg) {
        // Joins each argument's toString with no separator, so debug("id=", 5) logs "id=5" and no
        // arguments log "". A null argument throws NullPointerException.
        String t = "";
        for(Object i : msg) {
            t += i.toString();
        }
        Log.d(DEBUG_TAG, t);
    }

    /**
     * Send a ERROR log message
     * @param msg
     */
    public static void error(Object... msg) {
        // error joins its arguments the same way as debug and logs at error level.
        String t = "";
        for(Object i : msg) {
            t += i.toString();
        }
        Log.e(DEBUG_TAG, t);
    }

    /**
     * Send a INFO log message
     * @param msg
     */
    public static void info(Object... msg) {
        // info joins its arguments the same way as debug and logs at info level.
        String t = "";
        for(Object i : msg) {
            t += i.toString();
        }
        Log.i(DEBUG_TAG, t);
    }

}
