/*
 * Reads screen width and height from the context's display metrics and converts dp to pixels.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.player;

import android.content.Context;

/**
 * Screen size and unit helpers, in pixels.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 before truncating to round to the nearest pixel; e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
