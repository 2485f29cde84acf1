package com.zeus.gmc.sdk.mobileads.columbus;

/**
 * Holds the Columbus SDK's version, which the mediation adapters read by reflection.
 */
public class a {

    private static final String f = "1.9.2.1";
}
