/*
 * Touch steps called in order: onDown, any number of onMove, then onUp.
 */
package com.zeus.gmc.sdk.mobileads.layout.pager;

public interface TouchHandler {
    boolean onDown(float mainPosition, float crossPosition);

    boolean onMove(float mainPosition, float crossPosition);

    boolean onUp(float crossPosition);
}
