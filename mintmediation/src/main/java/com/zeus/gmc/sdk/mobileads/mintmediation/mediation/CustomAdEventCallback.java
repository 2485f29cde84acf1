package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

/**
 * What a banner or splash event tells the host.
 */
public interface CustomAdEventCallback {

    /**
     * Loaded: a banner hands over its view, a splash its ad object or null.
     */
    void onInsReady(Object ad);

    void onInsError(AdapterError error);

    void onInsShowSuccess();

    /**
     * Shown, with the revenue the network reported for this impression.
     */
    void onInsShowSuccess(double revenue);

    void onInsShowFailed(AdapterError error);

    void onInsClicked();

    void onInsDismissed();

    /**
     * A splash count-down step: time left in milliseconds.
     */
    void onInsTick(long millisUntilFinished);
}
