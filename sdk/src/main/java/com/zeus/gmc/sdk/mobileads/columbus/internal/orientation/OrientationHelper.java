package com.zeus.gmc.sdk.mobileads.columbus.internal.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.CreativeOrientation;

/**
 * Locks a screen to the orientation its creative is made for.
 */
public class OrientationHelper {

    /**
     * UNDEFINED (or null) leaves the screen's orientation as it is.
     */
    public static void applyOrientation(Activity activity, CreativeOrientation orientation) {
        if (orientation == CreativeOrientation.PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == CreativeOrientation.LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
