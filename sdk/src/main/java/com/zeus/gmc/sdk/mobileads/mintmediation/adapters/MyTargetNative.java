/*
 * Wraps the myTarget native ad library behind the mediation's BaseNativeAdapter contract.
 * initSDKInternal applies an optional test-device config, starts the library and reports success
 * at once; createNativeAd then builds one MyTargetNativeImpl per ad instance. Each impl parses its
 * instance key as a numeric slot, loads either from a bid payload or directly, and, as the
 * library's listener, turns load, show and click events into NativeAdCallback calls. The user age
 * and gender kept on the outer adapter are shared by every impl and applied as custom params each
 * time a load starts. registerNativeView has an effect only after onLoad has stored a banner, and
 * destroy clears that state again.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.my.target.common.MyTargetConfig;
import com.my.target.common.MyTargetManager;
import com.my.target.common.models.ImageData;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.views.MediaAdView;
import com.zeus.gmc.sdk.mobileads.mintmediation.adapters.mytarget.BuildConfig;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseNativeAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.NativeAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.imageview.NetworkImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyTargetNative extends BaseNativeAdapter {

    /**
     * Key in the extras map whose value is a bid payload; when present, internalLoad uses
     * loadFromBid instead of a plain load.
     */
    private static final String PAY_LOAD = "pay_load";
    /**
     * -1 and null stay until the setters run; they are read at each internalLoad, so values set
     * after a load starts only affect later loads.
     */
    private int mUserAge = -1;
    private String mUserGender = null;

    @Override
    public void setUserAge(Context context, int userAge) {
        super.setUserAge(context, userAge);
        this.mUserAge = userAge;
    }

    @Override
    public void setUserGender(Context context, String userGender) {
        super.setUserGender(context, userGender);
        this.mUserGender = userGender;
    }

    @Override
    public String getMediationVersion() {
        return "5.16.3";
    }

    @Override
    public String getAdapterVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public int getAdNetworkId() {
        return 16;
    }

    /**
     * Config must be set before initSdk so the library starts with the test devices; a null list
     * leaves the builder at its defaults. Success is reported synchronously, and any exception
     * propagates to the caller.
     */
    @Override
    protected void initSDKInternal(Context context, Map<String, Object> params, CustomAdInitCallback initListener) throws Exception {
        MyTargetConfig.Builder builder = new MyTargetConfig.Builder();
        final List<String> testDevices = getTestDeviceList(params);
        if (testDevices != null) {
            builder.withTestDevices(testDevices.toArray(new String[0]));
        }

        final MyTargetConfig config = builder.build();
        MyTargetManager.setSdkConfig(config);
        MyTargetManager.initSdk(context);
        initListener.onAdapterInitSucceed(getAdNetworkId());
    }

    @Override
    protected AdNetworkingNativeAd createNativeAd(Activity activity, String instanceId, Map<String, String> params, NativeAdOptions nativeAdOptions, NativeAdCallback adListener) {
        // The application context is passed rather than the Activity, so the ad object does not
        // hold on to the Activity.
        return new MyTargetNativeImpl(
                activity.getApplicationContext(),
                instanceId, params, nativeAdOptions, adListener);
    }

    /**
     * Expected sequence: internalLoad, then onLoad or onNoAd, then registerNativeView, then onShow
     * or onClick, and finally destroy. promoBanner is assigned only in onLoad.
     */
    private class MyTargetNativeImpl extends AdNetworkingNativeAd implements NativeAd.NativeAdListener {

        private NativePromoBanner promoBanner;
        private NativeAd myTargetAd;

        protected MyTargetNativeImpl(Context context, String instanceId, Map<String, String> params, NativeAdOptions nativeAdOptions, NativeAdCallback adListener) {
            super(context, instanceId, params, nativeAdOptions, adListener);
        }

        @Override
        protected void internalLoad() {
            // The instance key must be a decimal integer, e.g. "12345" gives slot 12345; "abc" or
            // null throws, error 211 is reported and no ad object is created.
            int slotId;
            try {
                slotId = Integer.parseInt(mInstancesKey);
            } catch (Exception e) {
                MLog.e(TAG, "Get SlotId Error", e);
                if (callback != null) {
                    callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError(
                            "Native", mAdapterName,
                            211, "Can Not Get SoltId"));
                }
                return;
            }
            // Each load creates a new ad object and replaces any earlier reference.
            myTargetAd = new NativeAd(slotId, context);
            // Custom params are set before load so they go out with the request.
            MyTargetAdapter.setAdCustomParams(myTargetAd.getCustomParams(), mUserAge, mUserGender);
            // The listener is attached before either load call so onLoad or onNoAd cannot be
            // missed.
            myTargetAd.setListener(this);
            if (extras != null && extras.containsKey(PAY_LOAD)) {
                myTargetAd.loadFromBid(extras.get(PAY_LOAD));
            } else {
                myTargetAd.load();
            }
        }

        @Override
        protected void registerNativeView(NativeAdView nativeView) {
            // Returns silently when nothing has loaded yet or after destroy.
            if (promoBanner == null) {
                return;
            }

            try {
                // Only the title, description, icon and call-to-action views that exist end up
                // here; they are handed to registerView as the clickable views.
                final List<View> clickAbleViews = new ArrayList<>();
                final View mintTitleView = nativeView.getTitleView();
                if (mintTitleView != null) {
                    clickAbleViews.add(mintTitleView);
                }
                final View mintDescView = nativeView.getDescView();
                if (mintDescView != null) {
                    clickAbleViews.add(mintDescView);
                }
                final RelativeLayout mintIconView = nativeView.getAdIconView();
                if (mintIconView != null) {
                    // Clearing the icon container first stops repeated registrations from stacking
                    // icon images.
                    mintIconView.removeAllViews();
                    clickAbleViews.add(mintIconView);
                    final ImageData imageData = promoBanner.getIcon();
                    if (imageData != null) {
                        final NetworkImageView imageView = new NetworkImageView(mintIconView.getContext());
                        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setLayoutParams(layoutParams);
                        // An already decoded bitmap is used when the library has one; otherwise
                        // NetworkImageView fetches the image from the URL.
                        final Bitmap bitmap = imageData.getBitmap();
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageView.setImageURL(imageData.getUrl());
                        }
                        mintIconView.addView(imageView);
                    }
                }
                final View mintCTAView = nativeView.getCallToActionView();
                if (mintCTAView != null) {
                    clickAbleViews.add(mintCTAView);
                }

                // The media view is created and registered even when the app layout has no
                // MediaView, in which case it is never attached to the layout.
                MediaAdView myTargetNativeView = new MediaAdView(nativeView.getContext().getApplicationContext());
                MediaView mintMediaView = nativeView.getMediaView();
                if (mintMediaView != null) {
                    mintMediaView.removeAllViews();
                    if (myTargetNativeView.getParent() != null) {
                        ViewParent parent = myTargetNativeView.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(myTargetNativeView);
                        }
                    }
                    mintMediaView.addView(myTargetNativeView);
                    mintMediaView.setVisibility(View.VISIBLE);
                }
                // Binds the library's impression and click tracking to the media view and the
                // collected clickable views.
                myTargetAd.registerView(myTargetNativeView, clickAbleViews);
                myTargetNativeView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                MLog.e(TAG, "Register Native View Error", e);
            }
        }

        @Override
        protected void destroy() {
            if (context != null) {
                context = null;
            }
            // unregisterView detaches the library from the views registered earlier; nulling the
            // fields makes later registerNativeView calls return early.
            if (myTargetAd != null) {
                myTargetAd.unregisterView();
                myTargetAd = null;
            }
            if (promoBanner != null) {
                promoBanner = null;
            }
        }
        
        @Override
        public void onLoad(@NonNull NativePromoBanner banner, @NonNull NativeAd ad) {
            log("onLoad ad=" + ad + " banner=" + banner);
            AdInfo mintAdInfo = new AdInfo();
            mintAdInfo.setTitle(banner.getTitle());
            mintAdInfo.setAdObject(this);
            mintAdInfo.setDesc(banner.getDescription());
            mintAdInfo.setType(getAdNetworkId());
            mintAdInfo.setCallToActionText(banner.getCtaText());
            mintAdInfo.setStarRating(banner.getRating());

            // Both fields are stored before the success callback, so a registerNativeView issued
            // from inside onNativeAdLoadSuccess already finds the banner.
            this.promoBanner = banner;
            this.myTargetAd = ad;

            if (callback != null) {
                callback.onNativeAdLoadSuccess(mintAdInfo);
            }
        }

        @Override
        public void onNoAd(@NonNull String message, @NonNull NativeAd ad) {
            log("onNoAd ad=" + ad + " message=" + message);
            if (callback != null) {
                callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError(
                        "Native",
                        mAdapterName, 251, message));
            }
        }

        @Override
        public void onClick(@NonNull NativeAd ad) {
            log("onClick ad=" + ad);
            if (callback != null) {
                callback.onNativeAdClick();
            }
        }

        @Override
        public void onShow(@NonNull NativeAd ad) {
            log("onShow ad=" + ad);
            if (callback != null) {
                callback.onNativeAdShowSuccess();
            }
        }

        @Override
        public void onVideoPlay(@NonNull NativeAd ad) {
            log("onVideoPlay ad=" + ad);
        }

        @Override
        public void onVideoPause(@NonNull NativeAd ad) {
            log("onVideoPause ad=" + ad);
        }

        @Override
        public void onVideoComplete(@NonNull NativeAd ad) {
            log("onVideoComplete ad=" + ad);
        }
    }
}
