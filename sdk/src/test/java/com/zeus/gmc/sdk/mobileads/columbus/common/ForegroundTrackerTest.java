/*
 * Checks that the foreground tracker posts an analytics event with state "0" when the app comes to
 * the foreground and one with state "1" when it leaves, and that the stop event's duration equals
 * the difference between the two timestamps. A MockWebServer stands in for the analytics endpoint.
 * The startup providers are created by hand before any activity runs, and take() waits up to five
 * seconds for each posted event.
 */
package com.zeus.gmc.sdk.mobileads.columbus.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.zeus.gmc.sdk.mobileads.msa.analytics.AnalyticsUtilHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ForegroundTrackerTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        AnalyticsUtilHelper.setServerUrl(null);
        server.shutdown();
    }

    @Test
    public void reportsForegroundStartAndStopWithDuration() throws Exception {
        // One queued response per expected event: start and stop.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AnalyticsUtilHelper.setServerUrl("http://127.0.0.1:" + server.getPort() + "/track");
        // Android creates the manifest's providers before the app; Robolectric does it on request.
        Robolectric.setupContentProvider(InitializationProvider.class,
                "com.zeus.gmc.sdk.mobileads.columbus.androidx-startup");
        Robolectric.setupContentProvider(SdkInitProvider.class,
                "com.zeus.gmc.sdk.mobileads.columbus.sdkinitprovider");
        // Creating the provider stores the application context in GlobalHolder.
        assertSame(RuntimeEnvironment.getApplication(), GlobalHolder.getApplicationContext());
        // getInstance returns one shared tracker instance.
        assertSame(ForegroundTracker.getInstance(), ForegroundTracker.getInstance());

        // Starting an activity brings the app to the foreground, which triggers the start event.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        JSONObject start = new JSONObject(take().getBody().readUtf8());
        assertEquals("0", start.getString("state"));

        controller.pause().stop();
        // ProcessLifecycleOwner reports the stop after its 700 ms grace period.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JSONObject stop = new JSONObject(take().getBody().readUtf8());
        assertEquals("1", stop.getString("state"));
        long duration = stop.getLong("duration");
        assertTrue(duration >= 0);
        // The duration must be exactly the stop timestamp minus the start timestamp, not a
        // separately measured value.
        assertEquals(stop.getLong("ts") - start.getLong("ts"), duration);
    }

    private RecordedRequest take() throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // takeRequest returns null when it times out, which here means no event was sent.
        assertTrue("no event reached the analytics endpoint", request != null);
        return request;
    }
}
