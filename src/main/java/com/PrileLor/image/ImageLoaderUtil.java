/*
 * Implements ImageUtil over the Universal-Image-Loader singleton. init must run before any load
 * call. It configures the global loader once, with three threads, one cached size per image in
 * memory and default options. It also stores this instance's defaults built from the given
 * placeholder. The load overloads pass a uri and an ImageView to displayImage, together with
 * either those defaults, options built from a resource id, or the caller's options, plus an
 * optional listener. destroy and clearAllCache act on the shared singleton, so they affect every
 * user of the loader.
 */
package com.PrileLor.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * ImageUtil on Universal-Image-Loader: memory and disk cache, optional default image shown while
 * loading, on an empty uri and on failure.
 */
public class ImageLoaderUtil implements ImageUtil {
    private ImageLoader imageLoader;
    private DisplayImageOptions defaultOptions;

    @Override
    public void init(Context context) {
        // Delegates with resource id 0, so loads through these defaults show no placeholder image.
        init(context, 0);
    }

    @Override
    public void init(Context context, @DrawableRes int defaultResourceID) {
        imageLoader = ImageLoader.getInstance();
        // The singleton is configured only the first time. A later init with another resource id
        // changes only this instance's defaultOptions, not the loader's global default options.
        if (!imageLoader.isInited()) {
            // The application context keeps the long-lived global loader from holding the caller's
            // Activity.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .threadPoolSize(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .defaultDisplayImageOptions(getOptions(defaultResourceID))
                    .build();
            imageLoader.init(config);
        }
        // This sits outside the isInited check so each instance gets its own defaults even when
        // the loader was already set up.
        defaultOptions = getOptions(defaultResourceID);
    }

    /**
     * Options caching in memory and on disk; resId (0 = none) is shown while loading, for an empty
     * uri and on failure.
     */
    @Override
    public DisplayImageOptions getOptions(@DrawableRes int resId) {
        // Builds a new options object on each call. Exif orientation is honoured, and RGB_565
        // stores 2 bytes per pixel instead of ARGB_8888's 4, so alpha is lost.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void load(String imgUri, ImageView imageView) {
        imageLoader.displayImage(imgUri, imageView, defaultOptions);
    }

    @Override
    public void load(String imgUri, ImageView imageView, @DrawableRes int resId) {
        // Fresh options are built from resId for this call only; defaultOptions stays unchanged.
        imageLoader.displayImage(imgUri, imageView, getOptions(resId));
    }

    @Override
    public void load(String imgUri, ImageView imageView, DisplayImageOptions options) {
        imageLoader.displayImage(imgUri, imageView, options);
    }

    @Override
    public void load(String imgUri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        imageLoader.displayImage(imgUri, imageView, options, listener);
    }

    @Override
    public void load(String imgUri, ImageView imageView, ImageLoadingListener listener) {
        // The listener gets the loading events while the stored defaults decide caching and
        // placeholders.
        imageLoader.displayImage(imgUri, imageView, defaultOptions, listener);
    }

    /**
     * A resource image goes through the loader as a "drawable://" uri.
     */
    @Override
    public void load(@DrawableRes int drawableId, ImageView imageView) {
        imageLoader.displayImage("drawable://" + drawableId, imageView, defaultOptions);
    }

    @Override
    public void destroy() {
        // Destroys the shared loader for every caller, not just this instance.
        imageLoader.destroy();
    }

    @Override
    public void clearAllCache() {
        // Empties both caches that the cacheInMemory and cacheOnDisk options fill, so the next
        // loads fetch and decode again.
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
    }
}
