// Stand-in for the Landi device API's system information (the name is spelled as its callers spell it): device info only on a Landi-made device.
package com.landicorp.android.eptapi.utils;

import android.os.Build;

public final class SystemInfomation {

    private SystemInfomation() {
    }

    /** The maker and model of a Landi terminal; null on any other device. */
    public static String getDeviceInfo() {
        String maker = Build.MANUFACTURER;
        return maker != null && maker.toLowerCase().contains("landi") ? maker + " " + Build.MODEL : null;
    }
}
