package com.zeus.gmc.sdk.mobileads.columbus.ad.entity;

import com.zeus.gmc.sdk.mobileads.columbus.gson.annotations.Expose;
import com.zeus.gmc.sdk.mobileads.columbus.gson.annotations.SerializedName;

/**
 * The base class of the response entity needs to derive from this class when parsing JSON.
 */
public abstract class ResponseEntityBase extends GsonEntityBase implements IResponseEntity {
    /**
     * Defaults to -1, so a response whose JSON lacks "code" never reports success.
     */
    @SerializedName("code")
    @Expose
    private int status = -1;

    @SerializedName("message")
    @Expose
    private String errorMessage;

    @Override
    public final int getStatus() {
        return status;
    }

    /**
     * Only code 0 is success; any other value, including the default -1, means failure.
     */
    @Override
    public final boolean isSuccess() {
        return status == 0;
    }

    @Override
    public final String getErrorMessage() {
        return errorMessage;
    }
}
