/*
 * Runs under Robolectric one whole interstitial round through a single adapter, with every
 * callback printing what it got. The steps must go in this order: init, drain the main looper,
 * load, drain again, show, then tap and close the dialog that show opened. Each idle() call runs
 * the work queued on the main thread, so asynchronous callbacks have printed before the next step
 * reads the adapter's state. The unit key is shared by load, show and the availability check, so
 * all three address the same ad.
 */
package com.zeus.gmc.sdk.mobileads.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.zeus.gmc.sdk.mobileads.mintmediation.adapters.YandexAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterError;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The mediation layer drives one adapter (Yandex, against its stand-in): init, then one interstitial. */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {

    @Test
    public void start() {
        // setup() takes the activity through create, start and resume, so a dialog can be shown
        // from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YandexAdapter adapter = new YandexAdapter();
        // Extras are null, so no app key reaches the adapter.
        adapter.initSDK(activity, null, new CustomAdInitCallback() {
            @Override
            public void onAdapterInitSucceed(int adNetworkId) {
                System.out.println("mediation: init succeeded, network " + adNetworkId);
            }

            @Override
            public void onAdapterInitFailed(int adNetworkId, AdapterError error) {
                System.out.println("mediation: init failed, " + error);
            }
        });
        idle();

        String unit = "demo-interstitial-yandex";
        InterstitialAdCallback callback = new InterstitialAdCallback() {
            @Override
            public void onInterstitialAdLoadSuccess() {
                // This runs inside the load callback, so availability is read only after the load
                // reported success.
                System.out.println("mediation: interstitial loaded, available=" + adapter.isInterstitialAdAvailable(unit));
            }

            @Override
            public void onInterstitialAdLoadFailed(AdapterError error) {
                System.out.println("mediation: interstitial load failed, " + error);
            }

            @Override
            public void onInterstitialAdShowSuccess() {
                System.out.println("mediation: interstitial shown");
            }

            @Override
            public void onInterstitialAdShowSuccess(double revenue) {
                System.out.println("mediation: interstitial shown, revenue " + revenue);
            }

            @Override
            public void onInterstitialAdShowFailed(AdapterError error) {
                System.out.println("mediation: interstitial show failed, " + error);
            }

            @Override
            public void onInterstitialAdClick() {
                System.out.println("mediation: interstitial clicked");
            }

            @Override
            public void onInterstitialAdClosed() {
                System.out.println("mediation: interstitial closed");
            }
        };
        // Load and show get the same callback object, so load and show events print through one
        // listener.
        adapter.loadInterstitialAd(activity, unit, null, callback);
        idle();
        adapter.showInterstitialAd(activity, unit, callback);

        // The user taps the ad, then closes it.
        Dialog ad = ShadowDialog.getLatestDialog();
        // No idle() runs between show and this line, so the dialog must already be open when
        // showInterstitialAd returns; the title and close views must carry these platform ids.
        ad.findViewById(android.R.id.title).performClick();
        ad.findViewById(android.R.id.closeButton).performClick();
        // Runs the work the two clicks posted, so the click and close callbacks print before the
        // test ends.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
