/*
 * Loads one HTML creative for a tag id and has ColumbusHtmlInterstitialActivity pre-render it off
 * screen. It reports loaded only when the first page load finishes. Each instance takes a unique
 * broadcast identifier from a shared counter; it links the pre-render, the shown screen and
 * mRenderCallback, and destroy removes the pre-render by it. registerViewForInteraction works only
 * while isAdLoaded holds and then sets mShown, so each ad is shown at most once. After destroy,
 * load results and screen events no longer reach the listener.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.InterstitialAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.InterstitialAdResponse;
import com.zeus.gmc.sdk.mobileads.columbus.internal.event.TrackEvent;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.RenderCallback;
import com.zeus.gmc.sdk.mobileads.columbus.internal.prerender.PreRenderer;
import com.zeus.gmc.sdk.mobileads.columbus.internal.request.AdRequest;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.columbus.util.TrackUtils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * An interstitial ad of a tag id: its HTML creative is loaded from the ad server and rendered off
 * screen; the ad counts as loaded once the page has loaded. registerViewForInteraction shows it
 * (once) in ColumbusHtmlInterstitialActivity, whose show, click and close come back here through
 * the screen's broadcast identifier.
 */
public class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    /**
     * Starts at 1 and is shared by all instances; getAndIncrement is atomic, so identifiers stay
     * unique within the process even across threads.
     */
    private static final AtomicLong sNextIdentifier = new AtomicLong(1);

    private final Context mContext;
    private final String mTagId;
    private final String mAdType;
    /**
     * Assigned once at construction; both the pre-render and the shown screen of this ad use it.
     */
    private final long mBroadcastIdentifier = sNextIdentifier.getAndIncrement();
    private InterstitialAdListener mListener;
    private InterstitialAdInfo mAdInfo;
    private boolean mRendered;
    private boolean mShown;
    private boolean mDestroyed;

    /**
     * Where the interstitial screen reports what happens to this ad.
     */
    private final RenderCallback mRenderCallback = new RenderCallback() {
        @Override
        public void onAdShown() {
            // The view is tracked when the screen reports it, not at render time, so a
            // pre-rendered ad that is never shown logs no impression.
            TrackUtils.trackEvent(mContext, mTagId, new TrackEvent(TrackEvent.EVENT_VIEW, mAdInfo));
            if (mListener != null) {
                mListener.onLoggingImpression();
            }
        }

        @Override
        public void onAdClicked() {
            TrackUtils.trackEvent(mContext, mTagId, new TrackEvent(TrackEvent.EVENT_CLICK, mAdInfo));
            if (mListener != null) {
                mListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            // Closing tracks no event; it only notifies the listener.
            if (mListener != null) {
                mListener.onAdClosed();
            }
        }
    };

    public InterstitialAd(Context context, String tagId) {
        this(context, tagId, AdRequest.AD_TYPE_INTERSTITIAL);
    }

    /**
     * An ad of another full-screen HTML type (e.g. AdRequest.AD_TYPE_REWARDED).
     */
    public InterstitialAd(Context context, String tagId, String adType) {
        // The application context is kept, so this object holds no reference to the caller's
        // Activity.
        mContext = context.getApplicationContext();
        mTagId = tagId;
        mAdType = adType;
    }

    public void setAdEventListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new AdRequest<>(mContext, mTagId, 1, mAdType, InterstitialAdResponse.class)
                .load(new AdRequest.Listener<InterstitialAdResponse>() {
                    @Override
                    public AdError onPrepare(InterstitialAdResponse response) {
                        // If the first ad has empty or missing html, it is refused with
                        // ADINFO_IS_INVALID before onLoaded.
                        return TextUtils.isEmpty(response.getAdInfo(0).getHtml()) ? AdError.ADINFO_IS_INVALID : null;
                    }

                    @Override
                    public void onLoaded(InterstitialAdResponse response) {
                        // A response that arrives after destroy is dropped without rendering.
                        if (mDestroyed) {
                            return;
                        }
                        mAdInfo = response.getAdInfo(0);
                        // The lambda runs when the off-screen page finishes; the broadcast
                        // identifier ties this pre-render to this ad.
                        ColumbusHtmlInterstitialActivity.preRenderHtml(mRenderCallback, mContext, () -> {
                            // A page the creative goes on to load finishes too: the first counts.
                            if (mRendered) {
                                return;
                            }
                            MLog.i(TAG, "rendered ad " + mAdInfo.getId() + " of " + mTagId);
                            mRendered = true;
                            // mRendered is set even when the ad is destroyed or has no listener;
                            // isAdLoaded still stays false for a destroyed ad because of its
                            // mDestroyed term.
                            if (!mDestroyed && mListener != null) {
                                mListener.onAdLoaded();
                            }
                        }, mAdInfo.getHtml(), mBroadcastIdentifier);
                    }

                    @Override
                    public void onError(AdError error) {
                        // Errors are rewrapped as an InterstitialAdError with the same code and
                        // message.
                        if (!mDestroyed && mListener != null) {
                            mListener.onAdError(new InterstitialAdError(error.getErrorCode(), error.getErrorMessage()));
                        }
                    }
                });
    }

    /**
     * True from the rendered creative until the ad is shown or destroyed.
     */
    public boolean isAdLoaded() {
        // For example, after render and before show this is true; once registerViewForInteraction
        // sets mShown it is false, so a second call only logs and returns.
        return mRendered && !mShown && !mDestroyed;
    }

    public InterstitialAdInfo getAdInfo() {
        return mAdInfo;
    }

    /**
     * Shows the loaded ad full screen.
     */
    public void registerViewForInteraction() {
        if (!isAdLoaded()) {
            MLog.e(TAG, "registerViewForInteraction: no ad loaded");
            return;
        }
        // Set before the screen starts, so repeated calls cannot launch it twice.
        mShown = true;
        // The html and the broadcast identifier are passed so the screen can match this ad's
        // pre-render and report back to mRenderCallback.
        ColumbusHtmlInterstitialActivity.start(mContext, mAdInfo.getHtml(), mBroadcastIdentifier, mAdInfo, false);
    }

    public void destroy() {
        mDestroyed = true;
        // Dropping the listener keeps later screen callbacks from reaching the app, though the
        // tracking calls in mRenderCallback still run.
        mListener = null;
        // Frees the pre-rendered page kept under this identifier.
        PreRenderer.remove(mBroadcastIdentifier);
    }
}
