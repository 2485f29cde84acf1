// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its InterstitialAd, called members only.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.AdServing;
import com.google.android.gms.ads.internal.FullScreenAd;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial. load answers on the main looper (see
 * AdServing); show is FullScreenAd's.
 */
public class InterstitialAd extends FullScreenAd {

    private InterstitialAd(String adUnitId) {
        super("interstitial", adUnitId);
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        AdServing.post(() -> {
            if (AdServing.hasFill(adUnitId)) {
                callback.onAdLoaded(new InterstitialAd(adUnitId));
            } else {
                callback.onAdFailedToLoad(AdServing.noFill(adUnitId));
            }
        });
    }

    public void show(Activity activity) {
        showAd(activity, null);
    }
}
