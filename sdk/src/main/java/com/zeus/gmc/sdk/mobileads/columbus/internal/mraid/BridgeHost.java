package com.zeus.gmc.sdk.mobileads.columbus.internal.mraid;

import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.CustomJavascriptCommand;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.MraidBridge;

/**
 * The side of the MRAID bridge that owns the ad's web view and runs commands in its page.
 */
public interface BridgeHost {

    MraidBridge.MraidWebView getWebView();

    void execute(CustomJavascriptCommand command);

    /**
     * Shows or hides the ad's close button when the page asks.
     */
    interface CloseButtonListener {
        void hideCloseButton();

        void showCloseButton();
    }
}
