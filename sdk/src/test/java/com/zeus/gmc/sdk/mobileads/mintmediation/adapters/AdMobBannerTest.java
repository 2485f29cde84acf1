/*
 * Loads AdMobBanner on a 400 by 800 dp xhdpi Robolectric screen and checks which adaptive size
 * each banner description picks. It then checks the impression and click events once the AdView is
 * attached to the activity.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdView;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseBannerEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CallbackRecorder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The qualifiers fix the screen at 400 dp wide and 800 dp high, which the width and height asserts
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class AdMobBannerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Loads one banner for a fixed unit with the given description, runs the looper, and returns
     * the view that onInsReady delivered.
     */
    private AdView load(String desc, CallbackRecorder events) throws Throwable {
        Map<String, String> extras = new HashMap<>();
        extras.put(CustomAdEvent.KEY_INSTANCE_KEY, "ca-app-pub-1/banner");
        extras.put(BaseBannerEvent.KEY_BANNER_DESC, desc);
        AdMobBanner banner = new AdMobBanner();
        banner.setAdEventCallback(events);
        banner.loadAd(activity, extras);
        shadowOf(Looper.getMainLooper()).idle();
        return (AdView) events.readyAd;
    }

    @Test
    public void loadsAdaptiveBannerThatReportsImpressionRevenueAndClick() throws Throwable {
        // Anchored adaptive: a BANNER keeps 320 dp, SMART takes the screen width; the height is
        // the stand-in's (15% of 800 dp, at most 90).
        assertEquals(320, load("BANNER", new CallbackRecorder()).getAdSize().getWidth());
        CallbackRecorder events = new CallbackRecorder();
        AdView view = load("SMART", events);
        // A SMART banner takes the full 400 dp screen width, unlike BANNER's 320.
        assertEquals(400, view.getAdSize().getWidth());
        assertEquals(90, view.getAdSize().getHeight());

        // Attaching the view and idling produces the impression, and a click on its first child
        // produces onInsClicked. The 19-character unit id gives a value of 19.0.
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        view.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onInsReady", "onInsShowSuccess:" + (double) "ca-app-pub-1/banner".length(), "onInsClicked"),
                events.events);
    }
}
