/*
 * Shows a placeholder bitmap in one ImageView while a Universal Image Loader request starts, is
 * cancelled or fails, and puts the loaded bitmap into the view when the request completes. The
 * constructor decodes the placeholder once from the application's resources, so each later
 * callback only swaps what the view shows.
 */
package com.PrileLor.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import com.PrileLor.base.MyApplication;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class DefaultImageLoadingListener implements ImageLoadingListener {
    private ImageView iv;
    /**
     * 默认显示图片的ID
     */
    private int defaultResId = -1;
    private Bitmap defaultBitmap;

    /**
     * 默认设置默认图片
     */
    public DefaultImageLoadingListener(ImageView iv, @DrawableRes int resId) {
        this.iv = iv;
        defaultResId = resId;
        // 防止图片加载失败时，显示null；预加载默认图片；
        try {
            // If decoding throws, defaultBitmap stays null and setDefaultImage then does nothing,
            // so the view keeps whatever it already showed.
            defaultBitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        setDefaultImage();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (iv != null){
            iv.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        setDefaultImage();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        setDefaultImage();
    }

    public void setDefaultImage() {
        // Both the view and the decoded bitmap must exist. The bitmap is set last, so it is what
        // the view ends up showing.
        if (iv != null && defaultBitmap != null) {
            iv.setImageResource(defaultResId);
            iv.setImageBitmap(defaultBitmap);
        }
    }

}
