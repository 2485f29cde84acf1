package com.zeus.gmc.sdk.mobileads.columbus.internal.mraid;

/**
 * Receives the ad web view's attach, visibility and window-focus changes.
 */
public interface ViewEventHandler {

    void onAttached();

    void onDetached();

    void onVisible();

    void onHidden();

    void onWindowFocusChanged(boolean hasWindowFocus);
}
