/*
 * Tests the Bigo adapters: BigoAdapter for init, interstitial and rewarded ads, BigoBidAdapter for
 * the bid token, and BigoBanner, BigoNative and BigoSplash. Callbacks come from ProxyCallbacks.of
 * for each interface. Their calls end up in one shared events list, with a bracketed summary where
 * arguments are given, and their arguments are kept in args by method name. Most tests call
 * initSdk first. Full-screen ads start AdActivity from the application, so screen() builds the
 * next started activity and tap() clicks a tagged view in it.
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
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdEventCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.NativeAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdIconView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaController;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import sg.bigo.ads.api.AdActivity;
import sg.bigo.ads.api.AdOptionsView;

@RunWith(RobolectricTestRunner.class)
public class BigoTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final ProxyCallbacks mCallbacks = new ProxyCallbacks();
    /**
     * These alias the callbacks' own collections, so mEvents.clear() resets what later asserts
     * see.
     */
    private final List<String> mEvents = mCallbacks.events;
    private final Map<String, Object[]> mArgs = mCallbacks.args;

    @Test
    public void initPassesAgeGenderExtrasAndHostRules() {
        BigoAdapter adapter = new BigoAdapter();
        // Age, gender and the static extra data are set before init, and the "u" value becomes
        // host_rules in the token's extras.
        adapter.setUserAge(mContext, 30);
        adapter.setUserGender(mContext, "female");
        BigoAdapter.setExtraData(Collections.singletonMap("channel", "store"));
        adapter.initSDK(mContext, extras("AppKey", "bigo-app", "u", "rules-1"), mCallbacks.of(CustomAdInitCallback.class));
        idle();
        // The extra data is static, so it is reset to null right after init to keep it out of
        // later tests.
        BigoAdapter.setExtraData(null);
        assertEquals(Arrays.asList("onAdapterInitSucceed[25]"), mEvents);
        assertTrue(adapter.isSDKInitSucceed());
        // The token prefix shows age 30, "female" as gender=1, and the channel extra merged with
        // host_rules.
        assertTrue(new BigoBidAdapter().getBiddingToken(mContext, null).startsWith(
                "bigo-token:app=bigo-app;debug=false;age=30;gender=1;extras={channel=store, host_rules=rules-1};"));
    }

    @Test
    public void rewardedAndInterstitialShowWithTheBidPrice() {
        initSdk();
        BigoAdapter adapter = new BigoAdapter();
        RewardedVideoCallback rewarded = mCallbacks.of(RewardedVideoCallback.class);
        // The pay_load extra passes a bid payload for the rewarded load.
        adapter.loadRewardedVideo(mContext, "slot-r", extras("pay_load", "payload-r"), rewarded);
        idle();
        assertTrue(adapter.isRewardedVideoAvailable("slot-r"));
        adapter.showRewardedVideo(mContext, "slot-r", rewarded);
        // Showing started an AdActivity, which is built here so its tagged views can be clicked.
        Activity screen = screen();
        tap(screen, "ad");
        // Fifteen seconds on the fake clock let the rewarded video complete before close, so
        // rewarded and ended come before closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        tap(screen, "close");
        assertFalse(adapter.isRewardedVideoAvailable("slot-r"));
        // The price is read back from the recorded arguments to build the expected string, and it
        // only has to be positive.
        double price = (Double) mArgs.get("onRewardedVideoAdShowSuccess")[0];
        assertTrue(price > 0);
        assertEquals(Arrays.asList("onRewardedVideoLoadSuccess", "onRewardedVideoAdShowSuccess[" + price + "]",
                "onRewardedVideoAdStarted", "onRewardedVideoAdClicked", "onRewardedVideoAdRewarded",
                "onRewardedVideoAdEnded", "onRewardedVideoAdClosed"), mEvents);

        mEvents.clear();
        InterstitialAdCallback interstitial = mCallbacks.of(InterstitialAdCallback.class);
        adapter.loadInterstitialAd(mContext, "slot-i", null, interstitial);
        idle();
        assertTrue(adapter.isInterstitialAdAvailable("slot-i"));
        adapter.showInterstitialAd(mContext, "slot-i", interstitial);
        tap(screen(), "close");
        // The interstitial's show success has no bracketed argument, unlike the rewarded one.
        assertEquals(Arrays.asList("onInterstitialAdLoadSuccess", "onInterstitialAdShowSuccess",
                "onInterstitialAdClosed"), mEvents);
    }

    @Test
    public void expiredAdsAreRefused() throws Throwable {
        initSdk();
        BigoAdapter adapter = new BigoAdapter();
        adapter.loadInterstitialAd(mContext, "slot-i", null, mCallbacks.of(InterstitialAdCallback.class));
        RewardedVideoCallback rewarded = mCallbacks.of(RewardedVideoCallback.class);
        adapter.loadRewardedVideo(mContext, "slot-r", null, rewarded);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BigoSplash splash = new BigoSplash();
        splash.setAdEventCallback(mCallbacks.of(CustomAdEventCallback.class));
        splash.loadAd(activity, extras(CustomAdEvent.KEY_INSTANCE_KEY, "slot-s"));
        idle();
        assertTrue(adapter.isInterstitialAdAvailable("slot-i"));
        assertTrue(splash.isReady());

        // An hour on the fake clock makes the loaded interstitial, rewarded and splash ads expire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        mEvents.clear();
        assertFalse(adapter.isInterstitialAdAvailable("slot-i"));
        assertFalse(splash.isReady());
        // The rewarded show fails with code 2002, "ad expired", and the splash show fails with
        // 341, "not ready".
        adapter.showRewardedVideo(mContext, "slot-r", rewarded);
        splash.show(activity, new FrameLayout(activity));
        assertEquals(Arrays.asList(
                "onRewardedVideoAdShowFailed[Rewarded Video Show error of BigoAdapter: code=2002, message=ad expired]",
                "onInsShowFailed[Splash Show error of BigoSplash: code=341, message=SplashAd not ready]"), mEvents);
    }

    @Test
    public void bannerLoadsPlainAndFromPayload() throws Throwable {
        initSdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BigoBanner banner = new BigoBanner();
        banner.setAdEventCallback(mCallbacks.of(CustomAdEventCallback.class));
        // Loading with a payload gives a 320x50 banner whose text names the bid.
        banner.loadAd(activity, extras(CustomAdEvent.KEY_INSTANCE_KEY, "slot-b", "pay_load", "payload-b"));
        idle();
        TextView view = (TextView) mArgs.get("onInsReady")[0];
        assertEquals("Banner 320x50 of slot slot-b (bid payload-b)", view.getText().toString());
        activity.setContentView(view);
        idle();
        view.performClick();
        // The show success after attaching carries a price only for this bid load.
        double price = (Double) mArgs.get("onInsShowSuccess")[0];
        assertEquals(Arrays.asList("onInsReady[BannerView]", "onInsShowSuccess[" + price + "]", "onInsClicked"),
                mEvents);

        mEvents.clear();
        // BannerDesc RECTANGLE picks 300x250, and without a payload the later show success has no
        // price.
        banner.loadAd(activity, extras(CustomAdEvent.KEY_INSTANCE_KEY, "slot-b", "BannerDesc", "RECTANGLE"));
        idle();
        view = (TextView) mArgs.get("onInsReady")[0];
        assertEquals("Banner 300x250 of slot slot-b", view.getText().toString());
        activity.setContentView(view);
        idle();
        assertEquals(Arrays.asList("onInsReady[BannerView]", "onInsShowSuccess"), mEvents);
    }

    @Test
    public void nativeAdBindsTheHostViewAndDrivesItsVideo() {
        initSdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BigoNative adapter = new BigoNative();
        // Mute is set before loading, and play and pause work on the controller even before any
        // view is registered.
        adapter.setMuted(mContext, true);
        adapter.loadNativeAd(activity, "slot-n", null, null, mCallbacks.of(NativeAdCallback.class));
        idle();
        AdInfo info = (AdInfo) mArgs.get("onNativeAdLoadSuccess")[0];
        assertEquals("App of slot slot-n", info.getTitle());
        assertEquals("Advertiser of slot slot-n", info.getSponsored());
        MediaController controller = info.getMediaController();
        controller.setMediaControllerCallback(mCallbacks.of(MediaController.MediaControllerCallback.class));
        controller.play();
        controller.pause();

        NativeAdView view = new NativeAdView(activity);
        TextView title = new TextView(activity);
        Button cta = new Button(activity);
        MediaView media = new MediaView(activity);
        AdIconView icon = new AdIconView(activity);
        for (View child : new View[] {title, cta, media, icon}) {
            view.addView(child);
        }
        view.setTitleView(title);
        view.setCallToActionView(cta);
        view.setMediaView(media);
        view.setAdIconView(icon);
        adapter.registerNativeAdView(info, view);
        idle();
        cta.performClick();
        // Registering fills the host's title and call-to-action texts from the ad.
        assertEquals("App of slot slot-n", title.getText().toString());
        assertEquals("Open", cta.getText().toString());
        assertTrue(media.getChildAt(0) instanceof sg.bigo.ads.api.MediaView);
        int spec = View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 320, 320);
        // At an exact width of 320, the Bigo media view is 320 by 180, and the icon child gets a
        // real size.
        assertEquals(320, media.getChildAt(0).getWidth());
        assertEquals(180, media.getChildAt(0).getHeight());
        assertTrue(icon.getChildAt(0).getWidth() > 1 && icon.getChildAt(0).getHeight() > 1);
        // Registering appends an AdOptionsView after the four host children, at index 4.
        assertTrue(view.getChildAt(4) instanceof AdOptionsView);
        assertEquals(Arrays.asList("onNativeAdLoadSuccess[AdInfo]", "onVideoPlay", "onVideoPause",
                "onNativeAdShowSuccess", "onNativeAdClick"), mEvents);
    }

    @Test
    public void splashShowsUntilSkippedAndIsNotReadyOnceDestroyed() throws Throwable {
        initSdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BigoSplash splash = new BigoSplash();
        splash.setAdEventCallback(mCallbacks.of(CustomAdEventCallback.class));
        // An AppName extra is passed with the splash load.
        splash.loadAd(activity, extras(CustomAdEvent.KEY_INSTANCE_KEY, "slot-s", "AppName", "My App"));
        idle();
        FrameLayout container = new FrameLayout(activity);
        splash.show(activity, container);
        idle();
        // Showing adds a single child to the container, and its "ad" and "skip" tags give the
        // click and the dismissal.
        assertEquals(1, container.getChildCount());
        container.findViewWithTag("ad").performClick();
        container.findViewWithTag("skip").performClick();
        // Skipping removes the splash view, and the ad is not ready afterwards.
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("onInsReady[SplashAd]", "onInsShowSuccess", "onInsClicked", "onInsDismissed"),
                mEvents);
        assertFalse(splash.isReady());

        // A new load destroys the loaded ad, so a failed one leaves the splash not ready.
        splash.loadAd(activity, extras(CustomAdEvent.KEY_INSTANCE_KEY, "slot-s"));
        idle();
        assertTrue(splash.isReady());
        // A blank slot id fails to load.
        splash.loadAd(activity, extras(CustomAdEvent.KEY_INSTANCE_KEY, " "));
        idle();
        assertFalse(splash.isReady());
    }

    @Test
    public void failedLoadsReachTheCallbacksWithTheirCode() throws Throwable {
        initSdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A blank slot id makes each format report code 1004, "no fill", in a message that names
        // the format and the adapter class.
        new BigoAdapter().loadInterstitialAd(mContext, " ", null, mCallbacks.of(InterstitialAdCallback.class));
        new BigoNative().loadNativeAd(activity, " ", null, null, mCallbacks.of(NativeAdCallback.class));
        BigoBanner banner = new BigoBanner();
        banner.setAdEventCallback(mCallbacks.of(CustomAdEventCallback.class));
        banner.loadAd(activity, extras(CustomAdEvent.KEY_INSTANCE_KEY, " "));
        idle();
        assertEquals(Arrays.asList(
                "onInterstitialAdLoadFailed[Interstitial Load error of BigoAdapter: code=1004, message=no fill]",
                "onNativeAdLoadFailed[Native Load error of BigoNative: code=1004, message=no fill]",
                "onInsError[Banner Load error of BigoBanner: code=1004, message=no fill]"), mEvents);
    }

    /** Init with this test's application, which full-screen ads start their screen from. */
    private void initSdk() {
        // The init callback is null, and idling lets the init finish before loads.
        new BigoAdapter().initSDK(mContext, extras("AppKey", "bigo-app"), null);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity screen() {
        // getNextStartedActivity returns the intent the last show started, and building AdActivity
        // with it brings up the ad screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
    }

    private static void tap(Activity screen, String tag) {
        // Views are looked up by tag across the whole decor view of the ad screen.
        screen.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }
}
