package com.PrileLor.base;

import android.os.Environment;

/**
 * App-wide constants.
 */
public class Constants {
    /**
     * Folder of the app's cached image files (ends with a separator).
     */
    public static final String IMG_CACHE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/PrileLor/imgcache/";
    /**
     * A path inside IMG_CACHE that the cache cleaning never deletes.
     */
    public static final String IMG_CACHE_RESEIZE = IMG_CACHE + "resize";
}
