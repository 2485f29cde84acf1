/*
 * Adapts the Bigo ads SDK's native ads to the mediation layer's native-ad contract. createNativeAd
 * builds a BigoNativeAdImpl; its internalLoad turns the server extras and user data into a Bigo
 * request and reports load, show and click results through the NativeAdCallback. Once an ad has
 * loaded, registerNativeView fills the mediation NativeAdView's media and icon slots with Bigo
 * views, adds an AdChoices view and registers the layout with the loaded ad.
 * BigoMediationController forwards play and pause to the ad's VideoController.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseNativeAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.NativeAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdIconView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaController;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdOptionsView;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;
import sg.bigo.ads.api.VideoController;

public class BigoNative extends BaseNativeAdapter {

    private final String TAG = "BigoNative";
    /**
     * Marks views this adapter adds to the NativeAdView itself, so the next registration can find
     * and remove them.
     */
    private final String TAG_EXTRA_NATIVE_AD_VIEW = "tag_extra_native_ad_view";

    public String getMediationVersion() {
        return BigoAdSdk.getSDKVersionName();
    }

    public String getAdapterVersion() {
        return "4.4.0.1.9.12.0";
    }

    public int getAdNetworkId() {
        return 25;
    }

    protected AdNetworkingNativeAd createNativeAd(Activity activityContext, String adUnit,
                                                  Map<String, String> serviceParams, NativeAdOptions adOptions,
                                                  NativeAdCallback callback) {
        // The ad object gets the application context, not the activity, so it does not keep the
        // activity alive.
        return new BigoNativeAdImpl(activityContext.getApplicationContext(), adUnit, serviceParams, adOptions, callback);
    }

    /**
     * One instance per native ad; mLoadedAd is set asynchronously by the load listener and read
     * later by registerNativeView and destroy.
     */
    private class BigoNativeAdImpl extends AdNetworkingNativeAd {

        private NativeAd mLoadedAd;
        /**
         * Stays -1 unless the extras carry a parseable "adChoicesPlacement"; -1 and any value
         * other than 0, 2 or 3 fall to the top-right placement in registerNativeView.
         */
        private int mAdChoicePlacement = -1;

        protected BigoNativeAdImpl(Context context, String adUnit,
                                   Map<String, String> serverParameters, NativeAdOptions adOptions,
                                   NativeAdCallback callback) {
            super(context, adUnit, serverParameters, adOptions, callback);
        }

        /**
         * Builds the request from the slot id, an optional bid payload, age, gender and the
         * AdChoices placement, then starts an asynchronous load whose outcome arrives only through
         * the listener below.
         */
        protected void internalLoad() {
            NativeAdRequest.Builder nativeAdReqBuilder = new NativeAdRequest.Builder()
                    .withSlotId(adUnit);
            // client bidding
            if (null != extras && extras.containsKey(BigoAdapter.PAY_LOAD)) {
                String payload = extras.get(BigoAdapter.PAY_LOAD);
                // The key can be present with a null value; the bid is then left off and the
                // request goes out without a payload.
                if (null != payload) {
                    nativeAdReqBuilder.withBid(payload);
                }
            }
            // age
            if (mUserAge != null) {
                nativeAdReqBuilder.withAge(mUserAge);
            }
            // gender
            if (mUserGender != null) {
                // Only the exact lowercase strings are mapped, "male" to 2 and "female" to 1; any
                // other value sends no gender.
                if ("male".equals(mUserGender)) {
                    nativeAdReqBuilder.withGender(2);
                } else if ("female".equals(mUserGender)) {
                    nativeAdReqBuilder.withGender(1);
                }
            }
            // adchoice view
            if (null != extras) {
                String adChoicePlacement = extras.get("adChoicesPlacement");
                if (adChoicePlacement != null) {
                    try {
                        // A non-numeric value throws, is printed, and leaves mAdChoicePlacement at
                        // its earlier value (-1 on the first load).
                        mAdChoicePlacement = Integer.parseInt(adChoicePlacement);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            NativeAdRequest nativeAdRequest = nativeAdReqBuilder.build();
            NativeAdLoader loader = new NativeAdLoader.Builder()
                    .withAdLoadListener(new AdLoadListener<NativeAd>() {
                        public void onError(AdError adError) {
                            if (null != callback) {
                                // Passes the SDK's own error code and message through unchanged.
                                callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError(
                                        "Native", mAdapterName,
                                        adError.getCode(), adError.getMessage()));
                            }
                        }

                        @Override
                        public void onAdLoaded(NativeAd nativeAd) {
                            mLoadedAd = nativeAd;
                            // A null ad still overwrites mLoadedAd but produces neither a success
                            // nor a failure callback.
                            if (mLoadedAd == null) {
                                return;
                            }

                            // The interaction listener is attached before success is reported, so
                            // impressions and clicks that follow the publisher's render are routed
                            // to the callback.
                            mLoadedAd.setAdInteractionListener(new AdInteractionListener() {
                                public void onAdError(AdError adError) {
                                    MLog.e(TAG, "onAdError:" + adError.getMessage() + ",code=" + adError.getCode());
                                    if (null != callback) {
                                        callback.onNativeAdShowFailed(AdapterErrorBuilder.buildShowError(
                                                "Native", mAdapterName,
                                                adError.getCode(), adError.getMessage()));
                                    }
                                }

                                public void onAdImpression() {
                                    MLog.v(TAG, "onAdImpression");
                                    if (null != callback) {
                                        // A client-bid ad reports its bid price with the
                                        // impression; otherwise the price-less overload is used.
                                        AdBid bid = nativeAd.getBid();
                                        if (bid == null) {
                                            callback.onNativeAdShowSuccess();
                                        } else {
                                            callback.onNativeAdShowSuccess(bid.getPrice());
                                        }
                                    }
                                }

                                public void onAdClicked() {
                                    MLog.v(TAG, "onAdClicked");
                                    if (null != callback) {
                                        callback.onNativeAdClick();
                                    }
                                }

                                // Opened and closed events are only logged; the callback has no
                                // matching notifications here.
                                public void onAdOpened() {
                                    MLog.v(TAG, "onAdOpened");
                                }

                                public void onAdClosed() {
                                    MLog.v(TAG, "onAdClosed");
                                }
                            });

                            if (null != callback) {
                                AdInfo adInfo = new AdInfo();
                                adInfo.setCallToActionText(nativeAd.getCallToAction());
                                adInfo.setTitle(nativeAd.getTitle());
                                adInfo.setDesc(nativeAd.getDescription());
                                adInfo.setSponsored(nativeAd.getAdvertiser());
                                adInfo.setWarning(nativeAd.getWarning());
                                // The ad object is this wrapper, so the mediation layer can later
                                // call registerNativeView and destroy on it.
                                adInfo.setAdObject(BigoNativeAdImpl.this);
                                VideoController videoController = nativeAd.getVideoController();
                                adInfo.setMediaController(new BigoMediationController(videoController));
                                // Muting happens only when mMuted is explicitly TRUE; a null
                                // mMuted leaves the video's default sound.
                                if(videoController != null && Boolean.TRUE.equals(mMuted)) {
                                    videoController.mute(true);
                                }
                                callback.onNativeAdLoadSuccess(adInfo);
                            }
                        }
                    }).build();

            loader.loadAd(nativeAdRequest);
        }

        protected void registerNativeView(NativeAdView mintNativeAdView) {
            if (null == mintNativeAdView) {
                return;
            }
            try {
                // Views added by an earlier registration are collected first and removed
                // afterwards; removing inside the index loop would shift later children and skip
                // some.
                List<View> extraViews = new ArrayList<>();
                int childCount = mintNativeAdView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = mintNativeAdView.getChildAt(i);
                    if (TAG_EXTRA_NATIVE_AD_VIEW.equals(child.getTag())) {
                        extraViews.add(child);
                    }
                }
                for (View v : extraViews) {
                    mintNativeAdView.removeView(v);
                }
                MediaView bigoMediaView = null;
                com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView mintMediaView = mintNativeAdView.getMediaView();
                if (null != mintMediaView) {
                    // Whatever the media slot held is cleared and replaced with a fresh Bigo
                    // MediaView, so registering the same layout again does not stack views.
                    mintMediaView.removeAllViews();
                    bigoMediaView = new MediaView(mintMediaView.getContext());
                    mintMediaView.addView(bigoMediaView);
                }
                ImageView bigoIconView = null;
                AdIconView mintIconView = mintNativeAdView.getAdIconView();
                if (null != mintIconView) {
                    mintIconView.removeAllViews();
                    // The icon slot is handled the same way, with a plain ImageView that the SDK
                    // fills.
                    bigoIconView = new ImageView(mintIconView.getContext());
                    mintIconView.addView(bigoIconView);
                }
                View titleView = mintNativeAdView.getTitleView();
                if (titleView != null) {
                    // Each asset view present gets a fixed integer tag, overwriting any tag it
                    // already carried.
                    titleView.setTag(2);
                }
                View descView = mintNativeAdView.getDescView();
                if (descView != null) {
                    descView.setTag(6);
                }
                View ctaView = mintNativeAdView.getCallToActionView();
                if (ctaView != null) {
                    ctaView.setTag(7);
                }
                View warningView = mintNativeAdView.getWarningView();
                if (warningView != null) {
                    warningView.setTag(8);
                }

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Example: placement 0 gives top-left, 2 bottom-right, 3 bottom-left; 1, -1 or
                // anything else gives top-right.
                if (0 == mAdChoicePlacement) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else if (2 == mAdChoicePlacement) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else if (3 == mAdChoicePlacement) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                AdOptionsView bigoAdOptionsView = new AdOptionsView(mintNativeAdView.getContext());
                bigoAdOptionsView.setLayoutParams(layoutParams);
                // Tagged so the removal loop above drops this view on the next registration.
                bigoAdOptionsView.setTag(TAG_EXTRA_NATIVE_AD_VIEW);
                mintNativeAdView.addView(bigoAdOptionsView);
                // Only title, description and call-to-action are clickable; any that is absent
                // stays in the list as null.
                View[] clickableViews = {titleView, descView, ctaView};
                // bigoMediaView and bigoIconView are null when the layout has no media or icon
                // slot.
                mLoadedAd.registerViewForInteraction(mintNativeAdView, bigoMediaView, bigoIconView,
                        bigoAdOptionsView, Arrays.asList(clickableViews));
            } catch (Exception e) {
                // Any failure is only printed; the callback is not told that registration failed.
                e.printStackTrace();
            }
        }

        protected void destroy() {
            // Clearing the field makes a second destroy call do nothing.
            if (null != mLoadedAd) {
                mLoadedAd.destroy();
                mLoadedAd = null;
            }
        }
    }

    /**
     * Wraps the ad's VideoController, which is null when the ad supplied none; play and pause then
     * run only the base behaviour and fire no video callback.
     */
    private static class BigoMediationController extends MediaController {
        private final String TAG = "BIGO_MEDIA_CTR";
        private final VideoController controller;

        private BigoMediationController(VideoController controller) {
            super();
            this.controller = controller;
        }

        @Override
        public void play() {
            super.play();
            if (null != controller) {
                controller.play();
                // The play and pause callbacks fire only after a real controller has been told to
                // act.
                if (null != mediaControllerCallback) {
                    mediaControllerCallback.onVideoPlay();
                }
            }
        }

        @Override
        public void pause() {
            super.pause();
            if (null != controller) {
                controller.pause();
                if (null != mediaControllerCallback) {
                    mediaControllerCallback.onVideoPause();
                }
            }
        }

        @Override
        public void stop() {
            super.stop();
            // Bigo's controller offers no stop here, so only the base behaviour runs and a warning
            // is logged.
            MLog.w(TAG, "stop is not support");
        }

        @Override
        public void bindIconView(View adIconView) {
            super.bindIconView(adIconView);
            MLog.w(TAG, "bindIconView is not support");
        }

        public float getVideoCurrentTime() {
            // Time and duration are not read from the SDK; -1 is always returned for both.
            return -1;
        }

        public float getVideoDuration() {
            return -1;
        }
    }
}
