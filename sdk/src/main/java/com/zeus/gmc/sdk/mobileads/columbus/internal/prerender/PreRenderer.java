package com.zeus.gmc.sdk.mobileads.columbus.internal.prerender;

import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.AdWebView;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.RenderCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the web views rendered before their interstitial screen opens, each with the callback of
 * its ad, under the screen's broadcast identifier. The screen takes its entry when it opens.
 */
public class PreRenderer {

    private static final Map<Long, Entry> sEntries = new HashMap<>();

    public static class Entry {
        public final AdWebView webView;
        public final RenderCallback callback;

        Entry(AdWebView webView, RenderCallback callback) {
            this.webView = webView;
            this.callback = callback;
        }
    }

    /**
     * A second web view under the same identifier replaces the first, which is destroyed.
     */
    public static synchronized void preRender(long identifier, RenderCallback callback,
                                              AdWebView webView) {
        Entry old = sEntries.put(identifier, new Entry(webView, callback));
        if (old != null && old.webView != webView) {
            old.webView.destroy();
        }
    }

    /**
     * @return the entry, now no longer held here, or null when nothing was rendered under it
     */
    public static synchronized Entry take(long identifier) {
        return sEntries.remove(identifier);
    }

    /**
     * Drops and destroys the web view of an ad that will not be shown.
     */
    public static synchronized void remove(long identifier) {
        Entry old = sEntries.remove(identifier);
        if (old != null) {
            old.webView.destroy();
        }
    }
}
