package com.bravovio.shopapp6.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.widget.ListView;

/**
 * Screen sizes, dp conversion and package facts for the screens and dialogs.
 */
public class WindowManagerUtil {

    public static float dp2Px(Context context, float dp) {
        // At density 2.0, 16 dp gives 32 px, with no rounding.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthInDP(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // At density 3.0, 1080 px gives 360 dp. Fractions are cut off.
        return (int) (metrics.widthPixels / metrics.density);
    }

    /**
     * The installed versionCode, or 0 if the package cannot be read.
     */
    public static int getPackageVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 is never a real versionCode, so callers can tell the failure apart.
            return 0;
        }
    }

    /**
     * True when no keyguard holds the screen, i.e. the screen can be used; the pending-order
     * screen waits on this before it prints automatically.
     */
    public static boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager counts as usable.
        return keyguardManager == null || !keyguardManager.isKeyguardLocked();
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListViewUtil.setListViewHeight(listView);
    }
}
