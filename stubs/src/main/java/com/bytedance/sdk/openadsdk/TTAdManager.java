// Stand-in for the Pangle (TikTok) ads SDK (stubs/, see README): its TTAdManager, called members only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle (TikTok) SDK's ad manager: its version and the ad loaders.
 */
public class TTAdManager {

    TTAdManager() {
    }

    public String getSDKVersion() {
        return "4.6.0.4";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
