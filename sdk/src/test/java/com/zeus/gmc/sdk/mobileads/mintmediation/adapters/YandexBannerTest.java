/*
 * Checks that the Yandex banner loads at the size named by the banner description, reports ready,
 * show and click in order, and renders its unit id and size.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseBannerEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CallbackRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YandexBannerTest {

    @Test
    public void bannerLoadsInTheAskedSizeAndReportsImpressionAndClick() throws Throwable {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CallbackRecorder callbacks = new CallbackRecorder();
        YandexBanner banner = new YandexBanner();
        banner.setAdEventCallback(callbacks);

        // The "RECTANGLE" description is expected to give a 300x250 banner, which the text check
        // below confirms.
        banner.loadAd(activity, Map.of(BaseBannerEvent.KEY_INSTANCE_KEY, "R-M-3", BaseBannerEvent.KEY_BANNER_DESC, "RECTANGLE"));
        shadowOf(Looper.getMainLooper()).idle();
        View view = (View) callbacks.readyAd;
        // Attaching the view comes before the click, so show success is logged between ready and
        // click.
        activity.setContentView(view);
        view.performClick();

        assertEquals(List.of("onInsReady", "onInsShowSuccess", "onInsClicked"), callbacks.events);
        // The banner's first child is a TextView whose text ends with the unit id and size.
        assertTrue(((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString().endsWith("R-M-3 300x250"));
    }
}
