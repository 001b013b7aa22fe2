// Stand-in for the Landi device service (a device, not rebuilt): a login that the printer stand-in requires.
package com.landicorp.android.eptapi;

import android.content.Context;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.SystemInfomation;

public final class DeviceService {

    private static volatile boolean loggedIn;

    private DeviceService() {
    }

    public static void login(Context context) throws RequestException {
        if (SystemInfomation.getDeviceInfo() == null) {
            throw new RequestException("Not a Landi terminal");
        }
        loggedIn = true;
    }

    public static void logout() {
        loggedIn = false;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }
}
