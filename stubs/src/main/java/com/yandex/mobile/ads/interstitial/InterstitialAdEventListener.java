// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its InterstitialAdEventListener, called members only.
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.FullScreenAdEventListener;

/**
 * Stand-in for the Yandex Mobile Ads SDK's interstitial listener: FullScreenAdEventListener's events.
 */
public interface InterstitialAdEventListener extends FullScreenAdEventListener {
}
