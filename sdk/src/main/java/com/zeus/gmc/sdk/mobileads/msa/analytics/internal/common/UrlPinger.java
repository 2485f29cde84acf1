/*
 * The constructor only stores the target and request options; ping opens a fresh connection on
 * each call, so one pinger can be pinged again. Every outcome collapses to a boolean: an empty
 * URL, a non-2xx code and any exception all return false.
 */
package com.zeus.gmc.sdk.mobileads.msa.analytics.internal.common;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.msa.analytics.util.LogUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Pings a tracking URL with one HTTP GET on the calling thread.
 */
public class UrlPinger {
    private static final String TAG = "UrlPinger";
    private static final int TIMEOUT_MILLIS = 10_000;

    private final String url;
    private final String userAgent;
    private final Map<String, String> headers;
    /**
     * With redirects off, a 302 comes back as the code itself and ping returns false.
     */
    private final boolean followRedirects;
    private final boolean useCaches;

    public UrlPinger(Context context, String url, String userAgent, Map<String, String> headers,
            boolean followRedirects, boolean useCaches) {
        this.url = url;
        this.userAgent = userAgent;
        this.headers = headers;
        this.followRedirects = followRedirects;
        this.useCaches = useCaches;
    }

    /** Returns true when the server answers 2xx. */
    public boolean ping() {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setInstanceFollowRedirects(followRedirects);
            connection.setUseCaches(useCaches);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            if (headers != null) {
                // Headers are set after User-Agent, so a User-Agent entry here replaces the
                // userAgent value.
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // No request method is set, so HttpURLConnection's default GET is sent; this call
            // blocks until the server answers or a 10 s timeout expires.
            int code = connection.getResponseCode();
            LogUtil.debug(TAG, "ping " + url + ": " + code);
            return code >= 200 && code < 300;
        } catch (Exception e) {
            LogUtil.error(TAG, "ping failed: " + url, e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
