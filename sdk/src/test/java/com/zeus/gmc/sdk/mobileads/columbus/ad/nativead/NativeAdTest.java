/*
 * Tests native ads end to end in Robolectric against a local ad server started for each test with
 * the tag "tag-native", with analytics events sent to that server's "events" path. Listener
 * callbacks are recorded as strings in the shared events list, so each assertion checks both which
 * callbacks ran and their order. load() returns once the first callback arrives, and show()
 * attaches the ad's view to a running activity and advances the main looper so impression tracking
 * can run. The tests cover loaded assets, impression and click reporting, batch loads through the
 * manager, error codes, and whether a failed impression ping is stored for retry.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import static com.zeus.gmc.sdk.mobileads.columbus.ColumbusTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.columbus.ColumbusTesting;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdError;
import com.zeus.gmc.sdk.mobileads.columbus.adserver.ColumbusAdServer;
import com.zeus.gmc.sdk.mobileads.columbus.internal.request.AdRequest;
import com.zeus.gmc.sdk.mobileads.columbus.internal.utils.ThreadPools;
import com.zeus.gmc.sdk.mobileads.msa.analytics.AnalyticsUtilHelper;
import com.zeus.gmc.sdk.mobileads.msa.analytics.internal.common.ShadowProviderListPackageManager;
import com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry.RetryDatabase;
import com.zeus.gmc.sdk.mobileads.msa.dns.OkHttpDns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    /**
     * One events list per test instance; JUnit creates a new instance for each test, so every test
     * starts with an empty list.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private ColumbusAdServer server;

    @Before
    public void setUp() throws Exception {
        server = ColumbusTesting.startServer("tag-native");
        // The analytics URL is global state, so tearDown sets it back to null after the server
        // stops.
        AnalyticsUtilHelper.setServerUrl(server.getUrl() + "events");
    }

    @After
    public void tearDown() {
        server.stop();
        AnalyticsUtilHelper.setServerUrl(null);
    }

    /** Records the events; load errors through the NativeAdError form. */
    private AdListener recorder() {
        // Only the NativeAdError form of onAdError is overridden here; the error test overrides
        // the AdError form instead, so the two tests together check that both forms receive
        // errors.
        return new AdListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                events.add("loaded");
            }

            @Override
            public void onAdError(NativeAdError error) {
                events.add("error " + error.getErrorCode());
            }

            @Override
            public void onAdClicked(NativeAd nativeAd) {
                events.add("click");
            }

            @Override
            public void onLoggingImpression(NativeAd nativeAd) {
                events.add("impression");
            }
        };
    }

    private NativeAd load() throws Exception {
        NativeAd ad = new NativeAd(context, "tag-native");
        ad.setAdEventListener(recorder());
        ad.loadAd();
        // Any callback ends the wait, including an error, so callers must check what was recorded
        // rather than assume a successful load.
        await(() -> !events.isEmpty());
        return ad;
    }

    /** Adds the ad's view to a shown activity and lets it draw. */
    private TextView show(NativeAd ad) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout adView = new FrameLayout(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getAdTitle());
        adView.addView(title);
        // The title is registered as the clickable view, so a later performClick on it must
        // produce the "click" event.
        ad.registerViewForInteraction(adView, Collections.singletonList(title));
        activity.setContentView(adView);
        // Advances 100 ms of virtual main-looper time so the layout draws and the visibility check
        // fires; the "impression" assertion after show depends on this step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return title;
    }

    @Test
    public void loadsAssetsThenReportsImpressionAndClickToListenerServerAndAnalytics() throws Exception {
        NativeAd ad = load();
        assertEquals(Collections.singletonList("loaded"), events);
        assertEquals("Native ad 1 of 1", ad.getAdTitle());
        assertEquals("Served by the ad server for tag-native", ad.getAdBody());
        assertEquals("Install", ad.getAdCallToAction());
        // Decoding the stored asset files proves they are complete images: the main image is 1200
        // px wide and the icon is 192 px wide.
        assertEquals(1200, BitmapFactory.decodeFile(ad.getAdImagePath()).getWidth());
        assertEquals(192, BitmapFactory.decodeFile(ad.getAdIconPath()).getWidth());
        assertTrue(ad.getSmo() > 0 && ad.getMo() > 0);
        // the SDK's HTTP client resolves names through 015's DNS
        assertTrue(AdRequest.getClient(context).dns() instanceof OkHttpDns);

        TextView title = show(ad);
        assertEquals(Arrays.asList("loaded", "impression"), events);
        title.performClick();
        assertEquals(Arrays.asList("loaded", "impression", "click"), events);
        // The click opens the server's landing URL with the tag and this ad's id; Robolectric
        // records the intent instead of starting the activity, and getNextStartedActivity returns
        // it.
        assertEquals(server.getUrl() + "landing?tagId=tag-native&id=" + ad.getID(),
                shadowOf(context).getNextStartedActivity().getDataString());

        String ids = "tagId=tag-native&id=" + ad.getID();
        // Tracking pings and analytics posts are sent off the main thread, so the request log is
        // polled until it contains the GET view and click pings and the JSON bodies with VIEW and
        // CLICK.
        await(() -> {
            String requests = server.getRequests().toString();
            return requests.contains("GET /track?e=view&" + ids) && requests.contains("GET /track?e=click&" + ids)
                    && requests.contains("\"e\":\"VIEW\"") && requests.contains("\"e\":\"CLICK\"");
        });
    }

    @Test
    public void managerLoadsABatchOfDistinctAds() throws Exception {
        // The last argument asks for three ads; the check on the first request confirms they come
        // from one request carrying count=3.
        NativeAdManager manager = new NativeAdManager(context, "tag-native", 3);
        manager.setListener(new AdManagerListener() {
            @Override
            public void onAdsLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdError(NativeAdError error) {
                events.add("error " + error.getErrorCode());
            }
        });
        manager.loadAds();
        await(() -> !events.isEmpty());
        List<NativeAd> ads = manager.getAdsList();
        assertEquals(3, ads.size());
        assertEquals("Native ad 3 of 3", ads.get(2).getAdTitle());
        // Distinct ids show the three ads are separate results, not one ad repeated.
        assertTrue(ads.get(0).isAdLoaded() && !ads.get(0).getID().equals(ads.get(1).getID()));
        assertTrue(server.getRequests().get(0).contains("count=3&adType=native"));
    }

    @Test
    public void loadErrorsReachBothFormsOfOnAdError() throws Exception {
        List<AdError> errors = new ArrayList<>();
        // The server has no ads for "tag-unknown", so its reply is an error: code 2000 with
        // isFromServerError true.
        NativeAd unknown = new NativeAd(context, "tag-unknown");
        unknown.setAdEventListener(new AdListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
            }

            @Override
            public void onAdError(AdError error) {
                errors.add(error);
            }

            @Override
            public void onAdClicked(NativeAd nativeAd) {
            }

            @Override
            public void onLoggingImpression(NativeAd nativeAd) {
            }
        });
        unknown.loadAd();
        // An empty tag fails with NO_PLACEID.
        NativeAd noTag = new NativeAd(context, "");
        noTag.setAdEventListener(recorder());
        noTag.loadAd();
        // Each listener records into its own list, so the wait ends only when both loads have
        // reported.
        await(() -> errors.size() == 1 && events.size() == 1);
        assertEquals(2000, errors.get(0).getErrorCode());
        assertTrue(errors.get(0) instanceof NativeAdError && errors.get(0).isFromServerError());
        assertEquals(Collections.singletonList("error " + AdError.NO_PLACEID.getErrorCode()), events);

        // With the server stopped, the next load cannot connect and reports NETWORK_ERROR.
        server.stop();
        events.clear();
        load();
        assertEquals(Collections.singletonList("error " + AdError.NETWORK_ERROR.getErrorCode()), events);
    }

    @Test
    @Config(shadows = ShadowProviderListPackageManager.class)
    public void failedImpressionPingGoesToTheRetryBufferProviderWhenInstalled() throws Exception {
        // Resets the provider lookup and the retry table so the count checked below starts at
        // zero.
        ShadowProviderListPackageManager.resetProviderLookup();
        RetryDatabase.getInstance(context).trimToCount(0);
        NativeAd withoutProvider = load();
        events.clear();
        // Both ads are loaded while the server is up; the server is then stopped so that both
        // impression pings fail when the ads are shown.
        NativeAd withProvider = load();
        String serverUrl = server.getUrl();
        server.stop();
        // Without a provider nothing is written and no event signals that the attempt is over, so
        // the test waits until the background pool has no active or queued work.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPools.backgroundExecutor;
        show(withoutProvider);
        await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // The store is a private field, so it is read by reflection.
        SQLiteDatabase store = ReflectionHelpers.getField(RetryDatabase.getInstance(context), "database");
        assertEquals(0, DatabaseUtils.queryNumEntries(store, "ad_retry"));

        ShadowProviderListPackageManager.resetProviderLookup();
        // With the retry-buffer app present, a fresh provider lookup finds it, and the failed ping
        // of the second ad is stored.
        ShadowProviderListPackageManager.installRetryBufferApp(context);
        show(withProvider);
        await(() -> DatabaseUtils.queryNumEntries(store, "ad_retry") > 0);
        Cursor row = store.rawQuery("SELECT url, tagId, urlType, ex FROM ad_retry", null);
        assertTrue(row.moveToFirst());
        String ids = "tagId=tag-native&id=" + withProvider.getID();
        // The stored row holds the failed view ping's URL at the old server address, the tag,
        // urlType "0" and the ids followed by adType=native.
        assertEquals(Arrays.asList(serverUrl + "track?e=view&" + ids, "tag-native", "0", ids + "&adType=native"),
                Arrays.asList(row.getString(0), row.getString(1), row.getString(2), row.getString(3)));
    }
}
