/*
 * Shows failed tracking URLs being stored and then pinged again. A MockWebServer on loopback
 * stands in for both the tracking host and the analytics endpoint. RetryExecutor is set up with a
 * config and given one URL directly; a second URL goes through RetryBufferHelper once
 * ShadowProviderListPackageManager has installed the retry-buffer app. The app-launch trigger
 * starts the retries. The loop then reads up to five recorded requests: GETs are printed as pings,
 * and any other request body is parsed as a JSON event.
 */
package com.zeus.gmc.sdk.mobileads.example;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.msa.analytics.AnalyticsUtilHelper;
import com.zeus.gmc.sdk.mobileads.msa.analytics.internal.common.RetryBufferHelper;
import com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry.MonitorRetryConfig;
import com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry.RetryExecutor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Failed tracking URLs go to the retry store (directly, and through the retry-buffer provider of
 * another app) and are pinged again on app launch. A local server stands in for the tracking
 * and analytics endpoints: "/down" answers 503, everything else 200.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProviderListPackageManager.class)
public class AnalyticsExample {

    @Test
    public void retryFailedTrackingUrls() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes any query string, so only the exact path "/down" gets 503;
                // "/down?x=1" would get 200.
                return new MockResponse().setResponseCode("/down".equals(request.getPath()) ? 503 : 200);
            }
        });
        // Port 0 lets the system pick a free port, and server.url() then builds URLs with that
        // port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AnalyticsUtilHelper.setServerUrl(server.url("/events").toString());
        Context context = RuntimeEnvironment.getApplication();

        MonitorRetryConfig config = new MonitorRetryConfig();
        config.monitorRetry = true;
        // Types 0 and 1 are the two types used below: 0 for the addRetry entry and 1 for the entry
        // handed to the buffer provider.
        config.url_types = Arrays.asList(0, 1);
        // Only the app-launch trigger is enabled, which is the trigger fired by adTrigger below.
        config.retry_triggers = Collections.singletonList(RetryExecutor.TRIGGER_APP_LAUNCH);
        config.retry_exp_time = 86_400;
        config.max_counts = 100;
        RetryExecutor.getInstance().init(context, config);
        System.out.println("analytics: addRetry row id=" + RetryExecutor.getInstance()
                .addRetry("tag-1", 0, server.url("/impression").toString(), "timeout"));

        ShadowProviderListPackageManager.installRetryBufferApp(context);
        RetryBufferHelper.insertEntry(context, new RetryBufferHelper.RetryEntry(
                System.currentTimeMillis(), "tag-2", 1, server.url("/down").toString(), "503"));
        System.out.println("analytics: handed /down to the retry-buffer provider");

        RetryExecutor.getInstance().adTrigger(context, RetryExecutor.TRIGGER_APP_LAUNCH);
        // two pings, a retry event for each and a success event for /impression
        for (int i = 0; i < 5; i++) {
            // takeRequest returns null after 10 s with no request, which ends the loop early;
            // otherwise the loop stops after five requests.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            if (request == null) {
                System.out.println("analytics: no more requests");
                break;
            }
            if ("GET".equals(request.getMethod())) {
                System.out.println("analytics: ping GET " + request.getPath());
            } else {
                // A non-GET body must be JSON with "e" and "ext_param", and "ext_param" is itself
                // a JSON string holding "url"; a missing key throws a JSONException and fails the
                // run.
                JSONObject event = new JSONObject(request.getBody().readUtf8());
                System.out.println("analytics: event " + event.getString("e") + " "
                        + new JSONObject(event.getString("ext_param")).getString("url"));
            }
        }
        // The server URL is a static setting, so it is set back to null before the server it
        // points at goes away.
        AnalyticsUtilHelper.setServerUrl(null);
        server.shutdown();
    }
}
