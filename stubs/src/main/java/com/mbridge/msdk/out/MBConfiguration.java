/*
 * Stand-in for the Mintegral (MBridge) SDK's configuration constants: the SDK version that the
 * adapters read by reflection.
 */
package com.mbridge.msdk.out;

public class MBConfiguration {
    public static final String SDK_VERSION = "MAL_16.3.21";
}
