package com.zeus.gmc.sdk.mobileads.columbus;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric has no web engine: this WebView reports each HTML load as finished, as an engine would. */
@Implements(WebView.class)
public class ShadowLoadingWebView extends ShadowWebView {

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
