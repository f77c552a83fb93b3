/*
 * Shows a paged list of persons fetched through PersonController and returns the one the user taps
 * to the calling screen, as the "person" extra with RESULT_OK. Filters arrive as intent extras in
 * initViewId, initData makes the first request, and the list's pull-to-refresh and load-more
 * gestures drive later requests through request(). Replies come back in onListSuccessed or
 * onListFailed, which share currentPage and mList with the request side: page 1 replaces the list,
 * later pages append to it, and a failed later page steps currentPage back.
 */
package com.PrileLor.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.OrdinaryBaseActivity;
import com.PrileLor.customer.controller.PersonController;
import com.PrileLor.customer.modle.Person;
import com.PrileLor.customer.view.ChosePersonListAdapter;
import com.PrileLor.order.OrderDetailActivity;
import com.PrileLor.publicview.swipelistview.widget.ZListView;
import com.PrileLor.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class ChoosePersonListActivity extends OrdinaryBaseActivity
        implements PersonController.PersonListCallback, ZListView.IXListViewListener {

    private ZListView mListView;
    private TextView nodata;
    private ChosePersonListAdapter mChosePersonListAdapter;
    private List<Person> mList = new ArrayList<>();
    private PersonController mPersonController;

    private int currentPage = 1;
    private String querytime = "";
    /**
     * Page size sent with each request; a reply shorter than this is taken as the last page.
     */
    private int limite = 20;
    private String belongsBranch = "";
    private String type = "1";
    private String shopid = "";

    @Override
    public int getChildView() {
        return R.layout.activity_personlist;
    }

    @Override
    public void initViewId() {
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(this);
        mTitle.setText(getIntent().getStringExtra("title"));

        // type and belongsBranch take the extras as they are, null included, while shopid keeps ""
        // when its extra is absent.
        type = getIntent().getStringExtra("type");
        belongsBranch = getIntent().getStringExtra("belongsBranch");
        if (getIntent().getStringExtra("shopid") != null)
            shopid = getIntent().getStringExtra("shopid");
        mChosePersonListAdapter = new ChosePersonListAdapter(ChoosePersonListActivity.this, mList);
        mListView = (ZListView) findId(R.id.listview);
        mListView.setXListViewListener(this);
        mListView.setAdapter(mChosePersonListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChoosePersonListActivity.this, OrderDetailActivity.class);
                // The click position counts one row ahead of mList, so position 1 is mList index
                // 0. The intent only carries the result; finish() returns to whichever screen
                // started this one.
                intent.putExtra("person", mList.get(position - 1));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                // Leaving by the title back button or the back key also reports RESULT_OK, but
                // with no intent, so the caller has to check for a missing "person" extra.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        mPersonController = new PersonController(this);
        if (isNetWorkConnected()) {
            // The dialog is dismissed as soon as request() returns, not when a callback arrives.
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
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onListSuccessed(List<Person> beans) {
        showNormal();
        // Example with limite 20: a reply of 20 rows enables load-more, while a reply of 7 rows or
        // null sets pull-load type 2.
        if (beans == null || beans.size() < limite) {
            mListView.setPullLoadType(2);
        } else {
            mListView.setPullLoadEnable(true);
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
        mChosePersonListAdapter.notifyDataSetChanged();
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onListFailed(String errorMsg) {
        // Stepping back means the next load-more asks for the same page again; page 1 is never
        // decremented.
        if (currentPage > 1) {
            currentPage--;
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        if (mList.size() == 0) {
            showLoadFail();
        } else {
            showShortToast("加载失败，请稍侯重试", true);
        }
    }

    @Override
    public void refreshLoad() {
        // 重试处理
        DebugLog.e("===========222=======" + "dsfsdafasdf");
        // When checkNetWork(false) returns true, the indicators are stopped and nothing is
        // requested; otherwise the list restarts from page 1.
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


    // 下拉刷新
    @Override
    public void onRefresh() {
        DebugLog.e("===========111=======" + "dsfsdafasdf");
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

    // 上拉加载
    @Override
    public void onLoadMore() {
        if (checkNetWork(false))
            return;
        if (checkNetWork(false)) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
        } else {
            // Advanced before the request so onListSuccessed appends; onListFailed undoes the
            // step.
            currentPage++;
            request();
        }

    }

    private void request() {
        if (currentPage == 1) {
            mPersonController.requestPersonList(String.valueOf(currentPage), belongsBranch, type, querytime, String.valueOf(limite), shopid);
        } else {
            // Later pages are only requested while mList holds at least one row: a size of 0 gives
            // -1 > -1, which is false, so nothing is sent.
            if (mList.size() - 1 > -1)
                mPersonController.requestPersonList(String.valueOf(currentPage), belongsBranch, type, querytime, String.valueOf(limite), shopid);

        }


    }

}
