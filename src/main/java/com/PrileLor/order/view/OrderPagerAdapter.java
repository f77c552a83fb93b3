/*
 * Backs a ViewPager with a fixed list of fragments and matching tab titles. The page count comes
 * from the fragment list, and each title is looked up at the same position.
 */
package com.PrileLor.order.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页适配器：每页一个 Fragment，页标题取自传入的 titles
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private String[] mTitles;

    public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as there are fragments, or this throws
        // ArrayIndexOutOfBoundsException.
        return mTitles[position];
    }
}
