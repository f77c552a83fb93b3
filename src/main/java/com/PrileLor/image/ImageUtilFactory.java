/*
 * Builds an ImageLoaderUtil, initializes it with the context and an optional default resource, and
 * stores the most recent one in a static field. get() returns that field, and it is null until a
 * create method has run.
 */
package com.PrileLor.image;

import android.content.Context;

public class ImageUtilFactory {

    private static ImageUtil imageUtil;

    public static ImageUtil create(Context context) {
        imageUtil=new ImageLoaderUtil();
        imageUtil.init(context);
        return imageUtil;
    }

    public static ImageUtil create(Context context, int defaultResourceId) {
        imageUtil=new ImageLoaderUtil();
        imageUtil.init(context,defaultResourceId);
        return imageUtil;
    }

    public static ImageUtil get() {
        return imageUtil;
    }
}
