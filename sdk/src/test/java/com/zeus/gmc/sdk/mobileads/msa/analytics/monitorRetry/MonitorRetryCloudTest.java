/*
 * Checks how MonitorRetryCloud reads a MonitorRetryConfig. With no config nothing is retried, and
 * the defaults are a one-day expiry and a cap of 1000. With a config, url types and triggers
 * follow its lists, and retry_exp_time seconds become milliseconds. The last steps edit the config
 * after construction and expect the answers to change, so the object reads the config at each
 * call.
 */
package com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MonitorRetryCloudTest {

    @Test
    public void policyFollowsConfig() {
        MonitorRetryCloud none = new MonitorRetryCloud(null);
        assertFalse(none.shouldRetryUrlType(0));
        assertFalse(none.shouldRetryTrigger(0));
        // 86_400_000 ms is 24 hours.
        assertEquals(86_400_000L, none.getRetryExpTimeMillis());
        assertEquals(1000, none.getMaxCounts());

        MonitorRetryConfig config = new MonitorRetryConfig();
        config.monitorRetry = true;
        config.url_types = Collections.singletonList(1);
        config.retry_triggers = Collections.singletonList(MonitorRetryCloud.TRIGGER_CONFIG_UPDATE);
        config.retry_exp_time = 60;
        MonitorRetryCloud cloud = new MonitorRetryCloud(config);
        assertTrue(cloud.shouldRetryUrlType1());
        assertFalse(cloud.shouldRetryUrlType0());
        assertTrue(cloud.shouldRetryOnConfigUpdate());
        assertFalse(cloud.shouldRetryOnAppLaunch());
        // retry_exp_time is in seconds, so 60 gives 60_000 ms.
        assertEquals(60_000L, cloud.getRetryExpTimeMillis());
        // max_counts is left unset here, and the test expects 0, not the 1000 given with no
        // config.
        assertEquals(0, cloud.getMaxCounts());

        // With url_types gone, no type is retried. monitorRetry false turns triggers off even
        // though the list still names TRIGGER_CONFIG_UPDATE.
        config.url_types = null;
        assertFalse(cloud.shouldRetryUrlType1());
        config.monitorRetry = false;
        assertFalse(cloud.shouldRetryOnConfigUpdate());
    }
}
