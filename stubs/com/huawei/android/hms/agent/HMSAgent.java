// Stand-in for the Huawei HMS agent (push service not rebuilt): starting it connects to nothing.
package com.huawei.android.hms.agent;

import android.app.Application;

public final class HMSAgent {

    private HMSAgent() {
    }

    public static boolean init(Application app) {
        return app != null;
    }
}
