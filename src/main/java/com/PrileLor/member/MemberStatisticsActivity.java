/*
 * Shows one member's statistics in two modes, charts and lists, and each mode has three tabs:
 * visits, style and house type. initView builds a single StatisticListParams from the intent's
 * memberId and the current sort, then opens chart mode on the visit tab. The six fragments are
 * created only when first shown, under the tags "1" to "6", in one of two containers, and each
 * switch runs as one transaction that hides every fragment and shows one. Changing a list tab or
 * the sort posts that same params object on the EventBus. The right-hand title text also records
 * which mode is showing, and onClick reads it.
 */
package com.PrileLor.member;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.member.fragment.HouseTypeImgFragment;
import com.PrileLor.member.fragment.HouseTypeListFragment;
import com.PrileLor.member.fragment.StyleImgFragment;
import com.PrileLor.member.fragment.StyleListFragment;
import com.PrileLor.member.fragment.VisitImgFragment;
import com.PrileLor.member.fragment.VisitListFragment;
import com.PrileLor.member.modle.StatisticListParams;

import org.greenrobot.eventbus.EventBus;

/**
 * Both title buttons and the two sort rows send their clicks to onClick below.
 */
public class MemberStatisticsActivity extends BaseActivity {

    private RadioGroup rg_list, rg_img;
    private RadioButton rb_visit_page_img, rb_style_img, rb_house_type_img;
    private RadioButton rb_visit_page, rb_style, rb_house_type;
    private FrameLayout fl_list, fl_img;
    private TextView eb_tv_right;
    private LinearLayout ll_statistic_sort;
    private LinearLayout ll_visit_count, ll_stay_time;
    private ImageView iv_visit_count, iv_stay_time;
    private FragmentManager fm;
    /**
     * Replaced by a fresh transaction on every showFragment call, so it holds nothing between
     * switches.
     */
    private FragmentTransaction ft;
    private VisitListFragment visitListFragment;
    private StyleListFragment styleListFragment;
    private HouseTypeListFragment houseTypeListFragment;
    private VisitImgFragment visitImgFragment;
    private StyleImgFragment styleImgFragment;
    private HouseTypeImgFragment houseTypeImgFragment;
    private String memberId;
    /**
     * Holds one of two sort keys, "times" or "average_time", and starts on the one whose row
     * initView disables.
     */
    private String orderString = "times";
    /**
     * Shared and changed in place: each sort click calls setSort on this one instance before
     * posting it, so every post carries the latest member and sort.
     */
    private StatisticListParams params;

