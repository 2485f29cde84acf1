package com.zeus.gmc.sdk.mobileads.dynamicstyle.flexbox;

import android.content.Context;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A view group similar to the ViewGroup in the Flexbox layout in CSS.
 */
public class FlexboxLayout extends com.zeus.gmc.sdk.mobileads.layout.flexbox.FlexboxLayout {

    /**
     * FlexboxLayout's Parameter
     */
    public static class LayoutParams extends com.google.android.flexbox.FlexboxLayout.LayoutParams {

        /**
         * Every constructor only forwards to flexbox's LayoutParams; this type exists so callers can
         * name the params under this package.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(com.google.android.flexbox.FlexboxLayout.LayoutParams source) {
            super(source);
        }

        public LayoutParams(Parcel parcel) {
            super(parcel);
        }
    }

    /**
     * The constructors only forward, so this layout behaves exactly like its superclass.
     */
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
