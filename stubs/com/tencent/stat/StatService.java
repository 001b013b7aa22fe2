// Stand-in for Tencent MTA's statistics service (not rebuilt): checks its start arguments, reports nothing anywhere.
package com.tencent.stat;

import android.content.Context;

public final class StatService {

    private StatService() {
    }

    public static boolean startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        if (context == null || appKey == null || appKey.isEmpty()) {
            throw new MtaSDkException("MTA needs a context and an app key");
        }
        StatConfig.setAppKey(appKey);
        return true;
    }
}
