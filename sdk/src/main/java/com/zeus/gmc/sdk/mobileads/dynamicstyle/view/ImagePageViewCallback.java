package com.zeus.gmc.sdk.mobileads.dynamicstyle.view;

/**
 * Callback of {@link ImagePageView}.
 */
public interface ImagePageViewCallback {
    /**
     * The user dragged on past the last page.
     */
    void onSwipeToDetail();
}
