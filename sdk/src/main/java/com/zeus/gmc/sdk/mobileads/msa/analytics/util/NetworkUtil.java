/*
 * Reports whether the device has a connected active network. It answers false rather than throwing
 * when the context is null, when no connectivity service or active network exists, or when the
 * lookup itself throws.
 */
package com.zeus.gmc.sdk.mobileads.msa.analytics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks for the analytics part.
 */
public class NetworkUtil {
    private static final String TAG = "NetworkUtil";

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null manager is treated the same as having no active network.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            LogUtil.error(TAG, "isNetworkAvailable", e);
            return false;
        }
    }
}
