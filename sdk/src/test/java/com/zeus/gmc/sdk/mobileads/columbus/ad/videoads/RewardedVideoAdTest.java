/*
 * Checks that a rewarded video ad reports the reward only when it stays on screen long enough:
 * after 2000 ms it reports "completed", and after 1500 ms it does not. show() loads the ad, starts
 * the interstitial activity from the intent the ad fired, keeps it on screen for the given virtual
 * time, closes it with Back, and then idles so that late callbacks are recorded. The web view is
 * shadowed by ShadowLoadingWebView, and the shared events list is cleared between the two runs.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;

import com.zeus.gmc.sdk.mobileads.columbus.ColumbusTesting;
import com.zeus.gmc.sdk.mobileads.columbus.ShadowLoadingWebView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.ColumbusHtmlInterstitialActivity;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.adserver.ColumbusAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLoadingWebView.class)
public class RewardedVideoAdTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    @Test
    public void watchedForItsPlayTimeEarnsTheRewardClosedSoonerNot() throws Exception {
        ColumbusAdServer server = ColumbusTesting.startServer("rv-1");
        try {
            // The two results place the point at which the reward is earned somewhere between 1500
            // and 2000 ms on screen.
            assertEquals("[loaded, impression, completed, closed]", show(Duration.ofMillis(2000)).toString());
            events.clear();
            assertEquals("[loaded, impression, closed]", show(Duration.ofMillis(1500)).toString());
        } finally {
            server.stop();
        }
    }

    /** Loads, shows and closes one ad after it has been on screen for the given time. */
    private List<String> show(Duration onScreen) throws Exception {
        RewardedVideoAd ad = new RewardedVideoAd(app, "rv-1");
        ad.setAdListener(recorder());
        ad.loadAd();
        // Polls isAdLoaded because the load completes asynchronously.
        ColumbusTesting.await(ad::isAdLoaded);
        ad.show();
        // Robolectric records the intent started by show() instead of launching it, so the
        // activity is built from that intent.
        ActivityController<ColumbusHtmlInterstitialActivity> screen = Robolectric.buildActivity(
                ColumbusHtmlInterstitialActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper(onScreen.toMillis(), TimeUnit.MILLISECONDS);
        // The Back key is how the ad is closed here.
        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.pause().stop().destroy();
        // Five more seconds let delayed callbacks such as onAdClosed run before the list is
        // returned.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return events;
    }

    private RewardedVideoAdListener recorder() {
        return new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onError(NativeAdError error) {
                events.add("error " + error.getErrorCode());
            }

            @Override
            public void onLoggingImpression() {
                events.add("impression");
            }

            @Override
            public void onRewardedVideoCompleted() {
                events.add("completed");
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        };
    }
}
