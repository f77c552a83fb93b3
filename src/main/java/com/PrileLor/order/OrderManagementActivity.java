/*
 * Lists orders in four swipeable tabs, each backed by its own fragment, and opens the filter
 * screen from the right title button. initData builds the fragments in the same order as mTitles,
 * so the adapter pairs fragment i with title i. It then binds the tab strip to the pager and
 * starts on the first tab.
 */
package com.PrileLor.order;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.order.fragment.AllOrderFragment;
import com.PrileLor.order.fragment.EarnestMoneyFragment;
import com.PrileLor.order.fragment.ObsoleteFragment;
import com.PrileLor.order.fragment.SignedBillFragment;
import com.PrileLor.order.view.OrderPagerAdapter;
import com.PrileLor.utils.Utils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderManagementActivity extends BaseActivity {

	private SlidingTabLayout tl_order;
	private ViewPager vp_order;

	/**
	 * Order must match fragmentList in initData: all, deposit received, signed, voided.
	 */
	private String[] mTitles = {"全部", "已收定金", "已签单", "已作废"};

	private OrderPagerAdapter mAdapter;
	private List<Fragment> fragmentList;

	@Override
	public Object getContentResView() {
		return R.layout.activity_order;
	}

	@Override
	public void initView() {
		ImageButton img_left = (ImageButton) findViewById(R.id.img_left);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);
		ImageButton img_right = (ImageButton) findViewById(R.id.img_right);
		img_right.setVisibility(View.VISIBLE);
		img_right.setImageResource(R.mipmap.filtrate);
		img_right.setOnClickListener(this);
		TextView mtitle = (TextView) findViewById(R.id.eb_tv_title);
		mtitle.setText("订单列表");
		mtitle.setVisibility(View.VISIBLE);

		tl_order = (SlidingTabLayout) findViewById(R.id.tl_order);
		vp_order = (ViewPager) findViewById(R.id.vp_order);

	}

	@Override
	public void initData() {
		fragmentList = new ArrayList<>();
		fragmentList.add(new AllOrderFragment());
		fragmentList.add(new EarnestMoneyFragment());
		fragmentList.add(new SignedBillFragment());
		fragmentList.add(new ObsoleteFragment());
		mAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles);
		vp_order.setAdapter(mAdapter);
		// The tab strip reads its tabs from the pager's adapter, so the adapter is set before
		// binding.
		tl_order.setViewPager(vp_order);
		vp_order.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_left:
				finish();
				break;
			case R.id.img_right:
				if (Utils.isFastClick()) {
					// Started without a request code, so no result comes back to this screen.
					Intent intent = new Intent(this, OrderFiltrateActivity.class);
					startActivity(intent);
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void autoLoginDone() {
		super.autoLoginDone();
	}
}
