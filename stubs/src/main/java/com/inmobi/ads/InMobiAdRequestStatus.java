// Stand-in for the InMobi SDK (stubs/, see README): its InMobiAdRequestStatus, called members only.
package com.inmobi.ads;

/**
 * Stand-in for the InMobi SDK's InMobiAdRequestStatus: why a request failed.
 */
public class InMobiAdRequestStatus {
    private final StatusCode mStatusCode;
    private final String mMessage;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        mStatusCode = statusCode;
        mMessage = message;
    }

    public StatusCode getStatusCode() {
        return mStatusCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "InMobiAdRequestStatus{" + mStatusCode + ", " + mMessage + "}";
    }

    public enum StatusCode {
        NETWORK_UNREACHABLE,
        NO_FILL,
        REQUEST_TIMED_OUT,
        SERVER_ERROR,
        MISSING_REQUIRED_DEPENDENCIES,
        CONFIGURATION_ERROR
    }
}
