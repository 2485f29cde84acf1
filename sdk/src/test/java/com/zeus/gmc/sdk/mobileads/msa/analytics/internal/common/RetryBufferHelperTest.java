/*
 * Checks that RetryBufferHelper.insertEntry stores only entries whose URL uses http. The test
 * empties the shared RetryDatabase and makes the provider lookup run again. It then installs the
 * app holding the retry-buffer provider and inserts one ftp entry and one http entry. Reading the
 * table back through drainToQueue, it expects just the http URL.
 */
package com.zeus.gmc.sdk.mobileads.msa.analytics.internal.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry.RetryDatabase;
import com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry.TriggerUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProviderListPackageManager.class)
public class RetryBufferHelperTest {

    @Test
    public void insertEntryWritesOnlyEntriesWithAnHttpUrl() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RetryDatabase database = RetryDatabase.getInstance(context);
        // Trimming to zero rows means the final list holds only what this test inserted.
        database.trimToCount(0);
        long now = System.currentTimeMillis();
        // The cached lookup is cleared before the app is installed, so insertEntry looks for the
        // provider afresh and finds it.
        ShadowProviderListPackageManager.resetProviderLookup();
        ShadowProviderListPackageManager.installRetryBufferApp(context);
        RetryBufferHelper.insertEntry(context,
                new RetryBufferHelper.RetryEntry(now, "tag", 0, "ftp://localhost/track", "ex"));
        RetryBufferHelper.insertEntry(context,
                new RetryBufferHelper.RetryEntry(now, "tag", 0, "http://localhost/track", "ex"));
        assertEquals(Collections.singletonList("http://localhost/track"), stored(database));
    }

    /**
     * Copies every stored row into a new queue and keeps only each row's url, in queue order.
     */
    private static List<String> stored(RetryDatabase database) {
        LinkedBlockingQueue<TriggerUrl> queue = new LinkedBlockingQueue<>();
        database.drainToQueue(queue, () -> { });
        List<String> urls = new ArrayList<>();
        queue.forEach(entry -> urls.add(entry.url));
        return urls;
    }
}
