/*
 * Tests the TikTok native adapter's init, load, view binding and no-fill path against a shared
 * CallbackRecorder. The load helper idles the main looper so the feed ad is delivered before
 * assertions. The binding test also measures and lays out the host view to check the size the SDK
 * media view takes.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CallbackRecorder;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdIconView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.imageview.NetworkImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TikTokNativeTest {
    private final CallbackRecorder callbacks = new CallbackRecorder();
    private final TikTokNative adapter = new TikTokNative();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Extras and options are null; idling the looper delivers the load result.
     */
    private void load(String codeId) {
        adapter.loadNativeAd(activity, codeId, null, null, callbacks);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initSucceedsAtOnce() {
        // Null extras are accepted, and success is reported synchronously.
        adapter.initSDK(activity, null, callbacks);
        assertEquals(List.of("onAdapterInitSucceed:13"), callbacks.events);
    }

    @Test
    public void loadsAFeedAd() {
        load("980001");
        AdInfo info = callbacks.adInfo;
        assertEquals("TikTok ad 980001", info.getTitle());
        assertEquals("Install", info.getCallToActionText());
        assertEquals(13, info.getType());
        // The loaded ad must carry a star rating of at least 1.
        assertTrue(info.getStarRating() >= 1);
    }

    @Test
    public void bindsMediaAndIconAndReportsShowAndCreativeClick() {
        load("980001");
        NativeAdView view = new NativeAdView(activity);
        TextView cta = new TextView(activity);
        AdIconView icon = new AdIconView(activity);
        MediaView media = new MediaView(activity);
        view.addView(cta);
        view.addView(icon);
        view.addView(media);
        view.setCallToActionView(cta);
        view.setAdIconView(icon);
        view.setMediaView(media);

        // The views are bound before attaching, and the CTA click must still follow show success.
        adapter.registerNativeAdView(callbacks.adInfo, view);
        activity.setContentView(view);
        cta.performClick();

        // The adapter inserts the SDK's media view inside the host MediaView.
        assertTrue(media.getChildAt(0) instanceof com.bytedance.sdk.openadsdk.adapter.MediaView);
        // An exact 320 by 320 measure and layout fixes the width the media view gets.
        int spec = View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 320, 320);
        assertEquals(320, media.getChildAt(0).getWidth());
        // The height is derived from the width: 320 × 9 / 16 = 180.
        assertEquals(180, media.getChildAt(0).getHeight());
        // The icon receives a NetworkImageView whose URL ends with "/icon.png".
        assertTrue(((NetworkImageView) icon.getChildAt(0)).getImageURL().endsWith("/icon.png"));
        assertEquals(List.of("onNativeAdLoadSuccess", "onNativeAdShowSuccess", "onNativeAdClick"), callbacks.events);
    }

    @Test
    public void noFillReachesTheCallbackAsCode261() {
        // A blank code id is expected to fail with code 261.
        load(" ");
        assertEquals(List.of("onNativeAdLoadFailed:261"), callbacks.events);
    }
}
