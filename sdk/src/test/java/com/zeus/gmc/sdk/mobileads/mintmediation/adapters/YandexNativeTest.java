/*
 * Checks that the Yandex native adapter loads an ad with title, call-to-action and unit id. It
 * also checks that binding fills the host title, places an SDK media view and wraps the host
 * content in an SDK native view, reporting load, show and click in order.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CallbackRecorder;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YandexNativeTest {

    @Test
    public void nativeAdLoadsAndBindsTheHostViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CallbackRecorder callbacks = new CallbackRecorder();
        YandexNative adapter = new YandexNative();

        // Extras and options are null; idling the looper delivers the AdInfo to the recorder.
        adapter.loadNativeAd(activity, "R-M-4", null, null, callbacks);
        shadowOf(Looper.getMainLooper()).idle();
        AdInfo info = callbacks.adInfo;
        assertEquals("Yandex ad R-M-4", info.getTitle());
        assertEquals("Open", info.getCallToActionText());
        // The AdInfo extras carry the unit id under "pid".
        assertEquals("R-M-4", info.getExtras().get("pid"));

        NativeAdView view = new NativeAdView(activity);
        TextView title = new TextView(activity);
        TextView cta = new TextView(activity);
        MediaView media = new MediaView(activity);
        view.addView(title);
        view.addView(cta);
        view.addView(media);
        view.setTitleView(title);
        view.setCallToActionView(cta);
        view.setMediaView(media);
        adapter.registerNativeAdView(info, view);
        // Binding happens before attaching; the click afterwards must be reported after show
        // success.
        activity.setContentView(view);
        cta.performClick();

        // Binding copies the ad title into the host title view.
        assertEquals("Yandex ad R-M-4", title.getText().toString());
        assertTrue(media.getChildAt(0) instanceof com.yandex.mobile.ads.nativeads.MediaView);
        // After binding, the host's first child is the SDK's own NativeAdView.
        assertTrue(view.getChildAt(0) instanceof com.yandex.mobile.ads.nativeads.NativeAdView);
        assertEquals(List.of("onNativeAdLoadSuccess", "onNativeAdShowSuccess", "onNativeAdClick"), callbacks.events);
    }
}
