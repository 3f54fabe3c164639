/*
 * Blends two ARGB colours by linear interpolation of each channel.
 */
package com.valbenex.common.util;

import android.graphics.Color;

public class ColorUtil {

    /**
     * 颜色渐变
     *
     * @param rate
     *            过程百分比 0~1
     */
    public static int blendColors(int startColor, int endColor, float rate) {
        // The rate is clamped to 0..1 so each channel stays between its two endpoints.
        if (rate < 0) {
            rate = 0;
        }
        if (rate > 1) {
            rate = 1;
        }

        int alpha1 = Color.alpha(endColor) - Color.alpha(startColor);
        int red1 = Color.red(endColor) - Color.red(startColor);
        int green1 = Color.green(endColor) - Color.green(startColor);
        int blue1 = Color.blue(endColor) - Color.blue(startColor);

        // Each channel moves from its start value by the difference times the rate and is rounded;
        // halfway from 0xFF000000 to 0xFFFFFFFF, red is 0 + 255 × 0.5 = 127.5, which rounds to
        // 128.
        int allAlpha = Math.round(Color.alpha(startColor) + alpha1 * rate);
        int allRed = Math.round(Color.red(startColor) + red1 * rate);
        int allGreen = Math.round(Color.green(startColor) + green1 * rate);
        int allBlue = Math.round(Color.blue(startColor) + blue1 * rate);

        return Color.argb(allAlpha, allRed, allGreen, allBlue);
    }

}
