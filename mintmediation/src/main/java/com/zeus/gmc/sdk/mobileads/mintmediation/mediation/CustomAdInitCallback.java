/*
 * Reports the outcome of an adapter's network start-up, keyed by network id.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

public interface CustomAdInitCallback {

    void onAdapterInitSucceed(int adNetworkId);

    void onAdapterInitFailed(int adNetworkId, AdapterError error);
}
