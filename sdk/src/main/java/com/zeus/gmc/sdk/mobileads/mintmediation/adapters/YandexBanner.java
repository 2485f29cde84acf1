/*
 * Loads one Yandex banner view per event object and passes its events to the base banner event's
 * onIns methods. loadAd runs check, picks a size from the banner description, builds a
 * BannerAdView with the instance key as its ad unit id, registers this object as the listener and
 * requests an ad. Once destroy sets isDestroyed, each listener method that reports upward returns
 * early, so late SDK events do not reach the framework.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;

import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseBannerEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.util.Map;

public class YandexBanner extends BaseBannerEvent implements BannerAdEventListener {
    private static final String TAG = "YandexBanner";

    private BannerAdView adView;

    @Override
    public void loadAd(Activity activity, Map<String, String> extras) throws Throwable {
        super.loadAd(activity, extras);
        // Returns without creating a view when check fails.
        if (!check(activity, extras, "Banner")) {
            return;
        }
        // The size is chosen before the view is built because it must be set before loadAd is
        // called.
        AdSize adSize = getAdSize(activity, extras);
        // The view uses the application context rather than the activity, and this object receives
        // all of its events.
        adView = new BannerAdView(activity.getApplicationContext());
        adView.setAdUnitId(mInstancesKey);
        adView.setAdSize(adSize);
        adView.setBannerAdEventListener(this);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Example: "SMART" gives 728x90 on a large screen and 320x50 otherwise; any unlisted
     * description falls back to 320x50.
     */
    private AdSize getAdSize(Context context, Map<String, String> extras) {
        String desc = getBannerDesc(extras);
        switch (desc) {
            case "RECTANGLE":
                return AdSize.BANNER_300x250;
            case "SMART":
                if (isLargeScreen(context)) {
                    return AdSize.BANNER_728x90;
                } else {
                    return AdSize.BANNER_320x50;
                }
            case "LEADERBOARD":
                return AdSize.BANNER_728x90;
            default:
                return AdSize.BANNER_320x50;
        }
    }

    @Override
    public int getMediation() {
        // Same network id as YandexAdapter.getAdNetworkId.
        return 24;
    }

    @Override
    public void destroy(Activity activity) {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        // The flag is set even when no view exists, so later SDK callbacks are ignored.
        isDestroyed = true;
    }

    @Override
    public void onAdLoaded() {
        log("Banner onAdLoaded");
        if (isDestroyed) {
            return;
        }
        // The loaded view is handed to the base class for display.
        onInsReady(adView);
    }

    @Override
    public void onAdFailedToLoad(AdRequestError adRequestError) {
        log("Banner onAdFailedToLoad error=" + adRequestError);
        if (isDestroyed) {
            return;
        }
        // Uses the same code mapping as the adapter, with mAdapterName as the source name.
        onInsError(AdapterErrorBuilder.buildLoadError("Banner", mAdapterName,
                YandexAdapter.loadCode2Mint(adRequestError.getCode()), "code=" + adRequestError.getCode() + ",message=" + adRequestError.getDescription()));
    }

    @Override
    public void onAdClicked() {
        log("Banner onAdClicked");
        if (isDestroyed) {
            return;
        }
        onInsClicked();
    }

    @Override
    public void onLeftApplication() {
    }

    @Override
    public void onReturnedToApplication() {
    }

    @Override
    public void onImpression(ImpressionData impressionData) {
        log("Banner onImpression");
        if (isDestroyed) {
            return;
        }
        // Banner show success is reported on impression.
        onInsShowSuccess();
    }

    private void log(String message) {
        MLog.v(TAG, message);
    }

}
