package com.zeus.gmc.sdk.mobileads.layout.pager;

import com.zeus.gmc.sdk.mobileads.layout.bitmap.LoadCallback;

import java.lang.ref.WeakReference;

/**
 * A weak reference to a image item
 */
public final class WeakItemHolder implements LoadCallback {
    /**
     * The image item
     */
    public final WeakReference<PlaceholderDrawable> itemRef;

    /**
     * Create the weak reference to the item
     *
     * @param item the item
     */
    public WeakItemHolder(final PlaceholderDrawable item) {
        // Held weakly so a pending load does not keep the drawable alive; get() may return null
        // later.
        itemRef = new WeakReference<PlaceholderDrawable>(item);
    }
}
