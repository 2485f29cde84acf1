/*
 * Builds each event's JSON on the caller's thread and, when an endpoint is set, queues its POST on
 * a private single-thread executor, so sends go out one at a time in call order. The endpoint is a
 * static volatile field read at each trackAction call, so setServerUrl affects all later events;
 * getInstance lazily builds the one shared instance.
 */
package com.zeus.gmc.sdk.mobileads.msa.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.msa.analytics.util.LogUtil;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends analytics events: each event's parameters go as one JSON object, POSTed off the caller's
 * thread to the analytics endpoint. The endpoint is a setting; without one, events are only logged.
 */
public class AnalyticsUtilHelper {
    private static final String TAG = "AnalyticsUtilHelper";
    /**
     * Applied to connect and to read separately, so one stalled send can hold the sender thread
     * for about 20 s while later events wait in the queue.
     */
    private static final int TIMEOUT_MILLIS = 10_000;

    private static volatile AnalyticsUtilHelper sInstance;
    private static volatile String sServerUrl;

    private final ExecutorService mSender = Executors.newSingleThreadExecutor();

    public static AnalyticsUtilHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AnalyticsUtilHelper.class) {
                if (sInstance == null) {
                    sInstance = new AnalyticsUtilHelper();
                }
            }
        }
        return sInstance;
    }

    /** Points events at the analytics endpoint; null keeps them in the log only. */
    public static void setServerUrl(String serverUrl) {
        sServerUrl = serverUrl;
    }

    public void trackAction(Map<String, String> params) {
        final String body = new JSONObject(params).toString();
        LogUtil.debug(TAG, "trackAction: " + body);
        // Read once into a local so the queued task posts to the endpoint that was current at call
        // time; a null or empty value means the event is only logged.
        final String serverUrl = sServerUrl;
        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }
        mSender.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(serverUrl).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MILLIS);
                    connection.setReadTimeout(TIMEOUT_MILLIS);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    // getResponseCode waits for the server's answer; the code is only logged, so a
                    // non-2xx reply is treated the same as success.
                    LogUtil.debug(TAG, "trackAction sent: " + connection.getResponseCode());
                } catch (Exception e) {
                    LogUtil.error(TAG, "trackAction failed", e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
