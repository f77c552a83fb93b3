/*
 * Shows a paged list of Team entries loaded through TeamController, with this activity receiving
 * the results as its callback. A dialog of six radio buttons picks a filter value, index 1 to 6,
 * which is sent as the request's type. Picking one resets to page 1, copies the button text into
 * the see label and requests again. Loading more advances currentPage. onListSuccessed replaces
 * the list on page 1 and appends on later pages, then switches the empty-data label and the
 * load-more state. request() reads the shared fields currentPage, limite, index and querytime.
 */
package com.PrileLor.team;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.OrdinaryBaseActivity;
import com.PrileLor.publicview.NewOptionDialog;
import com.PrileLor.publicview.swipelistview.widget.ZListView;
import com.PrileLor.team.controller.TeamController;
import com.PrileLor.team.modle.Team;
import com.PrileLor.team.view.TeamListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队列表
 */
public class TeamManagmentActivity extends OrdinaryBaseActivity implements ZListView.IXListViewListener,
		TeamController.TeamListCallback {
	private ZListView mListView;
	private TeamListAdapter mAdapter;
	private TeamController mTeamController;
	private Handler mHandler = new Handler();

	private List<Team> mTeam = new ArrayList<Team>();
	/**
	 * 1-based page sent to the server; page 1 means the result replaces the list instead of being
	 * appended.
	 */
	private int currentPage = 1;
	/**
	 * Selected filter, 1 to 6, sent as type; showOrderNum also uses it to highlight the matching
	 * button.
	 */
	private int index = 1;
	/**
	 * Sent as querytime; nothing here assigns it a value other than the empty initial one.
	 */
	private String querytime = "";
	/**
	 * Page size; a response with fewer than 20 items is treated as the last page.
	 */
	private int limite = 20;
	private TextView no_data, see;
	private View mengban_bar;
	NewOptionDialog dialog;
	RadioButton one = null, two, three, four, five, six;

	@Override
	public int getChildView() {
		return R.layout.activity_team_list;
	}

	@Override
	public void initViewId() {
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		mTitle.setText("我的团队列表");
		mengban_bar = findId(R.id.mengban_bar);
		no_data = (TextView) findId(R.id.nodata);
		mListView = (ZListView) findId(R.id.zListView);
		mListView.setXListViewListener(this);
		// Both pull modes start disabled; load-more is switched on only after a full page arrives
		// in onListSuccessed.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		see = (TextView) findId(R.id.see);
		see.setOnClickListener(this);
		no_data.setText("暂无数据");
		mTeamController = new TeamController(this);
		// 设置adapter
		mAdapter = new TeamListAdapter(this, mTeam);
		// mTeam is handed to the adapter and later changed in place, followed by
		// notifyDataSetChanged.
		mListView.setAdapter(mAdapter);
		initDialog();
	}

	/**
	 * Builds the dialog once. Each button handler sets index to its own position and currentPage
	 * to 1, hides mengban_bar, copies its text into see, dismisses the dialog and requests the
	 * first page for that filter.
	 */
	private void initDialog() {
		dialog = new NewOptionDialog(this, R.layout.new_optiondialog_team);
		dialog.setAnimationEnable(true);
		dialog.setHideNegativeBut(true);
		dialog.setHidePositiveBtn(true);
		LayoutInflater inflater = LayoutInflater.from(this);
		View myView = inflater.inflate(R.layout.dialog_month_ordernum, null);
		dialog.setColor(Color.parseColor("#80000000"));
		one = (RadioButton) myView.findViewById(R.id.one);
		two = (RadioButton) myView.findViewById(R.id.two);
		three = (RadioButton) myView.findViewById(R.id.three);
		four = (RadioButton) myView.findViewById(R.id.four);
		five = (RadioButton) myView.findViewById(R.id.five);
		six = (RadioButton) myView.findViewById(R.id.six);
		one.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentPage = 1;
				mengban_bar.setVisibility(View.GONE);
				see.setText(one.getText().toString());
				index = 1;
				dialog.dismiss();
				request();
			}
		});
		two.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentPage = 1;
				see.setText(two.getText().toString());
				mengban_bar.setVisibility(View.GONE);
				index = 2;
				dialog.dismiss();
				request();
			}
		});
		three.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentPage = 1;
				see.setText(three.getText().toString());
				index = 3;
				mengban_bar.setVisibility(View.GONE);
				dialog.dismiss();
				request();
			}
		});
		four.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				see.setText(four.getText().toString());
				index = 4;
				currentPage = 1;
				mengban_bar.setVisibility(View.GONE);
				dialog.dismiss();
				request();
			}
		});
		five.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				see.setText(five.getText().toString());
				currentPage = 1;
				index = 5;
				dialog.dismiss();
				mengban_bar.setVisibility(View.GONE);
				request();
			}
		});
		six.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				see.setText(six.getText().toString());
				index = 6;
				currentPage = 1;
				dialog.dismiss();
				mengban_bar.setVisibility(View.GONE);
				request();
			}
		});
		dialog.setCustomView(myView);
	}

	@Override
	public void refreshLoad() {
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.img_left:
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.img_right:
				if (checkNetWork(true)) {
				}
				break;
			case R.id.see:
				mengban_bar.setVisibility(View.GONE);
				showOrderNum();
				break;
		}
	}

	@Override
	public void initData() {
		// The first load happens only when a network connection exists; otherwise no request is
		// made.
		if (isNetWorkConnected()) {
			showProgressDia();
			request();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	                                Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh() {// 下拉刷新

	}

	@Override
	protected void onDestroy() {
		// Drops any messages or callbacks still queued on mHandler, so none of them run after the
		// activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {
		// When checkNetWork(false) returns true, the load-more indicator stops and no page is
		// requested; otherwise the page number advances before request().
		if (checkNetWork(false)) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			return;
		}
		currentPage += 1;
		request();
	}

	/**
	 * Returns RESULT_OK, the same as the left image button does.
	 */
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	/**
	 * Colors the button matching index 0xFFA97635 and the other five black; an index outside 1 to
	 * 6 leaves the colors unchanged.
	 */
	public void showOrderNum() {
		dialog.show();
		if (index == 1) {
			one.setTextColor(0xFFA97635);
			two.setTextColor(Color.BLACK);
			three.setTextColor(Color.BLACK);
			four.setTextColor(Color.BLACK);
			five.setTextColor(Color.BLACK);
			six.setTextColor(Color.BLACK);
		} else if (index == 2) {
			two.setTextColor(0xFFA97635);
			one.setTextColor(Color.BLACK);
			three.setTextColor(Color.BLACK);
			four.setTextColor(Color.BLACK);
			five.setTextColor(Color.BLACK);
			six.setTextColor(Color.BLACK);
		} else if (index == 3) {
			three.setTextColor(0xFFA97635);
			two.setTextColor(Color.BLACK);
			one.setTextColor(Color.BLACK);
			four.setTextColor(Color.BLACK);
			five.setTextColor(Color.BLACK);
			six.setTextColor(Color.BLACK);
		} else if (index == 4) {
			four.setTextColor(0xFFA97635);
			two.setTextColor(Color.BLACK);
			one.setTextColor(Color.BLACK);
			three.setTextColor(Color.BLACK);
			five.setTextColor(Color.BLACK);
			six.setTextColor(Color.BLACK);
		} else if (index == 5) {
			five.setTextColor(0xFFA97635);
			two.setTextColor(Color.BLACK);
			one.setTextColor(Color.BLACK);
			three.setTextColor(Color.BLACK);
			four.setTextColor(Color.BLACK);
			six.setTextColor(Color.BLACK);
		} else if (index == 6) {
			six.setTextColor(0xFFA97635);
			two.setTextColor(Color.BLACK);
			one.setTextColor(Color.BLACK);
			three.setTextColor(Color.BLACK);
			four.setTextColor(Color.BLACK);
			five.setTextColor(Color.BLACK);
		}
	}

	@Override
	public void onListSuccessed(List<Team> beans) {
		dismissProgressDia();
		showNormal();
		// Example: with limite 20, a page of 20 enables load-more, while a page of 7 sets
		// pull-load type 2.
		if (beans != null && beans.size() >= limite) {
			// 数据加载正确
			mListView.setPullLoadEnable(true);
		} else {
			mListView.setPullLoadType(2);
		}
		// Page 1 replaces the list contents and later pages append to them.
		if (currentPage == 1) {
			mTeam.clear();
			mTeam.addAll(beans);
		} else {
			mTeam.addAll(beans);
		}
		// An empty merged list sets pull-load type 3 and shows the no_data label.
		if (mTeam.size() == 0) {
			mListView.setPullLoadType(3);
		}
		if(mTeam.size()>0){
			no_data.setVisibility(View.GONE);
		}else{
			no_data.setVisibility(View.VISIBLE);
		}
		mAdapter.notifyDataSetChanged();
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onListFailed(String errorMsg) {
		// On failure the list stays unchanged; both indicators stop and the message is shown as a
		// toast.
		dismissProgressDia();
		// 停止刷新加载更多
		mListView.stopRefresh();
		mListView.stopLoadMore();
		showCToast(errorMsg);
	}

	/**
	 * Page 1 is always requested. A later page is requested only when mTeam holds at least one
	 * item, because size 0 gives -1 > -1, which is false.
	 */
	private void request() {
		if (currentPage == 1 ) {
			mTeamController.requestTeamList(String.valueOf(currentPage),
					String.valueOf(limite), String.valueOf(index), querytime);
		} else if (mTeam.size() - 1 > -1) {
			mTeamController.requestTeamList(String.valueOf(currentPage),
					String.valueOf(limite), String.valueOf(index), querytime);
		}
	}

	@Override
	protected void autoLoginDone() {
		super.autoLoginDone();
		currentPage = 1;
		request();
	}
}
