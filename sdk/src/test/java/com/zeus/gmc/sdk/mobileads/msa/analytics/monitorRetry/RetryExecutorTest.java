/*
 * Exercises RetryExecutor against a local MockWebServer. Rows go in through addRetry. A trigger
 * sends each stored URL as a GET ping and reports each outcome as a JSON event to the server URL
 * set in AnalyticsUtilHelper, and the table is then read back. All tests share the singleton
 * executor and its database, so setUp re-inits with a cap of 10 and empties the table. awaitRunEnd
 * waits for the posted trigger task and for the triggering flag to clear before any assertion.
 */
package com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.zeus.gmc.sdk.mobileads.msa.analytics.AnalyticsUtilHelper;
import com.zeus.gmc.sdk.mobileads.msa.analytics.internal.common.ThreadHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class RetryExecutorTest {
    private final MockWebServer server = new MockWebServer();
    private final RetryExecutor executor = RetryExecutor.getInstance();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Tracking URLs under /fail answer 500, the rest and the event endpoint 200.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode("/fail".equals(request.getPath()) ? 500 : 200);
            }
        });
        // Pings and the event endpoint come from the same server on a free local port, so both
        // land in one request queue.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AnalyticsUtilHelper.setServerUrl(server.url("/events").toString());
        context = RuntimeEnvironment.getApplication();
        // Some tests change the cap through init, so each test starts again from a cap of 10.
        init(10);
        // The store is a process-wide singleton: start each test empty.
        executor.dbHelper.trimToCount(0);
    }

    @After
    public void tearDown() throws Exception {
        AnalyticsUtilHelper.setServerUrl(null);
        server.shutdown();
    }

    @Test
    public void triggerPingsEachStoredUrlAndKeepsFailedOnes() throws Exception {
        // A run over an empty table must end, or the next trigger is dropped.
        executor.adTrigger(context, RetryExecutor.TRIGGER_APP_LAUNCH);
        awaitRunEnd();

        assertTrue(executor.addRetry("tag", 0, url("/ok"), "ex") > 0);
        assertTrue(executor.addRetry("tag", 1, url("/fail"), "ex") > 0);
        executor.adTrigger(context, RetryExecutor.TRIGGER_APP_LAUNCH);
        awaitRunEnd();

        // requests() sorts what arrived. Each URL gets a ping and a MONITOR_RETRY event, and only
        // the one answering 200 also gets MONITOR_RETRY_SUCCESS.
        assertEquals(Arrays.asList("GET /fail", "GET /ok", "MONITOR_RETRY /fail", "MONITOR_RETRY /ok",
                "MONITOR_RETRY_SUCCESS /ok"), requests(5));
        assertEquals(Collections.singletonList(url("/fail")), storedUrls());
        // The failed row stays, with its retry count raised from 0 to 1 by this run.
        assertEquals(1, storedRows().peek().retryCount);
    }

    @Test
    public void triggerDropsExpiredRowsAndTrimsToTheCapBeforePinging() throws Exception {
        long now = System.currentTimeMillis();
        // This row is two days old against the one-day expiry (86_400 s), so the run reports it
        // with MONITOR_RETRY_DROP and does not ping it.
        assertTrue(executor.addRetry(row(now - 2 * 86_400_000L, "/expired")) > 0);
        assertTrue(executor.addRetry(row(now - 3000, "/oldest")) > 0);
        assertTrue(executor.addRetry(row(now - 2000, "/newest")) > 0);
        // The cap drops to 1 after three rows are stored. Once /expired goes, two rows remain over
        // the cap, and the test expects the newer one, /newest, to be pinged.
        init(1);

        executor.adTrigger(context, RetryExecutor.TRIGGER_APP_LAUNCH);
        awaitRunEnd();

        assertEquals(Arrays.asList("GET /newest", "MONITOR_RETRY /newest", "MONITOR_RETRY_DROP /expired",
                "MONITOR_RETRY_SUCCESS /newest"), requests(4));
        // The table ends empty: /expired was dropped, /oldest was trimmed and /newest was removed
        // after its 200.
        assertTrue(storedUrls().isEmpty());
    }

    @Test
    public void rowsSharingAUrlEachFreeTheirPlaceUnderTheCapWhenDeleted() throws Exception {
        init(4);
        long now = System.currentTimeMillis();
        // Two expired rows and two fresh rows fill the cap of 4, with two rows per URL.
        for (ContentValues row : Arrays.asList(row(now - 2 * 86_400_000L, "/x"), row(now - 2 * 86_400_000L, "/x"),
                row(now, "/ok"), row(now, "/ok"))) {
            assertTrue(executor.addRetry(row) > 0);
        }
        executor.adTrigger(context, RetryExecutor.TRIGGER_APP_LAUNCH);
        awaitRunEnd();
        assertTrue(storedUrls().isEmpty());
        // Four new rows must fit under the cap of 4, so every deleted row, even one sharing its
        // URL with another, must have freed its place.
        for (int i = 0; i < 4; i++) {
            assertTrue(executor.addRetry("tag", 0, url("/new" + i), "ex") > 0);
        }
    }

    @Test
    public void rowRefusedWhenTypeNotEnabledOrStoreFull() {
        init(2);
        // Type 2 is not in url_types [0, 1], so addRetry returns -1.
        assertEquals(-1, executor.addRetry("tag", 2, url("/type2"), "ex"));
        ContentValues noType = row(System.currentTimeMillis(), "/notype");
        // A row with no urlType is refused as well.
        noType.remove("urlType");
        assertEquals(-1, executor.addRetry(noType));
        assertTrue(executor.addRetry("tag", 0, url("/a"), "ex") > 0);
        assertTrue(executor.addRetry(row(System.currentTimeMillis(), "/b")) > 0);
        // /a and /b have reached the cap of 2, so a third row of an enabled type is refused.
        assertEquals(-1, executor.addRetry("tag", 1, url("/c"), "ex"));
        assertEquals(Arrays.asList(url("/a"), url("/b")), storedUrls());
    }

    @Test
    public void triggerNotEnabledLeavesRowsUnpinged() throws Exception {
        executor.addRetry("tag", 0, url("/ok"), "ex");
        // TRIGGER_NETWORK_CHANGE is not in retry_triggers, so the run ends with no request and the
        // row stays.
        executor.adTrigger(context, RetryExecutor.TRIGGER_NETWORK_CHANGE);
        awaitRunEnd();
        assertEquals(Collections.singletonList(url("/ok")), storedUrls());
        assertEquals(0, server.getRequestCount());
    }

    /**
     * Rebuilds the config with retries on, url types 0 and 1, app launch as the only trigger, a
     * one-day expiry and the given row cap.
     */
    private void init(int maxCounts) {
        MonitorRetryConfig config = new MonitorRetryConfig();
        config.monitorRetry = true;
        config.url_types = Arrays.asList(0, 1);
        config.retry_triggers = Collections.singletonList(RetryExecutor.TRIGGER_APP_LAUNCH);
        config.retry_exp_time = 86_400;
        config.max_counts = maxCounts;
        executor.init(context, config);
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    /**
     * Builds a row for the ContentValues form of addRetry with urlType 0 and a chosen ts, so tests
     * can age rows.
     */
    private ContentValues row(long ts, String path) {
        ContentValues values = new ContentValues();
        values.put("ts", ts);
        values.put("tagId", "tag");
        values.put("urlType", 0);
        values.put("retryCount", 0);
        values.put("url", url(path));
        values.put("ex", "ex");
        return values;
    }

    /** Waits until the trigger task has run and its worker has finished. */
    private void awaitRunEnd() throws Exception {
        // The posted countDown shows that ThreadHelper has got past the trigger task. The
        // triggering flag is then polled every 10 ms for up to 5 s, because the worker may still
        // be running.
        CountDownLatch posted = new CountDownLatch(1);
        ThreadHelper.post(posted::countDown);
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 5000;
        while (executor.triggering && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertFalse("the run did not end", executor.triggering);
    }

    /** Pings as "GET path", events as "action url-path", sorted. */
    private List<String> requests(int count) throws Exception {
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each wait lasts up to 5 s. A null means fewer requests came than expected, and the
            // failure message lists those seen so far.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull("missing request " + i + " after " + seen, request);
            if ("GET".equals(request.getMethod())) {
                seen.add("GET " + request.getPath());
            } else {
                // Non-GET requests are events: the e field is the action, and ext_param is a JSON
                // string whose url is reduced to its path.
                JSONObject event = new JSONObject(request.getBody().readUtf8());
                String url = new JSONObject(event.getString("ext_param")).getString("url");
                seen.add(event.getString("e") + " " + Uri.parse(url).getPath());
            }
        }
        Collections.sort(seen);
        return seen;
    }

    private LinkedBlockingQueue<TriggerUrl> storedRows() {
        LinkedBlockingQueue<TriggerUrl> queue = new LinkedBlockingQueue<>();
        // Tests read the rows more than once, so this read is expected to leave the table as it
        // is.
        executor.dbHelper.drainToQueue(queue, () -> { });
        return queue;
    }

    private List<String> storedUrls() {
        List<String> urls = new ArrayList<>();
        for (TriggerUrl entry : storedRows()) {
            urls.add(entry.url);
        }
        return urls;
    }
}
