// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its OnPaidEventListener, called members only.
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's OnPaidEventListener.
 */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
