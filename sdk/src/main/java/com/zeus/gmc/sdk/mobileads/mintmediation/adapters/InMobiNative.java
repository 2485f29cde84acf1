/*
 * Native-ad adapter for InMobi: initializes the SDK with GDPR consent and wraps each load in an
 * InmobiNativeAdImpl that drives a com.inmobi.ads.InMobiNative. internalLoad parses the outer
 * adapter's instance key as a numeric placement id, then creates and loads the InMobi object on
 * the main thread. The shared event listener turns a successful load into an AdInfo for the
 * mediation callback and forwards failures, impressions and clicks. registerNativeView fills the
 * icon and media views and routes clicks to InMobi, doing nothing while mNativeAd is null; destroy
 * releases the InMobi object and drops the context.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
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
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.imageview.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiNative extends BaseNativeAdapter {
    public static final String TAG = "InmobiNative";

    @Override
    protected AdNetworkingNativeAd createNativeAd(Activity activity, String unitId,Map<String, String> videoConfig,NativeAdOptions options, NativeAdCallback callback) {
        // The application context is passed instead of the activity, so the wrapper does not hold
        // the activity itself.
        return new InmobiNativeAdImpl(activity.getApplicationContext(),unitId,videoConfig,options,callback);
    }

    @Override
    public String getMediationVersion() {
        return InMobiSdk.getVersion();
    }

    @Override
    public String getAdapterVersion() {
        return "10.1.1.1.9.2.1";
    }

    @Override
    public int getAdNetworkId() {
        return 23;
    }

    /**
     * Same consent and init sequence as InMobiAdapter.initSDKInternal; when mUserConsent is null
     * the consent object is empty.
     */
    @Override
    protected void initSDKInternal(Context context,Map<String,Object> dataMap,final CustomAdInitCallback callback) throws Exception{
        JSONObject consentObject = new JSONObject();
        try {
            if (Boolean.TRUE.equals(mUserConsent)) {
                consentObject.put("gdpr_consent_available", true);
                consentObject.put("gdpr", "1");
            }
            else if(Boolean.FALSE.equals(mUserConsent)){
                consentObject.put("gdpr_consent_available", false);
                consentObject.put("gdpr", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isTestMode(dataMap)) {
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        }
        InMobiSdk.init(context, mAppKey, consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(@Nullable Error error) {
                if(null != error){
                    //错误信息
                    String errorMsg = error.getMessage();
                    callback.onAdapterInitFailed(getAdNetworkId(), AdapterErrorBuilder.buildInitError("",mAdapterName,errorMsg));
                }else{
                    callback.onAdapterInitSucceed(getAdNetworkId());
                }
            }
        });
    }

    /**
     * 包装一个InMobi原生广告及其回调
     */
    private class InmobiNativeAdImpl extends AdNetworkingNativeAd{
        /**
         * Prefixed to the creative id in the ad's extras, e.g. creative "abc" is reported as
         * "INMOBI_abc".
         */
        private final static String ID_PREFIX = "INMOBI_";
        private AdInfo mAdInfo;
        /**
         * Assigned when the posted load runs and again on load success; registerNativeView and
         * destroy read it.
         */
        private com.inmobi.ads.InMobiNative mNativeAd;

        protected InmobiNativeAdImpl(Context context, String unitId, Map<String, String> videoConfig, NativeAdOptions options, NativeAdCallback callback) {
            super(context, unitId, videoConfig, options, callback);
        }

        /**
         * load
         */
        @Override
        protected void internalLoad() {
            // -1 marks a failed parse: a non-numeric key such as "abc" leaves it at -1 and fails
            // with error 211, and a key of "-1" is rejected the same way. The id comes from the
            // outer adapter's mInstancesKey, not the unitId given to the constructor.
            long adUnitIdLong = -1;
            try {
                adUnitIdLong = Long.parseLong(InMobiNative.this.mInstancesKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(adUnitIdLong == -1){
                callback.onNativeAdLoadFailed(AdapterErrorBuilder
                        .buildLoadError("Native",InMobiNative.this.mAdapterName,211,"Inmobi placement id illegal"));
                return;
            }
            final long adUnit = adUnitIdLong;
            // Creation and load are posted to the main looper, so they run on the UI thread
            // whichever thread called internalLoad; results arrive through mListener.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mNativeAd = new com.inmobi.ads.InMobiNative(context, adUnit,mListener);
                    mNativeAd.load();
                }
            });
        }

        /**
         * Field initializers run during construction, so the listener exists before internalLoad
         * hands it to the InMobi constructor.
         */
        private NativeAdEventListener mListener = new NativeAdEventListener() {
            @Override
            public void onAdLoadSucceeded(@NonNull com.inmobi.ads.InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
                super.onAdLoadSucceeded(inMobiNative, adMetaInfo);
                HashMap<String, String> extras = new HashMap<>();
                // adid carries the prefixed creative id and pid the placement key, both as strings
                // in the AdInfo extras.
                extras.put("adid", ID_PREFIX +adMetaInfo.getCreativeID());
                extras.put("pid", InMobiNative.this.mInstancesKey);
                AdInfo adInfo = new AdInfo();
                adInfo.setExtras(extras);
                // Stores the instance that produced this ad, so registerNativeView and destroy act
                // on it.
                mNativeAd = inMobiNative;
                // The wrapper itself, not the InMobi object, is set as the ad object.
                adInfo.setAdObject(InmobiNativeAdImpl.this);
                adInfo.setDesc(inMobiNative.getAdDescription());
                adInfo.setTitle(inMobiNative.getAdTitle());
                adInfo.setCallToActionText(inMobiNative.getAdCtaText());
                adInfo.setStarRating(inMobiNative.getAdRating());
                adInfo.setType(getAdNetworkId());
                // Boolean.TRUE.equals treats anything other than TRUE, including null, as not a
                // video.
                adInfo.setVideoAd(Boolean.TRUE.equals(inMobiNative.isVideo()));
                adInfo.setAdIconUrl(inMobiNative.getAdIconUrl());
                // An empty MediaController; here it is used only to report video completion
                // through its callback.
                MediaController mc = new MediaController() {
                };
                adInfo.setMediaController(mc);
                inMobiNative.setVideoEventListener(new VideoEventListener() {
                    @Override
                    public void onVideoCompleted(com.inmobi.ads.InMobiNative inMobiNative) {
                        super.onVideoCompleted(inMobiNative);
                        // The controller's callback may be unset when the video ends, so it is
                        // null-checked; skips and audio changes reach only the super methods.
                        if (mc.getMediaControllerCallback() != null) {
                            mc.getMediaControllerCallback().onVideoEnd();
                        }
                    }

                    @Override
                    public void onVideoSkipped(com.inmobi.ads.InMobiNative inMobiNative) {
                        super.onVideoSkipped(inMobiNative);
                    }

                    @Override
                    public void onAudioStateChanged(com.inmobi.ads.InMobiNative inMobiNative, boolean b) {
                        super.onAudioStateChanged(inMobiNative, b);
                    }
                });
                //callback loaded info
                callback.onNativeAdLoadSuccess(adInfo);
            }

            // The status code is mapped through InMobiAdapter.loadCode2Mint while the raw code and
            // message stay in the text, e.g. NO_FILL gives error 261 with
            // "code=NO_FILL,message=...".
            @Override
            public void onAdLoadFailed(com.inmobi.ads.InMobiNative inMobiNative, InMobiAdRequestStatus requestStatus) {
                //callback load error
                callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError("Native",
                        InMobiNative.this.mAdapterName,InMobiAdapter.loadCode2Mint(requestStatus.getStatusCode()),"code="+requestStatus.getStatusCode()+",message="+requestStatus.getMessage()));
            }

            // Full-screen and leave-application events are received but not forwarded to the
            // mediation callback.
            public void onAdFullScreenDismissed(com.inmobi.ads.InMobiNative inMobiNative) {
            }

            public void onAdFullScreenWillDisplay(com.inmobi.ads.InMobiNative inMobiNative) {
            }

            public void onAdFullScreenDisplayed(com.inmobi.ads.InMobiNative inMobiNative) {
            }

            public void onUserWillLeaveApplication(com.inmobi.ads.InMobiNative inMobiNative) {
            }

            // An InMobi impression is reported to mediation as a successful show.
            @Override
            public void onAdImpression(com.inmobi.ads.InMobiNative inMobiNative) {
                //callback impression
                callback.onNativeAdShowSuccess();
            }

            // Mediation learns of clicks from this event, not from the view click listener set in
            // registerNativeView.
            public void onAdClicked(com.inmobi.ads.InMobiNative inMobiNative) {
                //callback clicked
                callback.onNativeAdClick();
            }

            public void onAdStatusChanged(com.inmobi.ads.InMobiNative inMobiNative) {
            }
        };

        /**
         * nativeAdView element register
         */
        @Override
        protected void registerNativeView(final NativeAdView nativeAdView) {
            try {
                // Copied into a final local so the posted runnable and click listener keep this
                // instance even if destroy later clears mNativeAd.
                final com.inmobi.ads.InMobiNative nativeAd = mNativeAd;
                if(nativeAd == null){
                    return;
                }
                List<View> clickViews = new ArrayList<>();
                // The icon container is emptied and filled with a NetworkImageView loading
                // InMobi's icon URL.
                AdIconView adIconView = nativeAdView.getAdIconView();
                if(adIconView != null){
                    clickViews.add(adIconView);
                    //聚合传来的imageurl
                    String imageUrl = nativeAd.getAdIconUrl();
                    NetworkImageView imageView = new NetworkImageView(nativeAdView.getContext());
                    imageView.setImageURL(imageUrl);
                    adIconView.removeAllViews();
                    adIconView.addView(imageView);
                    // addView has given the child default layout params, so they exist here and
                    // can be stretched to fill the container; reading them before addView would
                    // return null.
                    imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    nativeAdView.setAdIconView(adIconView);
                }
                final MediaView mediaView = nativeAdView.getMediaView();
                if(mediaView != null){
                    clickViews.add(mediaView);
                    // Posted so it runs after the media view has been laid out and getWidth()
                    // returns its real width, which sizes InMobi's primary view.
                    mediaView.post(new Runnable() {
                        @Override
                        public void run() {
                            View primaryView =
                                    nativeAd.getPrimaryViewOfWidth(mediaView.getContext(), null, mediaView, mediaView.getWidth());
                            mediaView.removeAllViews();
                            if (primaryView != null) {
                                // addView throws IllegalStateException for a child that already
                                // has a parent, so the primary view is detached first.
                                if (primaryView.getParent() instanceof ViewGroup) {
                                    ((ViewGroup) primaryView.getParent()).removeView(primaryView);
                                }
                                mediaView.addView(primaryView);
                            }
                        }
                    });
                }
                final MediaView clickMediaView = nativeAdView.getMediaView();
                if(clickMediaView != null){
                    clickViews.add(clickMediaView);
                }
                //native desc container view
                View descView = nativeAdView.getDescView();
                if(descView != null){
                    clickViews.add(descView);
                }
                //callactionview
                View callToAction = nativeAdView.getCallToActionView();
                if(callToAction != null){
                    clickViews.add(callToAction);
                }
                // Extra clickable views supplied by the NativeAdView are added after the built-in
                // ones.
                if(nativeAdView.getClickableViews() != null){
                    clickViews.addAll(nativeAdView.getClickableViews());
                }
                //register clickView
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        nativeAd.reportAdClickAndOpenLandingPage();
                    }
                };
                for (View view : clickViews) {
                    view.setOnClickListener(onClickListener);
                }
            } catch (Exception e) {
                // Any exception while wiring views is logged and swallowed, which can leave the
                // views partly set up.
                MLog.e(TAG, "registerNativeView exception", e);
            }
        }

        @Override
        protected void destroy() {
            // Drops the context and ad info, then destroys the InMobi object and clears the field
            // so a later registerNativeView returns early.
            if(context != null){
                context = null;
            }
            if(mAdInfo != null){
                mAdInfo = null;
            }
            if(mNativeAd != null){
                mNativeAd.destroy();
                mNativeAd = null;
            }
        }
    }
}
