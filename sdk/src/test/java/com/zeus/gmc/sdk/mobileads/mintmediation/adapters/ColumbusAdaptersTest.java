/*
 * Exercises the Columbus native, banner, splash and bid adapters under Robolectric against a local
 * ad server that is started before each test with the tags it should fill and stopped after it.
 * Two recording callbacks append short strings to events and delivered ads to infos, so each test
 * checks the exact order of callbacks by comparing whole lists. Loads finish asynchronously, so
 * tests poll with await and then advance the main looper by set durations to drive timers such as
 * the splash countdown. JUnit makes a new instance per test, so both lists start empty in each
 * test.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static com.zeus.gmc.sdk.mobileads.columbus.ColumbusTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.columbus.ColumbusTesting;
import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.BannerAdView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.splashad.ColumbusAppOpenActivity;
import com.zeus.gmc.sdk.mobileads.columbus.adserver.ColumbusAdServer;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterError;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdEventCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.NativeAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ColumbusAdaptersTest {

    /**
     * Ordered log written by both callbacks and the init callback; tests compare it as a whole, so
     * any extra, missing or reordered callback fails them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Ads delivered to the native callback, single or batch, in arrival order; kept apart from
     * events so ad counts and failures can be awaited separately.
     */
    private final List<AdInfo> infos = new ArrayList<>();
    private ColumbusAdServer server;
    private Activity activity;

    /**
     * Successes go to infos, a failure is logged as "failed " plus its code, and show and click as
     * plain words; the revenue and show-failed overloads log nothing, so they never appear in
     * expected lists.
     */
    private final NativeAdCallback nativeCallback = new NativeAdCallback() {
        @Override
        public void onNativeAdLoadSuccess(AdInfo info) {
            infos.add(info);
        }

        @Override
        public void onNativeAdsLoadSuccess(List<AdInfo> list) {
            infos.addAll(list);
        }

        @Override
        public void onNativeAdLoadFailed(AdapterError error) {
            events.add("failed " + error.getCode());
        }

        @Override
        public void onNativeAdShowSuccess() {
            events.add("shown");
        }

        @Override
        public void onNativeAdShowSuccess(double revenue) {
        }

        @Override
        public void onNativeAdShowFailed(AdapterError error) {
        }

        @Override
        public void onNativeAdClick() {
            events.add("click");
        }
    };

    /**
     * Logs "ready " plus the simple class name of the loaded ad object; a null ad concatenates as
     * the word null, which is how the splash load shows up in the expected lists.
     */
    private final CustomAdEventCallback eventCallback = new CustomAdEventCallback() {
        @Override
        public void onInsReady(Object ad) {
            events.add("ready " + (ad == null ? null : ad.getClass().getSimpleName()));
        }

        @Override
        public void onInsError(AdapterError error) {
            events.add("error " + error.getCode());
        }

        @Override
        public void onInsShowSuccess() {
            events.add("shown");
        }

        @Override
        public void onInsShowSuccess(double revenue) {
        }

        @Override
        public void onInsShowFailed(AdapterError error) {
            events.add("show failed " + error.getCode());
        }

        @Override
        public void onInsClicked() {
        }

        @Override
        public void onInsDismissed() {
            events.add("dismissed");
        }

        @Override
        public void onInsTick(long millisUntilFinished) {
            // A countdown ticks many times; logging only the first tick keeps the expected list
            // the same however far the looper is advanced.
            if (!events.contains("tick")) {
                events.add("tick");
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        // The server answers only these tags; requests for any other tag, such as tag-unknown,
        // come back as load failures.
        server = ColumbusTesting.startServer("tag-native", "tag-banner", "tag-splash");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Pairs alternate key then value, so extras("multiple", "true") gives {multiple=true} and no
     * arguments gives an empty map; a repeated key keeps its last value, and an odd count throws
     * ArrayIndexOutOfBoundsException at i + 1.
     */
    private static Map<String, String> extras(String... keysAndValues) {
        Map<String, String> extras = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extras.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return extras;
    }

    @Test
    public void nativeAdapterInitsWithKeyAndSecretThenLoadsSingleAndMultipleAds() throws Exception {
        ColumbusNative adapter = new ColumbusNative();
        Map<String, Object> init = new HashMap<>();
        // The app key and secret arrive joined by '#'; the assertion below shows the adapter
        // passes on only the part before it.
        init.put("AppKey", "key#secret");
        adapter.initSDK(activity, init, new CustomAdInitCallback() {
            @Override
            public void onAdapterInitSucceed(int adNetworkId) {
                events.add("init " + adNetworkId);
            }

            @Override
            public void onAdapterInitFailed(int adNetworkId, AdapterError error) {
                events.add("init failed");
            }
        });
        assertEquals("key", AdGlobalSdk.getAppKey());
        assertEquals("1.9.2.1", adapter.getAdapterVersion());

        NativeAdOptions options = new NativeAdOptions();
        options.setAdCategory("games");
        // The category set in the options is expected back on the delivered AdInfo, as asserted
        // below.
        adapter.loadNativeAd(activity, "tag-native", extras(), options, nativeCallback);
        await(() -> infos.size() == 1);
        AdInfo info = infos.get(0);
        assertEquals("Native ad 1 of 1", info.getTitle());
        assertEquals("games", info.getCategoryName());
        assertTrue(info.getExtras().get("adid").startsWith("COLUMBUS_"));

        NativeAdView adView = new NativeAdView(activity);
        TextView title = new TextView(activity);
        MediaView media = new MediaView(activity);
        adView.addView(title);
        adView.addView(media, new FrameLayout.LayoutParams(300, 150));
        adView.setTitleView(title);
        adView.setMediaView(media);
        activity.setContentView(adView);
        // Registering the view is what fills the media view and hooks impression and click
        // reporting.
        adapter.registerNativeAdView(info, adView);
        // Advancing 100 ms lets the impression callback run before the click, giving the order
        // init, shown, click asserted below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        title.performClick();
        assertEquals(Arrays.asList("init 18", "shown", "click"), events);
        // The media view gains one child once the ad is registered on it.
        assertEquals(1, media.getChildCount());

        // Both loads run at once and may finish in either order; the multiple load adds three ads,
        // taking infos from 1 to 4, while the unknown tag adds a fourth event.
        adapter.loadNativeAd(activity, "tag-native", extras("multiple", "true"), null, nativeCallback);
        adapter.loadNativeAd(activity, "tag-unknown", extras(), null, nativeCallback);
        // Ads and failures land in different lists, so this wait does not depend on which load
        // finishes first.
        await(() -> infos.size() == 4 && events.size() == 4);
        assertEquals("Native ad 3 of 3", infos.get(3).getTitle());
        assertEquals("failed 231", events.get(3));
    }

    @Test
    public void bannerAndSplashEventsLoadAndShow() throws Throwable {
        ColumbusBanner banner = new ColumbusBanner();
        banner.setAdEventCallback(eventCallback);
        // The description extra picks the banner size, and the first recorded request must carry
        // w=300 and h=250 for it.
        banner.loadAd(activity, extras(CustomAdEvent.KEY_INSTANCE_KEY, "tag-banner", "BannerDesc", "RECTANGLE"));
        await(() -> !events.isEmpty());
        assertEquals("ready " + BannerAdView.class.getSimpleName(), events.get(0));
        assertTrue(server.getRequests().get(0).contains("&w=300&h=250"));

        ColumbusSplash splash = new ColumbusSplash();
        splash.setAdEventCallback(eventCallback);
        // Timeout is passed as a string of milliseconds; this load completes well within 2000 ms.
        splash.loadAd(activity, extras(CustomAdEvent.KEY_INSTANCE_KEY, "tag-splash", "Timeout", "2000"));
        // Two events mean the banner ready and now the splash ready.
        await(() -> events.size() == 2);
        assertTrue(splash.isReady());
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Showing into the given container adds the splash view to it instead of opening another
        // screen.
        splash.show(activity, container);
        await(() -> container.getChildCount() == 1);
        // Six seconds is long enough for the splash countdown to run out, producing the first tick
        // and then dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("ready BannerAdView", "ready null", "shown", "tick", "dismissed"), events);
    }

    @Test
    public void splashShowsFullScreenInTheAppOpenScreenOnceLoaded() throws Throwable {
        ColumbusSplash splash = new ColumbusSplash();
        splash.setAdEventCallback(eventCallback);
        // Showing before any load reports a show failure, which becomes the first event.
        splash.show(activity);
        splash.loadAd(activity, extras(CustomAdEvent.KEY_INSTANCE_KEY, "tag-splash"));
        await(() -> events.size() == 2);
        // Without a container, showing starts ColumbusAppOpenActivity rather than drawing into the
        // current activity.
        splash.show(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColumbusAppOpenActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the captured intent because Robolectric records a started
        // activity but does not launch it.
        ColumbusAppOpenActivity screen = Robolectric.buildActivity(ColumbusAppOpenActivity.class, intent).setup().get();
        ViewGroup container = screen.findViewById(R.id.splash_ad_container);
        await(() -> container.getChildCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The screen finishes itself once the countdown ends.
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("show failed 341", "ready null", "shown", "tick", "dismissed"), events);
    }

    @Test
    public void splashTimeoutExtraAndBannerLoadErrorMapToMediationCodes() throws Throwable {
        ColumbusBanner banner = new ColumbusBanner();
        banner.setAdEventCallback(eventCallback);
        banner.loadAd(activity, extras(CustomAdEvent.KEY_INSTANCE_KEY, "tag-unknown"));
        await(() -> !events.isEmpty());
        assertEquals("error 231", events.get(0));

        // This socket listens on loopback but never accepts or answers, so a request sent to it
        // hangs until the caller gives up.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // The server URL is global to the SDK, so every later request in the test goes to the
            // silent socket.
            AdGlobalSdk.setServerUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            ColumbusSplash splash = new ColumbusSplash();
            splash.setAdEventCallback(eventCallback);
            splash.loadAd(activity, extras(CustomAdEvent.KEY_INSTANCE_KEY, "tag-splash", "Timeout", "2000"));
            // After 1900 ms only the banner error is logged; another 200 ms, 2100 ms in all,
            // passes the 2000 ms Timeout extra, and the splash failure appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            assertEquals(1, events.size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(Arrays.asList("error 231", "error 251"), events);
        }
    }

    @Test
    public void bidTokenCarriesPlacementDeviceAndRegion() throws Exception {
        Map<String, Object> extras = new HashMap<>(Collections.singletonMap("placement_id", "tag-native"));
        // The token is URL-safe Base64 of a JSON request, decoded below to check the tag, the
        // device region and the model.
        String token = new ColumbusBidAdapter().getBiddingToken(activity, extras);
        JSONObject request = new JSONObject(new String(Base64.decode(token, Base64.URL_SAFE)));
        assertEquals("tag-native", request.getString("tagid"));
        assertEquals(AndroidUtils.getRegion(activity), request.getString("country"));
        assertTrue(request.has("model"));
    }
}
