/*
 * Tests the InMobi adapters with Robolectric: SDK init with and without an account id, age, gender
 * and GDPR settings, interstitial and rewarded load, show, click and close, bidding, and mapping
 * of an empty fill to a mediation code. A CallbackRecorder logs each callback name, with a code or
 * price after a colon where one is passed, and keeps the last error and bid. Results are delivered
 * on the main looper, so each call is followed by idle before asserting; shown ads appear as a
 * Dialog whose title and close button are pressed to click and close.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.inmobi.sdk.InMobiSdk;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CallbackRecorder;

import org.json.JSONObject;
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
public class InMobiAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final InMobiAdapter adapter = new InMobiAdapter();
    private final CallbackRecorder events = new CallbackRecorder();

    /**
     * Runs every task queued on the main looper without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the shown ad, then closes it. */
    private static void clickAndClose() {
        // The shown ad is the latest dialog; clicking its title gives the click callback and its
        // close button the close, delivered once idle runs the queued callbacks.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.title).performClick();
        dialog.findViewById(android.R.id.closeButton).performClick();
        idle();
    }

    @Test
    public void initSucceedsWithAccountIdAndFailsWithout() {
        adapter.initSDK(activity, Collections.singletonMap(BaseAdsAdapter.KEY_APP_KEY, "account-1"), events);
        // A second adapter with no account id fails; both results share one recorder, so success
        // comes first in the list.
        new InMobiAdapter().initSDK(activity, new HashMap<>(), events);
        idle();
        assertEquals(Arrays.asList("onAdapterInitSucceed:23", "onAdapterInitFailed:151"), events.events);
        // The recorder keeps the last error, which here is the init failure.
        assertTrue(events.error.getMessage().startsWith("Account id cannot be null or empty"));
    }

    @Test
    public void ageGenderAndGdprReachTheSdk() throws Exception {
        adapter.setUserAge(activity, 30);
        adapter.setUserGender(activity, "female");
        // An unknown gender does not replace the one set before it, so FEMALE is still read back
        // below.
        adapter.setUserGender(activity, "unknown");
        // Refused consent is passed on as gdpr "0" and gdpr_consent_available false.
        adapter.setGDPRConsent(activity, false);
        assertEquals(Integer.valueOf(30), InMobiSdk.getAge());
        assertEquals(InMobiSdk.Gender.FEMALE, InMobiSdk.getGender());
        JSONObject consent = InMobiSdk.getGDPRConsent();
        assertEquals("0", consent.getString("gdpr"));
        assertFalse(consent.getBoolean("gdpr_consent_available"));
    }

    @Test
    public void interstitialAndRewardedLoadShowAndReward() {
        adapter.loadInterstitialAd(activity, "1001", null, events);
        idle();
        assertTrue(adapter.isInterstitialAdAvailable("1001"));
        adapter.showInterstitialAd(activity, "1001", events);
        clickAndClose();
        assertFalse(adapter.isInterstitialAdAvailable("1001"));

        CallbackRecorder rewarded = new CallbackRecorder();
        adapter.loadRewardedVideo(activity, "1002", null, rewarded.rewarded);
        idle();
        assertTrue(adapter.isRewardedVideoAvailable("1002"));
        adapter.showRewardedVideo(activity, "1002", rewarded.rewarded);
        clickAndClose();
        assertEquals(Arrays.asList("onInterstitialAdLoadSuccess", "onInterstitialAdShowSuccess",
                "onInterstitialAdClick", "onInterstitialAdClosed"), events.events);
        assertEquals(Arrays.asList("onRewardedVideoLoadSuccess", "onRewardedVideoAdShowSuccess",
                "onRewardedVideoAdStarted", "onRewardedVideoAdClicked", "onRewardedVideoAdRewarded",
                "onRewardedVideoAdEnded", "onRewardedVideoAdClosed"), rewarded.events);
    }

    @Test
    public void bidPriceIsReportedAndPassedOnAtShow() throws Exception {
        Map<String, Object> bidParams = new HashMap<>();
        bidParams.put("ad_type", InMobiSingleton.VIDEO);
        bidParams.put("placement_id", "2345");
        new InMobiBidAdapter().executeBid(activity, bidParams, events);
        idle();
        // The stand-in bids the placement id's last three digits in hundredths.
        assertEquals(3.45, events.bid.getPrice(), 0);
        assertEquals(3.45, new JSONObject(events.bid.getOriginal()).getDouble("bid"), 0);

        adapter.loadRewardedVideo(activity, "2345", null, events.rewarded);
        idle();
        // The bid price won earlier for this placement is passed on in the show success callback;
        // the ad is not closed, so the list ends at onRewardedVideoAdStarted.
        adapter.showRewardedVideo(activity, "2345", events.rewarded);
        assertEquals(Arrays.asList("bidSuccess:3.45", "onRewardedVideoLoadSuccess", "onRewardedVideoAdShowSuccess:3.45",
                "onRewardedVideoAdStarted"), events.events);
    }

    @Test
    public void noFillReachesCallbacksAsMappedCode() {
        // Placement 0 has no ads: NO_FILL, mapped to 261.
        adapter.loadInterstitialAd(activity, "0", null, events);
        idle();
        // The native loader also accepts null extras and options, and its failure is mapped to the
        // same code as the interstitial one.
        new InMobiNative().loadNativeAd(activity, "0", null, null, events);
        idle();
        assertEquals(Arrays.asList("onInterstitialAdLoadFailed:261", "onNativeAdLoadFailed:261"), events.events);
    }
}
