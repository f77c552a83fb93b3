package com.PrileLor.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.PrileLor.base.MyApplication;

/**
 * Facts about this app.
 */
public class ClientUtil {

    /**
     * The app's versionName (e.g. "1.0"); "1.0" when the package cannot be read.
     */
    public static String getAppVersion() {
        String version = "1.0";
        Context context = MyApplication.getInstance();
        try {
            // Flags 0 fetch only the basic package info, which holds versionName.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the default "1.0" is kept.
            e.printStackTrace();
        }
        return version;
    }
}
