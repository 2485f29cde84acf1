package com.zeus.gmc.sdk.mobileads.columbus.internal.utils;

import android.graphics.Color;

/**
 * Colour helpers.
 */
public class ColorUtils {

    /**
     * True when the colour's perceived brightness (0.299 R + 0.587 G + 0.114 B) is at least half,
     * so dark text reads on it.
     */
    public static boolean isLightColor(int color) {
        double brightness = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return brightness >= 128;
    }
}