    @Override
    public Object getContentResView() {
        return R.layout.activity_member_statistics;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.eb_tv_title)).setText("会员统计");
        ImageButton img_left = (ImageButton) findViewById(R.id.img_left);
        img_left.setVisibility(View.VISIBLE);
        img_left.setOnClickListener(this);
        eb_tv_right = (TextView) findViewById(R.id.eb_tv_right);
        // This starting label must match the one onClick compares against for chart mode, because
        // initFragment opens the chart side.
        eb_tv_right.setText("查看列表");
        eb_tv_right.setOnClickListener(this);
        rg_list = (RadioGroup) findViewById(R.id.rg_list);
        rg_img = (RadioGroup) findViewById(R.id.rg_img);
        rb_visit_page_img = (RadioButton) findViewById(R.id.rb_visit_page_img);
        rb_style_img = (RadioButton) findViewById(R.id.rb_style_img);
        rb_house_type_img = (RadioButton) findViewById(R.id.rb_house_type_img);
        rb_visit_page = (RadioButton) findViewById(R.id.rb_visit_page);
        rb_style = (RadioButton) findViewById(R.id.rb_style);
        rb_house_type = (RadioButton) findViewById(R.id.rb_house_type);
        fl_list = (FrameLayout) findViewById(R.id.fl_list);
        fl_img = (FrameLayout) findViewById(R.id.fl_img);
        ll_statistic_sort = (LinearLayout) findViewById(R.id.ll_statistic_sort);
        ll_visit_count = (LinearLayout) findViewById(R.id.ll_visit_count);
        ll_stay_time = (LinearLayout) findViewById(R.id.ll_stay_time);
        iv_visit_count = (ImageView) findViewById(R.id.iv_visit_count);
        iv_stay_time = (ImageView) findViewById(R.id.iv_stay_time);
        ll_visit_count.setOnClickListener(this);
        ll_stay_time.setOnClickListener(this);
        // The visit-count sort starts selected, so its row is disabled. Clicking it again does
        // nothing until the other sort is chosen.
        ll_visit_count.setEnabled(false);
        memberId = getIntent().getStringExtra("memberId");
        params = new StatisticListParams();
        params.setMemberId(memberId);
        params.setSort(orderString);
        // After a recreation the fragment manager has put back the fragments added before, by
        // their tags; they are taken up again so they are hidden and shown, not added twice.
        fm = getSupportFragmentManager();
        visitListFragment = (VisitListFragment) fm.findFragmentByTag("1");
        styleListFragment = (StyleListFragment) fm.findFragmentByTag("2");
        houseTypeListFragment = (HouseTypeListFragment) fm.findFragmentByTag("3");
        visitImgFragment = (VisitImgFragment) fm.findFragmentByTag("4");
        styleImgFragment = (StyleImgFragment) fm.findFragmentByTag("5");
        houseTypeImgFragment = (HouseTypeImgFragment) fm.findFragmentByTag("6");
        // initFragment runs before setListener. Its rg_img.check call therefore fires no listener,
        // which is why it calls showFragment(4) itself.
        initFragment();
        setListener();
    }

    private void setListener() {
        rg_list.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // List tabs recolour the three buttons, show the matching fragment, then post
                // params. commit runs later on the main thread, so a list fragment added by this
                // call is not yet attached when the event goes out. On first creation, its member
                // and sort reach it through the arguments bundle.
                switch (checkedId) {
                    case R.id.rb_visit_page:
                        rb_visit_page.setTextColor(Color.parseColor("#a97635"));
                        rb_style.setTextColor(Color.parseColor("#000000"));
                        rb_house_type.setTextColor(Color.parseColor("#000000"));
                        showFragment(1);
                        EventBus.getDefault().post(params);
                        break;
                    case R.id.rb_style:
                        rb_visit_page.setTextColor(Color.parseColor("#000000"));
                        rb_style.setTextColor(Color.parseColor("#a97635"));
                        rb_house_type.setTextColor(Color.parseColor("#000000"));
                        showFragment(2);
                        EventBus.getDefault().post(params);
                        break;
                    case R.id.rb_house_type:
                        rb_visit_page.setTextColor(Color.parseColor("#000000"));
                        rb_style.setTextColor(Color.parseColor("#000000"));
                        rb_house_type.setTextColor(Color.parseColor("#a97635"));
                        showFragment(3);
                        EventBus.getDefault().post(params);
                        break;
                }
            }
        });
        rg_img.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Chart tabs only recolour and switch fragments. They post nothing, and chart
                // fragments get only memberId through their arguments, never a sort key.
                switch (checkedId) {
                    case R.id.rb_visit_page_img:
                        rb_visit_page_img.setTextColor(Color.parseColor("#a97635"));
                        rb_style_img.setTextColor(Color.parseColor("#000000"));
                        rb_house_type_img.setTextColor(Color.parseColor("#000000"));
                        showFragment(4);
                        break;
                    case R.id.rb_style_img:
                        rb_visit_page_img.setTextColor(Color.parseColor("#000000"));
                        rb_style_img.setTextColor(Color.parseColor("#a97635"));
                        rb_house_type_img.setTextColor(Color.parseColor("#000000"));
                        showFragment(5);
                        break;
                    case R.id.rb_house_type_img:
                        rb_visit_page_img.setTextColor(Color.parseColor("#000000"));
                        rb_style_img.setTextColor(Color.parseColor("#000000"));
                        rb_house_type_img.setTextColor(Color.parseColor("#a97635"));
                        showFragment(6);
                        break;
                }
            }
        });
    }

    /**
     * Selects and highlights the visit chart tab and shows fragment 4, which is the screen's
     * starting state.
     */
    private void initFragment() {
        rg_img.check(R.id.rb_visit_page_img);
        rb_visit_page_img.setTextColor(Color.parseColor("#a97635"));
        rb_style_img.setTextColor(Color.parseColor("#000000"));
        rb_house_type_img.setTextColor(Color.parseColor("#000000"));
        showFragment(4);
    }

    @Override
    public void initData() {

    }

    /**
     * Indexes 1 to 3 go into fl_list and 4 to 6 into fl_img. Any other index only hides
     * everything. For example, the first showFragment(2) hides whatever exists, creates a
     * StyleListFragment, adds it to fl_list under tag "2" with the current memberId and
     * orderString, and commits. Later calls with 2 just show it again.
     */
    private void showFragment(int index) {
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        // Hides fragments in both containers, not only the target's, so at most one fragment is
        // visible after the commit.
        hideFragments(ft);
        switch (index) {
            case 1:
                if (visitListFragment != null) {
                    ft.show(visitListFragment);
                } else {
                    visitListFragment = new VisitListFragment();
                    ft.add(R.id.fl_list, visitListFragment, "1");
                    Bundle bundle = new Bundle();
                    bundle.putString("memberId", memberId);
                    // The sort is copied in only at creation. Later sort changes reach an existing
                    // list fragment only through EventBus posts, not through these arguments.
                    bundle.putString("orderString", orderString);
                    // Arguments are set after add but before commit, and the add has not run until
                    // the transaction executes.
                    visitListFragment.setArguments(bundle);
                }
                break;
            case 2:
                if (styleListFragment != null) {
                    ft.show(styleListFragment);
                } else {
                    styleListFragment = new StyleListFragment();
                    ft.add(R.id.fl_list, styleListFragment, "2");
                    Bundle bundle = new Bundle();
                    bundle.putString("memberId", memberId);
                    bundle.putString("orderString", orderString);
                    styleListFragment.setArguments(bundle);
                }
                break;
            case 3:
                if (houseTypeListFragment != null) {
                    ft.show(houseTypeListFragment);
                } else {
                    houseTypeListFragment = new HouseTypeListFragment();
                    ft.add(R.id.fl_list, houseTypeListFragment, "3");
                    Bundle bundle = new Bundle();
                    bundle.putString("memberId", memberId);
                    bundle.putString("orderString", orderString);
                    houseTypeListFragment.setArguments(bundle);
                }
                break;
            case 4:
                if (visitImgFragment != null) {
                    ft.show(visitImgFragment);
                } else {
                    visitImgFragment = new VisitImgFragment();
                    ft.add(R.id.fl_img, visitImgFragment, "4");
                    Bundle bundle = new Bundle();
                    bundle.putString("memberId", memberId);
                    visitImgFragment.setArguments(bundle);
                }
                break;
            case 5:
                if (styleImgFragment != null) {
                    ft.show(styleImgFragment);
                } else {
                    styleImgFragment = new StyleImgFragment();
                    ft.add(R.id.fl_img, styleImgFragment, "5");
                    Bundle bundle = new Bundle();
                    bundle.putString("memberId", memberId);
                    styleImgFragment.setArguments(bundle);
                }
                break;
            case 6:
                if (houseTypeImgFragment != null) {
                    ft.show(houseTypeImgFragment);
                } else {
                    houseTypeImgFragment = new HouseTypeImgFragment();
                    ft.add(R.id.fl_img, houseTypeImgFragment, "6");
                    Bundle bundle = new Bundle();
                    bundle.putString("memberId", memberId);
                    houseTypeImgFragment.setArguments(bundle);
                }
                break;
        }
        // commit is asynchronous, so the show or add takes effect on a later main-thread pass, not
        // before the next line of the caller.
        ft.commit();
    }

    /**
     * Null checks skip fragments that have not been created yet or were not restored by tag.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (visitListFragment != null) {
            ft.hide(visitListFragment);
        }
        if (styleListFragment != null) {
            ft.hide(styleListFragment);
        }
        if (houseTypeListFragment != null) {
            ft.hide(houseTypeListFragment);
        }
        if (visitImgFragment != null) {
            ft.hide(visitImgFragment);
        }
        if (styleImgFragment != null) {
            ft.hide(styleImgFragment);
        }
        if (houseTypeImgFragment != null) {
            ft.hide(houseTypeImgFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // The two sort rows are reachable only in list mode, since their bar is hidden along with
        // the lists.
        switch (v.getId()) {
            case R.id.ll_visit_count:
                // Updates the shared params, swaps the red and gray icons, posts the new sort, and
                // then flips which row is enabled so only the unselected sort can be clicked.
                orderString = "times";
                params.setSort(orderString);
                iv_visit_count.setBackgroundResource(R.mipmap.statistic_red_down);
                iv_stay_time.setBackgroundResource(R.mipmap.statistic_gray_down);
                EventBus.getDefault().post(params);
                ll_visit_count.setEnabled(false);
                ll_stay_time.setEnabled(true);
                break;
            case R.id.ll_stay_time:
                // Mirrors the visit-count case with the other sort key and the icons reversed.
                orderString = "average_time";
                params.setSort(orderString);
                iv_visit_count.setBackgroundResource(R.mipmap.statistic_gray_down);
                iv_stay_time.setBackgroundResource(R.mipmap.statistic_red_down);
                EventBus.getDefault().post(params);
                ll_visit_count.setEnabled(true);
                ll_stay_time.setEnabled(false);
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.eb_tv_right:
                // This label means chart mode is next. The chart tab matching the checked list tab
                // is selected. RadioGroup.check fires the listener only when the id changes, so
                // the explicit showFragment is what shows the fragment when that chart tab was
                // already checked. When it changes, the listener has already shown it and the
                // repeat show changes nothing.
                if (eb_tv_right.getText().equals("查看统计图")) {
                    eb_tv_right.setText("查看列表");
                    if (rb_visit_page.isChecked()) {
                        rg_img.check(R.id.rb_visit_page_img);
                        showFragment(4);
                    } else if (rb_style.isChecked()) {
                        rg_img.check(R.id.rb_style_img);
                        showFragment(5);
                    } else if (rb_house_type.isChecked()) {
                        rg_img.check(R.id.rb_house_type_img);
                        showFragment(6);
                    }
                    // Hides the list tabs, list container and sort bar together, so the sort rows
                    // can only be clicked in list mode.
                    rg_list.setVisibility(View.GONE);
                    fl_list.setVisibility(View.GONE);
                    ll_statistic_sort.setVisibility(View.GONE);
                    rg_img.setVisibility(View.VISIBLE);
                    fl_img.setVisibility(View.VISIBLE);
                } else if (eb_tv_right.getText().equals("查看列表")) {
                    eb_tv_right.setText("查看统计图");
                    // One chart tab is always checked, since initFragment checks the first. So one
                    // of these branches always runs, and a list tab is selected before list mode
                    // appears.
                    if (rb_visit_page_img.isChecked()) {
                        rg_list.check(R.id.rb_visit_page);
                        showFragment(1);
                        EventBus.getDefault().post(params);
                    } else if (rb_style_img.isChecked()) {
                        rg_list.check(R.id.rb_style);
                        showFragment(2);
                        EventBus.getDefault().post(params);
                    } else if (rb_house_type_img.isChecked()) {
                        rg_list.check(R.id.rb_house_type);
                        showFragment(3);
                        EventBus.getDefault().post(params);
                    }
                    // Shows the sort bar only in list mode, matching the explicit posts above.
                    rg_list.setVisibility(View.VISIBLE);
                    fl_list.setVisibility(View.VISIBLE);
                    ll_statistic_sort.setVisibility(View.VISIBLE);
                    rg_img.setVisibility(View.GONE);
                    fl_img.setVisibility(View.GONE);
                }
                break;
        }
    }
}
