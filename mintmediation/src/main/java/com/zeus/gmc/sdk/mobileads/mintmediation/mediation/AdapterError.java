package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

/**
 * A failure an adapter reports: what failed (init, load or show of an ad type), in which adapter,
 * with the mediation error code and the network's message.
 */
public class AdapterError {
    private final String mStage;
    private final String mAdType;
    private final String mAdapterName;
    private final int mCode;
    private final String mMessage;

    AdapterError(String stage, String adType, String adapterName, int code, String message) {
        mStage = stage;
        mAdType = adType;
        mAdapterName = adapterName;
        mCode = code;
        mMessage = message;
    }

    public String getAdapterName() {
        return mAdapterName;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return mAdType + " " + mStage + " error of " + mAdapterName + ": code=" + mCode + ", message=" + mMessage;
    }
}
