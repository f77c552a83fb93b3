package com.PrileLor.image;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * ImageUtilFactory calls init right after constructing an ImageLoaderUtil, so instances from it
 * are ready for load.
 */
public interface ImageUtil {
    void init(Context context);

    /**
     * Receives the default image resource passed to ImageUtilFactory.create(context,
     * defaultResourceId).
     */
    void init(Context context, @DrawableRes int defaultResourceID);

    /**
     * The returned options can be passed to load(imgUri, imageView, options).
     */
    DisplayImageOptions getOptions(@DrawableRes int resId);

    /**
     * 加载图片
     *
     * @param imgUri    图片的网址或本地路径
     * @param imageView 显示图片的控件
     */
    void load(String imgUri, ImageView imageView);

    /**
     * 加载图片
     *
     * @param imgUri    图片的网址或本地路径
     * @param imageView 显示图片的空间
     * @param resId     加载过程中显示的图片
     */
    void load(String imgUri, ImageView imageView, @DrawableRes int resId);

    /**
     * 加载图片
     *
     * @param imgUri    图片的网址或本地路径
     * @param imageView 显示图片的空间
     * @param options   图片加载的相关设置
     */
    void load(String imgUri, ImageView imageView, DisplayImageOptions options);

    /**
     * 加载图片
     *
     * @param imgUri    图片的网址或本地路径
     * @param imageView 显示图片的空间
     * @param options   图片加载的相关设置
     * @param listener  加载过程的监听器
     */
    void load(String imgUri, ImageView imageView, DisplayImageOptions options,
              ImageLoadingListener listener);

    /**
     * 加载图片
     *
     * @param imgUri    图片的网址或本地路径
     * @param imageView 显示图片的空间
     * @param listener  加载过程的监听器
     */
    void load(String imgUri, ImageView imageView, ImageLoadingListener listener);

    /**
     * 加载图片
     *
     * @param drawableId 图片的资源ID
     * @param imageView  显示图片的空间
     */
    void load(@DrawableRes int drawableId, ImageView imageView);

    /**
     * 停止图片加载功能
     */
    void destroy();

    /**
     * 清除所有图片缓存
     */
    void clearAllCache();
}
