package com.zeus.gmc.sdk.mobileads.columbus.internal.registry;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The interstitial screens alive and the web views each shows. A screen's web views are paused
 * and resumed with it, so a creative runs its scripts and media only while on screen.
 */
public class WebViewRegistry {

    private static final Map<Activity, Host> sHosts = new WeakHashMap<>();

    public static void register(Activity activity) {
        if (!(activity instanceof LifecycleOwner) || sHosts.containsKey(activity)) {
            return;
        }
        Host host = new Host();
        sHosts.put(activity, host);
        ((LifecycleOwner) activity).getLifecycle().addObserver(host);
    }

    /**
     * Adds a web view that the screen shows; it is resumed at once when the screen is.
     */
    public static void add(Activity activity, WebView webView) {
        Host host = sHosts.get(activity);
        if (host == null || host.views.contains(webView)) {
            return;
        }
        host.views.add(webView);
        if (activity instanceof LifecycleOwner && ((LifecycleOwner) activity).getLifecycle()
                .getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            webView.onResume();
        }
    }

    public static void unregister(Activity activity) {
        Host host = sHosts.remove(activity);
        if (host != null) {
            ((LifecycleOwner) activity).getLifecycle().removeObserver(host);
            host.views.clear();
        }
    }

    private static class Host implements LifecycleEventObserver {
        final List<WebView> views = new ArrayList<>();

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            for (WebView view : views) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    view.onResume();
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    view.onPause();
                }
            }
        }
    }
}
