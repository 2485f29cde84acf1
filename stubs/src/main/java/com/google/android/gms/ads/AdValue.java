// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its AdValue, called members only.
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdValue: what one impression earned, in micros.
 */
public class AdValue {
    private final long mValueMicros;

    public AdValue(long valueMicros) {
        mValueMicros = valueMicros;
    }

    public long getValueMicros() {
        return mValueMicros;
    }

    @Override
    public String toString() {
        return "AdValue{valueMicros=" + mValueMicros + "}";
    }
}
