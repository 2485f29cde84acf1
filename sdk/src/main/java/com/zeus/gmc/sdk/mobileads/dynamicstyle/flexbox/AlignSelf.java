package com.zeus.gmc.sdk.mobileads.dynamicstyle.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Same as align-self property in flexbox
 * Defines the alignment along the cross axis on how this individual view is aligned.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AlignSelf {
    /**
     * AUTO is the only negative value; the concrete alignments run from 0 to 4.
     */
    int AUTO = -1;
    int FLEX_START = 0;
    int FLEX_END = 1;
    int CENTER = 2;
    int BASELINE = 3;
    int STRETCH = 4;
}
