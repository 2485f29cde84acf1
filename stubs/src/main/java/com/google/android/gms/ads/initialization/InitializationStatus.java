// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its InitializationStatus, called members only.
package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK's InitializationStatus: the SDK (no mediation adapters
 * of its own here) is ready.
 */
public class InitializationStatus {

    @Override
    public String toString() {
        return "InitializationStatus{com.google.android.gms.ads.MobileAds=READY}";
    }
}
