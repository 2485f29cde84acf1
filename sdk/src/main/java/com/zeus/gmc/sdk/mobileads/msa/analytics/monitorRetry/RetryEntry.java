package com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry;

/**
 * A row of RetryDatabase's ad_retry table; its entry key is the row id.
 */
public class RetryEntry extends TriggerUrl {
    public final long id;

    public RetryEntry(long id, long ts, String tagId, int urlType, int retryCount, String url) {
        super(String.valueOf(id), ts, tagId, urlType, retryCount, url);
        this.id = id;
    }
}
