/*
 * Screen for adding a revisit to a customer: a star rating plus a text note. On save it runs the
 * network check, then requires a whole-star rating, non-blank text of at most 300 characters. It
 * then sends the trimmed text, the rating and the id of the customer in BaseInfoFragment.mbeans
 * through RevisitController. Success shows the returned string, reports RESULT_OK and closes the
 * screen; failure only shows the error.
 */
package com.PrileLor.customer;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.customer.controller.RevisitController;
import com.PrileLor.customer.fragment.BaseInfoFragment;
import com.PrileLor.utils.KeyBoardUtils;

public class AddVisitActivity extends BaseActivity implements RevisitController.AddRevisitCallback {
	private EditText text;
	private RatingBar star;
	private RevisitController mRevisitController;

	@Override
	public Object getContentResView() {
		return R.layout.activity_add_visit;
	}

	@Override
	public void initView() {
		initTitle();
		text = (EditText) findViewById(R.id.text);
		star = (RatingBar) findViewById(R.id.star);
	}

	private void initTitle() {
		ImageButton img_left = (ImageButton) findViewById(R.id.img_left);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);
		TextView eb_tv_title = (TextView) findViewById(R.id.eb_tv_title);
		eb_tv_title.setText("添加回访");
		TextView eb_tv_right = (TextView) findViewById(R.id.eb_tv_right);
		eb_tv_right.setText("保存");
		eb_tv_right.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Created even with no network, so a save once the network is back finds it.
		mRevisitController = new RevisitController(this);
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
				// The rating is truncated: 3.5 stars becomes 3, and 0.5 becomes 0, which is
				// rejected just below.
				int rating = (int) star.getRating();
				if(rating==0){
				showCToast("请选择回访评分");
				return;
				}
				if(text.getText().toString().trim().length()==0){
					showCToast("请输入回访详情");
					return;
				}
				// The cap counts the untrimmed length while the sent text is trimmed, so leading
				// or trailing spaces count toward 300 but are not saved.
				if (text.getText().toString().length()>300) {
					showCToast("回访说明不能超过300个字");
					return;
				}
				// Argument order differs from the follow screen: text, then rating, then the
				// customer id from the static BaseInfoFragment.mbeans, which must already be set.
				mRevisitController.requestAddRevisit(text.getText().toString().trim(),rating,BaseInfoFragment.mbeans.id);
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
		KeyBoardUtils.closeKeybord(text, this);
	}

	@Override
	public void onAddSuccessed(String beans) {
		showCToast(beans);
		// RESULT_OK tells the caller a revisit was added.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onAddFailed(String errorMsg) {
		showCToast(errorMsg);
	}

}
