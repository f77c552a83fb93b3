package com.PrileLor.utils;

import android.os.Build;

/**
 * Tells whether the phone runs Xiaomi's MIUI.
 */
public class MIUIUtils {

    /**
     * True on Xiaomi phones (Xiaomi, Redmi), which ship MIUI.
     */
    public static boolean isMIUI() {
        // The name is compared without case, so "xiaomi" and "XIAOMI" match too.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
