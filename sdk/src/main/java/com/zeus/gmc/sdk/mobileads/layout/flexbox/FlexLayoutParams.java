package com.zeus.gmc.sdk.mobileads.layout.flexbox;

import android.content.Context;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayout;

/**
 * The layout params of a flex item: those of the served com.google.android.flexbox layout.
 */
public class FlexLayoutParams extends FlexboxLayout.LayoutParams {

    public FlexLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public FlexLayoutParams(int width, int height) {
        super(width, height);
    }

    public FlexLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public FlexLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public FlexLayoutParams(FlexLayoutParams source) {
        super(source);
    }

    public FlexLayoutParams(Parcel parcel) {
        super(parcel);
    }
}
