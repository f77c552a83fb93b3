/*
 * Screen for adding a follow-up note to a customer. The title bar's save text runs the network
 * check, validates the note and sends it through FollowController with the id of the customer held
 * in BaseInfoFragment.mbeans. The controller answers through onAddSuccessed, which shows the
 * returned string and closes the screen, or onAddFailed, which only shows the error.
 */
package com.PrileLor.customer;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.customer.controller.FollowController;
import com.PrileLor.customer.fragment.BaseInfoFragment;
import com.PrileLor.utils.KeyBoardUtils;

public class AddFollowActivity extends BaseActivity implements FollowController.AddFollowCallback {

	private EditText follow;
	private FollowController mFollowController;

	@Override
	public Object getContentResView() {
		return R.layout.activity_add_follow;
	}

	@Override
	public void initView() {
		initTitle();
		follow = (EditText) findViewById(R.id.follow);
	}

	private void initTitle() {
		ImageButton img_left = (ImageButton) findViewById(R.id.img_left);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);
		TextView eb_tv_title = (TextView) findViewById(R.id.eb_tv_title);
		eb_tv_title.setText("添加跟进记录");
		TextView eb_tv_right = (TextView) findViewById(R.id.eb_tv_right);
		eb_tv_right.setText("保存");
		eb_tv_right.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Created even with no network, so a save once the network is back finds it.
		mFollowController = new FollowController(this);
		if (checkNetWork(false)) {
			return;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_left:
				hideKeyboard();
				finish();
				break;
			case R.id.eb_tv_right:
				hideKeyboard();
				if (checkNetWork(true)) {
					return;
				}
				// Whitespace-only text is rejected, yet the 300-character cap counts the raw text,
				// and the raw text is what gets sent.
				if(follow.getText().toString().trim().length() == 0){
					showCToast("请输入跟进详情");
					return;
				}
				if (follow.getText().toString().length()>300) {
					showCToast("跟进详情不能超过300个字");
					return;
				}
				// BaseInfoFragment.mbeans is static shared state and must already hold the current
				// customer here, or this dereference fails.
				mFollowController.requestAddFollow(BaseInfoFragment.mbeans.id, follow.getText().toString());
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 隐藏输入法键盘
	 */
	public void hideKeyboard() {
		KeyBoardUtils.closeKeybord(follow, this);
	}

	@Override
	public void onAddSuccessed(String beans) {
		// Shows the string the controller passes back, not a fixed message, and closes the screen
		// without setting a result for the caller.
		showCToast(beans);
		finish();
	}

	@Override
	public void onAddFailed(String errorMsg) {
		showCToast(errorMsg);
	}


}
