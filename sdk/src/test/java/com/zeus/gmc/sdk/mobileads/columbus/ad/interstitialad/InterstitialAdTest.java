/*
 * End-to-end Robolectric tests of InterstitialAd against the local ad server, using
 * ShadowLoadingWebView so that HTML loads report finished. The first test loads an ad, shows it,
 * builds the started screen and pulls the landing link out of the served HTML. It then clicks that
 * link and presses back, and checks the listener events and the tracking requests the server
 * received. The second test checks that a tag id unknown to the server ends in a server error and
 * no loaded ad.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zeus.gmc.sdk.mobileads.columbus.ColumbusTesting;
import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ShadowLoadingWebView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdError;
import com.zeus.gmc.sdk.mobileads.columbus.adserver.ColumbusAdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLoadingWebView.class)
public class InterstitialAdTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private ColumbusAdServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loadsHtmlFromServerThenShowReportsImpressionClickAndClose() throws Exception {
        server = ColumbusTesting.startServer("inter-1");
        InterstitialAd ad = new InterstitialAd(app, "inter-1");
        ad.setAdEventListener(recorder());
        ad.loadAd();
        // Loading runs in the background and answers on the main looper, so await idles the looper
        // until isAdLoaded turns true.
        ColumbusTesting.await(ad::isAdLoaded);
        assertEquals("[loaded]", events.toString());

        // Showing uses up the ad, so isAdLoaded becomes false. The screen is started from the
        // application as an intent that the test builds by hand.
        ad.registerViewForInteraction();
        assertFalse(ad.isAdLoaded());
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ColumbusHtmlInterstitialActivity> screen =
                Robolectric.buildActivity(ColumbusHtmlInterstitialActivity.class, intent).setup();
        // The test expects portrait for this served ad.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.get().getRequestedOrientation());
        // The WebView is reached by position: the fragment's root is the container's first child,
        // and the WebView is that root's first child.
        ViewGroup fragmentRoot = (ViewGroup) ((ViewGroup) screen.get().findViewById(R.id.fragment_container)).getChildAt(0);
        WebView webView = (WebView) fragmentRoot.getChildAt(0);
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // The landing URL is the text between href=" and the quote before <img, so the served HTML
        // must keep that anchor-then-image shape. The +6 skips the six characters of href=".
        String landing = html.substring(html.indexOf("href=\"") + 6, html.indexOf("\"><img"));
        assertTrue(landing, landing.startsWith(server.getUrl() + "landing?tagId=inter-1"));

        // Following the link counts as a click. Back then closes the screen, and the lifecycle is
        // run to its end so closed is reported.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, landing);
        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.pause().stop().destroy();
        assertEquals("[loaded, impression, clicked, closed]", events.toString());
        // Tracking requests are sent in the background, so the test waits for the click request.
        // By then the view request, with e=view and the tag id, must also have arrived.
        ColumbusTesting.await(() -> server.getRequests().stream().anyMatch(r -> r.startsWith("GET /track?e=click")));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("GET /track?e=view&tagId=inter-1")));
    }

    @Test
    public void unknownTagGivesLoadError() throws Exception {
        server = ColumbusTesting.startServer("inter-1");
        InterstitialAd ad = new InterstitialAd(app, "nobody");
        ad.setAdEventListener(recorder());
        ad.loadAd();
        // The server does not know the tag nobody, so the only event must be an error carrying
        // SERVER_ERROR's code.
        ColumbusTesting.await(() -> !events.isEmpty());
        assertEquals("[error " + AdError.SERVER_ERROR.getErrorCode() + "]", events.toString());
        assertFalse(ad.isAdLoaded());
    }

    /**
     * Builds a listener that records each callback in events, with errors recorded together with
     * their code.
     */
    private InterstitialAdListener recorder() {
        return new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdError(InterstitialAdError error) {
                events.add("error " + error.getErrorCode());
            }

            @Override
            public void onLoggingImpression() {
                events.add("impression");
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        };
    }
}
