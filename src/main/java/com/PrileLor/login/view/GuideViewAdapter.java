/*
 * Feeds a ViewPager one page per bitmap of the first-run guide. Each page is a new ImageView
 * stretched over the whole page with FIT_XY, so images take the pager's aspect ratio. The view
 * itself serves as the page key: isViewFromObject matches it by identity, and destroyItem removes
 * it from the container.
 */
package com.PrileLor.login.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * First-run guide pages: one full-size image per bitmap.
 */
public class GuideViewAdapter extends PagerAdapter {
    private Context mContext;
    private Bitmap[] mBitmaps;

    public GuideViewAdapter(Context context, Bitmap[] bitmaps) {
        this.mContext = context;
        // The array is kept by reference, and its length fixes the page count.
        this.mBitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return mBitmaps.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // FIT_XY scales width and height separately, so the bitmap may be distorted to fill the
        // page.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(mBitmaps[position]);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The returned view is the page key that isViewFromObject later compares against.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
