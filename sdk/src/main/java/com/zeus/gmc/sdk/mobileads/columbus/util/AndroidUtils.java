package com.zeus.gmc.sdk.mobileads.columbus.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import java.util.Locale;

/**
 * Device, locale and package helpers.
 */
public class AndroidUtils {

    private static final String TAG = "AndroidUtils";
    private static final String REGION_RU = "RU";

    /**
     * TalkBack counts as on while accessibility and touch exploration are both enabled.
     */
    public static boolean isTalkbackEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /**
     * The country of the current configuration's locale, e.g. "RU"; empty when it has none.
     */
    public static String getRegion(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = config.getLocales().get(0);
        } else {
            locale = config.locale;
        }
        return locale == null ? "" : locale.getCountry();
    }

    public static boolean isRegionRU(Context context) {
        return REGION_RU.equalsIgnoreCase(getRegion(context));
    }

    public static boolean isRTL(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Null when the package is not installed.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            MLog.e(TAG, "getAppIcon: no package " + packageName);
            return null;
        }
    }

    /**
     * Empty when the package is not installed.
     */
    public static String getApplicationName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            MLog.e(TAG, "getApplicationName: no package " + packageName);
            return "";
        }
    }

    /**
     * The package that installed this app, or null when it was not installed from a store.
     */
    public static String getInstallerPackage(Context context) {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            MLog.e(TAG, "getInstallerPackage failed", e);
            return null;
        }
    }

    /**
     * Opens the URL (e.g. an ad's landing page) in the app that handles it; an empty URL opens
     * nothing.
     */
    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            MLog.e(TAG, "no app opens " + url, e);
        }
    }
}
