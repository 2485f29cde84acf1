/*
 * Stand-in for the retry-buffer provider of the MSA system app (authority
 * com.miui.msa.global.retryBufferProvider), which RetryBufferHelper writes failed tracking URLs
 * to. Created, it initializes its retry store for the URL types the SDK sends (view 0, click 1),
 * retried on app launch; it hands each inserted row to that store, RetryExecutor.addRetry(ContentValues).
 */
package com.miui.msa.global;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry.MonitorRetryConfig;
import com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry.RetryExecutor;

import java.util.Arrays;
import java.util.Collections;

public class RetryBufferProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        MonitorRetryConfig config = new MonitorRetryConfig();
        config.monitorRetry = true;
        config.url_types = Arrays.asList(0, 1);
        config.retry_triggers = Collections.singletonList(RetryExecutor.TRIGGER_APP_LAUNCH);
        config.retry_exp_time = 24 * 3600;
        config.max_counts = 1000;
        RetryExecutor.getInstance().init(getContext(), config);
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = RetryExecutor.getInstance().addRetry(values);
        return rowId == -1 ? null : ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
