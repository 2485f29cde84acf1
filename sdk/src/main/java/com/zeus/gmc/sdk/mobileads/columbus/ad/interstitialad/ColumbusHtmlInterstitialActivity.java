/*
 * Opens a full-screen activity that shows an HTML interstitial ad and builds the intents that
 * launch it. start() first tries to launch from an Activity context and falls back to a new-task
 * intent when that fails. Both paths carry the HTML, the broadcast id, the dialog flag and, when
 * present, ad info as extras. preRenderHtml loads the HTML into a web view ahead of display and
 * hands it to PreRenderer under the given identifier. onCreate sets up an immersive window,
 * initializes AdViewModel from the intent, then shows either a dialog fragment or an AdFragment,
 * and applies the creative orientation.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.base.BaseActivity;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.InterstitialAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.AdFragment;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.AdLoadListener;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.AdWebView;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.AdWebViewFactory;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.DialogWrapper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.InterstitialFragment;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.RenderCallback;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.UseDialogFragment;
import com.zeus.gmc.sdk.mobileads.columbus.internal.orientation.OrientationHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.prerender.PreRenderer;
import com.zeus.gmc.sdk.mobileads.columbus.internal.registry.WebViewRegistry;
import com.zeus.gmc.sdk.mobileads.columbus.internal.viewmodel.AdViewModel;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.io.Serializable;

public class ColumbusHtmlInterstitialActivity extends BaseActivity {

    /**
     * Tag under which the dialog fragment is shown in the support fragment manager.
     */
    private static final String DIALOG_TAG = "dialog";

    private static final String TAG = "ColumbusHtmlInterstitialActivity";

    /**
     * Set only on the non-dialog path. It stays null in dialog mode or after a creation error, so
     * onKeyDown then falls straight through to the default handling.
     */
    private InterstitialFragment currentFragment;

    /**
     * Tries startInActivity first and builds the new-task intent only when that returns false. A
     * missing manifest entry is logged and swallowed, so the caller gets no failure signal.
     */
    public static void start(final Context context, final String html,
                             final long broadcastIdentifier, InterstitialAdInfo adInfo,
                             boolean shouldUseDialog) {

        if (!startInActivity(context, html, broadcastIdentifier, adInfo,
                shouldUseDialog)) {
            final Intent intent = createIntent(context, html, broadcastIdentifier, adInfo,
                    shouldUseDialog);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                MLog.e(TAG, "ColumbusActivity not found - did you declare it in AndroidManifest.xml?", e);
            }
        }

    }

    /**
     * Returns true only when the context is an Activity and startActivity did not throw. Any
     * exception gives false, so start() retries through createIntent. Apart from the html, the
     * broadcast id and the dialog flag, extras are put only when adInfo is non-null.
     */
    static boolean startInActivity(final Context context, final String html, final long broadcastIdentifier, InterstitialAdInfo adInfo,
            boolean shouldUseDialog) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            final Intent intent = new Intent(activity, ColumbusHtmlInterstitialActivity.class);
            // These extra keys are the contract with the receiving side; onCreate reads
            // "creative-orientation" back as a Serializable, so renaming a key here breaks that
            // lookup.
            intent.putExtra("html-response-body", html);
            intent.putExtra("broadcastIdentifier", broadcastIdentifier);
            intent.putExtra("show_use_dialog", shouldUseDialog);

            if (adInfo != null) {
                intent.putExtra("creative-orientation", adInfo.getCreativeOrientation());
                intent.putExtra("had-close-button", adInfo.hasCloseButton());
                intent.putExtra("is_ad_label", adInfo.isAdLabel());
                intent.putExtra("privacy_token", adInfo.getPrivacyToken());
                intent.putExtra("privacy_url", adInfo.getPrivacyUrl());
                // The ad-choices extra is skipped when getPrivacyInfo() returns null, so readers of
                // the intent must allow it to be absent.
                if (adInfo.getPrivacyInfo() != null) {
                    intent.putExtra("ad_choices_click_url", adInfo.getPrivacyInfo().getAdChoiceClickUrl());
                }
                intent.putExtra("ad_source", adInfo.getAdSource());
            }

            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                MLog.e(TAG, "can not start in this activity : " + e);
                return false;
            }
            return true;
        }
        return false;
    }

    /*
     * Creates the launch intent; FLAG_ACTIVITY_NEW_TASK is added since the context may not be an Activity
     */
    static Intent createIntent(final Context context, final String html,
            final long broadcastIdentifier, InterstitialAdInfo adInfo, boolean shouldUseDialog) {
        // Carries the same extras as startInActivity, though the launch here happens in start(),
        // where only ActivityNotFoundException is caught.
        final Intent intent = new Intent(context, ColumbusHtmlInterstitialActivity.class);
        intent.putExtra("show_use_dialog", shouldUseDialog);
        intent.putExtra("html-response-body", html);
        intent.putExtra("broadcastIdentifier", broadcastIdentifier);
        if (adInfo != null) {
            intent.putExtra("creative-orientation", adInfo.getCreativeOrientation());
            intent.putExtra("had-close-button", adInfo.hasCloseButton());
            intent.putExtra("is_ad_label", adInfo.isAdLabel());
            intent.putExtra("privacy_token", adInfo.getPrivacyToken());
            intent.putExtra("privacy_url", adInfo.getPrivacyUrl());
            if (adInfo.getPrivacyInfo() != null) {
                intent.putExtra("ad_choices_click_url", adInfo.getPrivacyInfo().getAdChoiceClickUrl());
            }
            intent.putExtra("ad_source", adInfo.getAdSource());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Builds and loads the ad web view before the activity exists, so showing it later need not
     * wait for the page. The client is attached before loadHtml so the finish of this page is
     * observed.
     */
    static void preRenderHtml(RenderCallback renderCallback,
                                     Context context,
                                     AdLoadListener listener,
                                     final String html,
                                     final long identifier) {
        // Only the application context is passed to the factory, so the preloaded view is not tied
        // to the caller's Activity.
        AdWebView preloadedWebView = AdWebViewFactory.create(context.getApplicationContext(), listener);
        preloadedWebView.enablePlugins(false);
        preloadedWebView.enableJavascriptCaching();
        preloadedWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MLog.d(TAG, "preRenderHtml: onPageFinished " + url);
                // WebViewClient.onPageFinished runs for every finished page load, so onAdLoaded
                // can be called again if the view navigates after the first load.
                listener.onAdLoaded();
                AdViewModel.prepareWebView(view);
            }
        });

        preloadedWebView.loadHtml(html);
        PreRenderer.preRender(identifier, renderCallback, preloadedWebView);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, which Android enforces by throwing
        // if called afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.columbus_html_interstitial_activity);

        // Sticky immersive mode hides the status and navigation bars; a swipe shows them only
        // briefly before they hide again.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
        WebViewRegistry.register(this);
        try {
            // The provider is scoped to this activity, so the same AdViewModel survives a
            // configuration change, but init still runs on every onCreate with the current intent.
            final AdViewModel viewModel = new ViewModelProvider(this).get(AdViewModel.class);
            viewModel.init(getIntent());
            // Dialog mode adds no AdFragment, which is why currentFragment is left unset here.
            if (viewModel.shouldShowUseDialog()) {
                final UseDialogFragment dialogFragment = new UseDialogFragment();
                DialogWrapper.wrap(dialogFragment).show(getSupportFragmentManager(), DIALOG_TAG);
            } else {
                final FragmentTransaction transaction =
                        getSupportFragmentManager().beginTransaction();

                final AdFragment interstitialFragment = AdFragment.newInstance();
                transaction.replace(R.id.fragment_container, interstitialFragment);

                // commitAllowingStateLoss does not throw if the state was already saved; the
                // replacement can then be lost when the activity is restored.
                transaction.commitAllowingStateLoss();
                currentFragment = interstitialFragment;
            }
        } catch (Exception e) {
            // finish() does not return early, so orientation is still applied below even after a
            // failure.
            MLog.d(TAG, " create fragment error " + e.getMessage());
            currentFragment = null;
            finish();
        }

        // UNDEFINED is kept when the extra is missing, as happens when adInfo was null at launch,
        // or when it holds some other type.
        CreativeOrientation creativeOrientation = CreativeOrientation.UNDEFINED;

        final Serializable orientationExtra =
                getIntent().getSerializableExtra("creative-orientation");
        if (orientationExtra instanceof CreativeOrientation) {
            creativeOrientation =
                    (CreativeOrientation) orientationExtra;
        }

        OrientationHelper.applyOrientation(this, creativeOrientation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy on every destroy of this activity, including a
        // rotation-driven recreation.
        AdViewModel.releaseAll();
        WebViewRegistry.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the key first; only when it reports false, or no fragment exists, does
        // default handling run, for example back finishing the activity.
        if (currentFragment != null) {
            boolean handled = currentFragment.onKeyDown(keyCode, event);
            if (handled) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
