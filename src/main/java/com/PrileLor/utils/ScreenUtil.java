/*
 * Reads the width in pixels from the display metrics of the context's resources.
 */
package com.PrileLor.utils;

import android.content.Context;

/**
 * Screen width in pixels.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
