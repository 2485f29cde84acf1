/*
 * Checks the InMobi banner and native adapters under Robolectric. The main looper is driven by
 * hand, so asynchronous load results and callbacks arrive at known points. Each test loads through
 * an adapter and reads what the shared CallbackRecorder captured. It then attaches views to a live
 * activity, clicks them and compares the exact ordered list of events the recorder logged.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CallbackRecorder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InMobiViewsTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own activity
     * and recorder, and event lists never carry over between tests.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final CallbackRecorder events = new CallbackRecorder();

    /**
     * Runs every task already posted to the paused main looper. Without it, load results stay
     * queued and readyAd or adInfo remains unset.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerLoadsAtItsSizeReportsImpressionAndClickThenIsDestroyed() throws Throwable {
        Map<String, String> extras = new HashMap<>();
        extras.put(CustomAdEvent.KEY_INSTANCE_KEY, "3001");
        // The width of 300 is treated as density-independent pixels, and the assertion below
        // checks exactly that conversion.
        extras.put("width", "300");
        extras.put("height", "250");
        InMobiBanner banner = new InMobiBanner();
        banner.setAdEventCallback(events);
        banner.loadAd(activity, extras);
        idle();
        // The adapter reports a wrapping container; the SDK's banner view is its first child.
        ViewGroup container = (ViewGroup) events.readyAd;
        com.inmobi.ads.InMobiBanner view = (com.inmobi.ads.InMobiBanner) container.getChildAt(0);
        // Converts 300 dp with the activity's display metrics. The SDK view's layout width must
        // equal this value truncated to int.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, activity.getResources().getDisplayMetrics());
        assertEquals((int) px, view.getLayoutParams().width);

        // The expected order puts onInsShowSuccess between ready and click, so the container is
        // attached to the window before the inner view is clicked.
        activity.setContentView(container);
        view.getChildAt(0).performClick();
        banner.destroy(activity);
        idle();
        // After destroy and an idle, the SDK banner view must hold no children.
        assertEquals(0, view.getChildCount());
        assertEquals(Arrays.asList("onInsReady", "onInsShowSuccess", "onInsClicked"), events.events);
    }

    @Test
    public void nativeLoadsBindsPrimaryViewAndReportsClickAndVideoEnd() {
        InMobiNative adapter = new InMobiNative();
        // Extras and options are null here. The recorder acts as the native callback and, below,
        // also as the media controller callback.
        adapter.loadNativeAd(activity, "4001", null, null, events);
        idle();
        AdInfo info = events.adInfo;
        assertEquals("InMobi ad 4001", info.getTitle());
        assertEquals("Install", info.getCallToActionText());
        assertEquals("INMOBI_creative-4001", info.getExtras().get("adid"));
        // Routing the media controller to the same recorder makes onVideoEnd land in the one
        // ordered events list.
        info.getMediaController().setMediaControllerCallback(events);

        NativeAdView view = new NativeAdView(activity);
        MediaView media = new MediaView(activity);
        Button cta = new Button(activity);
        view.addView(media);
        view.addView(cta);
        view.setMediaView(media);
        view.setCallToActionView(cta);
        activity.setContentView(view);
        adapter.registerNativeAdView(info, view);
        idle();
        // Binding must put a view inside the host MediaView.
        assertNotNull(media.getChildAt(0));
        cta.performClick();
        // The stand-in's creative is a 5-second video that plays once on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // onVideoEnd comes last, after the click, because it is only delivered once the looper
        // clock has advanced by the five seconds.
        assertEquals(Arrays.asList("onNativeAdLoadSuccess", "onNativeAdShowSuccess", "onNativeAdClick", "onVideoEnd"),
                events.events);
    }
}
