package edu.elnotor.biometricauthentication.util;

/**
 * A colour as the API's caller gives it (red, green and blue, or one packed ColorInt), kept as one
 * packed ARGB int (opaque when made from red, green and blue).
 */
public class ColorHolder {

    private final int rgb;

    /**
     * @param red - 0 to 255
     * @param green - 0 to 255
     * @param blue - 0 to 255
     */
    public ColorHolder(int red, int green, int blue) {
        this(DisplayHelper.convertRgbToInt(red, green, blue));
    }

    /**
     * @param rgb - ColorInt
     */
    public ColorHolder(int rgb) {
        this.rgb = rgb;
    }

    public int getRgb() {
        return rgb;
    }
}
