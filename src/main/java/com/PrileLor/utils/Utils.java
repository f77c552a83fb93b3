package com.PrileLor.utils;

import android.os.SystemClock;

import java.util.List;

/**
 * Small helpers.
 */
public class Utils {
    /**
     * Taps closer together than this are one tap.
     */
    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * Starting at minus the delay lets the first tap pass even while elapsedRealtime is still
     * below 500.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * True when the tap may go ahead: the last allowed tap was at least 500 ms ago. A quick
     * repeat returns false.
     */
    public static boolean isFastClick() {
        // elapsedRealtime does not jump when the wall clock is changed.
        long curClickTime = SystemClock.elapsedRealtime();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            return true;
        }
        return false;
    }

    /**
     * The items joined with "," (e.g. "3,5,8"); an empty list gives "".
     */
    public static String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
