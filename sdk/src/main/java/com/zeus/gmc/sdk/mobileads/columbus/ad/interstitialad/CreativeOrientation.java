package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

import java.io.Serializable;

/**
 * The orientation an interstitial creative is made for; the screen locks to it. It travels in the
 * screen's intent as a Serializable extra and is read from the server's JSON by name.
 */
public enum CreativeOrientation implements Serializable {
    PORTRAIT,
    LANDSCAPE,
    UNDEFINED
}
