package com.zeus.gmc.sdk.mobileads.layout.flexbox;

import android.content.Context;
import android.util.AttributeSet;

import com.zeus.gmc.sdk.mobileads.layout.c.FlexContainer;

/**
 * The flex container: the served com.google.android.flexbox layout, seen by the decorator as
 * {@link FlexContainer}.
 */
public class FlexboxLayout extends com.google.android.flexbox.FlexboxLayout implements FlexContainer {

    public FlexboxLayout(Context context) {
        super(context);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexboxLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
