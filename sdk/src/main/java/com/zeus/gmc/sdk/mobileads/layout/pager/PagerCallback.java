/*
 * Callbacks reporting page selection, pointer movement and a swipe to detail.
 */
package com.zeus.gmc.sdk.mobileads.layout.pager;

import java.util.List;

public interface PagerCallback {
    void didSelectPage(int position, List cards);

    void onPointerChanged(float mainPosition, float crossPosition, float p);

    void onSwipeToDetail();
}
