/*
 * Shows a paged list of jobs for the branch passed in the "belongsBranch" extra. Tapping a job
 * returns it in the "job" extra with RESULT_OK. initData requests page 1 when online. Refresh
 * resets to page 1, load-more advances the page, and each request asks for limite entries.
 * onListSuccessed replaces the list on page 1, appends on later pages, and toggles the no-data
 * view. Back and the title button also return RESULT_OK but without the extra, so a caller has to
 * check for "job" before using it.
 */
package com.PrileLor.customer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.OrdinaryBaseActivity;
import com.PrileLor.customer.controller.JobController;
import com.PrileLor.customer.modle.Job;
import com.PrileLor.customer.view.ChoseJobListAdapter;
import com.PrileLor.order.OrderDetailActivity;
import com.PrileLor.publicview.swipelistview.widget.ZListView;
import com.PrileLor.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择职业
 */
public class ChooseJobListActivity extends OrdinaryBaseActivity implements JobController.JobListCallback, ZListView.IXListViewListener {
    private ChoseJobListAdapter mChoseJobListAdapter;
    private List<Job> mList = new ArrayList<Job>();
    private ZListView mListView;
    private int currentPage = 1;
    private String querytime = "";
    /**
     * Page size sent with every request. A page that returns at least this many entries enables
     * load-more.
     */
    private int limite = 20;
    private TextView nodata;
    private String belongsBranch = "";
    private JobController mJobController;


    @Override
    public int getChildView() {
        return R.layout.activity_joblist;
    }

    @Override
    public void initViewId() {
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(this);
        mTitle.setText("选择职业");

        belongsBranch = getIntent().getStringExtra("belongsBranch");
        mChoseJobListAdapter = new ChoseJobListAdapter(this, mList);
        mListView = (ZListView) findId(R.id.listview);
        mListView.setXListViewListener(this);
        mListView.setAdapter(mChoseJobListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChooseJobListActivity.this, OrderDetailActivity.class);
                // position - 1 maps the tapped row to mList, since the list view counts one row
                // ahead.
                intent.putExtra("job", mList.get(position - 1));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        mJobController = new JobController(this);
        if (isNetWorkConnected()) {
            showProgressDia();
            // request only sends the call, so the dialog is dismissed right away rather than when
            // the result arrives.
            request();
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
    public void onListSuccessed(List<Job> beans) {
        showNormal();
        if (beans != null && beans.size() >= limite) {
            mListView.setPullLoadEnable(true);
        } else {
            // A short page sets pull-load type 2. An empty list then sets type 3 below.
            mListView.setPullLoadType(2);
        }
        if (currentPage == 1) {
            mList.clear();
            mList.addAll(beans);
        } else {
            mList.addAll(beans);
        }
        if (mList.size() == 0) {
            mListView.setPullLoadType(3);
        }
        if (mList.size() > 0) {
            noData.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.VISIBLE);
        }
        mChoseJobListAdapter.notifyDataSetChanged();
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onListFailed(String errorMsg) {
    }

    @Override
    public void refreshLoad() {
        DebugLog.e("===========222=======dsfsdafasdf");
        if (checkNetWork(false)) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
        } else {
            // Page 1 is set just before the check, so request always runs on this path.
            currentPage = 1;
            if (currentPage == 1) {
                request();
            }
        }
    }
    @Override
    public void onRefresh() {
        DebugLog.e("===========111=======dsfsdafasdf");
        if (checkNetWork(false)) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
        } else {
            currentPage = 1;
            if (currentPage == 1) {
                request();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Both checks read the same network state. Online, the inner else raises currentPage and
        // requests the next page; offline, neither branch runs.
        if (!checkNetWork(false)) {
            if (checkNetWork(false)) {
                mListView.stopRefresh();
                mListView.stopLoadMore();
            } else {
                currentPage++;
                request();
            }
        }
    }

    private void request() {
        // Sends when on page 1 or when mList holds at least one entry (size - 1 > -1), so a later
        // page is never requested while the list is empty.
        if (currentPage == 1 || mList.size() - 1 > -1) {
            mJobController.requestJobList(String.valueOf(currentPage), belongsBranch, "1", querytime, String.valueOf(limite), "");
        }
    }
}
