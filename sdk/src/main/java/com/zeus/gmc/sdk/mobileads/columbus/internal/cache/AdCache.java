package com.zeus.gmc.sdk.mobileads.columbus.internal.cache;

/**
 * Hands a loaded ad to the screen that shows it (e.g. a splash to ColumbusAppOpenActivity); it
 * holds the latest ad only.
 */
public class AdCache {

    private static volatile Object sAd;

    public static void setAd(Object ad) {
        sAd = ad;
    }

    public static Object getAd() {
        return sAd;
    }
}
