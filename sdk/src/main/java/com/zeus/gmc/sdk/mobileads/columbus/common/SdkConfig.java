package com.zeus.gmc.sdk.mobileads.columbus.common;

/**
 * Process-wide SDK state recorded at start-up by {@link SdkInitProvider}.
 */
public class SdkConfig {

    private static volatile long sSdkStartTime;
    private static volatile boolean sProviderInitialized;
    private static volatile String sTrackConfigKey = "";

    /** Records when the SDK process started; {@code startType} 0 is a start through the provider. */
    public static void updateSdkStartTime(long startTime, int startType) {
        sSdkStartTime = startTime;
    }

    public static long getSdkStartTime() {
        return sSdkStartTime;
    }

    public static void markProviderInitialized() {
        sProviderInitialized = true;
    }

    public static boolean isProviderInitialized() {
        return sProviderInitialized;
    }

    public static String getTrackConfigKey() {
        return sTrackConfigKey;
    }
}
