package com.zeus.gmc.sdk.mobileads.mintmediation;

/**
 * The mediation SDK's entry for app-wide settings that adapters read.
 */
public final class MintAds {

    private MintAds() {
    }

    /**
     * The app's own id for this device (used, for example, as the reward id of rewarded shows);
     * null, as no host here sets one.
     */
    public static String getCustomDeviceId() {
        return null;
    }
}
