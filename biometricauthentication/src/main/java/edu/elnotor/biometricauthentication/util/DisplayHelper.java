/*
 * Packs 8-bit red, green and blue into one opaque ARGB int.
 */
package edu.elnotor.biometricauthentication.util;

import android.util.Log;

public class DisplayHelper {
    public static int convertRgbToInt(int r, int g, int b) {
        // Example: (255, 0, 0) gives 0xFFFF0000; higher bits are masked off.
        int rgb = 0xFF000000 | (((r << 16) & 0x00FF0000)
                | ((g << 8) & 0x0000FF00)
                | (b & 0x000000FF));

        Log.d("******", "RGB: " + rgb);
        return rgb;
    }
}
