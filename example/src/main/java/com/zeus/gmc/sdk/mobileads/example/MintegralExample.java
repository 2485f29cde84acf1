/*
 * Drives one adapter with an application context rather than an activity, using printing proxies
 * in place of hand-written callbacks. Init gets an app key through the extras, and the looper is
 * drained after init and after load. Show has to start an activity: the test builds that activity
 * from the next started intent and clicks its views tagged "ad" and "close".
 */
package com.zeus.gmc.sdk.mobileads.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.mbridge.msdk.activity.MBAdActivity;
import com.zeus.gmc.sdk.mobileads.mintmediation.adapters.MintegralAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

/** The Mintegral adapter (against the stand-in SDK): init, then load and show an interstitial. */
@RunWith(RobolectricTestRunner.class)
public class MintegralExample {

    @Test
    public void mintegralInterstitial() {
        Context context = RuntimeEnvironment.getApplication();
        MintegralAdapter adapter = new MintegralAdapter();
        // The key "AppKey" is the one BaseAdsAdapter reads into mAppKey.
        adapter.initSDK(context, Collections.singletonMap("AppKey", "123#abc"), printer("mintegral", CustomAdInitCallback.class));
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAdCallback callback = printer("mintegral", InterstitialAdCallback.class);
        adapter.loadInterstitialAd(context, "placement#unit", null, callback);
        shadowOf(Looper.getMainLooper()).idle();
        adapter.showInterstitialAd(context, "placement#unit", callback);
        // the user taps the ad, then closes it
        Activity screen = Robolectric.buildActivity(MBAdActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        screen.getWindow().getDecorView().findViewWithTag("ad").performClick();
        screen.getWindow().getDecorView().findViewWithTag("close").performClick();
    }

    /** A callback that prints each call as "part: method [args]". */
    static <T> T printer(String part, Class<T> type) {
        // A dynamic proxy implements the interface, so any callback type can print without a
        // hand-written class.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // For Object methods, equals compares identity, hashCode uses the identity hash, and
            // toString returns the interface name.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            // A call with no arguments has null args, so onInterstitialAdClick prints "mintegral:
            // onInterstitialAdClick", while onInterstitialAdShowSuccess(2.5) prints "mintegral:
            // onInterstitialAdShowSuccess [2.5]".
            System.out.println(part + ": " + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            // Returning null suits void callbacks; a method with a primitive return type would
            // fail when null is unboxed.
            return null;
        }));
    }
}
