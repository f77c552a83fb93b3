/*
 * Reassigns the follow-up staff member for the customer in BaseInfoFragment.mbeans. The staff
 * member is picked in ChoosePersonListActivity with type "2" and request code 1001. The result
 * comes back as a Person: its id goes into userId and its name into the follow label. The title's
 * right button checks that someone is chosen and the remark fits 300 characters, then calls
 * requestChangeFollow. On success the screen shows the returned text and closes.
 */
package com.PrileLor.customer;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.customer.controller.FollowController;
import com.PrileLor.customer.fragment.BaseInfoFragment;
import com.PrileLor.customer.modle.Person;
import com.PrileLor.utils.KeyBoardUtils;

/**
 * ClassName: ChangeFollowActivity
 */
public class ChangeFollowActivity extends BaseActivity implements FollowController.AddFollowCallback {
	
	private FollowController mFollowController;
	private RelativeLayout   rl_follow;
	private TextView follow;
	private EditText customer_add_remarks_id;
	//参数
	private String userId = "";
	@Override
	public Object getContentResView() {
		return R.layout.activity_change_follow;
	}

	@Override
	public void initView() {
		initTitle();
		customer_add_remarks_id = (EditText) findViewById(R.id.customer_add_remarks_id);
	}
	private void initTitle() 
	{
		rl_follow = (RelativeLayout) findViewById(R.id.rl_follow);
		rl_follow.setOnClickListener(this);
		follow = (TextView) findViewById(R.id.follow);
		
		ImageButton img_left = (ImageButton) findViewById(R.id.img_left);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);
    	TextView mTitle = (TextView) findViewById(R.id.eb_tv_title);
    	mTitle.setText("调整跟进人员");
    	TextView mRight = (TextView) findViewById(R.id.eb_tv_right);
    	mRight.setText("保存");
    	mRight.setOnClickListener(this);
	}
	@Override
	public void initData() {
		// The controller is created even offline, since the save button uses it without a check
		// once the network is back; offline, this only shows the toast.
		mFollowController = new FollowController(this);
		checkNetWork(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_follow://跳转进入跟进人列表页面
			Intent mIntent = new Intent(this, ChoosePersonListActivity.class);
			mIntent.putExtra("title", "选择跟进人员");
			mIntent.putExtra("type", "2");
			startActivityForResult(mIntent, 1001);
			hideKeyboard();
			break;
		case R.id.img_left://关闭当前页面
			hideKeyboard();
			finish();
			break;

		// Each failed check shows a toast and returns before the request. The choice of staff is
		// checked first, then the remark length.
		case R.id.eb_tv_right:
			hideKeyboard();
			if (!checkNetWork(true)) {
				 if (follow.getText().toString().length() == 0) {
					 showCToast("请选择跟进人员");
					 return;
				}
				if (customer_add_remarks_id.getText().toString().length() > 300) {
					showCToast("备注不能超过300个字");
					return;
				}
				mFollowController.requestChangeFollow(BaseInfoFragment.mbeans.id, userId, customer_add_remarks_id.getText().toString());
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with data updates userId and the label; a cancel keeps the earlier
		// choice.
		if(requestCode == 1001 &&  resultCode == RESULT_OK && data != null){
			Person person = (Person) data.getSerializableExtra("person");
			userId = person.id;
			follow.setText(person.staffname);
		}
	}
	public void hideKeyboard() {
		KeyBoardUtils.closeKeybord(customer_add_remarks_id, this);
	}
	
	@Override
	public void onAddSuccessed(String beans) {
		showCToast(beans);
		finish();
		}
	@Override
	public void onAddFailed(String errorMsg) {
		showCToast(errorMsg);
	}
}
