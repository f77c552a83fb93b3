/*
 * Lists the status entries of the customer held in BaseInfoFragment.mbeans.
 * CustomerStatusController requests them as soon as the views are set up and again after an
 * automatic login. onListSuccessed replaces mlist, which the adapter shares, and shows the empty
 * label when the reply is empty; failures are ignored.
 */
package com.PrileLor.customer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.OrdinaryBaseActivity;
import com.PrileLor.customer.controller.CustomerStatusController;
import com.PrileLor.customer.fragment.BaseInfoFragment;
import com.PrileLor.customer.modle.CustomerStatus;
import com.PrileLor.customer.view.CustomerStatusAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户状态列表
 *
 */
public class CustomerStatusActivity extends OrdinaryBaseActivity implements CustomerStatusController.StatusListCallback {

	private TextView mNodata;
	private ListView mListView;
	private List<CustomerStatus> mlist=new ArrayList<>();
	private CustomerStatusAdapter mAdapter;
	private CustomerStatusController mCustomerStatusController;
	@Override
	public int getChildView() {
		return R.layout.activity_customer_status;
	}

	@Override
	public void initViewId() {
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		mTitle.setText("客户状态");
		TextView eb_tv_right = (TextView) findViewById(R.id.eb_tv_right);
		// The right title text is cleared, and a click on it falls into widgetClick's default
		// branch, which does nothing.
		eb_tv_right.setText("");

		eb_tv_right.setOnClickListener(this);
		mNodata= (TextView) findId(R.id.nodata);
		mListView= (ListView) findId(R.id.listView);
		mAdapter=new CustomerStatusAdapter(CustomerStatusActivity.this,mlist);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// The controller is created here rather than in initData, and autoLoginDone reuses it.
		// BaseInfoFragment.mbeans must already be set, because its id is read directly.
		mCustomerStatusController =new CustomerStatusController(CustomerStatusActivity.this);
		mCustomerStatusController.requestCustomerStatusList(BaseInfoFragment.mbeans.id);
	}

	@Override
	public void refreshLoad() {
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.img_left:
			CustomerStatusActivity.this.setResult(RESULT_OK);
			CustomerStatusActivity.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		// The dialog is opened and closed at once; the actual load is started in initViewId.
		if (isNetWorkConnected()) {
			showProgressDia();
			dismissProgressDia();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	protected void autoLoginDone() {
		super.autoLoginDone();
		mCustomerStatusController.requestCustomerStatusList(BaseInfoFragment.mbeans.id);
	}

	@Override
	public void onListSuccessed(List<CustomerStatus> beans) {
			// The list is cleared and refilled in place because the adapter holds this same list
			// object.
			mlist.clear();
			mlist.addAll(beans);
			if(mlist.size()==0){
				mNodata.setVisibility(View.VISIBLE);
			}else {
				mNodata.setVisibility(View.GONE);
			}
			mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onListFailed(String errorMsg) {

	}
}
