package com.zeus.gmc.sdk.mobileads.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.splashad.ColumbusAppOpenActivity;
import com.zeus.gmc.sdk.mobileads.columbus.ad.splashad.SplashAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.splashad.SplashAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.splashad.SplashAdListener;
import com.zeus.gmc.sdk.mobileads.columbus.adserver.ColumbusAdServer;
import com.zeus.gmc.sdk.mobileads.mintmediation.adapters.ColumbusSplash;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdEventCallback;
import com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry.RetryDatabase;
import com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry.TriggerUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

/**
 * Loads a Columbus native ad and a splash from the ad-server stand-in on 127.0.0.1, shows them,
 * prints the callbacks and writes screenshots/columbus_native.png and columbus_splash.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = ShadowProviderListPackageManager.class)
public class ColumbusExample {

    @Test
    public void nativeAdAndSplash() throws Throwable {
        // The two instance keys given to the server are the ones the native ad and the splash use
        // below; start() returns the URL the SDK is then pointed at.
        ColumbusAdServer server = new ColumbusAdServer("example-native", "example-splash");
        String serverUrl = server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric loads its native graphics at their first use, which must not be on the
        // SDK's image threads.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        AdGlobalSdk.initialize(activity, "example-key", "example-secret");
        AdGlobalSdk.setServerUrl(serverUrl);
        System.out.println("columbus: ad server stand-in at " + serverUrl);

        final NativeAd nativeAd = new NativeAd(activity, "example-native");
        nativeAd.setAdEventListener(new AdListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                System.out.println("columbus: native onAdLoaded \"" + ad.getAdTitle() + "\" / \""
                        + ad.getAdBody() + "\" / " + ad.getAdCallToAction() + ", smo=" + ad.getSmo());
            }

            @Override
            public void onAdError(NativeAdError error) {
                System.out.println("columbus: native onAdError " + error);
            }

            @Override
            public void onAdClicked(NativeAd ad) {
                System.out.println("columbus: native onAdClicked");
            }

            @Override
            public void onLoggingImpression(NativeAd ad) {
                System.out.println("columbus: native onLoggingImpression");
            }
        });
        nativeAd.loadAd();
        // Loading finishes on the SDK's threads; if it never does, await gives up after about 10 s
        // and the calls below that read the ad's fields would fail.
        await(nativeAd::isAdLoaded);

        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(24, 24, 24, 24);
        MediaView media = new MediaView(activity);
        media.setNativeAd(nativeAd);
        // 260 is in pixels, not dp, because LayoutParams takes raw pixels.
        card.addView(media, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 260));
        LinearLayout row = new LinearLayout(activity);
        row.setPadding(0, 24, 0, 0);
        ImageView icon = new ImageView(activity);
        // The icon is read from the file path the SDK gives; a missing file throws
        // FileNotFoundException, and try-with-resources closes the stream.
        try (InputStream in = new FileInputStream(nativeAd.getAdIconPath())) {
            icon.setImageBitmap(BitmapFactory.decodeStream(in));
        }
        row.addView(icon, new LinearLayout.LayoutParams(96, 96));
        TextView title = new TextView(activity);
        title.setText(nativeAd.getAdTitle() + "\n" + nativeAd.getAdBody());
        title.setTextColor(Color.BLACK);
        title.setPadding(24, 0, 0, 0);
        // Width 0 with weight 1 gives the title all the row width left after the 96 px icon.
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        card.addView(row);
        Button cta = new Button(activity);
        cta.setText(nativeAd.getAdCallToAction());
        card.addView(cta);
        activity.setContentView(card);
        // The four listed views are the ones registered for interaction; the CTA among them is
        // clicked below, both now and again after the server stops.
        nativeAd.registerViewForInteraction(card, Arrays.<View>asList(media, icon, title, cta));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Assumes MediaView's first child is an ImageView, and waits until its image, fetched off
        // the main thread, has been set; a different first child would throw ClassCastException.
        await(() -> ((ImageView) media.getChildAt(0)).getDrawable() != null);
        screenshot(card, "columbus_native.png");
        cta.performClick();
        // getNextStartedActivity returns, and removes from the queue, the intent the click
        // started; if the click started nothing it returns null and getData would throw.
        System.out.println("columbus: the click opened " + shadowOf(activity.getApplication()).getNextStartedActivity().getData());

        // The splash gets its own activity and container, apart from the native ad's activity.
        Activity splashActivity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(splashActivity);
        splashActivity.setContentView(container);
        final SplashAd splashAd = new SplashAd(splashActivity, "example-splash", new SplashAdListener() {
            private boolean mTicked;

            @Override
            public void onAdLoaded() {
                System.out.println("columbus: splash onAdLoaded");
            }

            @Override
            public void onAdError(SplashAdError error) {
                System.out.println("columbus: splash onAdError " + error);
            }

            @Override
            public void onAdFinish() {
                System.out.println("columbus: splash onAdFinish");
            }

            @Override
            public void onAdTick(long millisUntilFinished) {
                // mTicked lets only the first countdown tick be printed; later ticks are ignored.
                if (!mTicked) {
                    mTicked = true;
                    System.out.println("columbus: splash onAdTick " + millisUntilFinished + " ms left");
                }
            }

            @Override
            public void onAdClicked() {
                System.out.println("columbus: splash onAdClicked");
            }

            @Override
            public void onLoggingImpression() {
                System.out.println("columbus: splash onLoggingImpression");
            }
        }, 3000);
        splashAd.load();
        await(splashAd::isAdLoaded);
        splashAd.show(container);
        // Waits for one child in the container and for ll_content to have a BitmapDrawable
        // background, that is, until the splash image has been applied.
        await(() -> container.getChildCount() == 1
                && container.findViewById(R.id.ll_content).getBackground() instanceof BitmapDrawable);
        // Advances the looper clock 600 ms into the splash before the skip label is read and the
        // screenshot taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        System.out.println("columbus: splash label \"" + ((TextView) container.findViewById(R.id.skip)).getText() + "\"");
        screenshot(container, "columbus_splash.png");
        // Advances the looper clock 5 s more, so the splash's timed work runs on before destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        splashAd.destroy();

        // The mediation layer's full-screen splash: the Columbus adapter opens the app-open screen.
        ColumbusSplash splash = new ColumbusSplash();
        splash.setAdEventCallback(MintegralExample.printer("columbus: splash adapter", CustomAdEventCallback.class));
        // The instance-key entry names the splash placement the ad server serves.
        splash.loadAd(splashActivity, Collections.singletonMap(CustomAdEvent.KEY_INSTANCE_KEY, "example-splash"));
        await(splash::isReady);
        splash.show(splashActivity);
        // show() only queues the intent; building ColumbusAppOpenActivity from that queued intent
        // starts the screen as Android would.
        Activity appOpen = Robolectric.buildActivity(ColumbusAppOpenActivity.class,
                shadowOf(splashActivity).getNextStartedActivity()).setup().get();
        await(() -> appOpen.findViewById(R.id.skip) != null);
        appOpen.findViewById(R.id.skip).performClick();
        System.out.println("columbus: the app-open screen closed on skip: " + appOpen.isFinishing());
        System.out.println("columbus: ad server saw " + server.getRequests().size() + " requests");
        server.stop();

        // With the server gone the click ping fails: it goes to the MSA app's retry-buffer provider.
        ShadowProviderListPackageManager.installRetryBufferApp(activity);
        // With the server stopped, this second click's ping cannot reach it.
        cta.performClick();
        LinkedBlockingQueue<TriggerUrl> stored = new LinkedBlockingQueue<>();
        await(() -> {
            // Each poll drains into the same queue, so entries from earlier polls stay in it and
            // anyMatch checks them all.
            RetryDatabase.getInstance(activity).drainToQueue(stored, () -> { });
            return stored.stream().anyMatch(entry -> entry.url.contains("track?e=click"));
        });
        // Only the first matching entry is printed; if none arrived before await gave up, nothing
        // is printed.
        stored.stream().filter(entry -> entry.url.contains("track?e=click")).findFirst().ifPresent(entry ->
                System.out.println("columbus: kept for retry " + entry.url + " (tag " + entry.tagId + ")"));
    }

    /** Runs the main looper until the condition holds (10 s at most): the SDK answers there from its threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round; 1000 rounds of a 10 ms sleep cap the wait at
        // about 10 s plus the idle time.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs tasks posted after the final check, and also runs when the condition
        // already held at the first check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the view into screenshots/name (a PNG). */
    static void screenshot(View view, String name) throws Exception {
        // The view must already be laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // The path is relative to the working directory; the result of mkdirs is not checked, and
        // PNG ignores the quality value 100 because it is lossless.
        File file = new File("screenshots", name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("columbus: screenshot " + file.getAbsolutePath());
    }
}
