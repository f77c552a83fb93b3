/*
 * Form screen that creates a customer. initView binds the inputs and the clickable rows. initData
 * builds the status and birthday pickers and the controller, then asks for customer groups; when
 * they arrive, the group picker is built. The picker callbacks write groupId, groupName and
 * statue, and the save click reads them. Saving runs the network check, then checkEdit, then sends
 * every field through CustomerController. Success shows a toast and closes the screen; failure
 * only shows the error.
 */
package com.PrileLor.customer;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.customer.controller.CustomerController;
import com.PrileLor.customer.modle.CustomerGroups;
import com.PrileLor.role.AccessManager;
import com.PrileLor.role.User;
import com.PrileLor.utils.KeyBoardUtils;
import com.PrileLor.utils.timepicker.TimePicker;

import java.util.ArrayList;
import java.util.List;

public class AddCustomerActivity extends BaseActivity implements CustomerController.AddCustomerCallback, CustomerController.CustomerGroupsCallback {
	
	public static final int REQUEST_CODE_JOIN_CONFIG = 100;
	private EditText mName;
	private EditText mTell;
	private EditText mAddress;
	private EditText mRemarks;
	private TextView mSalesman;
	private TextView business;
	private TextView birthday;
	private TextView customer_grouping;
	private TextView customer_status;
	private EditText work;
	private TextView mPrompt;
	/**
	 * timePicker sets the birthday and mTimePicker_Customer_status sets the status.
	 * mTimePicker_group stays null until onGroupsSuccessed builds it from the fetched groups.
	 */
	private TimePicker timePicker, mTimePicker_group,mTimePicker_Customer_status;
	private Button mSave;
	private CustomerController mCustomerController;
	/**
	 * These group values are sent when the user never picks a group; the group picker callback
	 * overwrites both.
	 */
	private String groupId = "0";
	private String groupName = "默认";
	/**
	 * Status code sent to the server, written by the status picker.
	 */
	private String statue = "0";
	private int customerId;
	private String titlezz;
	RelativeLayout rl_customer_grouping;
	RelativeLayout rl_birthday;
	RelativeLayout rl_work;
	RelativeLayout rl_customer_status;
	/**
	 * Parallel data filled by onGroupsSuccessed: the names feed the group picker, and the beans
	 * map a picked name back to its id.
	 */
	List<String> list_group_name = new ArrayList<String>();
	List<CustomerGroups> list_groups = new ArrayList<CustomerGroups>();
	@Override
	public Object getContentResView() {
		return R.layout.activity_customer_addcustomer;
	}
	
