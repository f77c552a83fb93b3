/*
 * Shows a paged list of designers and hands the tapped one back to the caller. initData creates
 * the DesignerController and asks for page 1. The controller answers through onDesignerSuccess or
 * onFailed, which fill mList, set the pull-load state, choose the no-data or load-fail view and
 * stop the list animations. Refresh resets currentPage to 1 and load-more advances it. A tap
 * returns the designer's id and name with result code 500 and closes the screen.
 */
package com.PrileLor.order;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.OrdinaryBaseActivity;
import com.PrileLor.order.controller.DesignerController;
import com.PrileLor.order.model.Designer;
import com.PrileLor.order.view.ChoiceDesignerAdapter;
import com.PrileLor.publicview.swipelistview.widget.ZListView;

import java.util.ArrayList;
import java.util.List;

public class ChoiceDesignerActivity extends OrdinaryBaseActivity implements ZListView.IXListViewListener, DesignerController.DesignerCallBack {
    private ZListView lv_choice_designer;
    private List<Designer> mList;
    private ChoiceDesignerAdapter mAdapter;
    /**
     * Sent to the controller as a string. onDesignerSuccess replaces mList when this is 1 and
     * appends otherwise, so it must be set before the request goes out.
     */
    private int currentPage = 1;
    /**
     * Runs the delayed request in onRefresh; onDestroy clears it so no request is sent after the
     * screen is gone.
     */
    private Handler mHandler = new Handler();
    private DesignerController designerController;
    private TextView nodata;

    @Override
    public int getChildView() {
        return R.layout.activity_choice_designer;
    }

    @Override
    public void initViewId() {
        nodata = (TextView) findId(R.id.nodata);
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(this);
        mTitle.setText("选择设计师");

        lv_choice_designer = (ZListView) findId(R.id.lv_choice_designer);
        mList = new ArrayList<>();
        mAdapter = new ChoiceDesignerAdapter(this, mList);
        lv_choice_designer.setAdapter(mAdapter);
        lv_choice_designer.setXListViewListener(this);
        lv_choice_designer.setPullLoadEnable(false);
        initListener();
    }

    private void initListener() {
        lv_choice_designer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChoiceDesignerActivity.this, OrderAlterActivity.class);
                // A row position is one higher than its mList index, so row 1 selects
                // mList.get(0).
                intent.putExtra("desId", mList.get(position - 1).getId());
                intent.putExtra("desName", mList.get(position - 1).getStaffname());
                // The intent only carries desId and desName back with result code 500; it does not
                // start OrderAlterActivity.
                setResult(500, intent);
                finish();
            }
        });
    }

    @Override
    public void refreshLoad() {
        // Requests the current page again without resetting it, unlike onRefresh.
        designerController.onDesignerList(String.valueOf(currentPage));
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        designerController = new DesignerController(this);
        showProgressDia();
        designerController.onDesignerList(String.valueOf(currentPage));
    }

    @Override
    public void onRefresh() {
        // When checkNetWork(false) returns true, no request is made and the list only stops its
        // animations.
        if (checkNetWork(false)) {
            lv_choice_designer.stopRefresh();
            lv_choice_designer.stopLoadMore();
        } else {
            currentPage = 1;
            // The page-1 request goes out one second later through mHandler.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    designerController.onDesignerList(String.valueOf(currentPage));
                }
            }, 1000);
        }
    }

    @Override
    public void onLoadMore() {
        if (checkNetWork(false)) {
            lv_choice_designer.stopRefresh();
            lv_choice_designer.stopLoadMore();
        } else {
            // The page number is incremented before the request. A failed page is rolled back in
            // onFailed, so the next load-more asks for the same page again.
            currentPage++;
            designerController.onDesignerList(String.valueOf(currentPage));
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDesignerSuccess(String status, List<Designer> list) {
        dismissProgressDia();
        if (status.equals("1")) {
            // Load-more is switched on only by a full page. For example, 20 designers enable it,
            // while 7 set pull-load type 2.
            if (list != null && list.size() >= 20) {
                lv_choice_designer.setPullLoadEnable(true);
            } else {
                lv_choice_designer.setPullLoadType(2);
            }
            // Page 1 replaces the rows, so a refresh does not duplicate them; later pages append.
            if (currentPage == 1) {
                mList.clear();
                mList.addAll(list);
            } else {
                mList.addAll(list);
            }
            // An empty list shows the nodata view and sets pull-load type 3, which overrides the
            // type set above.
            if (mList.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
                lv_choice_designer.setPullLoadType(3);
            } else {
                nodata.setVisibility(View.GONE);
            }

            if (mList == null || mList.size() == 0) {
                noData.setText("");
                showNoData();
            } else {
                showNormal();
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // Any status other than "1" keeps the current rows: an empty list shows the load-fail
            // state, and otherwise only a toast appears.
            if (mList.size() == 0) {
                showLoadFail();
            } else {
                showShortToast("加载失败，请稍侯重试", true);
            }
        }
        lv_choice_designer.stopRefresh();
        lv_choice_designer.stopLoadMore();
    }

    @Override
    public void onFailed(String errorMsg) {
        dismissProgressDia();
        // The page never drops below 1, so a failed first page or refresh leaves currentPage at 1.
        if (currentPage > 1) {
            currentPage--;
        }
        lv_choice_designer.stopRefresh();
        lv_choice_designer.stopLoadMore();
        if (mList.size() == 0) {
            showLoadFail();
        } else {
            showShortToast("加载失败，请稍侯重试", true);
        }
    }
}
