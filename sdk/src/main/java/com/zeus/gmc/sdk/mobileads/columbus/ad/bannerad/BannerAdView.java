/*
 * Loads one banner ad through AdRequest and downloads its image in onPrepare. It then builds the
 * image, title and close button inside a frame of the chosen size. mLoading blocks overlapping
 * loads, mDestroyed stops late results, and mAdInfo is the ad that clicks and impressions report.
 * A pre-draw listener tracks the impression at the first draw while the view is shown. A click
 * tracks EVENT_CLICK, then opens the ad's click URL. After destroy, loads fail at once and nothing
 * is shown.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.NativeAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.NativeAdResponse;
import com.zeus.gmc.sdk.mobileads.columbus.internal.event.TrackEvent;
import com.zeus.gmc.sdk.mobileads.columbus.internal.loader.BitmapLoader;
import com.zeus.gmc.sdk.mobileads.columbus.internal.request.AdRequest;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.columbus.util.TrackUtils;

import java.io.IOException;

/**
 * A banner of the chosen AdSize: loads an ad of its place id and shows its image and title with a
 * close button. The impression is reported at the first draw on screen; a click opens the ad's page.
 */
public class BannerAdView extends FrameLayout {

    private static final String TAG = "BannerAdView";

    private String mPlaceId;
    /**
     * Defaults to BANNER, 320x50 dp, when setAdSize is never called.
     */
    private AdSize mAdSize = AdSize.BANNER;
    private BannerAdListener mListener;
    private NativeAdInfo mAdInfo;
    /**
     * Set for the duration of one request and cleared in both onLoaded and onError, so a second
     * loadAd meanwhile reports LOADING instead of starting another request.
     */
    private boolean mLoading;
    private boolean mDestroyed;
    /**
     * Reset for each shown ad, so each ad gets its own single impression.
     */
    private boolean mImpressionLogged;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setPlaceId(String placeId) {
        mPlaceId = placeId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdEventListener(BannerAdListener listener) {
        mListener = listener;
    }

    /**
     * Loads an ad and shows it in place of the current one; the listener gets onAdLoaded or
     * onAdError on the main thread.
     */
    public void loadAd() {
        // The destroyed check comes before the loading check, so a view destroyed mid-request
        // reports BANNER_ADVIEW_DESTROYED, not LOADING, on a new call.
        if (mDestroyed) {
            notifyError(AdError.BANNER_ADVIEW_DESTROYED);
            return;
        }
        if (mLoading) {
            notifyError(AdError.LOADING);
            return;
        }
        mLoading = true;
        // Captured so that a setAdSize call during the request changes neither the layout nor the
        // size reported by onAdLoaded; the request parameters come from this same copy.
        final AdSize adSize = mAdSize;
        new AdRequest<>(getContext(), mPlaceId, 1, AdRequest.AD_TYPE_BANNER, NativeAdResponse.class)
                .setParam("w", String.valueOf(adSize.getWidth()))
                .setParam("h", String.valueOf(adSize.getHeight()))
                .load(new AdRequest.Listener<NativeAdResponse>() {
                    @Override
                    public AdError onPrepare(NativeAdResponse response) {
                        // Only the first ad of the response is used. Its image is downloaded here
                        // so that show can decode a local file.
                        NativeAdInfo adInfo = response.getAdInfo(0);
                        try {
                            // On success the local path is stored on the ad info and null is
                            // returned; an IOException is logged and answered with DOWNLOAD_ERROR.
                            adInfo.setImagePath(AdRequest.download(getContext(), adInfo.getImgUrl()));
                            return null;
                        } catch (IOException e) {
                            MLog.e(TAG, "download failed", e);
                            return AdError.DOWNLOAD_ERROR;
                        }
                    }

                    @Override
                    public void onLoaded(NativeAdResponse response) {
                        // Cleared before the destroyed check, so the flag never stays set after a
                        // response.
                        mLoading = false;
                        if (mDestroyed) {
                            return;
                        }
                        // show lays out with the captured adSize, and onAdLoaded reports it in dp,
                        // e.g. 320 and 50 for BANNER.
                        show(response.getAdInfo(0), adSize);
                        if (mListener != null) {
                            mListener.onAdLoaded(adSize.getWidth(), adSize.getHeight());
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

    private void show(NativeAdInfo adInfo, AdSize adSize) {
        mAdInfo = adInfo;
        mImpressionLogged = false;
        // Removing before adding keeps a single registration when a new ad replaces the old one.
        // The listener removes itself after logging, so each new ad must add it again.
        getViewTreeObserver().removeOnPreDrawListener(mImpressionListener);
        getViewTreeObserver().addOnPreDrawListener(mImpressionListener);
        // Drops the previous ad's views before the new content is built.
        removeAllViews();
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Decoded on the calling thread. A null bitmap leaves the image empty, while the title and
        // close button still show.
        Bitmap bitmap = BitmapLoader.decode(adInfo.getImagePath(), Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
        content.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView title = new TextView(context);
        title.setText(adInfo.getTitle());
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        content.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        // Black with alpha 0x66, about 40% opacity, behind the close glyph.
        close.setBackgroundColor(0x66000000);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only notifies the listener; the banner stays until the app removes it or
                // calls destroy.
                if (mListener != null) {
                    mListener.onAdClosed();
                }
            }
        });
        // The close button is a 20 dp square pinned to the top end corner of the content.
        int closeSize = AndroidUtils.dp2px(context, 20);
        content.addView(close, new LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        // The ad size is converted with dp2px and the frame is centered in this view, which may be
        // larger than the ad.
        addView(content, new LayoutParams(AndroidUtils.dp2px(context, adSize.getWidth()),
                AndroidUtils.dp2px(context, adSize.getHeight()), Gravity.CENTER));
    }

    /**
     * Reports the impression at the first draw with the banner on screen.
     */
    private final ViewTreeObserver.OnPreDrawListener mImpressionListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // All four conditions must hold, and isShown also needs every ancestor visible and the
            // view attached. Until then the listener stays registered and is checked again on
            // every draw.
            if (mAdInfo != null && !mImpressionLogged && !mDestroyed && isShown()) {
                mImpressionLogged = true;
                getViewTreeObserver().removeOnPreDrawListener(this);
                MLog.i(TAG, "impression of ad " + mAdInfo.getId());
                TrackUtils.trackEvent(getContext(), mPlaceId, new TrackEvent(TrackEvent.EVENT_VIEW, mAdInfo));
                if (mListener != null) {
                    mListener.onLoggingImpression();
                }
            }
            // Returning true lets every frame draw; the listener only observes.
            return true;
        }
    };

    private void handleClick() {
        // Clicks before any ad is shown, or after destroy, are ignored.
        if (mAdInfo == null || mDestroyed) {
            return;
        }
        // Tracking and the listener run before openUrl, so both have happened whatever opening the
        // URL does.
        TrackUtils.trackEvent(getContext(), mPlaceId, new TrackEvent(TrackEvent.EVENT_CLICK, mAdInfo));
        if (mListener != null) {
            mListener.onAdClicked();
        }
        AndroidUtils.openUrl(getContext(), mAdInfo.getClickUrl());
    }

    private void notifyError(AdError error) {
        if (mListener != null) {
            // Shared AdError constants are copied into a new BannerAdError with the same code and
            // message.
            mListener.onAdError(new BannerAdError(error.getErrorCode(), error.getErrorMessage()));
        }
    }

    /**
     * Removes the ad; later loads report BANNER_ADVIEW_DESTROYED.
     */
    public void destroy() {
        // The pre-draw listener is not removed here; it stays registered, but its mDestroyed check
        // keeps it from logging. A request still in flight sees this flag and notifies nothing.
        mDestroyed = true;
        mAdInfo = null;
        removeAllViews();
    }
}