	@Override
	public void initView(){
		
		ImageButton img_left = (ImageButton) findViewById(R.id.img_left);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);
		TextView eb_tv_title = (TextView) findViewById(R.id.eb_tv_title);
		eb_tv_title.setText("添加客户");
		mName = (EditText) findViewById(R.id.customer_add_name_id);
		mTell = (EditText) findViewById(R.id.customer_add_tell_id);
		mAddress = (EditText) findViewById(R.id.customer_add_address_id);
		mRemarks = (EditText) findViewById(R.id.customer_add_remarks_id);
		mSalesman = (TextView) findViewById(R.id.customer_add_salesman_id);
		business = (TextView) findViewById(R.id.business);
		// Needs a logged-in user, because getmUser() and its bean are dereferenced with no check
		// to show the staff name.
		User user = AccessManager.getInstance().getmUser();
		business.setText(user.getUserBean().getStaffname());
		birthday = (TextView) findViewById(R.id.birthday);
		customer_grouping = (TextView) findViewById(R.id.customer_grouping);
		customer_status = (TextView) findViewById(R.id.customer_status);
		work = (EditText) findViewById(R.id.customer_add_job);
		rl_customer_grouping = (RelativeLayout) findViewById(R.id.rl_customer_grouping);
		rl_customer_grouping.setOnClickListener(this);
		rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
		rl_birthday.setOnClickListener(this);
		rl_customer_status = (RelativeLayout) findViewById(R.id.rl_customer_status);
		rl_customer_status.setOnClickListener(this);
		mSave = (Button) findViewById(R.id.customer_add_save);
		mSave.setOnClickListener(this);
		mPrompt = (TextView) findViewById(R.id.addCustomer_tishi);
	}

	@Override
	public void initData() {

		List<String> list_status = new ArrayList<String>();
		list_status.add("沟通中");
		list_status.add("已邀约");
		// There are only two choices: 沟通中 maps to status code 2, and anything else (here 已邀约) maps
		// to 3.
		mTimePicker_Customer_status = new TimePicker(AddCustomerActivity.this, 1, list_status,
				new TimePicker.OnPickerCallBack() {
					@Override
					public void pickerDone(String timeString, long timeInMillis) {
						customer_status.setText(timeString);
						if (timeString.equals("沟通中")) {
							statue = "2";
						}else{
							statue = "3";
						}
					}
				});
		timePicker = new TimePicker(AddCustomerActivity.this, 3, false, true, new TimePicker.OnPickerCallBack() {

			@Override
			public void pickerDone(String timeString, long timeInMillis) {
				// The picked text goes straight into the birthday view; save sends whatever text
				// that view holds.
				birthday.setText(timeString);
			}
		});
		mCustomerController = new CustomerController(this,this);
		// The pickers and the controller exist even offline, so a save once the network is back
		// works; the groups are asked for only online.
		if (checkNetWork(false)) {
			return;
		}
		mCustomerController.requestCustomerGroups();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_customer_grouping:
				hideKeyboard();
				// 分组列表尚未加载完成时不弹出
				if (mTimePicker_group != null) {
					mTimePicker_group.show(getWindow().getDecorView());
				}
				break;
			case R.id.rl_birthday:
				hideKeyboard();
				timePicker.show(getWindow().getDecorView());
				break;
			case R.id.rl_customer_status:
				hideKeyboard();
				mTimePicker_Customer_status.show(getWindow().getDecorView());
				break;
			case R.id.customer_add_save:
				hideKeyboard();
				// When checkNetWork returns true the save stops here, before any field is
				// validated.
				if (checkNetWork(true)) {
					return;
				}
	
				if (checkEdit()) {
					// Sends name, phone, address, group id and name, birthday text, job, status
					// code and remarks; the reply comes back in onAddSuccessed or onAddFailed.
					mCustomerController.requestAddCustomer("", mName.getText().toString(),
							mTell.getText().toString(), mAddress.getText().toString(), groupId, groupName,
							birthday.getText().toString(), work.getText().toString(), statue,
							mRemarks.getText().toString());
				}
				break;
			case R.id.img_left:
				hideKeyboard();
				finish();
			default:
				break;
		}
	}
	
	//判断数据的有效性
	private Boolean checkEdit() {

		// Checks run in order and stop at the first failure, with a toast. The empty-name test
		// trims, but the 20-character limit counts the raw length including spaces.
		if (mName.getText().toString().trim().length() <= 0) {
			showShortToast("请输入姓名",true);
			return false;
		}
		if (mName.getText().toString().length() > 20) {
			showShortToast("姓名不能超过20个字",true);
			return false;
		}
		if (mTell.getText().toString().length() <= 0) {
			showShortToast("请输入手机号码",true);
			mTell.setText("");
			return false;
		}
		// The phone must be exactly 11 characters long, so a length of 10 or 12 fails here.
		if (!(mTell.getText().toString().length() >= 11 && mTell.getText().toString().length() <= 11)) {
			showShortToast("手机号码请输入11位阿拉伯数字",true);
			return false;
		}
		// The status row must show some text, which the status picker sets.
		if (customer_status.getText().toString().length() == 0) {
			showShortToast("请选择客户状态",true);
			return false;
		}
		// Address, job and remarks are optional and only length-capped, at 50, 6 and 300
		// characters; empty values pass.
		if (mAddress.getText().toString().length() > 50) {
			showShortToast("联系地址不能超过50个字",true);
			return false;
		}
		if (work.getText().toString().length() > 6) {
			showShortToast("职业信息不能超过6个字",true);
			return false;
		}
		if (mRemarks.getText().toString().length() > 300) {
			showShortToast("备注不能超过300个字",true);
			return false;
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 隐藏输入法键盘
	 */
	public void hideKeyboard() {
		KeyBoardUtils.closeKeybord(mName, this);
	}

	@Override
	public void onAddSuccessed(String beans) {
		showCToast("添加成功");
		finish();
	}

	@Override
	public void onAddFailed(String errorMsg) {
		showCToast(errorMsg);
	}

	@Override
	public void onGroupsSuccessed(List<CustomerGroups> beans) {
		// Appends to both lists, then builds the group picker over all the names collected so far;
		// until this runs, tapping the grouping row does nothing.
		list_groups.addAll(beans);
		for (CustomerGroups bean : beans) {
			list_group_name.add(bean.name);
		}
		mTimePicker_group = new TimePicker(AddCustomerActivity.this, 1, list_group_name, new TimePicker.OnPickerCallBack() {

			@Override
			public void pickerDone(String timeString, long timeInMillis) {
				customer_grouping.setText(timeString);
				groupName = timeString;
				// Maps the picked name back to its id. The loop never stops early, so with
				// duplicate names the last group's id wins; no match leaves groupId unchanged.
				for (CustomerGroups bean : list_groups) {
					if(bean.name.equals(timeString)){
						groupId = bean.id;
					}
				}
			}
		});
	}

	/**
	 * Nothing happens on failure, so the group picker stays null and the default group values are
	 * sent on save.
	 */
	@Override
	public void onGroupsFailed(String errorMsg) {
		
	}


}
