package com.PrileLor.utils;

import android.util.Log;

/**
 * App log lines under one tag. A null message is logged as "null".
 */
public class DebugLog {
    private static final String TAG = "PrileLor";

    public static void e(String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
