/*
 * Gives a test one object to pass into every adapter callback slot. Each call appends a string to
 * events in call order. Calls that carry an object also keep the latest one in a field. A test can
 * then compare the whole sequence with a single list equality and inspect details afterwards.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import com.zeus.gmc.sdk.mobileads.mintmediation.bid.BidCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.bid.MintBidResponse;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaController;

import java.util.ArrayList;
import java.util.List;

/**
 * The host side of the mediation callbacks, for tests: each call is recorded in order as its method
 * name, with the code, network id, revenue or value after a colon. The rewarded callbacks are a
 * separate object (rewarded), as a host's are: InMobiSingleton tells the two kinds apart by type.
 */
public class CallbackRecorder implements CustomAdInitCallback, InterstitialAdCallback, NativeAdCallback, CustomAdEventCallback,
        MediaController.MediaControllerCallback, BidCallback {
    public final List<String> events = new ArrayList<>();
    /**
     * Latest error from any failure callback; each new failure overwrites it.
     */
    public AdapterError error;
    public AdInfo adInfo;
    /**
     * Whatever onInsReady received last, which for a splash may be null.
     */
    public Object readyAd;
    public MintBidResponse bid;

    private void add(String event) {
        events.add(event);
    }

    /**
     * The error must be non-null, since its code is read; a failure with code 151, for example,
     * becomes onAdapterInitFailed:151.
     */
    private void add(String event, AdapterError e) {
        error = e;
        events.add(event + ":" + e.getCode());
    }

    /**
     * Success records the network id, e.g. onAdapterInitSucceed:5, while failure records the
     * error's code instead.
     */
    @Override public void onAdapterInitSucceed(int id) { add("onAdapterInitSucceed:" + id); }
    @Override public void onAdapterInitFailed(int id, AdapterError e) { add("onAdapterInitFailed", e); }

    @Override public void onInterstitialAdLoadSuccess() { add("onInterstitialAdLoadSuccess"); }
    @Override public void onInterstitialAdLoadFailed(AdapterError e) { add("onInterstitialAdLoadFailed", e); }
    @Override public void onInterstitialAdShowSuccess() { add("onInterstitialAdShowSuccess"); }
    /**
     * Revenue goes through Java's double-to-string conversion, so a revenue of 1 is recorded as
     * onInterstitialAdShowSuccess:1.0.
     */
    @Override public void onInterstitialAdShowSuccess(double revenue) { add("onInterstitialAdShowSuccess:" + revenue); }
    @Override public void onInterstitialAdShowFailed(AdapterError e) { add("onInterstitialAdShowFailed", e); }
    @Override public void onInterstitialAdClick() { add("onInterstitialAdClick"); }
    @Override public void onInterstitialAdClosed() { add("onInterstitialAdClosed"); }

    /**
     * An anonymous inner object whose calls go to the outer add, so rewarded events interleave
     * with all the others in the one events list.
     */
    public final RewardedVideoCallback rewarded = new RewardedVideoCallback() {
        @Override public void onRewardedVideoLoadSuccess() { add("onRewardedVideoLoadSuccess"); }
        @Override public void onRewardedVideoLoadFailed(AdapterError e) { add("onRewardedVideoLoadFailed", e); }
        @Override public void onRewardedVideoAdShowSuccess() { add("onRewardedVideoAdShowSuccess"); }
        @Override public void onRewardedVideoAdShowSuccess(double revenue) { add("onRewardedVideoAdShowSuccess:" + revenue); }
        @Override public void onRewardedVideoAdShowFailed(AdapterError e) { add("onRewardedVideoAdShowFailed", e); }
        @Override public void onRewardedVideoAdStarted() { add("onRewardedVideoAdStarted"); }
        @Override public void onRewardedVideoAdClicked() { add("onRewardedVideoAdClicked"); }
        @Override public void onRewardedVideoAdRewarded() { add("onRewardedVideoAdRewarded"); }
        @Override public void onRewardedVideoAdEnded() { add("onRewardedVideoAdEnded"); }
        @Override public void onRewardedVideoAdClosed() { add("onRewardedVideoAdClosed"); }
    };

    /**
     * adInfo keeps only the latest single-ad result.
     */
    @Override public void onNativeAdLoadSuccess(AdInfo info) { adInfo = info; add("onNativeAdLoadSuccess"); }
    /**
     * A batch records just its size, e.g. onNativeAdsLoadSuccess:3. It keeps no AdInfo and needs a
     * non-null list.
     */
    @Override public void onNativeAdsLoadSuccess(List<AdInfo> infos) { add("onNativeAdsLoadSuccess:" + infos.size()); }
    @Override public void onNativeAdLoadFailed(AdapterError e) { add("onNativeAdLoadFailed", e); }
    @Override public void onNativeAdShowSuccess() { add("onNativeAdShowSuccess"); }
    @Override public void onNativeAdShowSuccess(double revenue) { add("onNativeAdShowSuccess:" + revenue); }
    @Override public void onNativeAdShowFailed(AdapterError e) { add("onNativeAdShowFailed", e); }
    @Override public void onNativeAdClick() { add("onNativeAdClick"); }

    @Override public void onInsReady(Object ad) { readyAd = ad; add("onInsReady"); }
    @Override public void onInsError(AdapterError e) { add("onInsError", e); }
    @Override public void onInsShowSuccess() { add("onInsShowSuccess"); }
    @Override public void onInsShowSuccess(double revenue) { add("onInsShowSuccess:" + revenue); }
    @Override public void onInsShowFailed(AdapterError e) { add("onInsShowFailed", e); }
    @Override public void onInsClicked() { add("onInsClicked"); }
    @Override public void onInsDismissed() { add("onInsDismissed"); }
    /**
     * The milliseconds appear as given, e.g. onInsTick:3000.
     */
    @Override public void onInsTick(long millis) { add("onInsTick:" + millis); }

    @Override public void onVideoStart() { add("onVideoStart"); }
    @Override public void onVideoPlay() { add("onVideoPlay"); }
    @Override public void onVideoPause() { add("onVideoPause"); }
    @Override public void onVideoEnd() { add("onVideoEnd"); }
    /**
     * Records the flag, e.g. onVideoMute:true.
     */
    @Override public void onVideoMute(boolean muted) { add("onVideoMute:" + muted); }

    /**
     * Keeps the response and records whatever its getPrice returns; a null response would throw.
     */
    @Override public void bidSuccess(MintBidResponse response) { bid = response; add("bidSuccess:" + response.getPrice()); }
    /**
     * The message is appended as is, so a null one records bidFailed:null.
     */
    @Override public void bidFailed(String error) { add("bidFailed:" + error); }
}
