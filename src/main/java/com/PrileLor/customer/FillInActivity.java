/*
 * Shows the forms already filled in for one customer, whose id arrives in the "customerId" intent
 * extra. initView builds the list and asks FillInController for the forms. The controller is
 * handed this activity, which implements its list callback, so results come back through
 * onListSuccessed or onListFailed. Both callbacks and the adapter share mlist, which each success
 * replaces in full. Pull-to-refresh repeats the same request, and tapping a row hands that FillIn
 * to FillInDetailActivity.
 */
package com.PrileLor.customer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.customer.controller.FillInController;
import com.PrileLor.customer.modle.FillIn;
import com.PrileLor.customer.view.FillInAdapter;
import com.PrileLor.publicview.swipelistview.widget.PinnedSectionListView;
import com.PrileLor.publicview.swipelistview.widget.ZListView;
import com.PrileLor.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 已填写表单
 */

public class FillInActivity extends BaseActivity implements
        FillInController.FillInListCallback, ZListView.IXListViewListener {

    private PinnedSectionListView listview;
    /**
     * Backing list for mFillInAdapter, which was built on this very object; it is changed in place
     * and the adapter notified, so the field must not be pointed at a new list.
     */
    private List<FillIn> mlist = new ArrayList<>();
    private String customerId;
    FillInController mFillInController;
    private FillInAdapter mFillInAdapter;
    private TextView nodata;

    @Override
    public Object getContentResView() {
        return R.layout.activity_fill_in_list;
    }

    @Override
    public void initView() {
        ImageButton img_left = (ImageButton) findViewById(R.id.img_left);//返回
        img_left.setVisibility(View.VISIBLE);
        img_left.setOnClickListener(this);
        TextView eb_tv_title = (TextView) findViewById(R.id.eb_tv_title);
        eb_tv_title.setText("已填写表单");
        // Read before request() at the end of initView, because every request sends this id.
        customerId = getIntent().getStringExtra("customerId");
        listview = (PinnedSectionListView) findViewById(R.id.listview);
        mFillInAdapter = new FillInAdapter(this, mlist);
        listview.setAdapter(mFillInAdapter);
        // Results are not paged here: onListSuccessed replaces mlist each time, so pull-up loading
        // is switched off and onLoadMore does nothing.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        nodata = (TextView) findViewById(R.id.nodata);
        // Created before request() runs, which calls through it.
        mFillInController = new FillInController(this);
        request();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(FillInActivity.this, FillInDetailActivity.class);
                //填写表单
                DebugLog.e("mlist--"+mlist.get(position-1));
                // Row positions are one ahead of mlist, so row 1 maps to mlist index 0. The whole
                // FillIn goes in the "components" extra, which FillInDetailActivity reads back
                // with getSerializableExtra.
                intent.putExtra("components", mlist.get(position-1));
                startActivityForResult(intent, 1002);
            }
        });
    }

    @Override
    public void initData() {
        if (checkNetWork(false)) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onListSuccessed(List<FillIn> beans) {
        listview.stopRefresh();
        // Clear then addAll keeps the same list object the adapter holds; an empty result shows
        // the nodata text instead of rows.
        mlist.clear();
        mlist.addAll(beans);
        if (mlist.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
        mFillInAdapter.notifyDataSetChanged();
    }

    /**
     * On failure the refresh header stops and the error shows in a toast; the old rows stay.
     */
    @Override
    public void onListFailed(String errorMsg) {
        listview.stopRefresh();
        showCToast(errorMsg);
    }

    @Override
    public void onRefresh() {
        // Pull-down repeats the request for the same customerId, and a success replaces every row.
        request();
    }

    @Override
    public void onLoadMore() {

    }

    private void request() {
        mFillInController.requestFillInList(customerId);
    }
}
