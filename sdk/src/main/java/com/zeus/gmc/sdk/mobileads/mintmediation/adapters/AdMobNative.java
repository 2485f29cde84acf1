/*
 * Connects AdMob native ads to the mediation native adapter. initSDKInternal starts the Mobile Ads
 * SDK, and createNativeAd builds one AdmobNativeAdImpl per request. Each impl sends an AdLoader
 * request in internalLoad, receives the ad in onNativeAdLoaded, turns it into an AdInfo with a
 * MediaController and reports success through the NativeAdCallback. registerNativeView must follow
 * a successful load because it returns early while no NativeAd is held; it wraps the app's native
 * view content in an AdMob NativeAdView. Click, failure and paid-revenue events reach the callback
 * through the shared AdListener, and destroy releases the ad and the views it bound.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseNativeAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.NativeAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdIconView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaController;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdMobNative extends BaseNativeAdapter {
    private static final String VERSION = "21.4.0.1.9.2.1";

    @Override
    public void setAgeRestricted(Context context, boolean value) {
        super.setAgeRestricted(context, value);
        AdMobAdapter.setAgeRestricted(value);
    }

    @Override
    public void setUserAge(Context context, int age) {
        super.setUserAge(context, age);
        setAgeRestricted(context, age < 13);
    }

    @Override
    public String getMediationVersion() {
        // Returns an empty string until the SDK has initialized, so the version is only read from
        // a started SDK.
        if (isSDKInitSucceed()) {
            return MobileAds.getVersionString();
        }
        return "";
    }

    @Override
    public String getAdapterVersion() {
        return VERSION;
    }

    @Override
    public int getAdNetworkId() {
        // Same value that AdMobBanner.getMediation returns; it is also written into each AdInfo as
        // its type.
        return 2;
    }

    @Override
    protected void initSDKInternal(Context ctx, Map<String, Object> data, final CustomAdInitCallback callback) throws Exception {
        // In test mode the current request configuration is copied with toBuilder, so only the
        // test device list changes and settings already made are kept.
        if (isTestMode(data)) {
            List<String> testDeviceList = getTestDeviceList(data);
            RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration()
                    .toBuilder()
                    .setTestDeviceIds(testDeviceList).build();
            MobileAds.setRequestConfiguration(requestConfiguration);
        }
        MobileAds.initialize(ctx.getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                log("onInitializationComplete status=" + initializationStatus);
                // Success is reported on every completion, whatever the per-adapter states in
                // initializationStatus.
                callback.onAdapterInitSucceed(getAdNetworkId());
            }
        });

    }

    @Override
    protected AdNetworkingNativeAd createNativeAd(Activity activity, String pid, Map<String, String> localExtras, NativeAdOptions options, NativeAdCallback callback) {
        // Uses the application context, not the activity, for the ad object and its loader.
        return new AdmobNativeAdImpl(activity.getApplicationContext(), pid, localExtras, options, callback);
    }

    /**
     * Same scaling as the banner: the value is divided by 1000 at 8 decimal places, rounding half
     * up, so 2500 gives 2.5; any failure yields 0.
     */
    private double getShowRevenue(double value) {
        try {
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));
            BigDecimal ONE_THOUSAND = new BigDecimal("1000");
            return bigDecimal.divide(ONE_THOUSAND, 8, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            MLog.e(TAG, "Instance getRevenue Error", e);
        }
        return 0d;
    }

    /**
     * One instance per load. It is both the AdLoader native-ad listener and the ad object stored
     * in the AdInfo, and its fields hold the loaded ad and the views bound in registerNativeView
     * so that destroy can release them.
     */
    private class AdmobNativeAdImpl extends AdNetworkingNativeAd implements NativeAd.OnNativeAdLoadedListener {
        private static final String ID_PREFIX = "ADMOB_";
        private NativeAd mNativeAd;
        private NativeAdView mNativeAdView;
        /**
         * AdMob MediaView nested inside the app's media view; kept so destroy can clear it.
         */
        private MediaView mAdMobMediaView;
        private com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView mMediaView;
        private AdIconView mAdIconView;
        /**
         * Last revenue computed from a paid event.
         */
        private double mAdValue;

        /**
         * Passed to the AdLoader. Load success is handled by onNativeAdLoaded instead, so
         * onAdLoaded here only calls super.
         */
        private final AdListener mListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                log("Native onAdFailedToLoad error=" + loadAdError);
                super.onAdFailedToLoad(loadAdError);
                if (callback != null) {
                    // AdMob's numeric code is mapped through loadError2Mint, and the raw code and
                    // message go into the description string.
                    callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError("Native", mAdapterName,
                            AdMobAdapter.loadError2Mint(loadAdError.getCode()), "code=" + loadAdError.getCode() + ",message=" + loadAdError.getMessage()));
                }
            }

            @Override
            public void onAdOpened() {
                log("Native onAdOpened");
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                log("Native onAdClicked");
                if (callback != null) {
                    callback.onNativeAdClick();
                }
            }

            @Override
            public void onAdImpression() {
                // The show event carries this impression's revenue, so it is reported when the paid
                // event brings it.
                super.onAdImpression();
                log("Native onAdImpression");
                // The paid listener is set on the loaded ad at impression time, so this ad's
                // revenue reaches onNativeAdShowSuccess only after it has been shown.
                if (mNativeAd != null) {
                    mNativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(@NonNull AdValue adValue) {
                            log("Native onPaidEvent value=" + adValue.getValueMicros());
                            mAdValue = getShowRevenue(adValue.getValueMicros());
                            if (callback != null) {
                                callback.onNativeAdShowSuccess(mAdValue);
                            }
                        }
                    });
                }
                super.onAdImpression();
            }
        };

        protected AdmobNativeAdImpl(Context context, String pid, Map<String, String> localExtras, NativeAdOptions options, NativeAdCallback callback) {
            super(context, pid, localExtras, options, callback);
        }

        @Override
        protected void destroy() {
            try {
                // Drops the context first, then releases and nulls each held object. A later
                // registerNativeView returns early because mNativeAd is null.
                if (context != null) {
                    context = null;
                }
                if (mNativeAd != null) {
                    mNativeAd.destroy();
                    mNativeAd = null;
                }
                if (mNativeAdView != null) {
                    mNativeAdView.removeAllViews();
                    mNativeAdView.destroy();
                    mNativeAdView = null;
                }
                // Only the children are removed from the media and icon containers; the containers
                // themselves belong to the app's view.
                if (mAdMobMediaView != null) {
                    mAdMobMediaView.removeAllViews();
                    mAdMobMediaView = null;
                }
                if (mMediaView != null) {
                    mMediaView.removeAllViews();
                    mMediaView = null;
                }
                if (mAdIconView != null) {
                    mAdIconView.removeAllViews();
                    mAdIconView = null;
                }
            } catch (Exception e) {
                MLog.e(TAG, "onDestroy had exception", e);
            }
        }

        @Override
        protected void internalLoad() {
            // The loader delivers the ad to this object's onNativeAdLoaded and reports failures
            // and clicks through mListener.
            AdLoader.Builder builder = new AdLoader.Builder(context, mInstancesKey);
            builder.forNativeAd(this);

            com.google.android.gms.ads.nativead.NativeAdOptions.Builder nativeAdOptionsBuilder = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder();
            nativeAdOptionsBuilder.setRequestMultipleImages(false);
            // The placement value is read from options and applied only when extras has an
            // adChoicesPlacement entry. Any exception is swallowed, so the request still goes out
            // without the placement.
            if (extras.get("adChoicesPlacement") != null) {
                try {
                    nativeAdOptionsBuilder.setAdChoicesPlacement(options.getAdChoicesPlacement());
                } catch (Exception ignore) {
                }
            }
            AdLoader admobLoader = builder.withNativeAdOptions(nativeAdOptionsBuilder.build()).withAdListener(mListener).build();
            // Unlike the banner request, this one carries the native options and the default
            // content URLs.
            admobLoader.loadAd(AdMobAdapter.createAdRequest(mUSPrivacyLimit, mUserConsent, options, getDefaultContentUrls()));
        }

        @Override
        protected void registerNativeView(final com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView view) {
            // Created before the null check; all of the app view's own children end up inside this
            // container.
            RelativeLayout adContainer = new RelativeLayout(view.getContext());

            if (mNativeAd == null) {
                return;
            }
            // The app's media and icon containers are remembered so AdMob views can be put inside
            // them and removed again in destroy.
            if (view.getMediaView() != null) {
                mMediaView = view.getMediaView();
                view.setMediaView(mMediaView);
            }
            if (view.getAdIconView() != null) {
                mAdIconView = view.getAdIconView();
                view.setAdIconView(mAdIconView);
            }
            // A new AdMob NativeAdView is built on each call. It takes the app's title,
            // description and call-to-action views as its headline, body and call-to-action views.
            mNativeAdView = new NativeAdView(view.getContext());

            /**************************
             * bind view
             ************************/
            if (view.getTitleView() != null) {
                mNativeAdView.setHeadlineView(view.getTitleView());
            }
            if (view.getDescView() != null) {
                mNativeAdView.setBodyView(view.getDescView());
            }
            if (view.getCallToActionView() != null) {
                mNativeAdView.setCallToActionView(view.getCallToActionView());
            }
            if (mMediaView != null) {
                // Clears earlier content, then places an AdMob MediaView inside, centered at
                // wrap_content size. The app's scale type is copied when one is set, and the view
                // is registered as the media view.
                mMediaView.removeAllViews();
                MediaView admobMediaView = new MediaView(view.getContext());

                mMediaView.addView(admobMediaView);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                admobMediaView.setLayoutParams(layoutParams);

                if (mMediaView.getImageScaleType() != null) {
                    admobMediaView.setImageScaleType(mMediaView.getImageScaleType());
                }
                admobMediaView.setMediaContent(mNativeAd.getMediaContent());
                mAdMobMediaView = admobMediaView;
                mNativeAdView.setMediaView(mAdMobMediaView);
            }

            // The icon is bound only when the ad has a drawable. An ImageView that fills the app's
            // AdIconView shows it, and the AdIconView is registered as the icon view.
            if (mAdIconView != null && mNativeAd.getIcon() != null && mNativeAd.getIcon().getDrawable() != null) {
                mAdIconView.removeAllViews();
                ImageView admobIcon = new ImageView(view.getContext());
                mAdIconView.addView(admobIcon);
                admobIcon.setImageDrawable(mNativeAd.getIcon().getDrawable());
                admobIcon.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                admobIcon.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                mNativeAdView.setIconView(mAdIconView);
            }

            // When the app gives no advertiser view, a 50 by 35 "Ad" label aligned to the
            // container's top is added and registered as the advertiser view. Otherwise this label
            // stays detached.
            TextView admobLabel = new TextView(view.getContext());
            if (view.getAdvertiserView() != null) {
                mNativeAdView.setAdvertiserView(view.getAdvertiserView());
            } else {
                RelativeLayout.LayoutParams labelLayout = new RelativeLayout.LayoutParams(50, 35);
                labelLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                admobLabel.setLayoutParams(labelLayout);
                admobLabel.setBackgroundColor(Color.argb(255, 234, 234, 234));
                admobLabel.setGravity(Gravity.CENTER);
                admobLabel.setText("Ad");
                admobLabel.setTextSize(10);
                admobLabel.setTextColor(Color.argb(255, 45, 174, 201));
                adContainer.addView(admobLabel);
                mNativeAdView.setAdvertiserView(admobLabel);
            }

            // Moves every child except an AdMob NativeAdView into adContainer. count shrinks with
            // each move, so with children A and B the loop moves A at index 0, then B at index 0,
            // and stops.
            for (int i = 0, count = view.getChildCount(); i < count; i++) {
                View v = view.getChildAt(i);
                if (v != null && !(v instanceof NativeAdView)) {
                    view.removeView(v);
                    adContainer.addView(v);
                    // the next child has moved down into this index
                    i--;
                    count--;
                }
            }

            // Called only after all asset views are registered on mNativeAdView.
            mNativeAdView.setNativeAd(mNativeAd);

            // Raised above the moved children so they do not cover the label or the AdChoices
            // view.
            admobLabel.bringToFront();
            if (mNativeAdView.getAdChoicesView() != null) {
                mNativeAdView.getAdChoicesView().bringToFront();
            }

            // The app view's padding moves to adContainer and is cleared on the view itself, so
            // content keeps its inset inside the NativeAdView. adContainer is added into the
            // NativeAdView last.
            view.addView(mNativeAdView);
            int left = view.getPaddingLeft();
            int top = view.getPaddingTop();
            int right = view.getPaddingRight();
            int bottom = view.getPaddingBottom();
            adContainer.setPadding(left, top, right, bottom);
            view.setPadding(0, 0, 0, 0);
            mNativeAdView.addView(adContainer);
        }

        @Override
        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
            // Kept for registerNativeView, the paid listener and destroy.
            mNativeAd = nativeAd;

            HashMap<String, String> extras = new HashMap<>();
            if (nativeAd.getResponseInfo() != null) {
                // The ad id is ID_PREFIX plus the response id, or ID_PREFIX plus the text null
                // when there is no response info.
                extras.put("adid", ID_PREFIX + nativeAd.getResponseInfo().getResponseId());
            } else {
                extras.put("adid", ID_PREFIX + "null");
            }

            extras.put("pid", mInstancesKey);

            AdInfo adInfo = new AdInfo();
            adInfo.setExtras(extras);
            adInfo.setType(getAdNetworkId());

            adInfo.setTitle(nativeAd.getHeadline());
            adInfo.setDesc(nativeAd.getBody());
            adInfo.setCallToActionText(nativeAd.getCallToAction());
            MediaContent mediaContent = nativeAd.getMediaContent();
            VideoController videoController = mediaContent == null ? null : mediaContent.getVideoController();
            // Flagged as video only if a video controller exists and reports video content.
            adInfo.setVideoAd(videoController != null && videoController.hasVideoContent());
            if (mediaContent != null) {
                // Divided by 1000 and truncated to an int, so 15500 becomes 15.
                adInfo.setVideoDuration((int) (mediaContent.getDuration() / 1000f));
            }
            adInfo.setAdObject(this);

            if (nativeAd.getIcon() != null) {
                adInfo.setAdIconUri(nativeAd.getIcon().getUri());
                adInfo.setAdIconDrawable(nativeAd.getIcon().getDrawable());
            } else {
                adInfo.setAdIconUri(null);
                adInfo.setAdIconDrawable(null);
            }

            // Lets the app drive playback; each action does nothing when the ad has no video
            // controller.
            final MediaController mediaController = new MediaController() {
                @Override
                public void play() {
                    if (videoController != null) {
                        videoController.play();
                        // play also unmutes the video.
                        videoController.mute(false);
                    }
                }

                @Override
                public void pause() {
                    if (videoController != null) {
                        videoController.pause();
                    }
                }

                @Override
                public void stop() {
                    if (videoController != null) {
                        videoController.stop();
                    }
                }

                @Override
                public void bindIconView(View iconView) {
                    // Only takes effect after registerNativeView has built mNativeAdView, and only
                    // when the ad has an icon.
                    if (mNativeAdView != null && mNativeAd.getIcon() != null) {
                        mNativeAdView.setIconView(iconView);
                    }
                }

                @Override
                public float getVideoCurrentTime() {
                    if (mediaContent != null) {
                        return mediaContent.getCurrentTime();
                    }
                    // Without media content the base MediaController values are used.
                    return super.getVideoCurrentTime();
                }

                @Override
                public float getVideoDuration() {
                    if (mediaContent != null) {
                        return mediaContent.getDuration();
                    }
                    return super.getVideoDuration();
                }
            };

            //视频控制器
            if (videoController != null) {
                // Each lifecycle event is posted to the main looper. The app callback is looked up
                // when the event arrives, so a callback attached after load still receives later
                // events.
                videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoStart() {

                        super.onVideoStart();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "onVideoStart: ");
                                if (mediaController.getMediaControllerCallback() != null) {
                                    mediaController.getMediaControllerCallback().onVideoStart();
                                }
                            }
                        });
                    }

                    @Override
                    public void onVideoPlay() {
                        super.onVideoPlay();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "onVideoPlay: ");
                                if (mediaController.getMediaControllerCallback() != null) {
                                    mediaController.getMediaControllerCallback().onVideoPlay();
                                }
                            }
                        });
                    }

                    @Override
                    public void onVideoPause() {
                        super.onVideoPause();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "onVideoPause: ");
                                if (mediaController.getMediaControllerCallback() != null) {
                                    mediaController.getMediaControllerCallback().onVideoPause();
                                }
                            }
                        });
                    }

                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "onVideoEnd: ");
                                if (mediaController.getMediaControllerCallback() != null) {
                                    mediaController.getMediaControllerCallback().onVideoEnd();
                                }
                            }
                        });
                    }

                    @Override
                    public void onVideoMute(boolean muted) {
                        super.onVideoMute(muted);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (mediaController.getMediaControllerCallback() != null) {
                                    mediaController.getMediaControllerCallback().onVideoMute(muted);
                                }
                            }
                        });
                    }
                });
            }

            // The controller is attached before success is reported, so the app can use it from
            // onNativeAdLoadSuccess.
            adInfo.setMediaController(mediaController);
            if (callback != null) {
                callback.onNativeAdLoadSuccess(adInfo);
            }
        }
    }
}
