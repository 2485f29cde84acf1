/*
 * Exercises AdMobAdapter against the AdMob SDK inside Robolectric. It covers init with test
 * devices, age-based child-directed tagging, interstitial and rewarded load, show, click and
 * close, cache clearing, and no-fill errors for interstitial, banner and native. Every callback
 * goes to one CallbackRecorder whose events list each test compares in order at its end. Loads and
 * shows complete only after idle() runs the main looper.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CallbackRecorder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdMobAdapterTest {
    /**
     * A fully set-up activity that loads and shows ads use, and that one test finishes to make a
     * show fail.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdMobAdapter adapter = new AdMobAdapter();
    /**
     * Records each callback as a string, adding a ":" and a value for callbacks that carry one.
     * The tests compare its events list in order.
     */
    private final CallbackRecorder events = new CallbackRecorder();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the shown ad, then closes it. */
    private static void clickAndClose() {
        // A shown ad appears as the latest dialog. Clicking its title view counts as an ad click,
        // and its close button closes it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.title).performClick();
        dialog.findViewById(android.R.id.closeButton).performClick();
        idle();
    }

    @Test
    public void initSetsTestDevicesAndAgeSetsChildDirectedTag() {
        Map<String, Object> extras = new HashMap<>();
        // Test mode with a comma-separated device list must put both ids into AdMob's request
        // configuration.
        extras.put(BaseAdsAdapter.KEY_TEST_MODE, true);
        extras.put(BaseAdsAdapter.KEY_TEST_DEVICES, "device-1,device-2");
        adapter.initSDK(activity, extras, events);
        idle();
        assertEquals(Collections.singletonList("onAdapterInitSucceed:2"), events.events);
        assertTrue(adapter.isSDKInitSucceed());

        // Age 12 sets the child-directed tag to TRUE, and age 13 below sets it to FALSE, so the
        // boundary lies between 12 and 13.
        adapter.setUserAge(activity, 12);
        RequestConfiguration configuration = MobileAds.getRequestConfiguration();
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, configuration.getTagForChildDirectedTreatment());
        // The test devices set during init are still in the global configuration after the age
        // update.
        assertEquals(Arrays.asList("device-1", "device-2"), configuration.getTestDeviceIds());
        adapter.setUserAge(activity, 13);
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE,
                MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
    }

    @Test
    public void interstitialLoadsShowsWithPaidRevenueAndCloses() {
        // The unit id has 25 characters, so the show event carries 25.0.
        String unit = "ca-app-pub-1/interstitial";
        adapter.loadInterstitialAd(activity, unit, null, events);
        idle();
        assertTrue(adapter.isInterstitialAdAvailable(unit));

        adapter.showInterstitialAd(activity, unit, events);
        idle();
        // A shown interstitial is used up, so the same unit is no longer available.
        assertFalse(adapter.isInterstitialAdAvailable(unit));
        clickAndClose();
        // The SDK refuses to show on a finishing activity.
        adapter.loadInterstitialAd(activity, unit, null, events);
        idle();
        activity.finish();
        adapter.showInterstitialAd(activity, unit, events);
        idle();
        // The stand-in's impression earns 1000 micros per character of the unit id.
        assertEquals(Arrays.asList("onInterstitialAdLoadSuccess", "onInterstitialAdShowSuccess:" + (double) unit.length(),
                "onInterstitialAdClick", "onInterstitialAdClosed", "onInterstitialAdLoadSuccess",
                "onInterstitialAdShowFailed:351"), events.events);
    }

    @Test
    public void rewardedAndRewardedInterstitialLoadShowAndReward() {
        // The same flow runs once for a rewarded ad and once for a rewarded interstitial, chosen
        // by the KEY_REWARDED_INTERSTITIAL extra. A new recorder each pass keeps the two event
        // lists apart.
        for (boolean rewardedInterstitial : new boolean[]{false, true}) {
            CallbackRecorder events = new CallbackRecorder();
            String unit = "ca-app-pub-1/rewarded" + (rewardedInterstitial ? "-interstitial" : "");
            adapter.loadRewardedVideo(activity, unit,
                    Collections.singletonMap(BaseAdsAdapter.KEY_REWARDED_INTERSTITIAL, rewardedInterstitial), events.rewarded);
            idle();
            assertTrue(adapter.isRewardedVideoAvailable(unit));

            adapter.showRewardedVideo(activity, unit, events.rewarded);
            idle();
            TextView ad = ShadowDialog.getLatestDialog().findViewById(android.R.id.title);
            // The dialog title names the format that was loaded, which shows the flag was
            // honoured.
            assertEquals((rewardedInterstitial ? "AdMob rewarded interstitial " : "AdMob rewarded ") + unit, ad.getText().toString());
            clickAndClose();
            assertEquals(Arrays.asList("onRewardedVideoLoadSuccess", "onRewardedVideoAdShowSuccess:" + (double) unit.length(),
                    "onRewardedVideoAdStarted", "onRewardedVideoAdClicked", "onRewardedVideoAdRewarded",
                    "onRewardedVideoAdEnded", "onRewardedVideoAdClosed"), events.events);
        }
    }

    @Test
    public void clearAdCacheDropsInterstitialsAndDestroyDropsRewarded() {
        adapter.loadInterstitialAd(activity, "ca-app-pub-1/i", null, events);
        adapter.loadRewardedVideo(activity, "ca-app-pub-1/r", null, events.rewarded);
        idle();

        // clearAdCache removes the cached interstitial but keeps the rewarded ad, and only
        // onDestroy removes that one.
        adapter.clearAdCache();
        assertFalse(adapter.isInterstitialAdAvailable("ca-app-pub-1/i"));
        assertTrue(adapter.isRewardedVideoAvailable("ca-app-pub-1/r"));
        adapter.onDestroy(activity);
        assertFalse(adapter.isRewardedVideoAvailable("ca-app-pub-1/r"));
    }

    @Test
    public void noFillReachesEachFormatAsMappedCode() throws Throwable {
        // A blank unit id passes the adapters' checks; AdMob answers no fill (3), mapped to 261.
        adapter.loadInterstitialAd(activity, " ", null, events);
        idle();
        // The banner and native loads use the same blank id, so all three formats report the same
        // mapped code, in call order.
        AdMobBanner banner = new AdMobBanner();
        banner.setAdEventCallback(events);
        banner.loadAd(activity, Collections.singletonMap(CustomAdEvent.KEY_INSTANCE_KEY, " "));
        new AdMobNative().loadNativeAd(activity, " ", null, null, events);
        idle();
        assertEquals(Arrays.asList("onInterstitialAdLoadFailed:261", "onInsError:261", "onNativeAdLoadFailed:261"), events.events);
        // The recorder's error keeps the SDK's own code at the start of its message, unlike the
        // mapped code in the events.
        assertTrue(events.error.getMessage().startsWith("code=3,"));
    }
}
