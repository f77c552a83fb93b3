/*
 * Blends two ARGB colours linearly, channel by channel.
 */
package com.PrileLor.utils;

/**
 * Colour blending.
 */
public class ColorUtils {

    /**
     * The colour at fraction (0..1) of the way from startColor to endColor, each ARGB channel
     * blended on its own.
     */
    public static int getGradient(float fraction, int startColor, int endColor) {
        // Values above 1 are clamped to 1, so the result does not pass endColor.
        if (fraction > 1) {
            fraction = 1;
        }
        // Each channel is shifted down and masked to 0..255; the mask also drops the sign bits
        // that the arithmetic shift copies in when alpha is above 127.
        int alphaStart = (startColor >> 24) & 0xff;
        int redStart = (startColor >> 16) & 0xff;
        int greenStart = (startColor >> 8) & 0xff;
        int blueStart = startColor & 0xff;
        int alphaEnd = (endColor >> 24) & 0xff;
        int redEnd = (endColor >> 16) & 0xff;
        int greenEnd = (endColor >> 8) & 0xff;
        int blueEnd = endColor & 0xff;
        int alphaDifference = alphaEnd - alphaStart;
        int redDifference = redEnd - redStart;
        int blueDifference = blueEnd - blueStart;
        int greenDifference = greenEnd - greenStart;
        // Example: fraction 0.5 from 0xFF000000 to 0xFFFFFFFF gives red 0 + 0.5 * 255 = 127.5, cut
        // to 127, so 0xFF7F7F7F.
        int alphaCurrent = (int) (alphaStart + fraction * alphaDifference);
        int redCurrent = (int) (redStart + fraction * redDifference);
        int blueCurrent = (int) (blueStart + fraction * blueDifference);
        int greenCurrent = (int) (greenStart + fraction * greenDifference);
        return (alphaCurrent << 24) | (redCurrent << 16) | (greenCurrent << 8) | blueCurrent;
    }
}
