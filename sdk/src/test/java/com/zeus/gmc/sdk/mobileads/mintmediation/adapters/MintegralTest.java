/*
 * Exercises the Mintegral interstitial, rewarded, banner, native, splash and bidding adapters
 * through ProxyCallbacks. ProxyCallbacks hands out implementations of the callback interfaces and
 * records each call in one shared list. As the expectations show, each entry is a method name,
 * optionally followed by bracketed arguments. The raw argument arrays are kept in a map keyed by
 * method name, which is how tests retrieve loaded views and bid responses. Full-screen ads start
 * an activity intent; screen() turns the next started intent into a running MBAdActivity, and
 * tap() clicks views in it by tag.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static com.zeus.gmc.sdk.mobileads.mintmediation.adapters.ProxyCallbacks.extras;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mbridge.msdk.activity.MBAdActivity;
import com.mbridge.msdk.widget.MBAdChoice;
import com.zeus.gmc.sdk.mobileads.mintmediation.bid.BidCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.bid.MintBidResponse;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdEventCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.NativeAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdIconView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.imageview.NetworkImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MintegralTest {
    /**
     * The application context is enough for the adapter calls that need no activity.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final ProxyCallbacks mCallbacks = new ProxyCallbacks();
    /**
     * These alias the proxy's own list and map rather than copies, so mEvents.clear() empties the
     * recorder itself.
     */
    private final List<String> mEvents = mCallbacks.events;
    private final Map<String, Object[]> mArgs = mCallbacks.args;

    @Test
    public void initNeedsAppIdAndKey() {
        MintegralAdapter adapter = new MintegralAdapter();
        CustomAdInitCallback callback = mCallbacks.of(CustomAdInitCallback.class);
        // The three keys trace how the expected messages show the key is parsed at '#'. "123" has
        // no '#' and fails to split. "#abc" leaves an empty first part and fails as empty.
        // "123#abc" succeeds.
        adapter.initSDK(mContext, extras("AppKey", "123"), callback);
        adapter.initSDK(mContext, extras("AppKey", "#abc"), callback);
        adapter.initSDK(mContext, extras("AppKey", "123#abc"), callback);
        idle();
        assertEquals(Arrays.asList(
                "onAdapterInitFailed[14,  Init error of MintegralAdapter: code=151, message=get appKey and placement Id failed]",
                "onAdapterInitFailed[14,  Init error of MintegralAdapter: code=151, message=appId or appKey is empty]",
                "onAdapterInitSucceed[14]"), mEvents);
        // A success after earlier failures still leaves the adapter marked initialized.
        assertTrue(adapter.isSDKInitSucceed());
    }

    @Test
    public void interstitialLoadsAndShowsPlainAndFromBidPayload() {
        MintegralAdapter adapter = new MintegralAdapter();
        InterstitialAdCallback callback = mCallbacks.of(InterstitialAdCallback.class);
        // The shown text later names "unit i", so the part after '#' in "p#i" acts as the unit id.
        adapter.loadInterstitialAd(mContext, "p#i", null, callback);
        idle();
        assertTrue(adapter.isInterstitialAdAvailable("p#i"));
        adapter.showInterstitialAd(mContext, "p#i", callback);
        // Showing consumes the loaded ad, so availability turns false at once, before any screen
        // opens.
        assertFalse(adapter.isInterstitialAdAvailable("p#i"));
        // The interstitial appears in the activity that the show started, not in a view handed
        // back to the test.
        Activity screen = screen();
        tap(screen, "ad");
        tap(screen, "close");
        // A second show without a new load is expected to fail with code 341, the last event in
        // the list.
        adapter.showInterstitialAd(mContext, "p#i", callback);
        assertEquals(Arrays.asList("onInterstitialAdLoadSuccess", "onInterstitialAdShowSuccess",
                "onInterstitialAdClick", "onInterstitialAdClosed",
                "onInterstitialAdShowFailed[Interstitial Show error of MintegralAdapter: code=341, message=No Ad Ready]"),
                mEvents);

        // The shared list is cleared so the bid-payload half checks only its own events.
        mEvents.clear();
        // A pay_load extra makes the load use the bid token; the rendered text then names both the
        // unit and the token.
        adapter.loadInterstitialAd(mContext, "p#i", extras("pay_load", "token-1"), callback);
        idle();
        adapter.showInterstitialAd(mContext, "p#i", callback);
        // screen() is called again because each show starts a new activity intent.
        assertEquals("Interstitial of unit i (bid token-1)",
                ((TextView) screen().getWindow().getDecorView().findViewWithTag("ad")).getText().toString());
        assertEquals(Arrays.asList("onInterstitialAdLoadSuccess", "onInterstitialAdShowSuccess"), mEvents);
    }

    @Test
    public void rewardedVideoRewardsOnlyAFullView() {
        MintegralAdapter adapter = new MintegralAdapter();
        RewardedVideoCallback callback = mCallbacks.of(RewardedVideoCallback.class);
        adapter.loadRewardedVideo(mContext, "p#r", null, callback);
        idle();
        assertTrue(adapter.isRewardedVideoAvailable("p#r"));
        adapter.showRewardedVideo(mContext, "p#r", callback);
        Activity screen = screen();
        tap(screen, "ad");
        // Advancing the clock 15 seconds lets playback finish, so ended and rewarded are logged
        // before the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        tap(screen, "close");
        assertEquals(Arrays.asList("onRewardedVideoLoadSuccess", "onRewardedVideoAdShowSuccess",
                "onRewardedVideoAdStarted", "onRewardedVideoAdClicked", "onRewardedVideoAdEnded",
                "onRewardedVideoAdRewarded", "onRewardedVideoAdClosed"), mEvents);

        mEvents.clear();
        // The second round closes without advancing the clock. Closed then follows started
        // directly, with no ended or rewarded event.
        adapter.loadRewardedVideo(mContext, "p#r", null, callback);
        idle();
        adapter.showRewardedVideo(mContext, "p#r", callback);
        tap(screen(), "close");
        assertEquals(Arrays.asList("onRewardedVideoLoadSuccess", "onRewardedVideoAdShowSuccess",
                "onRewardedVideoAdStarted", "onRewardedVideoAdClosed"), mEvents);
    }

    @Test
    public void bannerLoadsAndReportsImpressionAndClick() throws Throwable {
        MintegralBanner banner = new MintegralBanner();
        banner.setAdEventCallback(mCallbacks.of(CustomAdEventCallback.class));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner.loadAd(activity, extras(CustomAdEvent.KEY_INSTANCE_KEY, "p#b"));
        idle();
        // The loaded container is taken from the first argument of onInsReady. The recorder logs
        // it by class name, hence "onInsReady[FrameLayout]".
        FrameLayout container = (FrameLayout) mArgs.get("onInsReady")[0];
        activity.setContentView(container);
        // Idling after attaching lets onInsShowSuccess arrive before the click.
        idle();
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onInsReady[FrameLayout]", "onInsShowSuccess", "onInsClicked"), mEvents);
    }

    @Test
    public void nativeAdLoadsAndBindsTheHostView() {
        MintegralNative adapter = new MintegralNative();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Unlike other native loads in these tests, real NativeAdOptions are passed.
        adapter.loadNativeAd(activity, "p#n", null, new NativeAdOptions(), mCallbacks.of(NativeAdCallback.class));
        idle();
        AdInfo info = (AdInfo) mArgs.get("onNativeAdLoadSuccess")[0];
        assertEquals("App of unit n", info.getTitle());
        assertEquals("Install", info.getCallToActionText());
        assertEquals(14, info.getType());

        NativeAdView view = new NativeAdView(activity);
        Button cta = new Button(activity);
        MediaView media = new MediaView(activity);
        AdIconView icon = new AdIconView(activity);
        view.addView(cta);
        view.addView(media);
        view.addView(icon);
        view.setCallToActionView(cta);
        view.setMediaView(media);
        view.setAdIconView(icon);
        adapter.registerNativeAdView(info, view);
        // Idling after binding lets the media and icon images load before the drawables are
        // checked.
        idle();
        cta.performClick();
        assertTrue(((NetworkImageView) media.getChildAt(0)).getDrawable() != null);
        assertTrue(((NetworkImageView) icon.getChildAt(0)).getDrawable() != null);
        // Besides the three views added above, the adapter appends an MBAdChoice as the host
        // view's fourth child, at index 3.
        assertTrue(view.getChildAt(3) instanceof MBAdChoice);
        assertEquals(Arrays.asList("onNativeAdLoadSuccess[AdInfo]", "onNativeAdShowSuccess", "onNativeAdClick"),
                mEvents);
    }

    @Test
    public void splashShowsTicksAndDismisses() throws Throwable {
        MintegralSplash splash = new MintegralSplash();
        splash.setAdEventCallback(mCallbacks.of(CustomAdEventCallback.class));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        splash.loadAd(activity, extras(CustomAdEvent.KEY_INSTANCE_KEY, "p#s"));
        idle();
        // isReady turns true only after the idle has delivered the load.
        assertTrue(splash.isReady());
        FrameLayout container = new FrameLayout(activity);
        splash.show(activity, container);
        // The click happens right after show. onInsTick[5000] is therefore logged before
        // onInsClicked.
        container.findViewWithTag("ad").performClick();
        // Advancing five seconds yields ticks at 4000, 3000, 2000 and 1000, then onInsDismissed,
        // which also empties the container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("onInsReady[null]", "onInsShowSuccess", "onInsTick[5000]", "onInsClicked",
                "onInsTick[4000]", "onInsTick[3000]", "onInsTick[2000]", "onInsTick[1000]", "onInsDismissed"),
                mEvents);
    }

    @Test
    public void biddingTokenCarriesPrivacySettingsAndBidAnswersPriceAndPayload() {
        MintegralAdapter adapter = new MintegralAdapter();
        MintegralBidAdapter bidAdapter = new MintegralBidAdapter();
        // Consent is set on MintegralAdapter but read through a separate MintegralBidAdapter. The
        // settings must therefore live beyond one adapter instance. true/true gives a token ending
        // ":consent=1:dnt=1".
        adapter.setGDPRConsent(mContext, true);
        adapter.setUSPrivacyLimit(mContext, true);
        assertTrue(bidAdapter.getBiddingToken(mContext, null).endsWith(":consent=1:dnt=1"));
        adapter.setGDPRConsent(mContext, false);
        adapter.setUSPrivacyLimit(mContext, false);
        assertTrue(bidAdapter.getBiddingToken(mContext, null).endsWith(":consent=0:dnt=0"));

        BidCallback callback = mCallbacks.of(BidCallback.class);
        // Without an ad_type extra the bid fails because no bid manager can be made; with ad_type
        // 0 it succeeds.
        bidAdapter.executeBid(mContext, extras("placement_id", "p#b"), callback);
        bidAdapter.executeBid(mContext, extras("placement_id", "p#b", "ad_type", 0), callback);
        idle();
        // The successful response is the first argument recorded for bidSuccess.
        MintBidResponse response = (MintBidResponse) mArgs.get("bidSuccess")[0];
        assertTrue(response.getPrice() > 0);
        assertEquals("USD", response.getCur());
        // The payload begins with "mb-bid:" plus the placement id and a colon.
        assertTrue(response.getPayLoad().startsWith("mb-bid:p#b:"));
        assertEquals(Arrays.asList("bidFailed[Mintegral bid failed, cannot create bid manager]",
                "bidSuccess[MintBidResponse]"), mEvents);
    }

    @Test
    public void failedLoadsReachTheCallbacksWithTheirCode() throws Throwable {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MintegralAdapter adapter = new MintegralAdapter();
        // The unit after '#' is a single space. Every load path turns it into code 251, each
        // labelled with its own ad format and class.
        adapter.loadInterstitialAd(mContext, "p# ", null, mCallbacks.of(InterstitialAdCallback.class));
        adapter.loadRewardedVideo(mContext, "p# ", null, mCallbacks.of(RewardedVideoCallback.class));
        new MintegralNative().loadNativeAd(activity, "p# ", null, null, mCallbacks.of(NativeAdCallback.class));
        MintegralBanner banner = new MintegralBanner();
        banner.setAdEventCallback(mCallbacks.of(CustomAdEventCallback.class));
        banner.loadAd(activity, extras(CustomAdEvent.KEY_INSTANCE_KEY, "p# "));
        MintegralSplash splash = new MintegralSplash();
        splash.setAdEventCallback(mCallbacks.of(CustomAdEventCallback.class));
        splash.loadAd(activity, extras(CustomAdEvent.KEY_INSTANCE_KEY, "p# "));
        // One idle delivers all five failures, in the order the loads were issued.
        idle();
        assertEquals(Arrays.asList(
                "onInterstitialAdLoadFailed[Interstitial Load error of MintegralAdapter: code=251, message=no fill]",
                "onRewardedVideoLoadFailed[Rewarded Video Load error of MintegralAdapter: code=251, message=no fill]",
                "onNativeAdLoadFailed[Native Load error of MintegralNative: code=251, message=no fill]",
                "onInsError[Banner Load error of MintegralBanner: code=251, message=no fill]",
                "onInsError[Splash Load error of MintegralSplash: code=251, message=no fill]"), mEvents);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity screen() {
        // getNextStartedActivity removes the intent it returns, so repeated calls yield the
        // screens of successive shows in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MBAdActivity.class, intent).setup().get();
    }

    private static void tap(Activity screen, String tag) {
        // The lookup searches the whole decor view tree for the first view carrying the tag.
        screen.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }
}
