/*
 * Native-ad adapter for the network SDK. It reports SDK and adapter versions, initializes the SDK
 * on the main thread from an app key of the form "appId#appKey", and creates one
 * MintegralNativeAdImpl per load. Each impl loads through MBNativeHandler, or through
 * MBBidNativeHandler when the extras carry a bid payload, keeps the first returned Campaign, and
 * reports load, click and impression through its NativeAdCallback. registerNativeView needs that
 * campaign: it fills the media and icon views, makes sure an ad-choice badge is present, and
 * registers the clickable views with a handler. destroy releases the handlers, empties the views
 * and drops the campaign.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBConfiguration;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.out.SDKInitStatusListener;
import com.mbridge.msdk.widget.MBAdChoice;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseNativeAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.NativeAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdIconView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.HandlerUtil;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.imageview.NetworkImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MintegralNative extends BaseNativeAdapter {

    /**
     * Reads the static SDK_VERSION field of MBConfiguration by reflection. Any failure, such as a
     * missing field or a value that is not a String, is printed, and the fixed prefixed string is
     * returned instead.
     */
    @Override
    public String getMediationVersion() {
        try {
            Field field = MBConfiguration.class.getDeclaredField("SDK_VERSION");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "MAL_" + "16.3.21";
    }

    @Override
    public String getAdapterVersion() {
        return "16.3.21" + ".1" + ".9" + ".2" + ".1";
    }

    @Override
    public int getAdNetworkId() {
        return 14;
    }

    /**
     * Only the COMPLETED status counts as initialized, and every other status returns false.
     */
    @Override
    public boolean isSDKInitSucceed() {
        return MBridgeSDKFactory.getMBridgeSDK().getStatus() == MBridgeSDK.PLUGIN_LOAD_STATUS.COMPLETED;
    }

    @Override
    protected void initSDKInternal(final Context context, Map<String, Object> extras, final CustomAdInitCallback callback) throws Exception {
        // Each later check overwrites errorMsg, so the last failing check is the one reported. For
        // example, a null context together with an empty app key reports "get appKey and placement
        // Id failed", because split stays null.
        String errorMsg = check(context);
        String[] split = null;
        if (TextUtils.isEmpty(mAppKey)) {
            errorMsg = "get appKey failed";
        } else {
            // "a#b" gives two parts and passes. "a#b#c" gives three and fails, and "a#" gives only
            // ["a"] because split drops trailing empty strings, so it fails too.
            split = mAppKey.split("#");
        }
        if (context == null) {
            errorMsg = "context is null";
        }
        if (split == null || split.length != 2) {
            errorMsg = "get appKey and placement Id failed";
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            if (callback != null) {
                callback.onAdapterInitFailed(getAdNetworkId(), AdapterErrorBuilder.buildInitError("", mAdapterName, errorMsg));
            }
            return;
        }

        String appId = split[0];
        String appKey = split[1];
        final MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // The configuration map is built on the calling thread, and only init moves to the main
        // thread.
        final Map<String, String> configurationMap = sdk.getMBConfigurationMap(appId, appKey);
        // Off the main thread, init is posted to the UI thread, so the callback arrives only after
        // this method has returned.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initSDKOnMainThread(sdk, context, configurationMap, callback);
                }
            });
        } else {
            initSDKOnMainThread(sdk, context, configurationMap, callback);
        }
    }

    /**
     * Checks context again, since this may run as a posted task. The SDK is given the application
     * context, and both init outcomes report through the callback only when it is non-null.
     */
    private void initSDKOnMainThread(final MBridgeSDK sdk, Context context, Map<String, String> configurationMap, final CustomAdInitCallback callback) {
        if (context == null) {
            if (callback != null) {
                callback.onAdapterInitFailed(getAdNetworkId(), AdapterErrorBuilder.buildInitError("", mAdapterName, 151, "context is null"));
            }
            return;
        }

        sdk.init(configurationMap, context.getApplicationContext(), new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                log("onInitSuccess");
                if (callback != null) {
                    callback.onAdapterInitSucceed(getAdNetworkId());
                }
            }

            @Override
            public void onInitFail(String message) {
                log("onInitFail message=" + message);
                if (callback != null) {
                    callback.onAdapterInitFailed(getAdNetworkId(), AdapterErrorBuilder.buildInitError("", mAdapterName, 151, message));
                }
            }
        });
    }

    @Override
    protected AdNetworkingNativeAd createNativeAd(Activity activity, String adUnit, Map<String, String> localExtras, NativeAdOptions nativeAdOptions, NativeAdCallback nativeAdCallback) {
        // Needs a non-null activity; the ad object only keeps its application context.
        return new MintegralNativeAdImpl(activity.getApplicationContext(), adUnit, localExtras, nativeAdOptions, nativeAdCallback);
    }

    /**
     * One loaded native ad. onAdLoaded stores mCampaign and registerNativeView reads it. After a
     * plain load only mNativeHandler is set, while a bid load replaces only mBidNativeHandler, so
     * both can be set at once.
     */
    private class MintegralNativeAdImpl extends AdNetworkingNativeAd implements NativeListener.NativeAdListener {
        private Campaign mCampaign;
        private MBNativeHandler mNativeHandler;
        private MBBidNativeHandler mBidNativeHandler;

        private MediaView mMediaView;
        private AdIconView mAdIconView;
        private Integer mAdChoicePlacement;

        protected MintegralNativeAdImpl(Context context, String adUnit, Map<String, String> localExtras, NativeAdOptions nativeAdOptions, NativeAdCallback nativeAdCallback) {
            super(context, adUnit, localExtras, nativeAdOptions, nativeAdCallback);
        }

        @Override
        protected void internalLoad() {
            // adChoicesPlacement must parse as an int, or parseInt throws. Without it the value
            // becomes -1, which places the badge in the top-right corner.
            if (extras.get("adChoicesPlacement") != null) {
                mAdChoicePlacement = Integer.parseInt(extras.get("adChoicesPlacement"));
            }
            if (null == mAdChoicePlacement) {
                mAdChoicePlacement = -1;
            }

            // The instance key is split into placement and unit ids, and both handler kinds use
            // them.
            String[] placeAndUnit = MintegralAdapter.splitPlacementAndUnit(mInstancesKey);
            String payLoad = null;
            if (extras != null && extras.containsKey(MintegralAdapter.PAY_LOAD)) {
                payLoad = extras.get(MintegralAdapter.PAY_LOAD);
            }

            // No payload means a plain load, otherwise the bid handler loads from the payload. Any
            // previous handler of the same kind is released before it is replaced, and a plain load
            // also releases the bid handler, which registerNativeView would otherwise prefer.
            if (TextUtils.isEmpty(payLoad)) {
                if (mNativeHandler != null) {
                    mNativeHandler.release();
                }
                if (mBidNativeHandler != null) {
                    mBidNativeHandler.bidRelease();
                    mBidNativeHandler = null;
                }
                Map<String, Object> properties = MBNativeHandler.getNativeProperties(placeAndUnit[0], placeAndUnit[1]);
                mNativeHandler = new MBNativeHandler(properties, context);
                mNativeHandler.setAdListener(this);
                mNativeHandler.load();
            } else {
                if (mBidNativeHandler != null) {
                    mBidNativeHandler.bidRelease();
                }
                Map<String, Object> properties = MBBidNativeHandler.getNativeProperties(placeAndUnit[0], placeAndUnit[1]);
                mBidNativeHandler = new MBBidNativeHandler(properties, context);
                mBidNativeHandler.setAdListener(this);
                mBidNativeHandler.bidLoad(payLoad);
            }
        }

        @Override
        protected void registerNativeView(NativeAdView adView) {
            // Does nothing until a campaign has loaded, or after destroy has cleared it, and
            // nothing for a null view.
            if (null == mCampaign || null == adView) {
                return;
            }
            mMediaView = adView.getMediaView();
            if (null != mMediaView) {
                // The media view is emptied first so that repeated registration does not stack
                // images. The SDK's big drawable is used when present, and the image URL is loaded
                // otherwise.
                mMediaView.removeAllViews();
                NetworkImageView imageView = new NetworkImageView(mMediaView.getContext());
                Drawable drawable = mCampaign.getBigDrawable();
                if (null == drawable) {
                    imageView.setImageURL(mCampaign.getImageUrl());
                } else {
                    imageView.setImageDrawable(drawable);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mMediaView.addView(imageView, params);
            }

            mAdIconView = adView.getAdIconView();
            if (null != mAdIconView) {
                // The icon follows the same rule: the icon drawable is used when present, and the
                // icon URL otherwise.
                mAdIconView.removeAllViews();
                NetworkImageView imageView = new NetworkImageView(mAdIconView.getContext());
                Drawable drawable = mCampaign.getIconDrawable();
                if (null == drawable) {
                    imageView.setImageURL(mCampaign.getIconUrl());
                } else {
                    imageView.setImageDrawable(drawable);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mAdIconView.addView(imageView, params);
            }


            // Only direct children of adView are searched. An existing badge keeps its position
            // and just gets the new campaign.
            MBAdChoice adChoice = null;
            int count = adView.getChildCount();
            for (int i = 0; i < count; i++) {
                View childAt = adView.getChildAt(i);
                if (childAt instanceof MBAdChoice) {
                    adChoice = (MBAdChoice) childAt;
                    break;
                }
            }
            if (null == adChoice) {
                adChoice = new MBAdChoice(adView.getContext());
                adChoice.setCampaign(mCampaign);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Placement 0 puts the badge top-left, 2 bottom-right and 3 bottom-left. Any other
                // value, including -1 and 1, puts it top-right.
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
                adView.addView(adChoice, layoutParams);
            } else {
                adChoice.setCampaign(mCampaign);
            }

            // Registration only happens when a handler exists, so after destroy the badge and
            // images may be set but no views are registered.
            if (null != mNativeHandler || null != mBidNativeHandler) {
                List<View> viewList = new ArrayList<>();
                // cta is the first non-null view in the order call-to-action, media, icon, title,
                // description, and every non-null one goes into viewList. For example, with no
                // call-to-action and no media view, the icon becomes cta and the list is icon,
                // title, description.
                View cta = null;
                View callToActionView = adView.getCallToActionView();
                if (null != callToActionView) {
                    cta = callToActionView;
                    viewList.add(cta);
                }
                if (null != mMediaView) {
                    viewList.add(mMediaView);
                    if (cta == null) {
                        cta = mMediaView;
                    }
                }
                if (null != mAdIconView) {
                    viewList.add(mAdIconView);
                    if (cta == null) {
                        cta = mAdIconView;
                    }
                }
                View titleView = adView.getTitleView();
                if (null != titleView) {
                    viewList.add(titleView);
                    if (cta == null) {
                        cta = titleView;
                    }
                }
                View descView = adView.getDescView();
                if (null != descView) {
                    viewList.add(descView);
                    if (cta == null) {
                        cta = descView;
                    }
                }

                // The bid handler takes priority when both handlers exist. A registration error is
                // logged and swallowed, and the images and badge already added stay in place.
                try {
                    if (mBidNativeHandler != null) {
                        mBidNativeHandler.registerView(cta, viewList, mCampaign);
                    } else {
                        mNativeHandler.registerView(cta, viewList, mCampaign);
                    }
                } catch (Throwable e) {
                    log("registerView failed " + e);
                }
            }
        }

        @Override
        protected void destroy() {
            // Clearing mCampaign at the end means a later registerNativeView returns early, and
            // the cleared handlers stop any further view registration.
            if (context != null) {
                context = null;
            }
            if (mNativeHandler != null) {
                mNativeHandler.release();
                mNativeHandler = null;
            }
            if (mBidNativeHandler != null) {
                mBidNativeHandler.bidRelease();
                mBidNativeHandler = null;
            }
            if (mMediaView != null) {
                mMediaView.removeAllViews();
                mMediaView = null;
            }
            if (mAdIconView != null) {
                mAdIconView.removeAllViews();
                mAdIconView = null;
            }

            if (mCampaign != null) {
                mCampaign = null;
            }
        }

        @Override
        public void onAdLoadError(String message) {
            log("onAdLoadError message=" + message);
            if (callback != null) {
                // The SDK message is wrapped in a load error and reported with the code as shown.
                callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError("Native", mAdapterName, 251, message));
            }
        }

        @Override
        public void onAdLoaded(List<Campaign> campaigns, int template) {
            log("onAdLoaded campaign=" + campaigns + " " + template);
            // Only the first campaign is used. A null or empty list, like a null first campaign,
            // fails with no fill.
            if (campaigns != null && campaigns.size() > 0) {
                Campaign campaign = campaigns.get(0);
                if (null != campaign) {
                    // mCampaign is stored before the success callback, so anything that registers
                    // views from inside that callback finds the campaign. The AdInfo carries this
                    // impl as its ad object.
                    AdInfo adInfo = new AdInfo();
                    adInfo.setDesc(campaign.getAppDesc());
                    adInfo.setType(getAdNetworkId());
                    adInfo.setCallToActionText(campaign.getAdCall());
                    adInfo.setTitle(campaign.getAppName());
                    mCampaign = campaign;
                    adInfo.setAdObject(MintegralNativeAdImpl.this);
                    if (callback != null) {
                        callback.onNativeAdLoadSuccess(adInfo);
                    }
                } else {
                    callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError("Native", mAdapterName, "no fill"));
                }
            } else if (callback != null) {
                callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError("Native", mAdapterName, "no fill"));
            }
        }

        @Override
        public void onAdClick(Campaign campaign) {
            // The click is forwarded whatever campaign the SDK passes.
            log("onAdClick campaign=" + campaign);
            if (callback != null) {
                callback.onNativeAdClick();
            }
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            // Frame lists are only logged and never reported upward.
            log("onAdFramesLoaded frame=" + list);
        }

        @Override
        public void onLoggingImpression(int adSourceType) {
            // Each impression becomes a show-success report, and adSourceType is only logged.
            log("onLoggingImpression " + adSourceType);
            if (callback != null) {
                callback.onNativeAdShowSuccess();
            }
        }
    }
}
