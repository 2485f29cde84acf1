/*
 * Connects the network's native ads to the mediation layer. The outer adapter initializes the SDK
 * from the app key and creates one ColumbusNativeAdImpl for each load request. That object loads
 * either a single NativeAd or, when the "multiple" extra is true, a batch through NativeAdManager,
 * and it is itself the listener for both, so SDK callbacks come straight back to it. It turns each
 * loaded ad into an AdInfo and reports it to the NativeAdCallback. For the single path, the ad
 * stored in mNativeAd is later used by registerNativeView to bind the host's NativeAdView.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zeus.gmc.sdk.mobileads.columbus.a;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdManagerListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdManager;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.VideoController;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseNativeAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.NativeAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdIconView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaController;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.imageview.NetworkImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumbusNative extends BaseNativeAdapter {

    private final String TAG = "ColumbusNative";

    @Override
    public String getMediationVersion() {
        return "Q29sdW1idXM=";
    }

    /**
     * The field is read reflectively, and any Throwable, such as a missing field, denied access or
     * a ClassCastException from a non-String value, is printed and falls back to the literal
     * below.
     */
    public String getAdapterVersion() {
        try {
            // The SDK keeps its version in a private static field
            Field field = a.class.getDeclaredField("f");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "1.5.0.1";
    }

    @Override
    public int getAdNetworkId() {
        // This is the same id that ColumbusSplash.getMediation returns, and it is stamped as the
        // type of every AdInfo built here.
        return 18;
    }

    @Override
    protected void initSDKInternal(Context context, Map<String, Object> extras, CustomAdInitCallback callback) throws Exception {
        // mAppKey must be app id and token joined by '#', e.g. "id#token" gives "id" and "token";
        // without '#', appKeyParts[1] throws out of this method, and segments after a second
        // '#' are ignored.
        String[] appKeyParts = mAppKey.split("#");
        // appId and appToken are split from mAppKey here, before any SDK call.
        String appId = appKeyParts[0];
        String appToken = appKeyParts[1];
        AdGlobalSdk.setGDPRConsent(mUserConsent);
        AdGlobalSdk.initialize(context, appId, appToken);
        if (isTestMode(extras)) {
            AdGlobalSdk.setDebugOn(true);
        }
        // Success is reported synchronously once initialize returns, and the test-mode debug flag
        // is set before that. An exception from split, indexing or initialize propagates out, so
        // the callback is not called.
        callback.onAdapterInitSucceed(getAdNetworkId());
    }

    @Override
    protected AdNetworkingNativeAd createNativeAd(Activity activity, String networkKey, Map<String, String> params, NativeAdOptions nativeAdOptions, NativeAdCallback callback) {
        // Only the application context is passed, so the ad object never keeps a reference to the
        // Activity.
        return new ColumbusNativeAdImpl(activity.getApplicationContext(), networkKey, params, nativeAdOptions, callback);
    }

    /**
     * Holds the state for one load request. It acts as the AdListener for a single ad and as the
     * AdManagerListener for a batch, so every SDK result for this request is delivered to its
     * methods below.
     */
    private class ColumbusNativeAdImpl extends AdNetworkingNativeAd implements AdListener, AdManagerListener {

        /**
         * Prefixed to the SDK ad id in the "adid" extra, so an id of 42 becomes "COLUMBUS_42".
         */
        private static final String ID_PREFIX = "COLUMBUS_";
        /**
         * Created in internalLoad on the single path and then replaced by the ad passed to
         * onAdLoaded. registerNativeView returns early while this is null, so on the batch path,
         * which never sets it, views are not bound here.
         */
        private NativeAd mNativeAd;
        /**
         * Set only on the batch path. onAdsLoaded ignores its callback while this is null, for
         * example after destroy.
         */
        private NativeAdManager mNativeAdManager;

        protected ColumbusNativeAdImpl(Context context, String networkKey, Map<String, String> params, NativeAdOptions nativeAdOptions, NativeAdCallback callback) {
            super(context, networkKey, params, nativeAdOptions, callback);
        }

        @Override
        protected void internalLoad() {

            // The batch path is taken only when "multiple" parses as true, which
            // Boolean.parseBoolean accepts in any letter case. A missing key, a null value or any
            // other string such as "yes" loads one ad.
            boolean loadMultiple = extras.containsKey("multiple") && (extras.get("multiple") != null) && Boolean.parseBoolean(extras.get("multiple"));
            if (loadMultiple) {
                mNativeAdManager = new NativeAdManager(context, mInstancesKey, 3);
                mNativeAdManager.setListener(this);
                // The ad category is applied only when options exist and give a non-null category;
                // otherwise the SDK default is left in place.
                if (options != null) {
                    if (options.getAdCategory() != null) {
                        mNativeAdManager.setAdCategory(options.getAdCategory());
                    }
                }
                // Results come back to onAdsLoaded on success or onAdError on failure, because
                // this object was set as the listener just above.
                mNativeAdManager.loadAds();
            } else {
                mNativeAd = new NativeAd(context, mInstancesKey);
                if (options != null && options.getAdCategory() != null) {
                    mNativeAd.setAdCategory(options.getAdCategory());
                }
                // The listener is attached before loadAd is called, so onAdLoaded or onAdError
                // reach this object.
                mNativeAd.setAdEventListener(this);
                mNativeAd.loadAd();
            }
        }

        @Override
        protected void destroy() {
            // The context, the single ad and the manager reference are all cleared. Afterwards
            // registerNativeView returns early and onAdsLoaded drops its callback.
            if (this.context != null) {
                this.context = null;
            }
            if (mNativeAd != null) {
                mNativeAd.destroy();
                mNativeAd = null;
            }
            if (mNativeAdManager != null) {
                mNativeAdManager = null;
            }
        }

        @Override
        protected void registerNativeView(NativeAdView adView) {
            if (null == mNativeAd) {
                return;
            }
            MediaView mediaViewOutside = null;
            AdIconView adIconViewOutside = null;
            // The list keeps the order of the checks below, and ArrayList allows duplicates, so a
            // view supplied both by name and in getClickableViews appears twice.
            List<View> clickableViews = new ArrayList<>();
            if (adView.getMediaView() != null) {
                mediaViewOutside = adView.getMediaView();
                clickableViews.add(mediaViewOutside);
            }
            if (adView.getAdIconView() != null) {
                adIconViewOutside = adView.getAdIconView();
                clickableViews.add(adIconViewOutside);
            }

            if (adView.getTitleView() != null) {
                clickableViews.add(adView.getTitleView());
            }
            if (adView.getDescView() != null) {
                clickableViews.add(adView.getDescView());
            }
            if (adView.getCallToActionView() != null) {
                clickableViews.add(adView.getCallToActionView());
            }
            if (adView.getClickableViews() != null) {
                clickableViews.addAll(adView.getClickableViews());
            }

            // A new SDK media view filling its parent replaces whatever the mediation MediaView
            // held.
            com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView miMediaView = new com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView(adView.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            miMediaView.setLayoutParams(layoutParams);
            // The SDK media view is built even when the host supplies no MediaView, and in that
            // case it is never attached.
            miMediaView.setNativeAd(mNativeAd);

            if (mediaViewOutside != null) {
                mediaViewOutside.removeAllViews();
                mediaViewOutside.addView(miMediaView);
            }

            // The icon is swapped only when the ad has a non-empty icon URL; otherwise whatever
            // the host's AdIconView already holds is left untouched.
            if (adIconViewOutside != null && !TextUtils.isEmpty(mNativeAd.getAdIconUrl())) {
                adIconViewOutside.removeAllViews();
                NetworkImageView adIconImageView = new NetworkImageView(adIconViewOutside.getContext());
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // FIT_XY stretches the image to fill the icon container without keeping its aspect
                // ratio.
                adIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                adIconImageView.setLayoutParams(iconParams);
                adIconImageView.setImageURL(mNativeAd.getAdIconUrl());
                adIconViewOutside.addView(adIconImageView);
            }
            // Registration runs last, after the media and icon content is attached, and it covers
            // every view collected above.
            mNativeAd.registerViewForInteraction(adView, clickableViews);
        }

        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            log("Native onAdLoaded ad=" + nativeAd);
            mNativeAd = nativeAd;
            // This local map hides the inherited extras field used in internalLoad for the rest of
            // this method.
            HashMap<String, String> extras = new HashMap<>();
            extras.put("adid", ID_PREFIX + nativeAd.getID());
            extras.put("pid", mInstancesKey);

            AdInfo adInfo = new AdInfo();
            adInfo.setExtras(extras);
            adInfo.setType(getAdNetworkId());
            adInfo.setTitle(nativeAd.getAdTitle());
            adInfo.setDesc(nativeAd.getAdBody());
            adInfo.setCallToActionText(nativeAd.getAdCallToAction());
            adInfo.setCategoryName(nativeAd.getCategoryName());

            final VideoController videoController = nativeAd.getVideoController();
            // Playback control is enabled and the video is unmuted before the duration is read
            // into adInfo.
            videoController.setCanControlsVideoPlay(true);
            videoController.mute(false);
            adInfo.setVideoDuration(nativeAd.getVideoController().getVideoDuration());
            adInfo.setAdIconUrl(nativeAd.getAdIconUrl());
            adInfo.setVideoAd(nativeAd.isVideoAd());
            adInfo.setAdCoverImageUrl(nativeAd.getAdCoverImageUrl());
            // pause, play and both time getters delegate to the VideoController captured above.
            // bindIconView does nothing, because the icon is placed in registerNativeView instead.
            final MediaController mediaController = new MediaController() {

                @Override
                public void pause() {
                    if (videoController != null) {
                        videoController.pause();
                    }
                }

                @Override
                public void play() {
                    if (videoController != null) {
                        videoController.play();
                    }
                }

                @Override
                public void bindIconView(View adIconView) {
                }

                @Override
                public float getVideoDuration() {
                    if (videoController != null) {
                        return videoController.getVideoDuration();
                    }
                    // Falls back to the base MediaController value when no controller was
                    // captured; getVideoCurrentTime below does the same.
                    return super.getVideoDuration();
                }

                @Override
                public float getVideoCurrentTime() {
                    if (videoController != null) {
                        return videoController.getVideoCurrentTime();
                    }
                    return super.getVideoCurrentTime();
                }
            };
            // Forwards SDK video events to whatever callback the mediation layer attaches to
            // mediaController; nothing is forwarded until one is set, completion maps to
            // onVideoEnd, and stop is not forwarded.
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

                @Override
                public void onVideoStart() {
                    super.onVideoStart();
                    if (mediaController.getMediaControllerCallback() != null) {
                        mediaController.getMediaControllerCallback().onVideoStart();
                    }
                }

                @Override
                public void onVideoPlay() {
                    super.onVideoPlay();
                    if (mediaController.getMediaControllerCallback() != null) {
                        mediaController.getMediaControllerCallback().onVideoPlay();
                    }
                }

                @Override
                public void onVideoPause() {
                    super.onVideoPause();
                    if (mediaController.getMediaControllerCallback() != null) {
                        mediaController.getMediaControllerCallback().onVideoPause();
                    }
                }

                @Override
                public void onVideoComplete() {
                    super.onVideoComplete();
                    if (mediaController.getMediaControllerCallback() != null) {
                        mediaController.getMediaControllerCallback().onVideoEnd();
                    }
                }

                @Override
                public void onVideoStop() {
                    super.onVideoStop();
                }

                @Override
                public void onVideoMute(boolean isMute) {
                    super.onVideoMute(isMute);
                    if (mediaController.getMediaControllerCallback() != null) {
                        mediaController.getMediaControllerCallback().onVideoMute(isMute);
                    }
                }
            });

            adInfo.setMediaController(mediaController);
            // On this path the ad object is this impl, whereas the AdInfos built in onAdsLoaded
            // carry the SDK NativeAd itself.
            adInfo.setAdObject(this);

            // With no callback the AdInfo is dropped, but mNativeAd stays set, so
            // registerNativeView still works.
            if (callback != null) {
                callback.onNativeAdLoadSuccess(adInfo);
            }
        }

        @Override
        public void onAdsLoaded() {
            log("Native onAdsLoaded");
            if (null == mNativeAdManager) {
                return;
            }
            List<NativeAd> adsList = mNativeAdManager.getAdsList();
            if (adsList == null || adsList.isEmpty()) {
                return;
            } else {
                log("Native adsList size: " + adsList.size());
                List<AdInfo> adInfoList = new ArrayList<>();
                for (NativeAd nativeAd : adsList) {
                    // A batch AdInfo carries only the type, the three text fields and the
                    // category. It gets no extras, icon, cover image or media controller.
                    AdInfo adInfo = new AdInfo();
                    adInfo.setType(getAdNetworkId());
                    adInfo.setTitle(nativeAd.getAdTitle());
                    adInfo.setDesc(nativeAd.getAdBody());
                    adInfo.setCallToActionText(nativeAd.getAdCallToAction());
                    adInfo.setCategoryName(nativeAd.getCategoryName());
                    adInfo.setAdObject(nativeAd);

                    // Each ad gets its own listener, which sends clicks and impressions to the
                    // same shared callback. Its load and error methods do nothing.
                    nativeAd.setAdEventListener(new AdListener() {
                        @Override
                        public void onAdLoaded(NativeAd nativeAd) {

                        }

                        @Override
                        public void onAdError(NativeAdError nativeAdError) {

                        }

                        @Override
                        public void onAdClicked(NativeAd nativeAd) {
                            log("Native onAdClicked ad=" + nativeAd);
                            if (callback != null) {
                                callback.onNativeAdClick();
                            }
                        }

                        @Override
                        public void onLoggingImpression(NativeAd nativeAd) {
                            log("Native onLoggingImpression ad=" + nativeAd);
                            if (callback != null) {
                                callback.onNativeAdShowSuccess();
                            }
                        }
                    });
                    adInfoList.add(adInfo);
                }
                if (callback != null) {
                    callback.onNativeAdsLoadSuccess(adInfoList);
                }
            }
        }

        @Override
        public void onAdError(NativeAdError error) {
            log("Native onAdError error=" + error);
            if (callback != null) {
                callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError("Native", mAdapterName,
                        ColumbusAdapter.loadCode2Mint(error.getErrorCode()),
                        "code=" + error.getErrorCode() + ",message=" + error.getErrorMessage()));
            }
        }

        @Override
        public void onAdClicked(NativeAd nativeAd) {
            log("Native onAdClicked ad=" + nativeAd);
            if (callback != null) {
                callback.onNativeAdClick();
            }
        }

        @Override
        public void onLoggingImpression(NativeAd nativeAd) {
            log("Native onLoggingImpression ad=" + nativeAd);
            if (callback != null) {
                callback.onNativeAdShowSuccess();
            }
        }
    }

}
