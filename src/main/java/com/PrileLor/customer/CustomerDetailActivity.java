/*
 * Shows a customer's details as three swipeable tabs, base info, follow-up records and VIP info,
 * each a fragment in a ViewPager linked to a SlidingTabLayout. Selecting a tab tells its fragment
 * to reload. An edit action in the title bar is shown only when two flags of the current user,
 * read from AccessManager, are both set; if reading them throws, a LoginController is created with
 * this screen as callback, and onLoginSuccess repeats the check.
 */
package com.PrileLor.customer;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.customer.fragment.BaseInfoFragment;
import com.PrileLor.customer.fragment.FollowFragment;
import com.PrileLor.customer.fragment.VIPInfoFragment;
import com.PrileLor.login.controller.LoginController;
import com.PrileLor.order.view.OrderPagerAdapter;
import com.PrileLor.role.AccessManager;
import com.PrileLor.utils.DebugLog;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情
 */
public class CustomerDetailActivity extends BaseActivity
        implements OnTabSelectListener, LoginController.LoginCallBack {
    private TextView nodata;
    private SlidingTabLayout tl_order;
    private ViewPager vp_order;
    private OrderPagerAdapter mAdapter;
    /**
     * Titles by tab position; initData adds fragments in the same order and onTabSelect uses the
     * same positions.
     */
    private String[] mTitles = {"基础信息", "跟进记录", "会员信息"};
    private List<Fragment> mFragmentList;
    private BaseInfoFragment mBaseInfoFragment;
    private FollowFragment mFollowFragment;
    private VIPInfoFragment mVIPInfoFragment;

    private LoginController mLoginController;

    @Override
    public Object getContentResView() {
        return R.layout.activity_customer_detail;
    }

    @Override
    public void initView() {
        initTitle();
        nodata = (TextView) findViewById(R.id.nodata);

        tl_order = (SlidingTabLayout) findViewById(R.id.tl_order);
        vp_order = (ViewPager) findViewById(R.id.vp_order);

        tl_order.setTextSelectColor(Color.parseColor("#a97635"));
    }

    private void initTitle() {
        try {
            DebugLog.e("m84===" + AccessManager.getInstance().getmUser().getUserModels().get(83).isHaveModel());
            DebugLog.e("p86===" + AccessManager.getInstance().getmUser().getUserPermissionInfo().get(85).isHaveModel());
            // Both flags must be true to show the edit action; any exception thrown while reading
            // them goes to the catch block instead.
            if (AccessManager.getInstance().getmUser().getUserModels().get(83).isHaveModel() &&
                    AccessManager.getInstance().getmUser().getUserPermissionInfo().get(85).isHaveModel()) {
                TextView eb_tv_right = (TextView) findViewById(R.id.eb_tv_right);
                eb_tv_right.setText("编辑");
                eb_tv_right.setOnClickListener(this);
            }


        } catch (Exception e) {
            // Calls onHome on a new LoginController; its success callback, onLoginSuccess, shows
            // the edit action if the flags then allow it.
            mLoginController = new LoginController(this);
            mLoginController.onHome();

        }

        // The back button and title are set up whether or not the permission check succeeded.
        ImageButton img_left = (ImageButton) findViewById(R.id.img_left);
        img_left.setVisibility(View.VISIBLE);
        img_left.setOnClickListener(this);

        TextView eb_tv_title = (TextView) findViewById(R.id.eb_tv_title);
        eb_tv_title.setText("客户详情");
    }

    @Override
    public void initData() {
        mFragmentList = new ArrayList<>();
        mBaseInfoFragment = new BaseInfoFragment();
        mVIPInfoFragment = new VIPInfoFragment();
        mFollowFragment = new FollowFragment();
        // Order must match mTitles and the positions handled in onTabSelect.
        mFragmentList.add(mBaseInfoFragment);
        mFragmentList.add(mFollowFragment);
        mFragmentList.add(mVIPInfoFragment);
        mAdapter = new OrderPagerAdapter(getSupportFragmentManager(), mFragmentList, mTitles);
        vp_order.setAdapter(mAdapter);

        // The tabs are bound to the pager only after its adapter is set.
        tl_order.setViewPager(vp_order);
        tl_order.setOnTabSelectListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                this.finish();
                break;
            case R.id.eb_tv_right://编辑
                Intent intent = new Intent(this, EditCustomerActivity.class);
                // Opens the edit screen with no extras and without waiting for a result.
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTabSelect(int position) {
        DebugLog.e("position==" + position);
        // Only tab changes reload; onTabReselect does nothing, so tapping the current tab again
        // does not refresh it.
        switch (position) {
            case 0://刷新基础信息接口
                mBaseInfoFragment.refresh();
                break;
            case 1://刷新跟进列表
                mFollowFragment.request();
                break;
            case 2://刷新vip信息
                mVIPInfoFragment.refresh();
                break;
            default:
                break;
        }
    }



    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onLoginSuccess(String status) {
        // Same permission check as initTitle, but here outside a try block.
        if (AccessManager.getInstance().getmUser().getUserModels().get(83).isHaveModel()
                && AccessManager.getInstance().getmUser().getUserPermissionInfo().get(85).isHaveModel()) {
            TextView eb_tv_right = (TextView) findViewById(R.id.eb_tv_right);
            eb_tv_right.setText("编辑");
            eb_tv_right.setOnClickListener(this);
        }
    }

    @Override
    public void onCalendarSuccess(boolean isHasCalendarMsg) {

    }

    @Override
    public void onFailed(String errorMsg) {

    }
}
