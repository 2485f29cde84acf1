/*
 * Stand-in for the Bigo Ads SDK's error: a code and a message.
 */
package sg.bigo.ads.api;

public class AdError {
    static final int ERROR_CODE_UNINITIALIZED = 1001;
    static final int ERROR_CODE_NO_FILL = 1004;
    static final int ERROR_CODE_AD_EXPIRED = 2002;

    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "AdError{code=" + mCode + ", message=" + mMessage + "}";
    }
}
