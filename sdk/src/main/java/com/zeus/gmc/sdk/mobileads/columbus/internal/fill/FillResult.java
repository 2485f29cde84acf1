package com.zeus.gmc.sdk.mobileads.columbus.internal.fill;

/**
 * The outcome of filling an ad request: a state code and its message.
 */
public class FillResult {

    private final int code;
    private final String message;

    public FillResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
