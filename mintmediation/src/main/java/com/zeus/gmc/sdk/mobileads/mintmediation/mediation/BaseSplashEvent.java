package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

/**
 * Base of the splash events: load, then show full screen or in the host's container. The events
 * report dismissal and the count-down through onInsDismissed and onInsTick.
 */
public abstract class BaseSplashEvent extends CustomAdEvent {
    private static final String TAG = "BaseSplashEvent";

    public abstract boolean isReady();

    public void show(Activity activity) {
        MLog.v(TAG, mAdapterName + " show");
    }

    public void show(Activity activity, ViewGroup container) {
        MLog.v(TAG, mAdapterName + " show in " + container);
    }
}
