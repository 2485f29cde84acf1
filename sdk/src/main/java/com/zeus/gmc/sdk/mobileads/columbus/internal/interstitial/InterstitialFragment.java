/*
 * Builds the interstitial's view: a frame in the subclass's colour that holds the web view from
 * the activity-scoped AdViewModel and optional label and close badges. Page navigations are
 * caught, counted as clicks and handed to AndroidUtils.openUrl. The same web view is given to the
 * MRAID bridge and to the activity's WebViewRegistry. This fragment serves the bridge as host,
 * close-button listener and view-event handler.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.CustomJavascriptCommand;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.MraidBridge;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.bridge.EnhancedMraidWebBridge;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.custom.LifecycleAwareWebViewHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.mraid.BridgeHost;
import com.zeus.gmc.sdk.mobileads.columbus.internal.mraid.ViewEventHandler;
import com.zeus.gmc.sdk.mobileads.columbus.internal.registry.WebViewRegistry;
import com.zeus.gmc.sdk.mobileads.columbus.internal.viewmodel.AdViewModel;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

/**
 * Shows the screen's creative: its web view, the ad label and the close control. A link the
 * creative opens is the ad's click: it goes to the browser. Close and BACK finish the screen.
 * The screen is the creative's MRAID bridge host: the page can hide and show the close control,
 * and hears when the app is paused and resumed.
 */
public abstract class InterstitialFragment extends Fragment implements BridgeHost,
        BridgeHost.CloseButtonListener, ViewEventHandler {

    private static final String TAG = "InterstitialFragment";

    /**
     * The name the creative's page calls the MRAID bridge by.
     */
    private static final String BRIDGE_NAME = "MiMraidBridge";

    private AdViewModel viewModel;
    private AdWebView webView;
    /**
     * This stays null when the view model asks for no close control; the page's show and hide
     * requests then do nothing.
     */
    private TextView closeButton;

    /**
     * What shows around the creative.
     */
    protected abstract int getBackgroundColor();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(requireActivity()).get(AdViewModel.class);
        Context context = requireContext();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(getBackgroundColor());

        webView = viewModel.getWebView(context);
        // The web view may still sit in a parent from an earlier view of this screen. A view with
        // a parent cannot be added again, so it is detached first.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // Both overloads are overridden so that older and newer platform versions reach onAdClick.
        // Its true result stops the web view from loading the URL itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onAdClick(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return onAdClick(request.getUrl().toString());
            }
        });
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The bridge object, built with this fragment, becomes a JavaScript global named by
        // BRIDGE_NAME in the page.
        webView.addJavascriptInterface(new EnhancedMraidWebBridge(context, this), BRIDGE_NAME);
        // WebViewRegistry.add does nothing unless the activity was registered before. Once added,
        // the web view is paused and resumed with the activity.
        WebViewRegistry.add(requireActivity(), webView);

        if (viewModel.isAdLabel()) {
            String token = viewModel.getPrivacyToken();
            // With a token, the label shows the ad label, a middle dot and the token. With an
            // empty or null token, it shows the ad label alone.
            TextView label = createBadge(context, TextUtils.isEmpty(token)
                    ? getString(R.string.columbus_interstitial_ad_label)
                    : getString(R.string.columbus_interstitial_ad_label) + " · " + token);
            final String privacyUrl = viewModel.getPrivacyClickUrl();
            if (!TextUtils.isEmpty(privacyUrl)) {
                label.setOnClickListener(v -> AndroidUtils.openUrl(requireContext(), privacyUrl));
            }
            root.addView(label, badgeParams(Gravity.TOP | Gravity.START));
        }
        if (viewModel.hasCloseButton()) {
            closeButton = createBadge(context, getString(R.string.columbus_interstitial_close));
            closeButton.setOnClickListener(v -> close());
            root.addView(closeButton, badgeParams(Gravity.TOP | Gravity.END));
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new LifecycleAwareWebViewHelper(getViewLifecycleOwner(), this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the model hears of a show each time the screen comes back
        // to the front, not just once.
        viewModel.onAdShown();
    }

    /**
     * BACK closes the screen; other keys are left to the activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return false;
    }

    protected void close() {
        requireActivity().finish();
    }

    @Override
    public MraidBridge.MraidWebView getWebView() {
        return webView;
    }

    /**
     * The page hears the command as a window event of that name.
     */
    @Override
    public void execute(CustomJavascriptCommand command) {
        // The script carries only command.name(), so the page must listen for a window event with
        // exactly that name. No result is awaited.
        webView.evaluateJavascript("window.dispatchEvent(new Event('" + command.name() + "'))", null);
    }

    /**
     * Called by the page on its JavaScript thread: the close control changes on the main thread.
     */
    @Override
    public void hideCloseButton() {
        setCloseButtonVisibility(View.GONE);
    }

    @Override
    public void showCloseButton() {
        setCloseButtonVisibility(View.VISIBLE);
    }

    private void setCloseButtonVisibility(int visibility) {
        // The view is copied to a local so the posted action uses it even if the field changes.
        // Posting through the view moves the change onto the main thread.
        final TextView close = closeButton;
        if (close != null) {
            close.post(() -> close.setVisibility(visibility));
        }
    }

    @Override
    public void onAttached() {
        MLog.d(TAG, "creative attached");
    }

    @Override
    public void onDetached() {
        MLog.d(TAG, "creative detached");
    }

    /**
     * The creative runs only while it can be seen.
     */
    @Override
    public void onVisible() {
        webView.onResume();
    }

    @Override
    public void onHidden() {
        webView.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        MLog.d(TAG, "window focus " + hasWindowFocus);
    }

    private boolean onAdClick(String url) {
        MLog.d(TAG, "click " + url);
        // The model hears of the click before the URL is opened. Returning true keeps the
        // creative's page in the web view.
        viewModel.onAdClicked();
        AndroidUtils.openUrl(requireContext(), url);
        return true;
    }

    private static TextView createBadge(Context context, String text) {
        TextView badge = new TextView(context);
        badge.setText(text);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        badge.setBackgroundResource(R.drawable.columbus_interstitial_badge_bg);
        int padding = dp(context, 8);
        // Horizontal padding is twice the vertical. At density 2.0 the 8 dp unit is 16 px, which
        // gives 32 px at the sides and 16 px at top and bottom.
        badge.setPadding(2 * padding, padding, 2 * padding, padding);
        return badge;
    }

    private FrameLayout.LayoutParams badgeParams(int gravity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        int margin = dp(requireContext(), 12);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    private static int dp(Context context, int dp) {
        // Rounds instead of truncating: at density 2.625, 8 dp is 21 px and 12 dp is 31.5, which
        // rounds to 32.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
