// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its NativeAdEventListener, called members only.
package com.yandex.mobile.ads.nativeads;

import com.yandex.mobile.ads.common.ImpressionData;

/**
 * Stand-in for the Yandex Mobile Ads SDK's native ad event listener.
 */
public interface NativeAdEventListener {
    void onAdClicked();

    void onLeftApplication();

    void onReturnedToApplication();

    void onImpression(ImpressionData impressionData);
}
