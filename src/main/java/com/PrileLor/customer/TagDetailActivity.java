/*
 * Shows a paged list of jobs for the belongsBranch passed in by the caller, loading pages through
 * JobController. Page 1 is fetched in initData and again on pull-to-refresh. Load-more increments
 * currentPage and fetches the next page. onListSuccessed merges each page into mList and sets the
 * list's load-more state and empty view. Tapping a row returns that Job to the caller as the
 * activity result and closes the screen. Back returns RESULT_OK with no data.
 */
package com.PrileLor.customer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.PrileLor.R;
import com.PrileLor.base.OrdinaryBaseActivity;
import com.PrileLor.customer.controller.JobController;
import com.PrileLor.customer.modle.Job;
import com.PrileLor.customer.view.TagDetailListAdapter;
import com.PrileLor.order.OrderDetailActivity;
import com.PrileLor.publicview.swipelistview.widget.ZListView;
import com.PrileLor.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class TagDetailActivity extends OrdinaryBaseActivity implements
        JobController.JobListCallback, ZListView.IXListViewListener {

    /**
     * 工单列表
     */
    private List<Job> mList = new ArrayList<Job>();
    /**
     * 选择工单列表适配器
     */
    private TagDetailListAdapter mTagDetailListAdapter;
    /**
     * 列表控件
     */
    private ZListView mListView;
    /**
     * currentPage is 1-based; limite is both the page size sent to the server and the threshold
     * for enabling load-more.
     */
    private int currentPage = 1;
    private String querytime = "";
    private int limite = 20;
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
        //设置标题栏信息
        mTitle.setText("标签详情");
        // 接收上个页面传入的belongsBranch
        belongsBranch = getIntent().getStringExtra("belongsBranch");
        //设置列表适配器
        mTagDetailListAdapter = new TagDetailListAdapter(this, mList);
        mListView = (ZListView) findId(R.id.listview);
        //         下拉与上拉监听
        mListView.setXListViewListener(this);
        mListView.setAdapter(mTagDetailListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(TagDetailActivity.this,
                        OrderDetailActivity.class);
                // The row position is shifted down by one before indexing mList, so position 1
                // maps to the first job.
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

    /**
     * The controller must exist before request() runs, because request() calls it directly.
     */
    @Override
    public void initData() {
        mJobController = new JobController(this);
        if (isNetWorkConnected()) {
            showProgressDia();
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
        // A page of limite (20) or more items turns load-more on; a shorter page sets load type 2.
        if (beans != null && beans.size() >= limite) {
            mListView.setPullLoadEnable(true);
        } else {
            // 表示不允许加载更多，没有更多数据了
            mListView.setPullLoadType(2);
        }
        // Page 1 replaces the list and later pages append; for example, two full pages of 20 give
        // 40 rows.
        if (currentPage == 1) {
            mList.clear();
            mList.addAll(beans);
        } else {
            mList.addAll(beans);
        }
        // An empty list sets load type 3 and shows the noData view.
        if (mList.size() == 0) {
            mListView.setPullLoadType(3);
        }
        if (mList.size() > 0) {
            noData.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.VISIBLE);
        }
        mTagDetailListAdapter.notifyDataSetChanged();
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onListFailed(String errorMsg) {
    }

    @Override
    public void refreshLoad() {
        DebugLog.e("===========222=======dsfsdafasdf");
        // When checkNetWork(false) returns true the list only stops its refresh and load-more
        // animations; otherwise paging restarts at page 1.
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

        // currentPage is advanced before request(), so the next page is what gets fetched.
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
        // The condition reduces to page 1 or a non-empty mList; for example, page 3 with an empty
        // list sends nothing.
        if (currentPage == 1 || mList.size() - 1 > -1) {
            mJobController.requestJobList(String.valueOf(currentPage), belongsBranch, "1", querytime, String.valueOf(limite), "");
        }
    }

}
