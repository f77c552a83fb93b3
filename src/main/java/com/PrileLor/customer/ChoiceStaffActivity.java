/*
 * Shows a paged list of staff for the logged-in user. Tapping a staff member assigns them the
 * customer passed in the "customerId" extra. initData reads the user id from AccessManager and
 * requests page 1. Pull-to-refresh resets to page 1 after a one-second delay, and load-more
 * advances currentPage. onStaffListSuccess replaces the list on page 1 and appends on later pages.
 * A successful allotment returns result code 900 to the caller.
 */
package com.PrileLor.customer;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.PrileLor.R;
import com.PrileLor.base.OrdinaryBaseActivity;
import com.PrileLor.customer.controller.ChoiceStaffController;
import com.PrileLor.customer.modle.Staff;
import com.PrileLor.customer.view.ChoiceStaffAdapter;
import com.PrileLor.publicview.swipelistview.widget.ZListView;
import com.PrileLor.role.AccessManager;

import java.util.ArrayList;
import java.util.List;

public class ChoiceStaffActivity extends OrdinaryBaseActivity
        implements ChoiceStaffController.ChoiceStaffCallBack,ZListView.IXListViewListener{

    private ZListView lv_choice_staff;
    /**
     * 1-based page number shared by refresh, load-more and autoLoginDone. onStaffListSuccess
     * compares it with 1 to choose between replacing and appending.
     */
    private int currentPage = 1;
    private String customerId;
    private List<Staff> mList;
    private ChoiceStaffAdapter mAdapter;
    private String id;
    private ChoiceStaffController choiceStaffController;

    @Override
    public int getChildView() {
        return R.layout.activity_choice_staff;
    }

    @Override
    public void initViewId() {
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(this);
        mTitle.setText("选择员工");
        lv_choice_staff = (ZListView) findId(R.id.lv_choice_staff);
        mList = new ArrayList<>();
        mAdapter = new ChoiceStaffAdapter(ChoiceStaffActivity.this,mList);
        lv_choice_staff.setAdapter(mAdapter);
        lv_choice_staff.setXListViewListener(this);
        // Load-more stays off until a page returns at least 20 entries.
        lv_choice_staff.setPullLoadEnable(false);
        initListener();
    }

    private void initListener(){
        lv_choice_staff.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is shifted by one because the list view counts one row ahead of mList.
                choiceStaffController.requestAllotStaff(customerId,mList.get(position-1).getId());
            }
        });
    }

    @Override
    public void refreshLoad() {
        choiceStaffController.requestStaffList(String.valueOf(currentPage),id);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.img_left:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        customerId = getIntent().getStringExtra("customerId");
        id = String.valueOf(AccessManager.getInstance().getmUser().getUserBean().getId());
        choiceStaffController = new ChoiceStaffController(ChoiceStaffActivity.this);
        showProgressDia();
        choiceStaffController.requestStaffList(String.valueOf(currentPage),id);
    }

    @Override
    public void onStaffListSuccess(String status, List<Staff> list) {
        dismissProgressDia();
        // Status "1" is success. Any other status keeps the current data, showing the failure view
        // when nothing is loaded yet or a toast otherwise.
        if (status.equals("1")){
            // A full page of 20 or more enables load-more. A shorter page sets pull-load type 2,
            // and an empty list sets type 3 below.
            if (list!=null && list.size()>=20){
                lv_choice_staff.setPullLoadEnable(true);
            }else {
                lv_choice_staff.setPullLoadType(2);
            }
            if (currentPage == 1) {
                mList.clear();
                mList.addAll(list);
            } else {
                mList.addAll(list);
            }
            if (mList.size()==0){
                lv_choice_staff.setPullLoadType(3);
            }
            if (mList == null || mList.size() == 0) {
                noData.setText("");
                showNoData();
            } else {
                showNormal();
            }
            mAdapter.notifyDataSetChanged();
        }else {
            if (mList.size() == 0){
                showLoadFail();
            }else {
                showShortToast("加载失败，请稍侯重试",true);
            }
        }
        lv_choice_staff.stopRefresh();
        lv_choice_staff.stopLoadMore();
    }

    @Override
    public void onAllotSuccess() {
        // The caller receives result code 900, not RESULT_OK, after an allotment.
        setResult(900);
        finish();
    }

    @Override
    public void onFailed(String errorMsg) {
        dismissProgressDia();
        lv_choice_staff.stopRefresh();
        lv_choice_staff.stopLoadMore();
        if (mList.size() == 0){
            showLoadFail();
        }else {
            showShortToast("加载失败，请稍侯重试",true);
        }
    }

    @Override
    public void onRefresh() {
        if (checkNetWork(false)) {
            lv_choice_staff.stopRefresh();
            lv_choice_staff.stopLoadMore();
        } else {
            currentPage = 1;
            // Refresh waits one second before requesting page 1. onDestroy clears this Handler so
            // the delayed request never runs after the screen is gone.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    choiceStaffController.requestStaffList(String.valueOf(currentPage),id);
                }
            }, 1000);
        }
    }

    @Override
    public void onLoadMore() {
        if (checkNetWork(false)) {
            lv_choice_staff.stopRefresh();
            lv_choice_staff.stopLoadMore();
        } else {
            // currentPage is raised before the request and not lowered on failure, so the next
            // load-more asks for the page after it.
            currentPage++;
            choiceStaffController.requestStaffList(String.valueOf(currentPage),id);
        }
    }

    private Handler mHandler = new Handler();

    /**
     * After an automatic login the list is reloaded from page 1.
     */
    @Override
    protected void autoLoginDone() {
        currentPage = 1;
        choiceStaffController.requestStaffList(String.valueOf(currentPage),id);
        super.autoLoginDone();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
