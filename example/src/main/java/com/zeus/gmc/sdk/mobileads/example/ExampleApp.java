package com.zeus.gmc.sdk.mobileads.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The example host app. Robolectric is its Android: each part's example runs as a Robolectric
 * "test" class, calls the SDK the way an app does and prints what came back.
 */
public class ExampleApp {

    public static void main(String[] args) {
        Class<?>[] parts = {
                StartupExample.class,
                AnalyticsExample.class,
                DnsExample.class,
                MediationExample.class,
                AdMobExample.class,
                MintegralExample.class,
                LayoutExample.class,
                ColumbusExample.class,
                ColumbusBaseExample.class,
                InterstitialExample.class,
        };
        Result result = JUnitCore.runClasses(parts);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED " + failure.getTestHeader() + ": " + failure.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "example finished" : "example failed");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
