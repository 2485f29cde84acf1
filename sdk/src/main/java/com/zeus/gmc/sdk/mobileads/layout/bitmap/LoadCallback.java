/*
 * Empty marker type for BitmapHolder's callback, which BitmapHolder casts to WeakItemHolder.
 */
package com.zeus.gmc.sdk.mobileads.layout.bitmap;

public interface LoadCallback {

}
