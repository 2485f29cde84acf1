/*
 * Passes each change in the window focus of this WebView on to one listener set from outside. A
 * new listener replaces the old one, and null stops the forwarding.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * A WebView that tells an outside listener when its window gains or loses focus.
 */
public class ExtendedWebView extends WebView {

    private FocusListener externalFocusListener;

    public ExtendedWebView(Context context) {
        super(context);
    }

    public void setExternalFocusListener(FocusListener listener) {
        externalFocusListener = listener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Super runs first, so the listener hears of the change only after WebView's own handling
        // is done.
        super.onWindowFocusChanged(hasWindowFocus);
        if (externalFocusListener != null) {
            externalFocusListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    public interface FocusListener {
        void onWindowFocusChanged(boolean hasWindowFocus);
    }
}
