package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial;

/**
 * What the user does with a rendered interstitial. It is handed to PreRenderer together with the
 * pre-rendered web view, under the broadcast identifier that the interstitial screen is started
 * with, and the screen reports to it.
 */
public interface RenderCallback {

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
