package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseAdsAdapterTest {

    /** An adapter whose init needs an "id#secret" app key, as Columbus's does. */
    private static class KeyedAdapter extends BaseAdsAdapter {
        @Override public String getMediationVersion() { return "1"; }
        @Override public String getAdapterVersion() { return "1"; }
        @Override public int getAdNetworkId() { return 99; }

        @Override
        protected void initSDKInternal(Context context, Map<String, Object> extras, CustomAdInitCallback callback) {
            if (!mAppKey.split("#")[1].isEmpty()) {
                callback.onAdapterInitSucceed(getAdNetworkId());
            }
        }
    }

    @Test
    public void initTakesTheAppKeyAndReportsAThrowAsInitFailure() {
        Context context = RuntimeEnvironment.getApplication();
        CallbackRecorder callbacks = new CallbackRecorder();
        KeyedAdapter adapter = new KeyedAdapter();

        adapter.initSDK(context, Map.of(BaseAdsAdapter.KEY_APP_KEY, "id-without-secret"), callbacks);
        assertFalse(adapter.isSDKInitSucceed());
        adapter.initSDK(context, Map.of(BaseAdsAdapter.KEY_APP_KEY, "id#secret"), callbacks);

        assertEquals(List.of("onAdapterInitFailed:151", "onAdapterInitSucceed:99"), callbacks.events);
        assertEquals("KeyedAdapter", callbacks.error.getAdapterName());
    }
}
