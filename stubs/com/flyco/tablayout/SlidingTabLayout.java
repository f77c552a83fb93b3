// Stands in for FlycoTabLayout (com.flyco.tablayout:FlycoTabLayout_Lib), which is not served here:
// only the members the app calls (setViewPager, setTextSelectColor, setOnTabSelectListener).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * A row of tabs, one per page of a ViewPager, titled with the adapter's getPageTitle. The tab of
 * the current page is drawn in the select colour, the others in the unselect colour. Tapping a
 * tab moves the pager to it and calls the listener; swiping the pager moves the selection.
 */
public class SlidingTabLayout extends LinearLayout {
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private int mCurrentTab;
    // Defaults chosen to read on a light strip; the app sets the select colour itself.
    private int mTextSelectColor = Color.parseColor("#a97635");
    private int mTextUnselectColor = Color.parseColor("#969696");

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /** Builds one tab per page of the pager's adapter and follows the pager's page changes. */
    public void setViewPager(ViewPager vp) {
        // A null pager or adapter fails here with NullPointerException; FlycoTabLayout throws
        // IllegalStateException instead.
        mViewPager = vp;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentTab = position;
                updateTabSelection();
            }
        });
        mCurrentTab = vp.getCurrentItem();
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager.getCurrentItem() != position) {
                        mViewPager.setCurrentItem(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onTabReselect(position);
                        }
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        updateTabSelection();
    }

    /**
     * The selection shows only by text colour; FlycoTabLayout also draws an indicator under the
     * selected tab.
     */
    private void updateTabSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == mCurrentTab ? mTextSelectColor : mTextUnselectColor);
            tab.setSelected(i == mCurrentTab);
        }
    }

    public void setTextSelectColor(int textSelectColor) {
        mTextSelectColor = textSelectColor;
        updateTabSelection();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }
}
