package com.zeus.gmc.sdk.mobileads.columbus.internal.event;

import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.NativeAdInfo;

import java.util.Collections;
import java.util.List;

/**
 * One event of an ad (shown, clicked) as tracking reports it.
 */
public class TrackEvent {

    public static final int EVENT_VIEW = 1;
    public static final int EVENT_CLICK = 2;

    /**
     * The retry store's URL types of the monitor URLs.
     */
    public static final int URL_TYPE_VIEW = 0;
    public static final int URL_TYPE_CLICK = 1;

    public final int eventType;
    private final NativeAdInfo mAdInfo;

    public TrackEvent(int eventType, NativeAdInfo adInfo) {
        this.eventType = eventType;
        mAdInfo = adInfo;
    }

    public String getEventName() {
        switch (eventType) {
            case EVENT_VIEW:
                return "VIEW";
            case EVENT_CLICK:
                return "CLICK";
            default:
                return "EVENT_" + eventType;
        }
    }

    public NativeAdInfo getAdInfo() {
        return mAdInfo;
    }

    /**
     * The ad's monitor URLs for this event; empty for events that have none.
     */
    public List<String> getMonitorUrls() {
        List<String> urls = null;
        if (mAdInfo != null && eventType == EVENT_VIEW) {
            urls = mAdInfo.getViewMonitorUrls();
        } else if (mAdInfo != null && eventType == EVENT_CLICK) {
            urls = mAdInfo.getClickMonitorUrls();
        }
        return urls == null ? Collections.<String>emptyList() : urls;
    }

    public int getUrlType() {
        return eventType == EVENT_CLICK ? URL_TYPE_CLICK : URL_TYPE_VIEW;
    }
}
