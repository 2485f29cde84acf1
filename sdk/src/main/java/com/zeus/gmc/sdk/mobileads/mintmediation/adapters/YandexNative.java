/*
 * Connects Yandex native ads to the mediation layer. Initialization turns on Yandex logging and
 * the debug error indicator in test mode, then reports success once Yandex calls back.
 * createNativeAd returns an inner ad object that runs the full cycle. internalLoad requests an ad
 * through NativeAdLoader, keyed by the instance key. onAdLoaded keeps the NativeAd and turns its
 * assets into an AdInfo. registerNativeView needs that stored ad: it moves the host view's
 * children into a Yandex NativeAdView and binds the ad to it. destroy drops the stored ad, context
 * and view.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;
import com.zeus.gmc.sdk.mobileads.mintmediation.adapters.yandex.BuildConfig;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseNativeAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.NativeAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.util.HashMap;
import java.util.Map;

public class YandexNative extends BaseNativeAdapter {

    @Override
    public String getMediationVersion() {
        return MobileAds.getLibraryVersion();
    }

    @Override
    public String getAdapterVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * The same id goes to the init callback and is set as the type of each AdInfo built in
     * onAdLoaded.
     */
    @Override
    public int getAdNetworkId() {
        return 24;
    }

    @Override
    protected void initSDKInternal(Context context, Map<String, Object> param, CustomAdInitCallback callback) throws Exception {
        // Both switches are set before initialize, so they already apply while Yandex initializes.
        if (isTestMode(param)) {
            MobileAds.enableLogging(true);
            MobileAds.enableDebugErrorIndicator(true);
        }

        // Only the completion listener reports to the callback; an exception thrown by initialize
        // leaves this method, as its signature allows.
        MobileAds.initialize(context, new InitializationListener() {
            @Override
            public void onInitializationCompleted() {
                logCallback();
                if (null != callback) {
                    callback.onAdapterInitSucceed(getAdNetworkId());
                }
            }
        });
    }

    @Override
    protected AdNetworkingNativeAd createNativeAd(Activity activity, String instanceId, Map<String, String> param,
                                                  NativeAdOptions nativeAdOptions, NativeAdCallback callback) {
        // The ad object keeps the application context, not the Activity, and later hands it to
        // NativeAdLoader.
        return new YandexNativeAdImpl(activity.getApplicationContext(), instanceId, param, nativeAdOptions, callback);
    }

    /**
     * Serves as its own load listener. mNativeAd is set in onAdLoaded and mNativeAdView in
     * registerNativeView, and destroy clears both.
     */
    private class YandexNativeAdImpl extends AdNetworkingNativeAd implements NativeAdLoadListener {
        /**
         * Joined with the hash of the asset object to form the adid extra, so a hash of 12345
         * gives "YANDEX_12345".
         */
        private static final String ID_PREFIX = "YANDEX_";
        private NativeAd mNativeAd;
        private NativeAdView mNativeAdView;

        public YandexNativeAdImpl(Context context, String instanceId, Map<String, String> param,
                                  NativeAdOptions nativeAdOptions, NativeAdCallback callback) {
            super(context, instanceId, param, nativeAdOptions, callback);
        }

        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            logCallback();
            // A null ad is dropped without any callback, so the caller hears neither success nor
            // failure.
            if (null == nativeAd) {
                return;
            }
            mNativeAd = nativeAd;
            HashMap<String, String> extraData = new HashMap<>();
            extraData.put("adid", ID_PREFIX + nativeAd.getAdAssets().hashCode());
            // The same instance key is the ad unit id used by internalLoad.
            extraData.put("pid", mInstancesKey);

            AdInfo adInfo = new AdInfo();
            adInfo.setExtras(extraData);
            adInfo.setType(getAdNetworkId());
            adInfo.setTitle(nativeAd.getAdAssets().getTitle());
            adInfo.setDesc(nativeAd.getAdAssets().getBody());
            adInfo.setCallToActionText(nativeAd.getAdAssets().getCallToAction());
            adInfo.setDomain(nativeAd.getAdAssets().getDomain());
            adInfo.setSponsored(nativeAd.getAdAssets().getSponsored());
            adInfo.setWarning(nativeAd.getAdAssets().getWarning());
            adInfo.setAdPrice(nativeAd.getAdAssets().getPrice());
            // The adapter's ad object is attached, not the Yandex NativeAd.
            adInfo.setAdObject(this);
            if (null != callback) {
                callback.onNativeAdLoadSuccess(adInfo);
            }
        }

        @Override
        public void onAdFailedToLoad(AdRequestError adRequestError) {
            logCallback();
            if (null != callback) {
                // With a null error nothing is reported, even though a callback exists.
                if (null == adRequestError) {
                    return;
                }
                // The Yandex code is mapped by YandexAdapter.loadCode2Mint, while the raw values
                // stay in the message, e.g. code 3 yields "code=3,message=" plus the description.
                callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError("Native", mAdapterName,
                        YandexAdapter.loadCode2Mint(adRequestError.getCode()),
                        "code=" + adRequestError.getCode() +
                                ",message=" + adRequestError.getDescription()));
            }
        }

        @Override
        protected void internalLoad() {
            // A new loader is made on each call. This object is its listener, so results arrive in
            // onAdLoaded or onAdFailedToLoad.
            NativeAdLoader nativeAdLoader = new NativeAdLoader(context);
            nativeAdLoader.setNativeAdLoadListener(this);

            NativeAdRequestConfiguration nativeAdRequestConfiguration = new NativeAdRequestConfiguration
                    .Builder(mInstancesKey)
                    .build();

            nativeAdLoader.loadAd(nativeAdRequestConfiguration);
        }

        @Override
        protected void registerNativeView(com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView view) {
            // Binding needs a loaded ad, so nothing happens before onAdLoaded has stored one.
            if (null == mNativeAd) {
                return;
            }
            if (null == view) {
                return;
            }
            // Collects the host view's original children, so they sit inside the NativeAdView that
            // Yandex tracks.
            RelativeLayout relativeLayout = new RelativeLayout(view.getContext());
            mNativeAdView = new NativeAdView(view.getContext());
            NativeAdViewBinder.Builder builder = new NativeAdViewBinder.Builder(mNativeAdView);
            // Body, title and call-to-action are bound only when they are TextViews. The later
            // optional views are passed as they are when non-null.
            if (view.getDescView() instanceof TextView) {
                builder.setBodyView((TextView) view.getDescView());
            }
            if (view.getTitleView() instanceof TextView) {
                builder.setTitleView((TextView) view.getTitleView());
            }
            if (view.getCallToActionView() instanceof TextView) {
                builder.setCallToActionView((TextView) view.getCallToActionView());
            }
            if (view.getPriceView() != null) {
                builder.setPriceView(view.getPriceView());
            }
            if (view.getDomainView() != null) {
                builder.setDomainView(view.getDomainView());
            }
            if (view.getFeedbackView() != null) {
                builder.setFeedbackView(view.getFeedbackView());
            }
            if (view.getWarningView() != null) {
                builder.setWarningView(view.getWarningView());
            }
            if (view.getSponsoredView() != null) {
                builder.setSponsoredView(view.getSponsoredView());
            }
            if (view.getAdIconView() != null) {
                // The host's icon container is emptied and given a fresh ImageView that fills it,
                // so a repeated call replaces the icon view instead of stacking another.
                view.getAdIconView().removeAllViews();
                ImageView adIcon = new ImageView(view.getContext());
                view.getAdIconView().addView(adIcon);
                adIcon.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                adIcon.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                builder.setIconView(adIcon);
            }
            if (view.getMediaView() != null) {
                // Same as the icon: the container gets a single Yandex MediaView sized to fill it.
                view.getMediaView().removeAllViews();
                MediaView adMedia = new MediaView(view.getContext());
                view.getMediaView().addView(adMedia);
                adMedia.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                adMedia.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                builder.setMediaView(adMedia);
            }
            // For children [A, B], i=0 moves A and steps back to 0. B is then at index 0 and is
            // moved too, and the loop stops because childCount is 0.
            for (int i = 0; i < view.getChildCount(); i++) {
                View childView = view.getChildAt(i);
                if (null == childView) {
                    continue;
                }
                // A NativeAdView already in the host, such as one from an earlier call, is left in
                // place rather than nested.
                if (childView instanceof NativeAdView) {
                    continue;
                }
                view.removeView(childView);
                relativeLayout.addView(childView);
                // 移除后后续子视图前移，索引需回退
                i--;
            }
            // Once every other child has moved out, the host holds the NativeAdView, which will
            // wrap the relocated children.
            view.addView(mNativeAdView);
            // 将原视图的内边距转移到包装布局上
            int left = view.getPaddingLeft();
            int top = view.getPaddingTop();
            int right = view.getPaddingRight();
            int bottom = view.getPaddingBottom();
            relativeLayout.setPadding(left, top, right, bottom);
            // Zeroed so the padding, now on the wrapper, is not applied twice.
            view.setPadding(0, 0, 0, 0);
            mNativeAdView.addView(relativeLayout);
            // Keeps the relocated content drawn above the icon and media views that Yandex may add
            // to the NativeAdView.
            relativeLayout.bringToFront();

            try {
                // Set before binding. Clicks map to onNativeAdClick and impressions to
                // onNativeAdShowSuccess, while leave and return events are only logged.
                mNativeAd.setNativeAdEventListener(new NativeAdEventListener() {
                    @Override
                    public void onAdClicked() {
                        logCallback();
                        if (callback != null) {
                            callback.onNativeAdClick();
                        }
                    }

                    @Override
                    public void onLeftApplication() {
                        logCallback();
                    }

                    @Override
                    public void onReturnedToApplication() {
                        logCallback();
                    }

                    @Override
                    public void onImpression(ImpressionData impressionData) {
                        logCallback();
                        if (callback != null) {
                            callback.onNativeAdShowSuccess();
                        }
                    }
                });

                // A bind failure is only logged, so the callback receives no show or error event.
                mNativeAd.bindNativeAd(builder.build());
            } catch (Exception e) {
                MLog.e(TAG, "registerNativeView error", e);
            }
        }

        @Override
        protected void destroy() {
            // Drops the references, and emptying mNativeAdView detaches the wrapper that holds the
            // host's original children.
            if (null != context) {
                context = null;
            }
            if (null != mNativeAd) {
                mNativeAd= null;
            }
            if (null != mNativeAdView) {
                mNativeAdView.removeAllViews();
                mNativeAdView = null;
            }
        }
    }

    protected void logCallback() {
        // elements[1] is the frame of the method that called logCallback, so the log names the
        // callback being handled, such as onAdLoaded or onAdClicked.
        final StackTraceElement[] elements = new Throwable().getStackTrace();
        final String methodName = elements[1].getMethodName();
        MLog.d(TAG, methodName);
    }
}
