/*
 * Runs the AdMob adapter through one interstitial on a Robolectric activity: init in test mode,
 * load, show, then a tap on the ad's title and one on its close button. A single dynamic proxy
 * serves as both the init callback and the interstitial callback, so the printed lines show the
 * order in which the adapter reports its events. The main looper is idled after load, after show
 * and after the taps, so that work the adapter posted there runs before the next step.
 */
package com.zeus.gmc.sdk.mobileads.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.zeus.gmc.sdk.mobileads.mintmediation.adapters.AdMobAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

/** An app inits the AdMob adapter, then loads and shows an interstitial; the user taps it and closes it. */
@RunWith(RobolectricTestRunner.class)
public class AdMobExample {

    @Test
    public void admobInterstitial() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The handler returns null for every call, which suits callback methods that return void;
        // it prints each method name and its arguments, or the name alone when a method takes
        // none.
        Object printer = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CustomAdInitCallback.class, InterstitialAdCallback.class}, (proxy, method, args) -> {
                    System.out.println("admob: " + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
                    return null;
                });
        AdMobAdapter adapter = new AdMobAdapter();
        adapter.initSDK(activity, Collections.singletonMap("TestMode", true), (CustomAdInitCallback) printer);
        adapter.loadInterstitialAd(activity, "ca-app-pub-1/interstitial", null, (InterstitialAdCallback) printer);
        // Runs what the load posted to the main looper, so its callbacks arrive before show is
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        adapter.showInterstitialAd(activity, "ca-app-pub-1/interstitial", (InterstitialAdCallback) printer);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is taken as the shown ad; its title view and close button are clicked
        // to stand in for the user.
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.findViewById(android.R.id.title).performClick();
        ad.findViewById(android.R.id.closeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
