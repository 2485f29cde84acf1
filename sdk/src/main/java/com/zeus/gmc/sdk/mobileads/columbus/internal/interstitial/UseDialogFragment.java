package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial;

import android.graphics.Color;

/**
 * The creative inside a dialog over the screen; DialogWrapper gives it the dialog.
 */
public class UseDialogFragment extends InterstitialFragment {

    @Override
    protected int getBackgroundColor() {
        return Color.WHITE;
    }
}
