/*
 * Plain mutable policy record whose public fields MonitorRetryCloud reads directly: the on switch,
 * the enabled URL types and triggers, the expiry in seconds and the entry cap; toString serves
 * logging.
 */
package com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry;

import java.util.List;

public class MonitorRetryConfig {
    public boolean monitorRetry;
    public List<Integer> url_types;
    public List<Integer> retry_triggers;
    public int retry_exp_time;
    public int max_counts;

    @Override
    public String toString() {
        return "monitorRetry: " + monitorRetry +
                " url_types: " + url_types +
                " retry_triggers: " + retry_triggers +
                " retry_exp_time: " + retry_exp_time +
                " max_counts: " + max_counts;
    }

}
