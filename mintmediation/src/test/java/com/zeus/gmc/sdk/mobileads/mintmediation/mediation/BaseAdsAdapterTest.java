/*
 * Runs ColumbusAdapter's init under Robolectric with an app key it rejects, and checks that the
 * throw surfaces as a failed init. It expects no success flag, exactly one recorded
 * onAdapterInitFailed with code 151, and an error naming the adapter.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zeus.gmc.sdk.mobileads.mintmediation.adapters.ColumbusAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseAdsAdapterTest {

    @Test
    public void aThrowFromTheNetworksInitIsReportedAsInitFailure() {
        CallbackRecorder callbacks = new CallbackRecorder();
        ColumbusAdapter adapter = new ColumbusAdapter();

        // ColumbusAdapter's init throws for an app key without "#secret".
        adapter.initSDK(RuntimeEnvironment.getApplication(), Map.of(BaseAdsAdapter.KEY_APP_KEY, "id-without-secret"), callbacks);

        assertFalse(adapter.isSDKInitSucceed());
        // List equality also fails the test if a success event was recorded alongside the failure.
        assertEquals(List.of("onAdapterInitFailed:151"), callbacks.events);
        assertEquals("ColumbusAdapter", callbacks.error.getAdapterName());
    }
}
