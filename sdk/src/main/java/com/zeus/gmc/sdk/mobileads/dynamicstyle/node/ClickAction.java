package com.zeus.gmc.sdk.mobileads.dynamicstyle.node;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The click action of view
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ClickAction {

    /**
     * Default click action
     */
    int DEFAULT = 0;

    /**
     * CTA
     */
    int CTA = 1;

}
