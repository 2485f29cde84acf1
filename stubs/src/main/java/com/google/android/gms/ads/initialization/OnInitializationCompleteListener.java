// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its OnInitializationCompleteListener, called members only.
package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
