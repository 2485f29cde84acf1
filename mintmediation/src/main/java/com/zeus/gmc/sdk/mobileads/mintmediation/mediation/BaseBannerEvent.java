package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Map;

/**
 * Base of the banner events. onInsReady hands the host the banner's view.
 */
public abstract class BaseBannerEvent extends CustomAdEvent {
    /**
     * Load extras key of the banner kind: "BANNER" (the default), "LEADERBOARD", "RECTANGLE" or
     * "SMART" (a leaderboard on large screens, else a banner).
     */
    public static final String KEY_BANNER_DESC = "BannerDesc";

    /**
     * The banner kind of the extras, "BANNER" when none; never null.
     */
    protected String getBannerDesc(Map<String, String> extras) {
        String desc = extras == null ? null : extras.get(KEY_BANNER_DESC);
        return TextUtils.isEmpty(desc) ? "BANNER" : desc;
    }

    protected boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
