/*
 * A content provider used only for its onCreate hook, which the platform runs at process start.
 * That hook records the SDK start time, marks the provider as initialized, saves the application
 * context and creates the foreground tracker, so lifecycle events are observed from launch. Every
 * data operation does nothing and returns null or zero.
 */
package com.zeus.gmc.sdk.mobileads.columbus.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

public class SdkInitProvider extends ContentProvider {

    private static final String TAG = "SdkInitProvider";


    @Override
    public boolean onCreate() {
        // Timing and the initialized mark are recorded before the context check, so they are set
        // even when getContext returns null.
        SdkConfig.updateSdkStartTime(System.currentTimeMillis(), 0);
        SdkConfig.markProviderInitialized();
        Context context = getContext();
        if (context == null) {
            MLog.e(TAG, "onCreate: context is null");
            // Still returns true on a null context, leaving the application context and the
            // tracker unset.
            return true;
        }
        GlobalHolder.setApplicationContext(context);
        ForegroundTracker.getInstance();
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        // Not supported.
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Not supported.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Not supported.
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        // Not supported.
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        // Not supported.
        return 0;
    }
}
