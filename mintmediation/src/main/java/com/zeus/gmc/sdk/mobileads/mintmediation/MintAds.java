package com.zeus.gmc.sdk.mobileads.mintmediation;

/**
 * The mediation SDK's entry for app-wide settings that adapters read.
 */
public final class MintAds {

    private static volatile String sCustomDeviceId;

    private MintAds() {
    }

    /**
     * The app's own id for this device (used, for example, as the reward id of rewarded shows).
     */
    public static void setCustomDeviceId(String customDeviceId) {
        sCustomDeviceId = customDeviceId;
    }

    public static String getCustomDeviceId() {
        return sCustomDeviceId;
    }
}
