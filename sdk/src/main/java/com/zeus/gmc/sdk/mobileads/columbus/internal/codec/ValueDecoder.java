package com.zeus.gmc.sdk.mobileads.columbus.internal.codec;

/**
 * Decodes values that the server sends encoded (e.g. mo, smo). The server's encoding is not
 * reproduced here: the value is handed on unchanged, and the ad server stand-in sends plain values.
 */
public class ValueDecoder {

    public static String decode(String value) {
        return value;
    }
}
