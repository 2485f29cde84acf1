/*
 * Loads a Columbus interstitial from ColumbusAdServer. Because Robolectric does not start
 * activities by itself, the example builds ColumbusHtmlInterstitialActivity from the intent that
 * registerViewForInteraction queued. It prints the HTML the WebView received and saves a
 * screenshot. Then it calls the MRAID bridge to hide the close control, pauses and resumes the
 * screen, follows the creative's link through the WebViewClient, presses BACK, tears the screen
 * down and stops the server. The LoadingWebView shadow in this class's config replaces WebView for
 * every view built here.
 */
package com.zeus.gmc.sdk.mobileads.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.ColumbusHtmlInterstitialActivity;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.bridge.EnhancedMraidWebBridge;
import com.zeus.gmc.sdk.mobileads.columbus.adserver.ColumbusAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Loads a Columbus interstitial (an HTML creative) from the ad-server stand-in on 127.0.0.1,
 * shows it, prints the callbacks and writes screenshots/columbus_interstitial.png. Robolectric
 * has no web engine: the screen, its close control and ad label are drawn, the web page is not.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = InterstitialExample.LoadingWebView.class)
public class InterstitialExample {

    @Test
    public void interstitial() throws Exception {
        // The server is given only the interstitial's instance key, the one used below.
        ColumbusAdServer server = new ColumbusAdServer("example-interstitial");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdGlobalSdk.initialize(activity, "example-key", "example-secret");
        AdGlobalSdk.setServerUrl(server.start());

        InterstitialAd ad = new InterstitialAd(activity, "example-interstitial");
        ad.setAdEventListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("interstitial: onAdLoaded");
            }

            @Override
            public void onAdError(InterstitialAdError error) {
                System.out.println("interstitial: onAdError " + error.getErrorCode() + " " + error.getErrorMessage());
            }

            @Override
            public void onLoggingImpression() {
                System.out.println("interstitial: onLoggingImpression");
            }

            @Override
            public void onAdClicked() {
                System.out.println("interstitial: onAdClicked");
            }

            @Override
            public void onAdClosed() {
                System.out.println("interstitial: onAdClosed");
            }
        });
        ad.loadAd();
        // Uses ColumbusExample's shared wait, which gives up after about 10 s.
        ColumbusExample.await(ad::isAdLoaded);
        // The call queues the start of the interstitial screen, which getNextStartedActivity picks
        // up just below.
        ad.registerViewForInteraction();

        // Android would start the screen the ad asked for; Robolectric starts it on request.
        ActivityController<ColumbusHtmlInterstitialActivity> screen = Robolectric.buildActivity(
                ColumbusHtmlInterstitialActivity.class, shadowOf(activity.getApplication()).getNextStartedActivity()).setup();
        View content = screen.get().findViewById(android.R.id.content);
        // Walks the view tree: the fragment container's first child is the root, the root's first
        // child is the WebView, and the root's last child is read below as the close control; a
        // different layout would throw ClassCastException.
        ViewGroup root = (ViewGroup) ((ViewGroup) content.findViewById(
                com.zeus.gmc.sdk.mobileads.columbus.R.id.fragment_container)).getChildAt(0);
        WebView webView = (WebView) root.getChildAt(0);
        // getLastLoadDataWithBaseURL records the last HTML load; it is null if the page was never
        // loaded, and reading data would then throw.
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        System.out.println("interstitial: the screen shows " + html);
        ColumbusExample.screenshot(content, "columbus_interstitial.png");

        // The page calls the MRAID bridge to hide its close control, and hears the app pause and resume.
        EnhancedMraidWebBridge bridge = (EnhancedMraidWebBridge) shadowOf(webView).getJavascriptInterface("MiMraidBridge");
        bridge.mic_hideCloseButton();
        shadowOf(Looper.getMainLooper()).idle();
        // The root's last child is taken as the close control; isShown reports whether the hide
        // took effect.
        System.out.println("interstitial: the page hid the close control, shown=" + root.getChildAt(root.getChildCount() - 1).isShown());
        screen.pause();
        // The last script evaluated after pause is what the screen sent the page on pausing; the
        // same read after resume shows the resume call.
        System.out.println("interstitial: paused, the page ran " + shadowOf(webView).getLastEvaluatedJavascript());
        screen.resume();
        System.out.println("interstitial: resumed, the page ran " + shadowOf(webView).getLastEvaluatedJavascript());

        // The user taps the creative's link, then leaves with BACK.
        String landing = html.substring(html.indexOf("href=\"") + 6, html.indexOf("\"><img"));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, landing);
        System.out.println("interstitial: the click opened " + shadowOf(screen.get()).getNextStartedActivity().getData());
        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Drives the screen through its remaining lifecycle steps, so its teardown runs before the
        // server stops.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Robolectric has no web engine: this WebView reports each HTML load as finished, as an engine would. */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {

        /**
         * super records the data after the page-load callbacks run, so getLastLoadDataWithBaseURL
         * still returns the HTML.
         */
        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            performSuccessfulPageLoadClientCallbacks();
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }
}
