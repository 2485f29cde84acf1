package com.zeus.gmc.sdk.mobileads.layout.c;

import com.zeus.gmc.sdk.mobileads.layout.flexbox.FlexLayoutParams;

/**
 * The layout params of a child of a {@link FlexContainer}.
 */
public class FlexChildLayoutParams extends FlexLayoutParams {

    public FlexChildLayoutParams(int width, int height) {
        super(width, height);
    }
}
