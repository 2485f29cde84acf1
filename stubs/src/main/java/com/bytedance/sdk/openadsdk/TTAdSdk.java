// Stand-in for the Pangle (TikTok) ads SDK (stubs/, see README): its TTAdSdk, called members only.
package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (TikTok) SDK's entry: hands out its ad manager.
 */
public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
