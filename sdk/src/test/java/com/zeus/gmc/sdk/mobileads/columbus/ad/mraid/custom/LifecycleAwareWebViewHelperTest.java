/*
 * Robolectric test that LifecycleAwareWebViewHelper, built with an activity, a bridge host and a
 * view event handler, forwards events to two sinks. The activity's pause and resume reach the
 * bridge as JavaScript commands, and the WebView's attach, visibility, focus and detach changes
 * reach the handler. Both sinks append to one list, so the final assertion also fixes how the two
 * streams interleave, including after the WebView moves to another container.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;

import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.CustomJavascriptCommand;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.MraidBridge;
import com.zeus.gmc.sdk.mobileads.columbus.internal.mraid.BridgeHost;
import com.zeus.gmc.sdk.mobileads.columbus.internal.mraid.ViewEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleAwareWebViewHelperTest {

    @Test
    public void relaysOwnerLifecycleToBridgeAndViewEventsToHandler() {
        List<String> events = new ArrayList<>();
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).setup();
        ComponentActivity activity = controller.get();
        // The window manager reports the app's window visible on a device; Robolectric does not.
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // The WebView exists but is not attached yet, so the helper, built before the view is
        // added, can see its first attach.
        MraidBridge.MraidWebView webView = new MraidBridge.MraidWebView(activity);
        // execute records the name of each command, which is the JavaScript event sent to the
        // creative.
        BridgeHost bridge = new BridgeHost() {
            @Override
            public MraidBridge.MraidWebView getWebView() {
                return webView;
            }

            @Override
            public void execute(CustomJavascriptCommand command) {
                events.add(command.name());
            }
        };
        ViewEventHandler handler = new ViewEventHandler() {
            @Override
            public void onAttached() {
                events.add("attached");
            }

            @Override
            public void onDetached() {
                events.add("detached");
            }

            @Override
            public void onVisible() {
                events.add("visible");
            }

            @Override
            public void onHidden() {
                events.add("hidden");
            }

            @Override
            public void onWindowFocusChanged(boolean hasWindowFocus) {
                events.add("focus " + hasWindowFocus);
            }
        };

        // No reference to the helper is kept, so everything recorded must come from listeners it
        // sets up while being constructed.
        new LifecycleAwareWebViewHelper(activity, bridge, handler);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(webView);
        // Idling 100 ms lets the attach and first visibility reports arrive. The expected list
        // starts with MI_ON_APP_RESUMED, sent for the already resumed activity before attached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        webView.onWindowFocusChanged(true);
        // Pause gives hidden then MI_ON_APP_PAUSED, and resume gives visible then
        // MI_ON_APP_RESUMED, in that order in the list.
        controller.pause();
        controller.resume();
        // Setting GONE yields hidden, and removing the view yields detached.
        webView.setVisibility(View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        content.removeView(webView);
        // moved to another container: its attach, visibility and detach are still reported
        FrameLayout other = new FrameLayout(activity);
        content.addView(other);
        // Visibility is restored before the second attach, so the new container gives attached
        // then visible. The final GONE and removal then repeat hidden and detached.
        webView.setVisibility(View.VISIBLE);
        other.addView(webView);
        shadowOf(Looper.getMainLooper()).idle();
        webView.setVisibility(View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        other.removeView(webView);

        assertEquals(List.of("MI_ON_APP_RESUMED", "attached", "visible", "focus true",
                "hidden", "MI_ON_APP_PAUSED", "visible", "MI_ON_APP_RESUMED", "hidden", "detached",
                "attached", "visible", "hidden", "detached"), events);
    }
}
