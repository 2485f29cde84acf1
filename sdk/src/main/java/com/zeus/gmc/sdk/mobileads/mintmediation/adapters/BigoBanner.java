/*
 * Loads one Bigo banner per event instance and reports it through BaseBannerEvent hooks. loadAd
 * builds a request from a size chosen from the banner description, the mInstancesKey slot, an
 * optional bid payload, and age and gender. When the ad loads, it attaches an interaction
 * listener, keeps the ad, and passes its view to onInsReady. Every reporting callback returns
 * early once destroy has set isDestroyed, so SDK events that arrive after destroy are dropped.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseBannerEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.util.Map;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;

public class BigoBanner extends BaseBannerEvent {

    private static final String TAG = "BigoBanner";
    /**
     * Kept only so destroy can release the loaded ad.
     */
    private BannerAd mBannerAd;

    @Override
    public int getMediation() {
        return 25;
    }

    @Override
    public void loadAd(Activity activity, Map<String, String> serverStringInfoMap) throws Throwable {
        super.loadAd(activity, serverStringInfoMap);
        // When check fails, no request is made.
        if (!check(activity, serverStringInfoMap, "Banner")) {
            return;
        }

        // The slot id is mInstancesKey; the size comes from getAdSize.
        BannerAdRequest.Builder bannerAdRequestBuilder = new BannerAdRequest.Builder().
                withAdSizes(getAdSize(activity, serverStringInfoMap)).withSlotId(mInstancesKey);

        // The payload comes from the string server map and is applied only when non-empty, using
        // the same key that BigoAdapter reads from extras.
        if (serverStringInfoMap != null && serverStringInfoMap.containsKey(BigoAdapter.PAY_LOAD)) {
            String payLoad = serverStringInfoMap.get(BigoAdapter.PAY_LOAD);
            if (!TextUtils.isEmpty(payLoad)) {
                bannerAdRequestBuilder.withBid(payLoad);
            }
        }

        if (mUserAge != null) {
            bannerAdRequestBuilder.withAge(mUserAge);
        }

        if (mUserGender != null) {
            // Same gender encoding as BigoAdapter: male to 2, female to 1, anything else left
            // unset.
            if ("male".equals(mUserGender)) {
                bannerAdRequestBuilder.withGender(2);
            } else if ("female".equals(mUserGender)) {
                bannerAdRequestBuilder.withGender(1);
            }
        }

        BannerAdRequest bannerAdRequest = bannerAdRequestBuilder.build();
        BannerAdLoader bannerAdLoader = new BannerAdLoader.Builder().
                withAdLoadListener(new AdLoadListener<BannerAd>() {
                    @Override
                    public void onError(AdError error) {
                        log("onError: " + error.getMessage());
                        if (isDestroyed) {
                            return;
                        }
                        // Failures are forwarded through onInsError with Bigo's code and message.
                        onInsError(AdapterErrorBuilder.buildLoadError("Banner", mAdapterName, error.getCode(), error.getMessage()));
                    }

                    @Override
                    public void onAdLoaded(BannerAd ad) {
                        log("onAdLoaded");
                        if (isDestroyed) {
                            return;
                        }

                        // The listener is set before onInsReady, so impressions and clicks that
                        // follow placing the view are caught.
                        ad.setAdInteractionListener(new AdInteractionListener() {
                            @Override
                            public void onAdError(AdError adError) {
                                log("onAdError: " + adError.getMessage());
                                if (isDestroyed) {
                                    return;
                                }

                                // Errors after loading are reported through the same onInsError
                                // hook as load failures.
                                onInsError(AdapterErrorBuilder.buildLoadError("Banner", mAdapterName, adError.getCode(), adError.getMessage()));
                            }

                            @Override
                            public void onAdImpression() {
                                log("onAdImpression");
                                if (isDestroyed) {
                                    return;
                                }
                                AdBid bid = ad.getBid();
                                // The bid price is passed when the banner came from a bid,
                                // otherwise a plain show success is reported.
                                if (bid != null) {
                                    onInsShowSuccess(bid.getPrice());
                                } else {
                                    onInsShowSuccess();
                                }
                            }

                            @Override
                            public void onAdClicked() {
                                log("onAdClicked");
                                if (isDestroyed) {
                                    return;
                                }

                                onInsClicked();
                            }

                            @Override
                            public void onAdOpened() {
                                log("onAdOpened");

                            }

                            @Override
                            public void onAdClosed() {
                                log("onAdClosed");
                                // Thrown when a user exits out of the ad.

                            }
                        });

                        // The ad is stored before onInsReady so that destroy can release it even
                        // if it is called from within that hook.
                        mBannerAd = ad;
                        onInsReady(ad.adView());
                    }
                })
                .build();
        bannerAdLoader.loadAd(bannerAdRequest);
    }

    /**
     * Build banner ad size
     */
    private AdSize getAdSize(Context activity, Map<String, String> textMap) {
        // "LEADERBOARD" maps to LARGE_RECTANGLE, and "SMART" picks LARGE_RECTANGLE only on large
        // screens; any unlisted description gets BANNER.
        switch (getBannerDesc(textMap)) {
            case "RECTANGLE":
                return AdSize.MEDIUM_RECTANGLE;
            case "LEADERBOARD":
                return AdSize.LARGE_RECTANGLE;
            case "SMART":
                if (isLargeScreen(activity)) {
                    return AdSize.LARGE_RECTANGLE;
                }
                return AdSize.BANNER;
            default:
                return AdSize.BANNER;
        }
    }

    @Override
    public void destroy(Activity activity) {
        // Sets the flag that every callback above checks before reporting, and destroys the ad.
        isDestroyed = true;
        if (mBannerAd != null) {
            mBannerAd.destroy();
            // Clearing the reference makes a repeated destroy do nothing.
            mBannerAd = null;
        }
    }

    private void log(String msg) {
        // Verbose log under the "BigoBanner" tag.
        MLog.v(TAG, msg);
    }

}
