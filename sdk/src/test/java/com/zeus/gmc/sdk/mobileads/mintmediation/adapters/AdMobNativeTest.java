/*
 * Loads one native ad through AdMobNative and binds it into the SDK's NativeAdView, which has
 * title, call-to-action, icon and media children. It then drives a click and video playback and
 * destroys the ad. Along the way it checks the AdInfo fields, the view tree that registering
 * builds and the ordered callback events.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CallbackRecorder;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdIconView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaController;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdMobNativeTest {

    @Test
    public void loadsBindsAndDrivesVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String unit = "ca-app-pub-1/native";
        AdMobNative adapter = new AdMobNative();
        CallbackRecorder events = new CallbackRecorder();
        adapter.loadNativeAd(activity, unit, null, null, events);
        shadowOf(Looper.getMainLooper()).idle();
        // The recorder keeps the AdInfo that the load success delivered.
        AdInfo info = events.adInfo;
        assertEquals("Headline of " + unit, info.getTitle());
        assertEquals("Body of the ad for " + unit, info.getDesc());
        assertEquals("Open", info.getCallToActionText());
        assertEquals(unit, info.getExtras().get("pid"));
        assertTrue(info.isVideoAd());
        assertEquals(10f, info.getVideoDuration(), 0);

        NativeAdView view = new NativeAdView(activity);
        TextView title = new TextView(activity);
        Button cta = new Button(activity);
        AdIconView icon = new AdIconView(activity);
        MediaView media = new MediaView(activity);
        view.addView(title);
        view.addView(cta);
        view.addView(icon);
        view.addView(media);
        view.setTitleView(title);
        view.setCallToActionView(cta);
        view.setAdIconView(icon);
        view.setMediaView(media);
        activity.setContentView(view);
        // Registering the ad inserts AdMob's own NativeAdView as child 0, with the host's title
        // and call-to-action as its headline and CTA views.
        adapter.registerNativeAdView(info, view);

        com.google.android.gms.ads.nativead.NativeAdView adMobView =
                (com.google.android.gms.ads.nativead.NativeAdView) view.getChildAt(0);
        assertSame(title, adMobView.getHeadlineView());
        assertSame(cta, adMobView.getCallToActionView());
        // The icon view gains an ImageView that shows the AdInfo's icon drawable.
        assertSame(info.getAdIconDrawable(), ((ImageView) icon.getChildAt(0)).getDrawable());
        // The same video reads as 10 in AdInfo and as 10_000 from AdMob's media content.
        assertEquals(10_000f, ((com.google.android.gms.ads.nativead.MediaView) media.getChildAt(0)).getMediaContent().getDuration(), 0);
        // At an exact width of 320, the media child is 320 by 180, which is 320 × 9 / 16.
        int spec = View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 320, 320);
        assertEquals(320, media.getChildAt(0).getWidth());
        assertEquals(180, media.getChildAt(0).getHeight());
        // Idling before the click lets the impression arrive first, so onNativeAdShowSuccess comes
        // before onNativeAdClick.
        shadowOf(Looper.getMainLooper()).idle();
        cta.performClick();

        MediaController controller = info.getMediaController();
        controller.setMediaControllerCallback(events);
        // The play, pause, play sequence followed by 10 s on the clock yields start, play, mute
        // false, pause, play and then end.
        controller.play();
        controller.pause();
        controller.play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("onNativeAdLoadSuccess", "onNativeAdShowSuccess:" + (double) unit.length(), "onNativeAdClick",
                "onVideoStart", "onVideoPlay", "onVideoMute:false", "onVideoPause", "onVideoPlay", "onVideoEnd"), events.events);

        // Destroying the ad removes the SDK media view from the host MediaView.
        adapter.destroyNativeAd(info);
        assertEquals(0, media.getChildCount());
    }
}
