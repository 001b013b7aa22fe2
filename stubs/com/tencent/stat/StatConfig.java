// Stand-in for Tencent MTA's settings (statistics service not rebuilt): keeps them, sends nothing.
package com.tencent.stat;

public final class StatConfig {

    static String appKey;
    static String installChannel;
    static boolean debugEnable;

    private StatConfig() {
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }
}
