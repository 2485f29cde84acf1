package com.zeus.gmc.sdk.mobileads.columbus.internal.util;

/**
 * Converts the server's pass-back ("ex") value. The server's encoding is not reproduced here: the
 * value is handed on unchanged, and the ad server stand-in sends plain values.
 */
public class PassBackConverter {

    public static String convert(String value) {
        return value;
    }
}
