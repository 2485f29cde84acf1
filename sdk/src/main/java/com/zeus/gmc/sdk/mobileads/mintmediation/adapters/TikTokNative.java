/*
 * Bridges the bytedance openadsdk feed ads into the mediation layer's native-ad contract. The
 * adapter reports init success at once and hands each load to an inner ad object. That object
 * builds a slot from the adapter's instance key, requests feed ads and keeps the first ad
 * returned. The ad's text fields go back as an AdInfo. Later, registerNativeView fills the host's
 * media and icon containers and registers the view with the SDK, whose callbacks become show and
 * click events; it does nothing until a load has succeeded.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.adapter.MediationAdapterUtil;
import com.zeus.gmc.sdk.mobileads.mintmediation.adapters.tiktok.BuildConfig;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseNativeAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.NativeAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdIconView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.imageview.NetworkImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TikTokNative extends BaseNativeAdapter {

    @Override
    public String getMediationVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public String getAdapterVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public int getAdNetworkId() {
        return 13;
    }

    @Override
    protected void initSDKInternal(Context context, Map<String, Object> extras, CustomAdInitCallback callback) throws Exception {
        // No SDK call happens here; success is reported at once with this adapter's network id, so
        // any SDK setup the load path relies on is not done by this method.
        callback.onAdapterInitSucceed(getAdNetworkId());
    }

    @Override
    protected AdNetworkingNativeAd createNativeAd(Activity activity, String key, Map<String, String> serverExtras, NativeAdOptions nativeAdOptions, NativeAdCallback callback) {
        // The impl gets the application context rather than the Activity, so the loaded ad holds
        // no reference to the screen that requested it.
        return new TikTokNativeAdImpl(activity.getApplicationContext(), key, serverExtras, nativeAdOptions, callback);
    }

    /**
     * One instance per load request; it is also its own load listener and interaction listener, so
     * every SDK callback for this ad lands on the methods below.
     */
    private class TikTokNativeAdImpl extends AdNetworkingNativeAd implements TTAdNative.FeedAdListener, TTNativeAd.AdInteractionListener {

        private TTAdNative mTTAdNative;
        private TTFeedAd mTTFeedAd;
        private MediaView mMediaView;
        private AdIconView mAdIconView;

        protected TikTokNativeAdImpl(Context context, String key, Map<String, String> serverExtras, NativeAdOptions nativeAdOptions, NativeAdCallback callback) {
            super(context, key, serverExtras, nativeAdOptions, callback);
        }

        /**
         * Creates the SDK's ad loader lazily on first use and caches it in mTTAdNative;
         * internalLoad relies on this side effect, since it calls loadFeedAd on that field right
         * after. The slot carries only the code id.
         */
        private AdSlot buildAdSlotReq(Context context, String slotId) {
            if (mTTAdNative == null) {
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(context.getApplicationContext());
            }
            return new AdSlot.Builder()
                    .setCodeId(slotId)
                    .build();
        }

        @Override
        protected void destroy() {
            if (context != null) {
                context = null;
            }
            if (mTTAdNative != null) {
                mTTAdNative = null;
            }
            if (mTTFeedAd != null) {
                mTTFeedAd = null;
            }
            if (mMediaView != null) {
                mMediaView.removeAllViews();
                mMediaView = null;
            }
            if (mAdIconView != null) {
                mAdIconView.removeAllViews();
                mAdIconView = null;
            }
        }

        @Override
        protected void internalLoad() {
            // The slot id is the outer adapter's mInstancesKey, not the key given to this impl's
            // constructor; results come back through onFeedAdLoad or onError on this object.
            AdSlot adSlot = buildAdSlotReq(context, TikTokNative.this.mInstancesKey);
            mTTAdNative.loadFeedAd(adSlot, this);
        }

        @Override
        protected void registerNativeView(NativeAdView nativeAdView) {
            // Nothing is rendered until onFeedAdLoad has stored an ad.
            if (mTTFeedAd == null) {
                return;
            }
            if (nativeAdView.getMediaView() != null) {
                mMediaView = nativeAdView.getMediaView();
                nativeAdView.setMediaView(mMediaView);
            }
            if (nativeAdView.getAdIconView() != null) {
                mAdIconView = nativeAdView.getAdIconView();
                nativeAdView.setAdIconView(mAdIconView);
            }
            // Collects the views the SDK treats as images; it stays empty when the host layout has
            // no media view.
            ArrayList<View> images = new ArrayList<>();
            if (mMediaView != null) {
                mMediaView.removeAllViews();
                // The network's own media view is filled by MediationAdapterUtil according to the
                // ad's image mode, using its ad view and image list, then centred at wrap-content
                // size inside the host's MediaView.
                com.bytedance.sdk.openadsdk.adapter.MediaView adnMediaView = new com.bytedance.sdk.openadsdk.adapter.MediaView(nativeAdView.getContext());
                MediationAdapterUtil.addNativeFeedMainView(nativeAdView.getContext(), mTTFeedAd.getImageMode(), adnMediaView, mTTFeedAd.getAdView(), mTTFeedAd.getImageList());
                mMediaView.removeAllViews();
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                adnMediaView.setLayoutParams(lp);
                mMediaView.addView(adnMediaView);
                images.add(adnMediaView);
            }

            TTImage icon = mTTFeedAd.getIcon();
            // The icon is drawn only when the host has an icon container and the ad supplies an
            // icon URL; the image is stretched with FIT_XY to fill that container.
            if (mAdIconView != null && icon != null && icon.getImageUrl() != null) {
                mAdIconView.removeAllViews();
                NetworkImageView iconImageView = new NetworkImageView(nativeAdView.getContext());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                iconImageView.setLayoutParams(lp);
                iconImageView.setImageURL(icon.getImageUrl());
                mAdIconView.addView(iconImageView);
            }

            // The whole ad view is both a click view and a creative view, and the call-to-action
            // view, when present, is added as a further creative view. Only onAdCreativeClick
            // forwards clicks to the mediation callback; onAdClicked just logs.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(nativeAdView);
            List<View> creativeViews = new ArrayList<>();
            creativeViews.add(nativeAdView);
            if (nativeAdView.getCallToActionView() != null) {
                creativeViews.add(nativeAdView.getCallToActionView());
            }
            // Passing this makes the SDK report shows and clicks to the listener methods below.
            mTTFeedAd.registerViewForInteraction(nativeAdView, images, clickViews, creativeViews, null, this);
        }

        @Override
        public void onError(int code, String message) {
            if (callback != null) {
                callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError("Native", TikTokNative.this.mAdapterName,
                        TikTokAdapter.loadCode2Mint(code), "code=" + code + ",message=" + message));
            }
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> list) {
            // Only the first ad in the list is kept; any further ads are ignored. A null or empty
            // list is reported as a load failure with code 261 and message "No Fill".
            if (list != null && !list.isEmpty()) {
                TTFeedAd ttFeedAd = list.get(0);
                mTTFeedAd = ttFeedAd;
                AdInfo adInfo = new AdInfo();
                adInfo.setTitle(ttFeedAd.getTitle());
                adInfo.setDesc(ttFeedAd.getDescription());
                adInfo.setCallToActionText(ttFeedAd.getButtonText());
                adInfo.setType(getAdNetworkId());
                adInfo.setStarRating(ttFeedAd.getAppScore());
                // The impl itself is the ad object, so the mediation layer later calls
                // registerNativeView and destroy on it.
                adInfo.setAdObject(this);
                if (callback != null) {
                    callback.onNativeAdLoadSuccess(adInfo);
                }
            } else {
                if (callback != null) {
                    callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError("Native", TikTokNative.this.mAdapterName, 261, "No Fill"));
                }
            }
        }

        @Override
        public void onAdClicked(View view, TTNativeAd ttNativeAd) {
            log("onAdClicked view=" + view + " ad=" + ttNativeAd);
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
            log("onAdCreativeClick view=" + view + " ad=" + ttNativeAd);
            if (callback != null) {
                callback.onNativeAdClick();
            }
        }

        @Override
        public void onAdShow(TTNativeAd ttNativeAd) {
            log("onAdShow ad=" + ttNativeAd);
            if (callback != null) {
                callback.onNativeAdShowSuccess();
            }
        }
    }
}
