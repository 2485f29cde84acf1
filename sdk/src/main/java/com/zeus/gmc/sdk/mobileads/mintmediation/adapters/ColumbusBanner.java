/*
 * Shows a Columbus banner for one instance key and acts as its own SDK listener. The view is sized
 * from the banner description on first load, and later loads reuse it. Load, error, click and
 * impression events go to the base class hooks unless isDestroyed is set. Both destroy and an SDK
 * close destroy the view and set isDestroyed.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.AdSize;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.BannerAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.BannerAdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.BannerAdView;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseBannerEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.util.Map;

public class ColumbusBanner extends BaseBannerEvent implements BannerAdListener {

    private String TAG = "ColumbusBanner";

    /**
     * Created on the first load that passes check, then reused by every later load until destroy
     * or close clears it.
     */
    private BannerAdView mBannerView;
    @Override
    public void loadAd(Activity activity, Map<String, String> extrasMap) throws Throwable {
        super.loadAd(activity, extrasMap);
        if (!check(activity, extrasMap, "Banner")) {
            return;
        }

        // A reused view keeps the place id, size and listener from its first load, so a changed
        // banner description takes effect only after destroy or close.
        if (mBannerView != null) {
            mBannerView.loadAd();
            return;
        }

        AdSize tempAdSize = getAdSize(activity, extrasMap);

        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }

        mBannerView = new BannerAdView(activity);
        mBannerView.setPlaceId(mInstancesKey);
        mBannerView.setAdSize(tempAdSize);
        mBannerView.setAdEventListener(this);
        mBannerView.loadAd();
    }

    private AdSize getAdSize(Context context, Map<String, String> extrasMap) {
        String bannerDesc = getBannerDesc(extrasMap);
        // For example, "RECTANGLE" gives MEDIUM_RECTANGLE, and "SMART" gives LEADERBOARD on a
        // large screen and BANNER otherwise. Any other description falls back to BANNER.
        switch (bannerDesc) {
            case "LEADERBOARD":
                return AdSize.LEADERBOARD;
            case "RECTANGLE":
                return AdSize.MEDIUM_RECTANGLE;
            case "SMART":
                if (isLargeScreen(context)) {
                    return AdSize.LEADERBOARD;
                }
                return AdSize.BANNER;
        }
        return AdSize.BANNER;
    }

    @Override
    public int getMediation() {
        return 18;
    }

    @Override
    public void destroy(Activity activity) {
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }

        // The flag is set after the view is released, so SDK callbacks that arrive later are
        // ignored by the guards below.
        isDestroyed = true;
    }

    @Override
    public void onAdLoaded(int width, int height) {
        log("Banner onAdLoaded " + width + " " + height);
        if (isDestroyed) {
            return;
        }
        // The loaded view itself is handed to the base class as the ready instance.
        onInsReady(mBannerView);
    }

    @Override
    public void onAdError(BannerAdError bannerAdError) {
        log("Banner onAdError error=" + bannerAdError);
        if (isDestroyed) {
            return;
        }

        // Uses the shared code mapping from ColumbusAdapter, so banner errors get the same
        // mediation codes as the other formats.
        onInsError(AdapterErrorBuilder.buildLoadError("Banner", mAdapterName,
                ColumbusAdapter.loadCode2Mint(bannerAdError.getErrorCode()),
                "code=" + bannerAdError.getErrorCode() + ",message=" + bannerAdError.getErrorMessage()));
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
    public void onLoggingImpression() {
        log("Banner onLoggingImpression");
        if (isDestroyed) {
            return;
        }

        onInsShowSuccess();
    }

    @Override
    public void onAdClosed() {
        log("Banner onAdClosed");
        // A close is treated like destroy and is not forwarded to the base class.
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }

        isDestroyed = true;
    }

    private void log(String msg) {
        MLog.v(TAG, msg);
    }
}
