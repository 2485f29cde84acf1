/*
 * Tests the Yandex adapter's init, interstitial and rewarded flows, and its no-fill error. Each
 * test shares one adapter and one CallbackRecorder. The SDK answers asynchronously, so states are
 * checked before and after idling the main looper. Full-screen ads appear as dialogs, which are
 * reached through ShadowDialog and clicked by their title and close-button ids.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CallbackRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YandexAdapterTest {
    private final CallbackRecorder callbacks = new CallbackRecorder();
    private final YandexAdapter adapter = new YandexAdapter();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initReportsSuccessOnceTheSdkCompletes() {
        adapter.initSDK(activity, null, callbacks);
        // Init is asynchronous: the adapter is not marked initialized until the looper runs.
        assertFalse(adapter.isSDKInitSucceed());
        idle();
        assertEquals(List.of("onAdapterInitSucceed:24"), callbacks.events);
        assertTrue(adapter.isSDKInitSucceed());
    }

    @Test
    public void interstitialLoadsShowsOnceAndReportsClickAndClose() {
        adapter.loadInterstitialAd(activity, "R-M-1", null, callbacks);
        // The ad is not available before the load result is delivered.
        assertFalse(adapter.isInterstitialAdAvailable("R-M-1"));
        idle();
        assertTrue(adapter.isInterstitialAdAvailable("R-M-1"));

        adapter.showInterstitialAd(activity, "R-M-1", callbacks);
        // Showing consumes the ad immediately.
        assertFalse(adapter.isInterstitialAdAvailable("R-M-1"));
        Dialog ad = ShadowDialog.getLatestDialog();
        // Clicking the title counts as an ad click, and clicking the close button closes the ad.
        ad.findViewById(android.R.id.title).performClick();
        ad.findViewById(android.R.id.closeButton).performClick();
        idle();
        // A second show with no new load is expected to fail with code 341.
        adapter.showInterstitialAd(activity, "R-M-1", callbacks);

        assertEquals(List.of("onInterstitialAdLoadSuccess", "onInterstitialAdShowSuccess", "onInterstitialAdClick",
                "onInterstitialAdClosed", "onInterstitialAdShowFailed:341"), callbacks.events);
    }

    @Test
    public void rewardedVideoRewardsAfterPlayingThenCloses() {
        // The recorder's rewarded field is the callback for rewarded ads, and it logs into the
        // same events list.
        adapter.loadRewardedVideo(activity, "R-M-2", null, callbacks.rewarded);
        idle();
        assertTrue(adapter.isRewardedVideoAvailable("R-M-2"));
        adapter.showRewardedVideo(activity, "R-M-2", callbacks.rewarded);
        // Advancing by the SDK's play duration lets playback finish. In the expected list,
        // rewarded comes before ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RewardedAd.PLAY_MILLIS));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
        idle();

        // One show success per show, though the SDK reports both shown and impression.
        assertEquals(List.of("onRewardedVideoLoadSuccess", "onRewardedVideoAdShowSuccess", "onRewardedVideoAdStarted",
                "onRewardedVideoAdRewarded", "onRewardedVideoAdEnded", "onRewardedVideoAdClosed"), callbacks.events);
    }

    @Test
    public void rewardedVideoEventsGoToTheLatestLoadsCallback() {
        CallbackRecorder second = new CallbackRecorder();
        adapter.loadRewardedVideo(activity, "R-M-2", null, callbacks.rewarded);
        idle();
        // The second load and the show both pass the second recorder, and only one idle follows.
        // The first recorder must end with only its own load success.
        adapter.loadRewardedVideo(activity, "R-M-2", null, second.rewarded);
        adapter.showRewardedVideo(activity, "R-M-2", second.rewarded);
        idle();

        assertEquals(List.of("onRewardedVideoLoadSuccess"), callbacks.events);
        assertEquals(List.of("onRewardedVideoLoadSuccess", "onRewardedVideoAdShowSuccess", "onRewardedVideoAdStarted"),
                second.events);
    }

    @Test
    public void noFillReachesTheCallbackAsCode261() {
        // A blank unit id is expected to fail with code 261.
        adapter.loadInterstitialAd(activity, " ", null, callbacks);
        idle();
        assertEquals(List.of("onInterstitialAdLoadFailed:261"), callbacks.events);
    }
}
