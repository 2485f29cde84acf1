/*
 * Drives ColumbusAdapter through load, show and close of full-screen ads, using a local ad server
 * per test and a shadowed WebView. One CallbackRecorder takes both the interstitial callbacks and,
 * through its rewarded field, the rewarded ones, so tests compare a single ordered list of
 * callback names, with an error code after a colon for failures. Showing an ad starts an activity
 * from the application context: openScreen builds that activity from the captured intent, and
 * closeAfter advances the clock, presses back and destroys it, which is where close and reward
 * callbacks come from. Each flow therefore runs as load, wait for availability, show, open screen,
 * close.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static com.zeus.gmc.sdk.mobileads.columbus.ColumbusTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.columbus.ColumbusTesting;
import com.zeus.gmc.sdk.mobileads.columbus.ShadowLoadingWebView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.ColumbusHtmlInterstitialActivity;
import com.zeus.gmc.sdk.mobileads.columbus.adserver.ColumbusAdServer;
import com.zeus.gmc.sdk.mobileads.columbus.internal.prerender.PreRenderer;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CallbackRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** ColumbusAdapter's interstitial, rewarded video and GameCenter work. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLoadingWebView.class)
public class ColumbusFullScreenTest {

    /**
     * Ad screens are started from the application, so their intents are read from this shadow, not
     * from activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ColumbusAdapter adapter = new ColumbusAdapter();
    /**
     * Both interstitial and rewarded results land in callback.events, in the order they fire.
     */
    private final CallbackRecorder callback = new CallbackRecorder();
    private ColumbusAdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = ColumbusTesting.startServer("inter-1", "rv-1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void interstitialAndRewardedLoadShowAndCloseThroughTheCallbacks() throws Exception {
        adapter.loadInterstitialAd(activity, "inter-1", null, callback);
        // Loads end on background work, so availability is polled rather than checked once.
        await(() -> adapter.isInterstitialAdAvailable("inter-1"));
        adapter.showInterstitialAd(activity, "inter-1", callback);
        // Zero delay closes the interstitial as soon as it is shown.
        closeAfter(openScreen(), 0);
        // A shown ad is used up, so the unit is no longer available after closing.
        assertFalse(adapter.isInterstitialAdAvailable("inter-1"));
        assertEquals("[onInterstitialAdLoadSuccess, onInterstitialAdShowSuccess, onInterstitialAdClosed]",
                callback.events.toString());

        // Cleared so the rewarded run is compared on its own.
        callback.events.clear();
        adapter.loadRewardedVideo(activity, "rv-1", null, callback.rewarded);
        await(() -> adapter.isRewardedVideoAvailable("rv-1"));
        adapter.showRewardedVideo(activity, "rv-1", callback.rewarded);
        // The rewarded screen stays open 2000 ms before back is pressed; with that wait the
        // expected list has onRewardedVideoAdRewarded before onRewardedVideoAdClosed.
        closeAfter(openScreen(), 2000);
        assertEquals("[onRewardedVideoLoadSuccess, onRewardedVideoAdShowSuccess, onRewardedVideoAdStarted, "
                + "onRewardedVideoAdRewarded, onRewardedVideoAdClosed, onRewardedVideoAdEnded]", callback.events.toString());
    }

    @Test
    public void gameCenterUnitOpensItsPageWithSkipAfterFiveSecondsAndReportsClose() {
        // A unit starting with GameCenter: carries the page to open; the intent's url extra holds
        // only the part after the prefix.
        String unit = "GameCenter:https://game.test/play";
        adapter.loadInterstitialAd(activity, unit, null, callback);
        ShadowLooper.idleMainLooper();
        adapter.showInterstitialAd(activity, unit, callback);
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://game.test/play", intent.getStringExtra("url"));

        ActivityController<ColumbusWebViewAdActivity> page =
                Robolectric.buildActivity(ColumbusWebViewAdActivity.class, intent).setup();
        View decor = page.get().getWindow().getDecorView();
        assertEquals("https://game.test/play", shadowOf(find(decor, WebView.class, null)).getLastLoadedUrl());
        // Back is consumed and the page stays open, so the user cannot leave before the skip
        // control appears.
        assertTrue(page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(page.get().isFinishing());
        // At 4900 ms no SKIP view exists yet; the next 100 ms reaches 5000 ms, and the view is
        // found below.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertNull(find(decor, TextView.class, "SKIP"));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        find(decor, TextView.class, "SKIP").performClick();
        assertTrue(page.get().isFinishing());
        // Destroying the page is what brings the onInterstitialAdClosed callback in the expected
        // list.
        page.pause().stop().destroy();
        assertEquals("[onInterstitialAdLoadSuccess, onInterstitialAdShowSuccess, onInterstitialAdClosed]",
                callback.events.toString());
    }

    @Test
    public void clearAdCacheAndOnDestroyDropTheLoadedAds() throws Exception {
        adapter.loadInterstitialAd(activity, "inter-1", null, callback);
        adapter.loadRewardedVideo(activity, "rv-1", null, callback.rewarded);
        await(() -> adapter.isInterstitialAdAvailable("inter-1") && adapter.isRewardedVideoAvailable("rv-1"));
        // Dropping the cache makes both units unavailable, and a later show reports failure code
        // 341 instead of showing anything.
        adapter.clearAdCache();
        assertFalse(adapter.isInterstitialAdAvailable("inter-1") || adapter.isRewardedVideoAvailable("rv-1"));
        adapter.showRewardedVideo(activity, "rv-1", callback.rewarded);
        ShadowLooper.idleMainLooper();
        assertEquals("onRewardedVideoAdShowFailed:341", callback.events.get(callback.events.size() - 1));

        adapter.loadInterstitialAd(activity, "inter-1", null, callback);
        await(() -> adapter.isInterstitialAdAvailable("inter-1"));
        adapter.onDestroy(activity);
        assertFalse(adapter.isInterstitialAdAvailable("inter-1"));
    }

    @Test
    public void aFailedOrUnfinishedReloadLeavesNoAdToShow() throws Exception {
        adapter.loadInterstitialAd(activity, "inter-1", null, callback);
        adapter.loadRewardedVideo(activity, "rv-1", null, callback.rewarded);
        await(() -> adapter.isInterstitialAdAvailable("inter-1") && adapter.isRewardedVideoAvailable("rv-1"));
        // With the server gone both reloads fail; the four events are the two earlier load
        // successes and these two failures.
        server.stop();
        adapter.loadInterstitialAd(activity, "inter-1", null, callback);
        adapter.loadRewardedVideo(activity, "rv-1", null, callback.rewarded);
        await(() -> callback.events.size() == 4);
        // A failed reload does not leave the previously loaded ad available.
        assertFalse(adapter.isInterstitialAdAvailable("inter-1") || adapter.isRewardedVideoAvailable("rv-1"));

        server = ColumbusTesting.startServer("inter-1");
        adapter.loadInterstitialAd(activity, "inter-1", null, callback);
        await(() -> adapter.isInterstitialAdAvailable("inter-1"));
        // The silent socket keeps the next reload pending forever; a show during that reload fails
        // with 341 rather than showing the earlier ad.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            AdGlobalSdk.setServerUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            adapter.loadInterstitialAd(activity, "inter-1", null, callback);
            ShadowLooper.idleMainLooper();
            adapter.showInterstitialAd(activity, "inter-1", callback);
            ShadowLooper.idleMainLooper();
            assertEquals("onInterstitialAdShowFailed:341", callback.events.get(callback.events.size() - 1));
        }
        // the reloads dropped loaded ads undestroyed: their pages must not reach other tests
        adapter.onDestroy(activity);
        // The field is read by name through reflection, so renaming it in PreRenderer breaks this
        // line only when the test runs.
        ReflectionHelpers.<Map<?, ?>>getStaticField(PreRenderer.class, "sEntries").clear();
    }

    /** The interstitial screen that the ad opened (from the application context). */
    private ActivityController<ColumbusHtmlInterstitialActivity> openScreen() {
        // Idling first runs the posted work that starts the screen, so the next started intent
        // exists.
        ShadowLooper.idleMainLooper();
        return Robolectric.buildActivity(ColumbusHtmlInterstitialActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
    }

    private static void closeAfter(ActivityController<ColumbusHtmlInterstitialActivity> screen, long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        // Back is pressed before the lifecycle teardown, matching how a user leaves the screen.
        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.pause().stop().destroy();
    }

    /**
     * Depth-first, parent before children; returns the first view of the type whose text equals
     * text, or any view of the type when text is null, and null if none matches. With text given,
     * the type must be TextView or a subclass, since the match casts to TextView.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
