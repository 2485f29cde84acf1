/*
 * Integer codes for image scaling modes named after the ImageView scale types, numbered 1 to 5.
 */
package com.zeus.gmc.sdk.mobileads.dynamicstyle.node;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Same as ScaleType attr for ImageView
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LayoutScaleType {
    int CENTER = 1;
    int CENTER_INSIDE = 2;
    int FIT_CENTER = 3;
    int CENTER_CROP = 4;
    int FIT_XY = 5;
}
