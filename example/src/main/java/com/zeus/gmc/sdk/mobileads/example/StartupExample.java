package com.zeus.gmc.sdk.mobileads.example;

import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK's start-up provider runs before the app, from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class StartupExample {

    @Test
    public void start() {
        // Android creates the manifest's provider before the app; Robolectric does it on request.
        Robolectric.setupContentProvider(SdkInitProvider.class,
                "com.zeus.gmc.sdk.mobileads.columbus.sdkinitprovider");
        System.out.println("startup: provider initialized=" + SdkConfig.isProviderInitialized()
                + ", sdk start time=" + SdkConfig.getSdkStartTime());
    }
}
