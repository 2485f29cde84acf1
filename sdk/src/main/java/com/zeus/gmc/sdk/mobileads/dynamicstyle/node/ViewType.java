package com.zeus.gmc.sdk.mobileads.dynamicstyle.node;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * View types that can appear in the dsl
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ViewType {
    /**
     * MediaView
     */
    int MEDIA_VIEW = 1;

    /**
     * TEXT: title
     */
    int TEXT_TITLE = 2;

    /**
     * TEXT: summary
     */
    int TEXT_SUMMARY = 3;

    /**
     * Count down
     */
    int TEXT_TIME = 4;

    /**
     * Skip
     */
    int TEXT_SKIP = 5;

    /**
     * TEXT: learn more
     */
    int TEXT_LEARN_MORE = 6;

    /**
     * Ad Icon
     */
    int IMAGE_ICON = 7;

    /**
     * Mute
     */
    int IMAGE_MUTE = 8;

    /**
     * Ad choices mark
     */
    @Deprecated
    int AD_CHOICES_VIEW = 9;

    /**
     * Privacy
     */
    int PRIVACY_VIEW = 10;

    /**
     * Close
     */
    int IMAGE_CLOSE = 11;

    /**
     * End card
     */
    int IMAGE_END_CARD = 12;

    /**
     * Interactive (CTA) control
     */
    int BUTTON_CALL_TO_ACTION = 13;

    /**
     * Codes run from 1 to 17 without gaps, and deprecated 9 stays reserved. A new type needs a
     * fresh number and a place in the NodeInfo type checks.
     */
    int VIEW = 14;

    /**
     * This is the only type that NodeInfo.isViewGroup treats as a container.
     */
    int FLEX_LAYOUT = 15;

    int TEXT_AD = 16;

    int IMAGE_PAGE = 17;
}
