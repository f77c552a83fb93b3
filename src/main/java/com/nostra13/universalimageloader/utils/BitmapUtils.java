/*
 * Turns a Drawable into a Bitmap by returning the bitmap that a BitmapDrawable already holds.
 */
package com.nostra13.universalimageloader.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * bitmap操作类
 */
public class BitmapUtils {

    //drawable转换成bitmap对象
    public static Bitmap DrawableToBitmap(Drawable drawable) {
        // Any other Drawable type throws ClassCastException here, and a null passes the cast but
        // then fails at getBitmap.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }
}
