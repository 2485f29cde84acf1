// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its PaidEvents, called members only.
package com.google.android.gms.ads.internal;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Part of the stand-in for the Google Mobile Ads SDK: hands the value of an ad's impression to
 * its paid-event listener after the impression (on the main looper), to the listener set then,
 * else to the one set later.
 */
public final class PaidEvents {
    private OnPaidEventListener mListener;
    private AdValue mPending;

    public void setListener(OnPaidEventListener listener) {
        mListener = listener;
        deliver();
    }

    public void impression(final String adUnitId) {
        AdServing.post(() -> {
            mPending = new AdValue(AdServing.valueMicros(adUnitId));
            deliver();
        });
    }

    private void deliver() {
        if (mListener != null && mPending != null) {
            AdValue value = mPending;
            mPending = null;
            mListener.onPaidEvent(value);
        }
    }
}
