/*
 * Full-screen interstitial variant: it supplies only a black background around the creative, and
 * inherits its layout, clicks and closing.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial;

import android.graphics.Color;

/**
 * The creative on the whole screen.
 */
public class AdFragment extends InterstitialFragment {

    public static AdFragment newInstance() {
        return new AdFragment();
    }

    @Override
    protected int getBackgroundColor() {
        return Color.BLACK;
    }
}
