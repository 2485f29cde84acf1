package com.zeus.gmc.sdk.mobileads.columbus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.columbus.adserver.ColumbusAdServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Test helpers: the ad-server stand-in, and waiting for background work that answers on the main looper. */
public final class ColumbusTesting {

    /** Starts the ad-server stand-in, knowing the tag ids, and points the SDK at it. */
    public static ColumbusAdServer startServer(String... tagIds) throws IOException {
        ColumbusAdServer server = new ColumbusAdServer(tagIds);
        AdGlobalSdk.setServerUrl(server.start());
        return server;
    }

    /** Runs the main looper's due tasks until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
