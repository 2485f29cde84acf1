package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial;

import android.content.Context;

/**
 * Builds the web views that show HTML creatives. Each caller sets the WebViewClient that hears the
 * page load (ColumbusHtmlInterstitialActivity.preRenderHtml tells the listener there), so the
 * listener is not wired here.
 */
public class AdWebViewFactory {

    public static AdWebView create(Context context, AdLoadListener listener) {
        return new AdWebView(context);
    }
}
