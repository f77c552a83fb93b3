/*
 * Screen with a title, a back button that closes the activity, and a ViewPager holding three
 * schedule fragments. The pages are built once in initView, and the pager's adapter reads pages
 * and tab titles by position. The pager is then linked to a CTabLayout. initData does nothing.
 */
package com.PrileLor.calendar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.base.BaseFragment;
import com.PrileLor.main.view.CTabLayout;

import java.util.ArrayList;

public class ScheduleAcrivity extends BaseActivity {
    private ImageButton mImgLeft;
    private TextView mTitle;
    private CTabLayout ctlayout;
    private ViewPager vp;
    private String[] titles;
    private ArrayList<BaseFragment> fragments;

    @Override
    public Object getContentResView() {
        return R.layout.schedule_acrivity;
    }

    @Override
    public void initView() {
        mTitle = (TextView) findViewById(R.id.eb_tv_title);
        mTitle.setText("我的日程");
        mImgLeft = (ImageButton) findViewById(R.id.img_left);
        mImgLeft.setVisibility(View.VISIBLE);
        // The activity is its own click listener, and onClick handles only img_left.
        mImgLeft.setOnClickListener(this);
        ctlayout = (CTabLayout) findViewById(R.id.sch_tab);
        vp = getView(R.id.vp);
        // getPageTitle indexes this array by page position, so it needs at least three entries, or
        // the third title lookup throws.
        titles = getResources().getStringArray(R.array.activity_types);
        fragments = new ArrayList<BaseFragment>();

        fragments.add(ScheduleFragment.newInstance());
        fragments.add(ScheduleNoStartFragment.newInstance());
        fragments.add(ScheduleEndFragment.newInstance());

        // A limit of 3 covers both pages next to the current one, so none of the three fragments
        // is torn down while the user swipes.
        vp.setOffscreenPageLimit(3);
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Returns the prebuilt instances, so the pager shows these same three fragment
                // objects.
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        // Linked after setAdapter, so the pager already has its pages and titles.
        ctlayout.setViewPager(vp);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }
}
