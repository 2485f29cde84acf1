/*
 * Tracks whether an MRAID web view is really on screen and forwards attach, detach, window-focus
 * and visible/hidden changes to a ViewEventHandler. It also sends the app resume and pause
 * commands into the bridge. The constructor registers it as a lifecycle observer, adds the attach
 * and global-layout listeners and computes the first visibility; onDestroy removes the listeners
 * and the observer. The shared visible flag, written by updateVisibility and onPause, ensures each
 * change fires just one onVisible or onHidden.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.custom;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.CustomJavascriptCommand;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.MraidBridge;
import com.zeus.gmc.sdk.mobileads.columbus.internal.mraid.BridgeHost;
import com.zeus.gmc.sdk.mobileads.columbus.internal.mraid.ViewEventHandler;
import com.zeus.gmc.sdk.mobileads.columbus.internal.webview.ExtendedWebView;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

public class LifecycleAwareWebViewHelper implements DefaultLifecycleObserver {

    private static final String TAG = "LifecycleAwareWebViewHelper";
    private final LifecycleOwner owner;
    private final BridgeHost bridge;

    private final MraidBridge.MraidWebView webView;

    private final ViewEventHandler listener;

    /**
     * Starts false, so the first check reports onVisible only if the view is already shown; a view
     * that starts hidden gets no initial onHidden.
     */
    private boolean visible = false;
    private boolean hasWindowFocus = false;
    /**
     * Layout passes happen often, but updateVisibility calls the listener only when the computed
     * value flips.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            updateVisibility();
        }
    };

    private final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // The layout listener goes onto this window's observer, once: the first attach may
            // already have brought it over from the view's own observer.
            webView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            webView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            if (listener != null) {
                listener.onAttached();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (listener != null) {
                listener.onDetached();
            }
            // The layout listener leaves the old window's observer; the next attach adds it again.
            webView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    };

    public LifecycleAwareWebViewHelper(@NonNull LifecycleOwner owner,
                                       @NonNull BridgeHost bridge,
                                       @NonNull ViewEventHandler listener) {
        this.owner = owner;
        this.bridge = bridge;
        this.webView = bridge.getWebView();
        this.listener = listener;

        owner.getLifecycle().addObserver(this);
        registerListeners();

        // Focus changes come from the web view's own window-focus callback rather than from the
        // lifecycle.
        webView.setExternalFocusListener(new ExtendedWebView.FocusListener() {
            @Override
            public void onWindowFocusChanged(boolean hasWindowFocus) {
                LifecycleAwareWebViewHelper.this.setWindowFocus(hasWindowFocus);
            }
        });
    }

    private void setWindowFocus(boolean windowFocus) {
        this.hasWindowFocus = windowFocus;
        if (listener != null) {
            listener.onWindowFocusChanged(windowFocus);
        }
    }

    private void registerListeners() {
        webView.addOnAttachStateChangeListener(attachStateListener);
        webView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        updateVisibility();
    }

    private void updateVisibility() {
        // isShown is false unless the view and every ancestor are VISIBLE and attached; for
        // example, a VISIBLE web view inside a GONE parent yields false. The window check also
        // catches a hidden window.
        boolean nowVisible = (webView.isShown() && webView.getVisibility() == View.VISIBLE
                && webView.getWindowVisibility() == View.VISIBLE);
        if (visible != nowVisible) {
            visible = nowVisible;
            if (visible) {
                if (listener != null) {
                    listener.onVisible();
                }
            } else {

                if (listener != null) {
                    listener.onHidden();
                }
            }
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        MLog.d(TAG, "Lifecycle: onResume");
        updateVisibility();
        // Visibility is recomputed before JavaScript is told the app resumed.
        bridge.execute(CustomJavascriptCommand.MI_ON_APP_RESUMED);
    }


    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        MLog.d(TAG, "Lifecycle: onPause");
        // The view is marked hidden without measuring it; the next layout pass or onResume
        // recomputes the real state.
        if (visible) {
            visible = false;
            if (listener != null) {
                listener.onHidden();
            }
        }
        bridge.execute(CustomJavascriptCommand.MI_ON_APP_PAUSED);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        MLog.d(TAG, "Lifecycle: onDestroy");
        // Uses the same listener instances that were added, since removal matches by identity.
        webView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        webView.removeOnAttachStateChangeListener(attachStateListener);
        owner.getLifecycle().removeObserver(this);
    }
}
