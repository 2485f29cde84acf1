package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Builds ad web views that tell their listener when the page has loaded.
 */
public class AdWebViewFactory {

    public static AdWebView create(Context context, final AdLoadListener listener) {
        AdWebView webView = new AdWebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
        return webView;
    }
}
