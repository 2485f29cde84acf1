package com.zeus.gmc.sdk.mobileads.columbus.ad.mraid;

/**
 * Commands the SDK sends to an MRAID page beyond the MRAID standard.
 */
public enum CustomJavascriptCommand {
    MI_ON_APP_RESUMED,
    MI_ON_APP_PAUSED
}
