package com.zeus.gmc.sdk.mobileads.msa.analytics.internal.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;

import com.miui.msa.global.RetryBufferProvider;
import com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry.MonitorRetryConfig;
import com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry.RetryDatabase;
import com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry.RetryExecutor;
import com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry.TriggerUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProviderListPackageManager.class)
public class RetryBufferHelperTest {

    @Test
    public void insertEntryWritesOnlyToAnInstalledProvider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MonitorRetryConfig config = new MonitorRetryConfig();
        config.monitorRetry = true;
        config.url_types = Collections.singletonList(0);
        config.max_counts = 10;
        RetryExecutor.getInstance().init(context, config);
        RetryDatabase database = RetryDatabase.getInstance(context);
        database.trimToCount(0);
        long now = System.currentTimeMillis();
        RetryBufferHelper.RetryEntry entry =
                new RetryBufferHelper.RetryEntry(now, "tag", 0, "http://localhost/track", "ex");

        resetProviderLookup();
        RetryBufferHelper.insertEntry(context, entry);
        assertTrue(stored(database).isEmpty());

        resetProviderLookup();
        installRetryBufferApp(context);
        Robolectric.setupContentProvider(RetryBufferProvider.class, RetryBufferHelper.AUTHORITY);
        RetryBufferHelper.insertEntry(context,
                new RetryBufferHelper.RetryEntry(now, "tag", 0, "ftp://localhost/track", "ex"));
        RetryBufferHelper.insertEntry(context, entry);
        assertEquals(Collections.singletonList("http://localhost/track"), stored(database));
    }

    /** Installs the app that declares the retry-buffer provider (its stand-in). */
    private static void installRetryBufferApp(Context context) {
        ProviderInfo provider = new ProviderInfo();
        provider.authority = RetryBufferHelper.AUTHORITY;
        provider.packageName = "com.miui.msa.global";
        provider.name = RetryBufferProvider.class.getName();
        PackageInfo app = new PackageInfo();
        app.packageName = provider.packageName;
        app.providers = new ProviderInfo[] {provider};
        shadowOf(context.getPackageManager()).installPackage(app);
    }

    /** The provider lookup is cached for the life of the process. */
    private static void resetProviderLookup() throws Exception {
        Field cached = RetryBufferHelper.class.getDeclaredField("providerExists");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    private static List<String> stored(RetryDatabase database) {
        LinkedBlockingQueue<TriggerUrl> queue = new LinkedBlockingQueue<>();
        database.drainToQueue(queue, () -> { });
        List<String> urls = new ArrayList<>();
        queue.forEach(entry -> urls.add(entry.url));
        return urls;
    }
}
