// Stand-in for the InMobi SDK (stubs/, see README): its SdkInitializationListener, called members only.
package com.inmobi.sdk;

/**
 * Stand-in for the InMobi SDK's SdkInitializationListener: error is null on success.
 */
public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
