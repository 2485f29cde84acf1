package com.zeus.gmc.sdk.mobileads.layout.c;

import com.zeus.gmc.sdk.mobileads.layout.flexbox.FlexLayoutParams;

/**
 * The layout params of a child of an {@link i} container.
 */
public class h extends FlexLayoutParams {

    public h(int width, int height) {
        super(width, height);
    }
}
