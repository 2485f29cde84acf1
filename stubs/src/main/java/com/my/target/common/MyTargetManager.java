// Stand-in for the myTarget SDK (stubs/, see README): its MyTargetManager, called members only.
package com.my.target.common;

import android.content.Context;

/**
 * Stand-in for the myTarget SDK's global entry: keeps the configuration and the application
 * context it is given.
 */
public final class MyTargetManager {
    private static volatile MyTargetConfig sConfig = new MyTargetConfig.Builder().build();
    private static volatile Context sContext;

    private MyTargetManager() {
    }

    public static void setSdkConfig(MyTargetConfig config) {
        sConfig = config;
    }

    public static void initSdk(Context context) {
        sContext = context.getApplicationContext();
    }
}
