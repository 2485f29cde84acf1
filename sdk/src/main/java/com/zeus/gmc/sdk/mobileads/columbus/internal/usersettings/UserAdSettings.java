package com.zeus.gmc.sdk.mobileads.columbus.internal.usersettings;

import android.content.Context;

/**
 * The user's own ad settings, kept in the app's shared preferences.
 */
public class UserAdSettings {

    public static final String PREFS_NAME = "columbus_user_ad_settings";
    public static final String KEY_AD_CLOSED = "ad_closed";

    /**
     * True when the user has turned ads off.
     */
    public static boolean isAdClosed(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_AD_CLOSED, false);
    }
}
