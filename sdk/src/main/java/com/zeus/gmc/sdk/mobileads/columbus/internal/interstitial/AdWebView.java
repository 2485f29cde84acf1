package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.MraidBridge;

/**
 * The web view that shows an HTML creative: an MRAID web view, so the page can reach the MRAID
 * bridge.
 */
public class AdWebView extends MraidBridge.MraidWebView {

    @SuppressLint("SetJavaScriptEnabled")
    public AdWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * WebView has run no plugins since API 18 (its plugin state setting is gone), so there is
     * nothing left to switch on or off.
     */
    public void enablePlugins(boolean enabled) {
    }

    /**
     * Lets the creative's scripts keep their data (DOM storage and the web database).
     */
    public void enableJavascriptCaching() {
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
    }

    public void loadHtml(String html) {
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
