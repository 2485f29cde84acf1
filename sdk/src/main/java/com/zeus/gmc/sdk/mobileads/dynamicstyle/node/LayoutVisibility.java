/*
 * Integer codes for view visibility, numbered 1 to 3, with no code 0.
 */
package com.zeus.gmc.sdk.mobileads.dynamicstyle.node;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * View visibility
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LayoutVisibility {
    int VISIBLE = 1;
    int INVISIBLE = 2;
    int GONE = 3;
}
