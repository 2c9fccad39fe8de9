package com.melroro.library.util;

import android.graphics.Color;

public class ColorsUtil {

    /**
     * Scales the colour's alpha by factor (0..1), rounded; red, green and blue are kept.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
