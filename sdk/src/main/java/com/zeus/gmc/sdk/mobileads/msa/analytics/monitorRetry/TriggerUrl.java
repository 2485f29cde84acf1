package com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry;

/**
 * A URL waiting to be pinged again, as the retry worker takes it from the queue.
 */
public class TriggerUrl {
    public final String entryKey;
    public final long timestamp;
    public final String tagId;
    public final int urlType;
    public final int retryCount;
    public final String url;

    public TriggerUrl(String entryKey, long timestamp, String tagId, int urlType, int retryCount,
            String url) {
        this.entryKey = entryKey;
        this.timestamp = timestamp;
        this.tagId = tagId;
        this.urlType = urlType;
        this.retryCount = retryCount;
        this.url = url;
    }
}
