package com.zeus.gmc.sdk.mobileads.columbus.internal.advertising;

import android.content.Context;
import android.provider.Settings;

import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;

/**
 * The device's advertising-id settings, read from the system's secure settings.
 */
public class AdvertisingIdManager {

    /**
     * The secure setting that holds 1 while the user limits ad tracking.
     */
    public static final String LIMIT_AD_TRACKING = "limit_ad_tracking";

    private static final AdvertisingIdManager INSTANCE = new AdvertisingIdManager();

    private AdvertisingIdManager() {
    }

    public static AdvertisingIdManager getInstance() {
        return INSTANCE;
    }

    /**
     * False while the SDK has no application context yet or the setting is absent.
     */
    public boolean isLimitAdTrackingEnabled() {
        Context context = GlobalHolder.getApplicationContext();
        if (context == null) {
            return false;
        }
        return Settings.Secure.getInt(context.getContentResolver(), LIMIT_AD_TRACKING, 0) != 0;
    }
}
