/*
 * Robolectric tests for the HTML interstitial screen. The first test pre-renders HTML into a
 * WebView under ad id 7, then starts the activity for that id. It checks that the same WebView is
 * reused, the creative's orientation is applied and the MRAID bridge hides and shows the close
 * control and receives pause and resume. It also checks that a link click opens the landing page
 * and that back closes the screen, with events in order. The second test starts the activity from
 * the application context in dialog form and closes it through the dialog's close control.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.GsonEntityBase;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.InterstitialAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.bridge.EnhancedMraidWebBridge;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.AdWebView;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.RenderCallback;
import com.zeus.gmc.sdk.mobileads.columbus.internal.prerender.PreRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColumbusHtmlInterstitialActivityTest {

    /**
     * Holds one link, so a page click has a known landing URL to follow.
     */
    private static final String HTML = "<html><body><a href='https://landing.test/'>go</a></body></html>";

    /**
     * The load lambda and the RenderCallback both append here, and assertions compare the list's
     * string form, such as "[loaded, shown]".
     */
    private final List<String> events = new ArrayList<>();

    private final RenderCallback callback = new RenderCallback() {
        @Override
        public void onAdShown() {
            events.add("shown");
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

    @Test
    public void preRenderedHtmlShowsFullScreenInCreativeOrientationAndReportsClickAndClose() {
        // Creates and loads a WebView for ad id 7 and registers it with PreRenderer; the lambda is
        // the load-finished callback.
        ColumbusHtmlInterstitialActivity.preRenderHtml(callback, RuntimeEnvironment.getApplication(),
                () -> events.add("loaded"), HTML, 7L);
        // The entry is taken to reach its WebView and callback, then registered again under 7 so
        // the activity started below can find it.
        PreRenderer.Entry entry = PreRenderer.take(7L);
        PreRenderer.preRender(7L, entry.callback, entry.webView);
        // Robolectric has no web engine: the page load is reported as the engine would.
        shadowOf(entry.webView).getWebViewClient().onPageFinished(entry.webView, "about:blank");
        // At this point only the load callback has fired; shown has to wait for the activity.
        assertEquals("[loaded]", events.toString());

        // The ad info asks for landscape orientation and a close button.
        InterstitialAdInfo adInfo = GsonEntityBase.fromJson(
                "{\"orientation\":\"LANDSCAPE\",\"closeButton\":true,\"adSource\":\"columbus\"}",
                InterstitialAdInfo.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Started from a host activity, so the intent is read from the host's shadow. The final
        // false picks the full-screen form, where the second test's true picks the dialog.
        ColumbusHtmlInterstitialActivity.start(host, HTML, 7L, adInfo, false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<ColumbusHtmlInterstitialActivity> controller =
                Robolectric.buildActivity(ColumbusHtmlInterstitialActivity.class, intent).setup();
        ColumbusHtmlInterstitialActivity activity = controller.get();

        // assertSame shows the activity attached the pre-rendered WebView rather than creating a
        // new one.
        AdWebView webView = find(activity.findViewById(R.id.fragment_container), AdWebView.class);
        assertSame(entry.webView, webView);
        assertEquals(HTML, shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Showing the screen adds shown after the earlier loaded.
        assertEquals("[loaded, shown]", events.toString());

        // the creative's MRAID bridge hides and shows the close control, and hears pause and resume
        EnhancedMraidWebBridge bridge = (EnhancedMraidWebBridge) shadowOf(webView).getJavascriptInterface("MiMraidBridge");
        // The first TextView found in the container is taken as the close control.
        TextView close = find(activity.findViewById(R.id.fragment_container), TextView.class);
        bridge.mic_hideCloseButton();
        // Each visibility check runs only after idling the main looper, where the bridge call
        // takes effect.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, close.getVisibility());
        bridge.mic_showCloseButton();
        ShadowLooper.idleMainLooper();
        assertTrue(close.isShown());
        // Pausing and resuming the activity must reach the creative as evaluated JavaScript
        // carrying these event names.
        controller.pause();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("MI_ON_APP_PAUSED"));
        controller.resume();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("MI_ON_APP_RESUMED"));

        // true means the client handled the URL itself, by starting an activity that views the
        // landing page instead of loading it in the WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://landing.test/"));
        assertEquals("https://landing.test/", shadowOf(activity).getNextStartedActivity().getDataString());

        // Back is consumed and finishes the activity. The rest of the lifecycle is then run so
        // that closed and the WebView's destroy can be checked.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals("[loaded, shown, clicked, closed]", events.toString());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void dialogShowsHtmlAndItsCloseControlFinishesTheScreen() {
        // Started from the application rather than an activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK. Null ad info with true selects the dialog form.
        ColumbusHtmlInterstitialActivity.start(RuntimeEnvironment.getApplication(), HTML, 8L, null, true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ColumbusHtmlInterstitialActivity activity =
                Robolectric.buildActivity(ColumbusHtmlInterstitialActivity.class, intent).setup().get();
        // Idling runs the pending main-looper work, so the dialog is showing before the checks.
        ShadowLooper.idleMainLooper();

        // The fragment is found by its tag "dialog", and its views live in the dialog's window,
        // not in the activity's layout.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        View content = dialog.getDialog().getWindow().getDecorView();
        assertEquals(HTML, shadowOf(find(content, AdWebView.class)).getLastLoadDataWithBaseURL().data);

        TextView close = find(content, TextView.class);
        // The close control reads "Close" and is visible from the start, and clicking it finishes
        // the whole activity, not just the dialog.
        assertEquals("Close", close.getText().toString());
        assertTrue(close.isShown());
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match of the given type, or null when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
