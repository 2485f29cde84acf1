// Stand-in for the Pangle (TikTok) ads SDK (stubs/, see README): its TTNativeAd, called members only.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the Pangle (TikTok) SDK's native ad type and its interaction listener.
 */
public interface TTNativeAd {

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
