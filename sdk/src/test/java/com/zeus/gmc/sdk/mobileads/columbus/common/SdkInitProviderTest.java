/*
 * Checks that the manifest declares SdkInitProvider, unexported, at its authority. It also checks
 * that creating the provider marks the SDK initialized and records a start time no earlier than
 * the creation, and that every ContentResolver operation on it returns null or 0.
 */
package com.zeus.gmc.sdk.mobileads.columbus.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkInitProviderTest {

    private static final String AUTHORITY = "com.zeus.gmc.sdk.mobileads.columbus.sdkinitprovider";

    @Test
    public void manifestProviderRecordsStartAndServesNoData() {
        ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider(AUTHORITY, 0);
        assertNotNull(info);
        assertEquals(SdkInitProvider.class.getName(), info.name);
        assertFalse(info.exported);

        // Taken before the provider is created, so this is a lower bound for the recorded start
        // time.
        long before = System.currentTimeMillis();
        // Android creates the declared provider before the app; Robolectric does it on request.
        Robolectric.setupContentProvider(SdkInitProvider.class, AUTHORITY);
        assertTrue(SdkConfig.isProviderInitialized());
        assertTrue(SdkConfig.getSdkStartTime() >= before);

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The path is arbitrary; every query, insert, delete and update returns null or 0 whatever
        // the URI.
        Uri uri = Uri.parse("content://" + AUTHORITY + "/x");
        assertNull(resolver.query(uri, null, null, null, null));
        assertNull(resolver.getType(uri));
        assertNull(resolver.insert(uri, null));
        assertEquals(0, resolver.delete(uri, null, null));
        assertEquals(0, resolver.update(uri, null, null, null));
    }
}
