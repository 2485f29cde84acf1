package com.zeus.gmc.sdk.mobileads.columbus.internal.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.lifecycle.ViewModel;

import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.AdWebView;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.AdWebViewFactory;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.RenderCallback;
import com.zeus.gmc.sdk.mobileads.columbus.internal.prerender.PreRenderer;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of one interstitial screen, kept across its re-creation: what its intent says, the
 * web view that shows the creative and the callback of its ad. When the screen is done for good
 * (onCleared) the close is reported and the web view is left for releaseAll to destroy.
 */
public class AdViewModel extends ViewModel {

    private static final String TAG = "AdViewModel";

    private static final List<WebView> sReleased = new ArrayList<>();

    private boolean initialized;
    private String html;
    private long broadcastIdentifier;
    private boolean showUseDialog;
    private boolean hadCloseButton;
    private boolean isAdLabel;
    private String privacyToken;
    private String privacyUrl;
    private String adChoicesClickUrl;

    private AdWebView webView;
    private RenderCallback renderCallback;
    private boolean shown;

    /**
     * Reads the extras that ColumbusHtmlInterstitialActivity puts; the entry pre-rendered under
     * the broadcast identifier, if any, supplies the web view and the callback. A re-created
     * screen keeps what the first init read.
     */
    public void init(Intent intent) {
        if (initialized) {
            return;
        }
        initialized = true;
        html = intent.getStringExtra("html-response-body");
        broadcastIdentifier = intent.getLongExtra("broadcastIdentifier", 0L);
        showUseDialog = intent.getBooleanExtra("show_use_dialog", false);
        hadCloseButton = intent.getBooleanExtra("had-close-button", true);
        isAdLabel = intent.getBooleanExtra("is_ad_label", false);
        privacyToken = intent.getStringExtra("privacy_token");
        privacyUrl = intent.getStringExtra("privacy_url");
        adChoicesClickUrl = intent.getStringExtra("ad_choices_click_url");
        MLog.d(TAG, "init: id " + broadcastIdentifier + ", ad source "
                + intent.getStringExtra("ad_source"));

        PreRenderer.Entry entry = PreRenderer.take(broadcastIdentifier);
        if (entry != null) {
            webView = entry.webView;
            renderCallback = entry.callback;
        }
    }

    /**
     * The pre-rendered web view, or else one made now (on the application context) that loads
     * the intent's HTML.
     */
    public AdWebView getWebView(Context context) {
        if (webView == null) {
            webView = AdWebViewFactory.create(context.getApplicationContext(), null);
            webView.loadHtml(html);
        }
        return webView;
    }

    public boolean shouldShowUseDialog() {
        return showUseDialog;
    }

    public boolean hasCloseButton() {
        return hadCloseButton;
    }

    public boolean isAdLabel() {
        return isAdLabel;
    }

    public String getPrivacyToken() {
        return privacyToken;
    }

    /**
     * Where a tap on the ad label leads: the AdChoices page, else the privacy page.
     */
    public String getPrivacyClickUrl() {
        return TextUtils.isEmpty(adChoicesClickUrl) ? privacyUrl : adChoicesClickUrl;
    }

    /**
     * Reported once, however often the screen comes back to the front.
     */
    public void onAdShown() {
        if (!shown) {
            shown = true;
            if (renderCallback != null) {
                renderCallback.onAdShown();
            }
        }
    }

    public void onAdClicked() {
        if (renderCallback != null) {
            renderCallback.onAdClicked();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (renderCallback != null) {
            renderCallback.onAdClosed();
            renderCallback = null;
        }
        if (webView != null) {
            synchronized (sReleased) {
                sReleased.add(webView);
            }
            webView = null;
        }
    }

    /**
     * A pre-rendered page has loaded. Off screen it is paused until a screen shows it.
     */
    public static void prepareWebView(WebView view) {
        if (!view.isAttachedToWindow()) {
            view.onPause();
        }
    }

    /**
     * Destroys the web views of the screens that are done.
     */
    public static void releaseAll() {
        synchronized (sReleased) {
            for (WebView view : sReleased) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.destroy();
            }
            sReleased.clear();
        }
    }
}
