package com.zeus.gmc.sdk.mobileads.layout.pager;

/**
 * Notified by a page drawable when it needs redrawing or its image has loaded.
 */
public interface PageInvalidateListener
{
    /**
     * Called when a page's image arrives; its intrinsic size may change, so implementations should
     * lay pages out again.
     */
    public void onImageLoaded(PlaceholderDrawable drawable);
    public void requestInvalidate();
}
