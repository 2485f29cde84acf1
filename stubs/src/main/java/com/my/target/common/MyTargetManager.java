// Stand-in for the myTarget SDK (stubs/, see README): its MyTargetManager, called members only.
package com.my.target.common;

import android.content.Context;

/**
 * Stand-in for the myTarget SDK's global entry: takes the configuration and the context it is
 * given (nothing here reads them back).
 */
public final class MyTargetManager {

    private MyTargetManager() {
    }

    public static void setSdkConfig(MyTargetConfig config) {
    }

    public static void initSdk(Context context) {
    }
}
