package com.zeus.gmc.sdk.mobileads.columbus.util;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.NativeAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.event.TrackEvent;
import com.zeus.gmc.sdk.mobileads.columbus.internal.request.AdRequest;
import com.zeus.gmc.sdk.mobileads.columbus.internal.utils.ThreadPools;
import com.zeus.gmc.sdk.mobileads.columbus.tracking.AnalyticsInfo;
import com.zeus.gmc.sdk.mobileads.msa.analytics.AnalyticsUtilHelper;
import com.zeus.gmc.sdk.mobileads.msa.analytics.internal.common.RetryBufferHelper;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports ad events: to analytics, and to the ad's monitor URLs.
 */
public class TrackUtils {

    private static final String TAG = "TrackUtils";

    /**
     * Hands the event to analytics (AnalyticsUtilHelper), which sends it off this thread. False
     * when there is no event to send.
     */
    public static boolean trackAction(Context context, AnalyticsInfo info) {
        if (context == null || info == null || TextUtils.isEmpty(info.adEvent)) {
            return false;
        }
        AnalyticsUtilHelper.getInstance(context).trackAction(info.toMap());
        return true;
    }

    /**
     * On a background thread: sends the event to analytics and pings each of the ad's monitor URLs
     * for it once; a URL whose ping fails goes to the retry-buffer provider of the MSA app
     * (RetryBufferHelper), whose retry store pings it again later.
     */
    public static void trackEvent(final Context context, final String tagId, final TrackEvent event) {
        ThreadPools.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NativeAdInfo adInfo = event.getAdInfo();
                AnalyticsInfo info = new AnalyticsInfo();
                info.adEvent = event.getEventName();
                info.mTagId = tagId;
                info.installPackage = AndroidUtils.getInstallerPackage(context);
                info.configKey = SdkConfig.getTrackConfigKey();
                if (adInfo != null) {
                    info.ex = adInfo.getEx();
                    info.dual = adInfo.getDual();
                    info.creativeType = adInfo.getCreativeType();
                }
                trackAction(context, info);
                for (String url : event.getMonitorUrls()) {
                    if (!ping(context, url)) {
                        MLog.i(TAG, "ping failed, handed on for retry: " + url);
                        RetryBufferHelper.insertEntry(context, new RetryBufferHelper.RetryEntry(
                                System.currentTimeMillis(), tagId, event.getUrlType(), url, info.ex));
                    }
                }
            }
        });
    }

    /**
     * True when the URL answers 2xx.
     */
    private static boolean ping(Context context, String url) {
        try (Response response = AdRequest.getClient(context)
                .newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            MLog.e(TAG, "ping " + url, e);
            return false;
        }
    }
}
