/*
 * Reports the device model name as Build gives it.
 */
package com.PrileLor.utils;

import android.os.Build;

/**
 * Device facts.
 */
public class SystemUtil {

    /**
     * 获取手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
