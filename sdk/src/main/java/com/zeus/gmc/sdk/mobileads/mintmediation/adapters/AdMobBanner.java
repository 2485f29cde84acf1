/*
 * Loads an AdMob banner into one AdView that the first loadAd creates and later loads reuse. Its
 * load, click, failure and paid events go to the base banner event through onInsReady,
 * onInsClicked, onInsError and onInsShowSuccess. The banner size comes from the description in the
 * load parameters, and most descriptions resolve to an anchored adaptive width measured in dp.
 * Listener callbacks forward only while isDestroyed is false. destroy also clears the view, so the
 * next load builds a new one.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseBannerEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.math.BigDecimal;
import java.util.Map;

public class AdMobBanner extends BaseBannerEvent {
    private static final String TAG = "AdMobBanner";

    /**
     * Created by the first loadAd and kept across loads; only destroy sets it back to null.
     */
    private AdView mBannerView;
    /**
     * Revenue from the latest paid event after getShowRevenue scaling; starts at zero.
     */
    private double mAdValue = 0d;

    @Override
    public void setAgeRestricted(Context context, boolean value) {
        super.setAgeRestricted(context, value);
        // Also hands the flag to AdMobAdapter, in addition to the base-class record.
        AdMobAdapter.setAgeRestricted(value);
    }

    @Override
    public void setUserAge(Context context, int age) {
        super.setUserAge(context, age);
        // Users under 13 count as age restricted, so age 12 gives true and 13 gives false. The
        // call goes through setAgeRestricted above, so AdMobAdapter is updated too.
        setAgeRestricted(context, age < 13);
    }

    @Override
    public void loadAd(Activity activity, Map<String, String> map) throws Throwable {
        super.loadAd(activity, map);

        // 开始广告加载行为
        if (!check(activity, map, "Banner")) {
            return;
        }
        // A view from an earlier call already has its listener and size, so only a new request is
        // sent. A size change in map is not applied on a reload.
        if (mBannerView != null) {
            mBannerView.loadAd(AdMobAdapter.createAdRequest(mUSPrivacyLimit, mUserConsent, null, null));
            return;
        }
        mBannerView = new AdView(activity.getApplicationContext());
        mBannerView.setAdUnitId(mInstancesKey);
        AdSize adSize = getAdSize(activity, map);

        if (adSize != null) {
            mBannerView.setAdSize(adSize);
        }

        mBannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                log("Banner onAdLoaded");
                if (!isDestroyed) {
                    onInsReady(mBannerView);
                }
            }

            @Override
            public void onAdClicked() {
                log("Banner onAdClicked");
                super.onAdClicked();
                if (!isDestroyed) {
                    onInsClicked();
                }
            }

            @Override
            public void onAdImpression() {
                log("Banner onAdImpression");
                if (!isDestroyed && mBannerView != null) {
                    mBannerView.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(@NonNull AdValue adValue) {
                            log("Banner onPaidEvent value=" + adValue);
                            mAdValue = getShowRevenue(adValue.getValueMicros());
                            // The show event carries this impression's revenue, so it is reported
                            // when the paid event brings it.
                            if (!isDestroyed) {
                                onInsShowSuccess(mAdValue);
                            }
                        }
                    });
                }
                super.onAdImpression();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                log("Banner onAdFailedToLoad error=" + loadAdError);
                super.onAdFailedToLoad(loadAdError);
                if (!isDestroyed) {
                    // AdMob's numeric code is mapped to a mediation error through loadError2Mint,
                    // while the raw code and message are kept in the description string.
                    onInsError(AdapterErrorBuilder.buildLoadError("Banner", mAdapterName, AdMobAdapter.loadError2Mint(loadAdError.getCode()), "code=" + loadAdError.getCode() + ",message=" + loadAdError.getMessage()));
                }
            }
        });
        mBannerView.loadAd(AdMobAdapter.createAdRequest(mUSPrivacyLimit, mUserConsent, null, null));
    }

    @Override
    public int getMediation() {
        // Same value that AdMobNative returns from getAdNetworkId.
        return 2;
    }

    @Override
    public void destroy(Activity activity) {
        try {
            if (mBannerView != null) {
                mBannerView.destroy();
                mBannerView = null;
            }
        } catch (Exception e) {
            MLog.e(TAG, "onDestroy had Exception", e);
        }
        // Set even when destroying the view throws, so listener callbacks that still arrive are
        // ignored.
        isDestroyed = true;
    }

    private AdSize getAdSize(Activity activity, Map<String, String> map) {
        String bannerDesc = getBannerDesc(map);
        // LEADERBOARD and RECTANGLE use fixed sizes. BANNER asks for an adaptive banner of the
        // standard banner width, and SMART or any other value asks for one spanning the full
        // screen width.
        switch (bannerDesc) {
            case "LEADERBOARD":
                return AdSize.LEADERBOARD;
            case "RECTANGLE":
                return AdSize.MEDIUM_RECTANGLE;
            case "BANNER":
                // On a density 2.0 screen the standard banner is 640 pixels wide, which
                // getAdaptiveAdSize turns back into 320 dp.
                return getAdaptiveAdSize(activity, AdSize.BANNER.getWidthInPixels(activity));
            case "SMART":
                return getAdaptiveAdSize(activity, 0);
            default:
                return getAdaptiveAdSize(activity, 0);
        }
    }

    private double getShowRevenue(double value) {
        try {
            // Going through the string form keeps the double's printed digits. For example, 1500
            // becomes 1.5 after dividing by 1000 at 8 decimal places, rounding half up; any
            // failure returns 0.
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));
            BigDecimal ONE_THOUSAND = new BigDecimal("1000");
            return bigDecimal.divide(ONE_THOUSAND, 8, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            MLog.e(TAG, "Instance getRevenue Error", e);
        }
        return 0d;
    }

    private void log(String content) {
        MLog.v(TAG, content);
    }

    private AdSize getAdaptiveAdSize(Activity act, int width) {
        Display display = act.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // A width of zero or less means the full screen width. Dividing by density converts pixels
        // to dp with truncation, so 1080 px at density 2.75 gives 392 dp.
        float widthPixels = (width <= 0) ? outMetrics.widthPixels : width;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // 根据设备方向和adWidth获取锚点自适应横幅。
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(act, adWidth);
    }
}
