package com.zeus.gmc.sdk.mobileads.mintmediation.utils.device;

/**
 * Holds the device's advertising id (GAID) as the app learned it.
 */
public final class AdvertisingIdUtil {

    private static volatile String sGaid;

    private AdvertisingIdUtil() {
    }

    public static void setGaid(String gaid) {
        sGaid = gaid;
    }

    /**
     * The advertising id, or null while it is not known.
     */
    public static String getGaid() {
        return sGaid;
    }
}
