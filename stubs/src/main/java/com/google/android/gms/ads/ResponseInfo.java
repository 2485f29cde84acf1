// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its ResponseInfo, called members only.
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ResponseInfo: the id of the response an ad came in.
 */
public class ResponseInfo {
    private final String mResponseId;

    public ResponseInfo(String responseId) {
        mResponseId = responseId;
    }

    public String getResponseId() {
        return mResponseId;
    }
}
