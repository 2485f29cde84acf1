package com.zeus.gmc.sdk.mobileads.mintmediation.utils.device;

/**
 * The device's advertising id (GAID).
 */
public final class AdvertisingIdUtil {

    private AdvertisingIdUtil() {
    }

    /**
     * The advertising id, or null while it is not known (nothing here learns it).
     */
    public static String getGaid() {
        return null;
    }
}
