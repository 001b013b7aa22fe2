package com.bravovio.shopapp6.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * The app's label as the launcher shows it; "" if the package cannot be read.
     */
    public static String getApplicationName(Context context) {
        // This looks up the app's own package. It gives "" only if that lookup throws.
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), 0);
            // The label is a CharSequence, and String.valueOf turns it into plain text.
            return String.valueOf(packageManager.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
