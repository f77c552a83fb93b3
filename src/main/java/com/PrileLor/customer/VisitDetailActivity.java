/*
 * Lists the revisit records of the customer held in BaseInfoFragment.mbeans, loading them through
 * RevisitController as soon as the views are set up. An "add revisit" button in the title bar is
 * wired only when two access flags of the current user are both set. The button opens
 * AddVisitActivity, and a RESULT_OK return reloads the list. Leaving by the left button or by back
 * sets RESULT_OK.
 */
package com.PrileLor.customer;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.OrdinaryBaseActivity;
import com.PrileLor.customer.controller.RevisitController;
import com.PrileLor.customer.fragment.BaseInfoFragment;
import com.PrileLor.customer.modle.Revisit;
import com.PrileLor.customer.view.VisitListAdapter;
import com.PrileLor.role.AccessManager;

import java.util.ArrayList;
import java.util.List;

public class VisitDetailActivity extends OrdinaryBaseActivity implements RevisitController.RevisitListCallback {
    private ListView mListView;

    private List<Revisit> mVisit = new ArrayList<Revisit>();

    private VisitListAdapter mAdapter;

    private RevisitController mRevisitController;

    private TextView mNodata;
    @Override
    public int getChildView() {
        return R.layout.activity_visit_detail;
    }

    @Override
    public void initViewId() {
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(this);
        mTitle.setText("回访详情");

        // 获取权限数据
        boolean hasModel = AccessManager.getInstance()
                .getmUser().getUserModels().get(83).isHaveModel();
        boolean hasRevisitPermission = AccessManager.getInstance().getmUser()
                .getUserPermissionInfo().get(88).isHaveModel();
        // Wired only when entry 83 of the user's models and entry 88 of the permission info both
        // report isHaveModel; otherwise the right title view gets no text or listener from here.
        if (hasModel&&hasRevisitPermission) {
            TextView eb_tv_right = (TextView) findViewById(R.id.eb_tv_right);
            eb_tv_right.setText("添加回访");
            eb_tv_right.setOnClickListener(this);
        }
        mListView = (ListView) findId(R.id.listView);
        mAdapter = new VisitListAdapter(this, mVisit);
        mListView.setAdapter(mAdapter);
        mNodata= (TextView) findId(R.id.nodata);
        mRevisitController=new RevisitController(this);
        // The list request is sent here rather than in initData, so it goes out as soon as the
        // views exist.
        mRevisitController.requestRevisitList(BaseInfoFragment.mbeans.id);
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
            case R.id.eb_tv_right:
                Intent intent=new Intent(this,AddVisitActivity.class);
                // Request code 1001 is the one onActivityResult checks before reloading.
                startActivityForResult(intent,1001);
                break;
        }
    }

    @Override
    public void initData() {
        if (isNetWorkConnected()) {
            showProgressDia();
            dismissProgressDia();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the add screen triggers a fresh load of the whole list.
        if(requestCode==1001&&resultCode==RESULT_OK){
            mRevisitController.requestRevisitList(BaseInfoFragment.mbeans.id);
        }
    }
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();

    }
    @Override
    public void onListSuccessed(List<Revisit> beans) {
        // Each result replaces the whole list instead of appending, and the nodata view is shown
        // only when it is empty.
        mVisit.clear();
        mVisit.addAll(beans);
        if (mVisit.size() == 0) {
            mNodata.setVisibility(View.VISIBLE);
        } else {
            mNodata.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onListFailed(String errorMsg) {
        // A failure only shows the message; the rows already shown are kept.
        showCToast(errorMsg);
    }
}
