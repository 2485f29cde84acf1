/*
 * Tests the myTarget native adapter: init, loading by slot or bid payload, binding host views,
 * destroy and the no-ad error path. One adapter and one CallbackRecorder serve each test. The load
 * helper idles the main looper and returns the last AdInfo the recorder received, so repeated
 * loads overwrite it. Event names are checked as one ordered list, with error codes appended after
 * a colon.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.my.target.nativeads.views.MediaAdView;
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
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyTargetNativeTest {
    private final CallbackRecorder callbacks = new CallbackRecorder();
    /**
     * One adapter per test instance, so destroy and repeated loads act on the same object within a
     * test.
     */
    private final MyTargetNative adapter = new MyTargetNative();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AdInfo load(String slot, Map<String, String> extras) {
        // No native options are passed; extras may be null.
        adapter.loadNativeAd(activity, slot, extras, null, callbacks);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns whatever AdInfo the recorder holds last, so a second load replaces the first
        // result.
        return callbacks.adInfo;
    }

    @Test
    public void initSucceedsAtOnce() {
        // Init reports success synchronously, with no looper idle needed.
        adapter.initSDK(activity, Map.of(MyTargetNative.KEY_TEST_DEVICES, List.of("device-1")), callbacks);
        assertEquals(List.of("onAdapterInitSucceed:16"), callbacks.events);
    }

    @Test
    public void loadsFromTheSlotOrFromTheBidPayload() {
        AdInfo plain = load("123", null);
        assertEquals("myTarget ad for slot 123", plain.getTitle());
        assertEquals(16, plain.getType());
        assertTrue(plain.getStarRating() >= 1);

        // A pay_load extra makes the title name the bid token instead of the slot.
        AdInfo bid = load("123", Map.of("pay_load", "token-7"));
        assertEquals("myTarget ad for bid token-7", bid.getTitle());
        assertEquals(List.of("onNativeAdLoadSuccess", "onNativeAdLoadSuccess"), callbacks.events);
    }

    @Test
    public void bindsTheHostViewsUntilDestroyed() {
        AdInfo info = load("123", null);
        NativeAdView view = new NativeAdView(activity);
        TextView title = new TextView(activity);
        AdIconView icon = new AdIconView(activity);
        MediaView media = new MediaView(activity);
        view.addView(title);
        view.addView(icon);
        view.addView(media);
        view.setTitleView(title);
        view.setAdIconView(icon);
        view.setMediaView(media);

        // The views are bound before the host is attached; show success is still expected once,
        // ahead of the click.
        adapter.registerNativeAdView(info, view);
        activity.setContentView(view);
        title.performClick();
        NetworkImageView iconImage = (NetworkImageView) icon.getChildAt(0);
        // The icon's NetworkImageView must already hold a bitmap drawable.
        assertTrue(iconImage.getDrawable() instanceof BitmapDrawable);
        assertTrue(media.getChildAt(0) instanceof MediaAdView);

        adapter.destroyNativeAd(info);
        // This click after destroyNativeAd must add nothing; the expected list holds a single
        // onNativeAdClick.
        title.performClick();
        assertEquals(List.of("onNativeAdLoadSuccess", "onNativeAdShowSuccess", "onNativeAdClick"), callbacks.events);
    }

    @Test
    public void noAdReachesTheCallbackAsCode251() {
        // Slot "0" is expected to fail with code 251 and a non-null error message.
        load("0", null);
        assertEquals(List.of("onNativeAdLoadFailed:251"), callbacks.events);
        assertNotNull(callbacks.error.getMessage());
    }
}
