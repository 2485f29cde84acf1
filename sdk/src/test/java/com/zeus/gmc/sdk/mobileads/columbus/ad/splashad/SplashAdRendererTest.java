/*
 * Tests the splash ad renderer for "tag-splash" against a local ad server. The tests cover loading
 * into the ad cache, rendering into a container with a five-second countdown, showing the cached
 * ad through the app-open activity, and a load timeout against a server that never replies. A
 * single listener records callbacks, and only the first tick is kept so that event lists are the
 * same on every run. idle() advances virtual main-looper time, so the countdowns and timeouts run
 * to exact amounts of time rather than to wall-clock time.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.splashad;

import static com.zeus.gmc.sdk.mobileads.columbus.ColumbusTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.columbus.ColumbusTesting;
import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.columbus.adserver.ColumbusAdServer;
import com.zeus.gmc.sdk.mobileads.columbus.internal.cache.AdCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAdRendererTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private ColumbusAdServer server;

    private final SplashAdListener listener = new SplashAdListener() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdError(SplashAdError error) {
            events.add("error " + error.getErrorCode());
        }

        @Override
        public void onAdFinish() {
            events.add("finish");
        }

        @Override
        public void onAdTick(long millisUntilFinished) {
            // Ticks arrive repeatedly during the countdown; keeping only the first one means the
            // expected lists do not depend on how many ticks fired.
            if (!events.contains("tick")) {
                events.add("tick");
            }
        }

        @Override
        public void onAdClicked() {
            events.add("click");
        }

        @Override
        public void onLoggingImpression() {
            events.add("impression");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = ColumbusTesting.startServer("tag-splash");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SplashAdRenderer load() throws Exception {
        // The last argument is the load timeout in milliseconds; the timeout test shows that
        // values under 1500 fall back to 5000.
        SplashAdRenderer renderer = new SplashAdRenderer(context, "tag-splash", listener, 3000);
        renderer.load();
        await(() -> !events.isEmpty());
        // Besides waiting, load() requires that exactly "loaded" was recorded, so every test
        // starts from a successful load.
        assertEquals(Arrays.asList("loaded"), events);
        return renderer;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showRendersTheAdAndEndsAfterTheFiveSecondCountdown() throws Exception {
        SplashAdRenderer renderer = load();
        // A loaded renderer is placed in AdCache; the app-open activity test relies on this to
        // find an ad to show.
        assertSame(renderer, AdCache.getAd());
        // the renderer's own ad info is the loaded ad's
        assertTrue(renderer.getSmo() > 0 && renderer.getMo() > 0);
        assertTrue(server.getRequests().get(0).contains("adType=splash"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The second argument runs when the ad closes; it records "closed", which the test expects
        // before "finish".
        renderer.show(container, () -> events.add("closed"));
        // Views are added asynchronously, so the test waits until the container holds one child.
        await(() -> container.getChildCount() == 1);
        assertEquals("Splash ad 1 of 1", ((TextView) container.findViewById(R.id.tv_app_title)).getText());
        assertEquals("Open", ((TextView) container.findViewById(R.id.btn_install_end)).getText());
        // After 600 ms the impression and the first tick have happened, and the skip label still
        // reads 5.
        idle(600);
        assertEquals(Arrays.asList("loaded", "impression", "tick"), events);
        assertEquals("Skip  5", ((TextView) container.findViewById(R.id.skip)).getText().toString());
        // A further 4500 ms (5100 in total) passes the end of the five-second countdown, which
        // runs the close callback and then onAdFinish.
        idle(4500);
        assertEquals(Arrays.asList("loaded", "impression", "tick", "closed", "finish"), events);
    }

    @Test
    public void appOpenActivityShowsTheCachedRendererAndClosesOnSkip() throws Exception {
        // The activity takes the renderer that load() left in AdCache and shows it in its splash
        // container.
        load();
        ActivityController<ColumbusAppOpenActivity> controller =
                Robolectric.buildActivity(ColumbusAppOpenActivity.class).setup();
        ViewGroup container = controller.get().findViewById(R.id.splash_ad_container);
        await(() -> container.getChildCount() == 1);
        idle(100);
        // Skip finishes the activity and reports "finish" at once, without waiting for the
        // countdown.
        container.findViewById(R.id.skip).performClick();
        assertTrue(controller.get().isFinishing());
        assertEquals(Arrays.asList("loaded", "impression", "tick", "finish"), events);
        controller.pause().stop().destroy();
        // Idling past the full countdown after the activity is destroyed must add nothing, so the
        // list still has exactly 4 events.
        idle(6000);
        assertEquals(4, events.size());
    }

    @Test
    public void reportsTimeoutWhenTheServerDoesNotAnswer() throws Exception {
        // The socket, with a backlog of 1, accepts the connection but never answers, so the
        // request hangs until the SDK's timeout.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            AdGlobalSdk.setServerUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            // under 1500 ms the 5000 ms default stays
            new SplashAdRenderer(context, "tag-splash", listener, 1000).load();
            // 1000 ms is under 1500, so the 5000 ms default applies: there is no error at 4900 ms,
            // and the TIMEOUT_ERROR appears by 5100 ms.
            idle(4900);
            assertFalse(events.contains("error " + SplashAdError.TIMEOUT_ERROR.getErrorCode()));
            idle(200);
            assertEquals(Arrays.asList("error " + SplashAdError.TIMEOUT_ERROR.getErrorCode()), events);
        }
    }
}
