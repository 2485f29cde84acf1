// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its FullScreenAdEventListener, called members only.
package com.yandex.mobile.ads.common;

/**
 * Part of the stand-in for the Yandex Mobile Ads SDK: the events that its interstitial and
 * rewarded-ad listeners share.
 */
public interface FullScreenAdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);

    void onAdShown();

    void onAdDismissed();

    void onAdClicked();

    void onLeftApplication();

    void onReturnedToApplication();

    void onImpression(ImpressionData impressionData);
}
