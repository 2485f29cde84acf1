/*
 * Writes a retry record for a failed URL into a content provider with a fixed authority, but only
 * when that provider is installed. insertEntry checks, in order, for null inputs, then for the
 * provider, then for a valid entry, and only then maps the entry's fields to named columns and
 * inserts at CONTENT_URI. The provider lookup is cached in a static field shared by every call in
 * the process. Any exception, including one from the lookup or the insert, is logged and
 * swallowed, so callers get neither a result nor an error.
 */
package com.zeus.gmc.sdk.mobileads.msa.analytics.internal.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.msa.analytics.util.LogUtil;

import java.util.List;

public class RetryBufferHelper {
    private static final String logTag = "MS";

    public static final String AUTHORITY = "com.miui.msa.global.retryBufferProvider";
    public static final Uri CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/retry_entries");

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;

    private RetryBufferHelper() {
    }

    /**
     * Plain holder whose private fields only this class reads; retryCount is fixed at 0, so every
     * inserted row starts with a retry count of zero.
     */
    public static class RetryEntry {
        private Long timestamp;

        private String tagId;

        private final int retryCount = 0;

        private int urlType;

        private String url;

        private String ex;

        public RetryEntry(Long timestamp, String tagId, int urlType, String url, String ex) {
            this.timestamp = timestamp;
            this.tagId = tagId;
            this.urlType = urlType;
            this.url = url;
            this.ex = ex;
        }
    }

    public static void insertEntry(Context context, RetryEntry entry) {
        try {
            if (context == null || entry == null) {
                LogUtil.log(logTag, "context == null || entry == null");
                return;
            }

            if (!hasProvider(context, AUTHORITY)) {
                LogUtil.log(logTag, "Provider not exist");
                return;
            }

            if (!isValidEntry(entry)) {
                LogUtil.log(logTag, "entry is not valid");
                return;
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put("ts", entry.timestamp);
            contentValues.put("tagId", entry.tagId);
            contentValues.put("urlType", entry.urlType);
            contentValues.put("url", entry.url);
            contentValues.put("ex", entry.ex);
            contentValues.put("retryCount", entry.retryCount);
            context.getContentResolver().insert(CONTENT_URI, contentValues);

        } catch (Exception e) {
            LogUtil.log(logTag, "error:", e);
        }
    }

    private static boolean isValidEntry(RetryEntry entry) {
        if (null == entry) {
            return false;
        }

        if (entry.timestamp == null || entry.timestamp <= 0) {
            return false;
        }

        if (TextUtils.isEmpty(entry.url) || !entry.url.startsWith("http")) {
            return false;
        }

        if (TextUtils.isEmpty(entry.ex)) {
            return false;
        }

        return true;
    }

    /**
     * Null means the lookup has not run yet; after a lookup, true or false is kept for the life of
     * the process, so a later change in installed providers is not picked up.
     */
    private static Boolean providerExists = null;

    private static boolean hasProvider(Context context, String checkAuthority) {
        if (providerExists != null) {
            return providerExists;
        }

        // A null process name asks for providers from every process; a null list returns false
        // without caching, so the next call queries again.
        List<ProviderInfo> providerList = context.getPackageManager()
                .queryContentProviders(null, 0, 0);
        if (providerList == null) {
            return false;
        }
        for (ProviderInfo providerInfo : providerList) {
            // An authority attribute may list several authorities separated by semicolons, so each
            // one is compared exactly.
            for (String authority : providerInfo.authority.split(";")) {
                if (checkAuthority.equals(authority)) {
                    providerExists = true;
                    return true;
                }
            }
        }

        providerExists = false;
        return false;
    }
}
