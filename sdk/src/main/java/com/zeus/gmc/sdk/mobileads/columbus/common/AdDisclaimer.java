/*
 * Holds a disclaimer's text and its percent value as Gson entity fields marked with Expose, and
 * gives the base entity class its tag through getTag.
 */
package com.zeus.gmc.sdk.mobileads.columbus.common;

import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.GsonEntityBase;
import com.zeus.gmc.sdk.mobileads.columbus.gson.annotations.Expose;

/**
 * the disclaimer information
 */
public class AdDisclaimer extends GsonEntityBase {

    @Expose
    private int percent;

    @Expose
    private String text;

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * Constant tag returned by getTag.
     */
    private static final String TAG = "AdDisclaimer";
}
