package com.belvelix.LvBaoTongAPP.utils;

/**
 * Colour blending for chart lines.
 */
public class ColorUtil {

    /**
     * Blends each ARGB channel linearly: fraction 0 gives startColor, 1 gives endColor.
     */
    public static int caculateColor(int startColor, int endColor, float fraction) {
        int color = 0;
        for (int shift = 24; shift >= 0; shift -= 8) {
            int start = (startColor >> shift) & 0xff;
            int end = (endColor >> shift) & 0xff;
            int value = Math.round(start + (end - start) * fraction);
            color |= (value & 0xff) << shift;
        }
        return color;
    }
}
