// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its InterstitialAd, called members only.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.FullScreenAd;

/**
 * Stand-in for the Yandex Mobile Ads SDK's interstitial. Loading and showing are FullScreenAd's.
 */
public class InterstitialAd extends FullScreenAd {

    public InterstitialAd(Context context) {
        super(context, "interstitial");
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        setListener(listener);
    }

    public void show() {
        showAd(null);
    }
}
