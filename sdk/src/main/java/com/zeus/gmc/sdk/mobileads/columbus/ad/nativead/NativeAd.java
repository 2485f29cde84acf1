package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.NativeAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.NativeAdResponse;
import com.zeus.gmc.sdk.mobileads.columbus.internal.event.TrackEvent;
import com.zeus.gmc.sdk.mobileads.columbus.internal.request.AdRequest;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.columbus.util.TrackUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One native ad of a tag id: loads it with its icon and image, lets the host bind its views, and
 * reports the impression (once the bound view is shown) and clicks (which open the ad's page).
 */
public class NativeAd {

    private static final String TAG = "NativeAd";

    /**
     * Set by the splash renderer: the ad is requested as a splash ad.
     */
    protected boolean mSplashMode;

    private final Context mContext;
    private final String mTagId;
    private String mAdCategory;
    private AdListener mAdListener;
    private NativeAdInfo mAdInfo;
    private boolean mLoading;
    private boolean mDestroyed;
    private final VideoController mVideoController = new VideoController();

    private View mAdView;
    private final List<View> mClickableViews = new ArrayList<>();
    private ViewTreeObserver.OnPreDrawListener mImpressionListener;
    private boolean mImpressionLogged;

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClick();
        }
    };

    public NativeAd(Context context, String tagId) {
        mContext = context.getApplicationContext();
        mTagId = tagId;
    }

    /**
     * An ad that a batch load (NativeAdManager) brought.
     */
    NativeAd(Context context, String tagId, NativeAdInfo adInfo) {
        this(context, tagId);
        mAdInfo = adInfo;
    }

    public void setAdEventListener(AdListener listener) {
        mAdListener = listener;
    }

    /**
     * The category of ads to ask for; null for any.
     */
    public void setAdCategory(String adCategory) {
        mAdCategory = adCategory;
    }

    /**
     * Requests one ad and fetches its icon and image; the listener gets onAdLoaded or onAdError
     * on the main thread. A load while one runs reports LOADING.
     */
    public void loadAd() {
        if (mLoading) {
            notifyError(AdError.LOADING);
            return;
        }
        mLoading = true;
        new AdRequest<>(mContext, mTagId, 1, mSplashMode ? AdRequest.AD_TYPE_SPLASH : AdRequest.AD_TYPE_NATIVE,
                NativeAdResponse.class)
                .setParam("category", mAdCategory)
                .load(new AdRequest.Listener<NativeAdResponse>() {
                    @Override
                    public AdError onPrepare(NativeAdResponse response) {
                        return prepare(mContext, response.getAdInfo(0));
                    }

                    @Override
                    public void onLoaded(NativeAdResponse response) {
                        mLoading = false;
                        if (mDestroyed) {
                            return;
                        }
                        mAdInfo = response.getAdInfo(0);
                        mImpressionLogged = false;
                        MLog.i(TAG, "loaded ad " + mAdInfo.getId() + " of " + mTagId);
                        if (mAdListener != null) {
                            mAdListener.onAdLoaded(NativeAd.this);
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        mLoading = false;
                        if (!mDestroyed) {
                            notifyError(error);
                        }
                    }
                });
    }

    /**
     * Downloads the ad's icon and image (on the calling, background thread).
     */
    static AdError prepare(Context context, NativeAdInfo adInfo) {
        try {
            adInfo.setIconPath(AdRequest.download(context, adInfo.getIconUrl()));
            adInfo.setImagePath(AdRequest.download(context, adInfo.getImgUrl()));
            return null;
        } catch (IOException e) {
            MLog.e(TAG, "download failed", e);
            return AdError.DOWNLOAD_ERROR;
        }
    }

    private void notifyError(AdError error) {
        if (mAdListener != null) {
            mAdListener.onAdError(new NativeAdError(error));
        }
    }

    public boolean isAdLoaded() {
        return mAdInfo != null && !mDestroyed;
    }

    public boolean hasExpired() {
        return mAdInfo != null && mAdInfo.hasExpired();
    }

    protected NativeAdInfo getAdInfo() {
        return mAdInfo;
    }

    /**
     * Binds the host's ad view: clicks on the clickable views count as ad clicks, and the
     * impression is reported once, when the view is first drawn with at least the ad's
     * areaShowed percent of it on screen.
     */
    public void registerViewForInteraction(View adView, List<View> clickableViews) {
        if (!isAdLoaded() || adView == null) {
            MLog.e(TAG, "registerViewForInteraction: no ad loaded or no view");
            return;
        }
        unregisterView();
        mAdView = adView;
        if (clickableViews != null) {
            for (View view : clickableViews) {
                if (view != null) {
                    view.setOnClickListener(mClickListener);
                    mClickableViews.add(view);
                }
            }
        }
        if (!mImpressionLogged) {
            mImpressionListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (isShownEnough()) {
                        logImpression();
                    }
                    return true;
                }
            };
            adView.getViewTreeObserver().addOnPreDrawListener(mImpressionListener);
        }
    }

    public void unregisterView() {
        for (View view : mClickableViews) {
            view.setOnClickListener(null);
        }
        mClickableViews.clear();
        if (mAdView != null && mImpressionListener != null) {
            mAdView.getViewTreeObserver().removeOnPreDrawListener(mImpressionListener);
        }
        mImpressionListener = null;
        mAdView = null;
    }

    private boolean isShownEnough() {
        Rect visible = new Rect();
        if (mAdView == null || !mAdView.isShown() || !mAdView.getGlobalVisibleRect(visible)) {
            return false;
        }
        long area = (long) mAdView.getWidth() * mAdView.getHeight();
        return area > 0 && (long) visible.width() * visible.height() * 100 >= area * mAdInfo.getAreaShowed();
    }

    private void logImpression() {
        if (mImpressionLogged || !isAdLoaded()) {
            return;
        }
        mImpressionLogged = true;
        mAdView.getViewTreeObserver().removeOnPreDrawListener(mImpressionListener);
        mImpressionListener = null;
        MLog.i(TAG, "impression of ad " + mAdInfo.getId());
        TrackUtils.trackEvent(mContext, mTagId, new TrackEvent(TrackEvent.EVENT_VIEW, mAdInfo));
        if (mAdListener != null) {
            mAdListener.onLoggingImpression(this);
        }
    }

    private void handleClick() {
        if (!isAdLoaded()) {
            return;
        }
        MLog.i(TAG, "click on ad " + mAdInfo.getId());
        TrackUtils.trackEvent(mContext, mTagId, new TrackEvent(TrackEvent.EVENT_CLICK, mAdInfo));
        if (mAdListener != null) {
            mAdListener.onAdClicked(this);
        }
        AndroidUtils.openUrl(mContext, mAdInfo.getClickUrl());
    }

    /**
     * Drops the views and the listener; the ad no longer counts as loaded.
     */
    public void destroy() {
        unregisterView();
        mDestroyed = true;
        mAdListener = null;
    }

    public String getAdTagId() {
        return mTagId;
    }

    public String getID() {
        return mAdInfo == null ? null : String.valueOf(mAdInfo.getId());
    }

    public String getAdTitle() {
        return mAdInfo == null ? null : mAdInfo.getTitle();
    }

    public String getAdBody() {
        return mAdInfo == null ? null : mAdInfo.getSummary();
    }

    public String getAdCallToAction() {
        return mAdInfo == null ? null : mAdInfo.getButtonName();
    }

    public String getCategoryName() {
        return mAdInfo == null ? null : mAdInfo.getCategoryName();
    }

    public String getAdIconUrl() {
        return mAdInfo == null ? null : mAdInfo.getIconUrl();
    }

    public String getAdCoverImageUrl() {
        return mAdInfo == null ? null : mAdInfo.getImgUrl();
    }

    /**
     * The downloaded icon's file.
     */
    public String getAdIconPath() {
        return mAdInfo == null ? null : mAdInfo.getIconPath();
    }

    /**
     * The downloaded image's file.
     */
    public String getAdImagePath() {
        return mAdInfo == null ? null : mAdInfo.getImagePath();
    }

    /**
     * Always false: the SDK shows image ads only (see VideoController).
     */
    public boolean isVideoAd() {
        return false;
    }

    public VideoController getVideoController() {
        return mVideoController;
    }

    /**
     * The ad's SMO as the server set it; 0 without an ad.
     */
    public double getSmo() {
        return mAdInfo == null ? 0 : mAdInfo.getSmoAsDouble();
    }

    /**
     * The ad's MO as the server set it; 0 without an ad.
     */
    public double getMo() {
        return mAdInfo == null ? 0 : mAdInfo.getMoAsDouble();
    }
}
