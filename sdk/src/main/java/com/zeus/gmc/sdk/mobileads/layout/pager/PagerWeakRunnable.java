/*
 * Clears pendingScroll, then runs the pager's pending action once and clears it. The weak
 * reference doesn't keep the pager alive, and nothing happens once it is collected.
 */
package com.zeus.gmc.sdk.mobileads.layout.pager;

import java.lang.ref.WeakReference;

public final class PagerWeakRunnable implements Runnable {

    public final WeakReference<PagerSwipeController> pagerRef;

    public PagerWeakRunnable(PagerSwipeController pager) {
        this.pagerRef = new WeakReference<>(pager);
    }

    @Override
    public void run() {
        PagerSwipeController pager = this.pagerRef.get();
        if (pager != null) {
            pager.pendingScroll = null;
            if (pager.pendingAction != null) {
                pager.pendingAction.run();
                pager.pendingAction = null;
            }
        }
    }
}
