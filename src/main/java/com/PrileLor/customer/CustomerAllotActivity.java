/*
 * Lists customers page by page through AllotController, lets the user tick several of them and
 * hands the ticked ids to ChoiceStaffActivity for allotment. Ticks live both in each
 * CustomerAllotInfo's checked flag and in idList, and the allot button is enabled only while
 * idList is non-empty. A filter popup sets name, staff and assignment-state criteria that later
 * requests reuse. Replies arrive in onListSuccess or onFailed; page 1 replaces the list and clears
 * the selection, while later pages append.
 */
package com.PrileLor.customer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.OrdinaryBaseActivity;
import com.PrileLor.customer.controller.AllotController;
import com.PrileLor.customer.modle.AllotDetail;
import com.PrileLor.customer.modle.CustomerAllotInfo;
import com.PrileLor.customer.view.CustomerAllotAdapter;
import com.PrileLor.publicview.swipelistview.widget.ZListView;
import com.PrileLor.utils.Utils;
import com.PrileLor.view.ScreenPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户分配
 */
public class CustomerAllotActivity extends OrdinaryBaseActivity implements AllotController.AllotCallBack, ZListView.IXListViewListener {

    private TextView tv_noData;
    private ZListView lv_customer_allot;
    private Button btn_allot;
    private List<CustomerAllotInfo> mList;
    private CustomerAllotAdapter mAdapter;
    /**
     * Ids of ticked rows, kept in step with each row's checked flag; cleared whenever page 1 is
     * reloaded successfully.
     */
    private List<String> idList;
    private int currentPage = 1;
    private AllotController allotController;
    private ScreenPopupWindow ebPopupWindow;
    /**
     * Assignment filter sent with requests: "" for all, "0" for unassigned, "1" for assigned, set
     * by the popup's listener.
     */
    private String assigned = "";
    /**
     * Runs the delayed reloads; its pending callbacks are removed in onDestroy.
     */
    private Handler mHandler = new Handler();

    @Override
    public int getChildView() {
        return R.layout.activity_customer_allot;
    }

    @Override
    public void initViewId() {
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(this);
        mTitle.setText("客户分配");

        mImgRight.setImageResource(R.mipmap.filtrate);
        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setOnClickListener(this);

        btn_allot = (Button) findId(R.id.btn_allot);
        btn_allot.setOnClickListener(this);
        // Starts disabled; the item click listener enables it once a row is ticked.
        btn_allot.setEnabled(false);
        tv_noData = (TextView) findId(R.id.tv_noData);

        lv_customer_allot = (ZListView) findId(R.id.lv_customer_allot);
        mList = new ArrayList<>();
        mAdapter = new CustomerAllotAdapter(this, mList);
        lv_customer_allot.setAdapter(mAdapter);
        lv_customer_allot.setXListViewListener(this);
        // Load-more stays off until onListSuccess receives a full page of 20.
        lv_customer_allot.setPullLoadEnable(false);
        idList = new ArrayList<>();
        initListener();

        //筛选
        initScreen();
    }

    @Override
    public void refreshLoad() {
        // Retries the current page with the popup's text fields and the assignment filter; it
        // needs allotController from initData and ebPopupWindow from initScreen.
        allotController.requestAllotList(String.valueOf(currentPage), ebPopupWindow.getEditTextOne(), ebPopupWindow.getEditTextTwo(), assigned);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_allot://分配
                // The staff screen opens only when Utils.isFastClick() returns true.
                if (Utils.isFastClick()) {
                    Intent intent = new Intent(this, ChoiceStaffActivity.class);
                    intent.putExtra("customerId", Utils.listToString(idList));
                    // Request code 200 is matched in onActivityResult together with result code
                    // 900.
                    startActivityForResult(intent, 200);
                }
                break;
            case R.id.img_left:
                this.finish();
                break;
            case R.id.img_right:
                ebPopupWindow.showEBPopupWindow(mImgRight);
                break;
            default:
                break;
        }
    }

    //适配器点击监听
    private void initListener() {
        lv_customer_allot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts one row ahead of mList, so position 1 maps to index 0.
                String customerId = mList.get(position - 1).getId();
                // Tapping an unticked row adds its id and ticks it; tapping a ticked one removes
                // both. Example: tick two rows and idList holds 2 ids with the button enabled;
                // untick both and it is back to 0, grey and disabled.
                if (!mList.get(position - 1).isChecked()) {
                    if (!idList.contains(customerId)) {
                        idList.add(customerId);
                        mList.get(position - 1).setChecked(true);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    idList.remove(customerId);
                    mList.get(position - 1).setChecked(false);
                    mAdapter.notifyDataSetChanged();
                }
                if (idList.size() == 0) {
                    btn_allot.setEnabled(false);
                    btn_allot.setBackgroundColor(Color.parseColor("#969696"));
                } else {
                    btn_allot.setEnabled(true);
                    btn_allot.setBackgroundResource(R.drawable.gradient_red_btn);
                }
            }
        });
    }

    //筛选
    private void initScreen() {
        String[] one = new String[]{"客户姓名", "所属员工", "分配状态", ""};
        String[] two = new String[]{"全部", "未分配", "已分配"};
        String[] three = new String[]{};
        ebPopupWindow = new ScreenPopupWindow("全部", mActivity, one, two, three, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and if no option matches, assigned keeps its previous
                // value.
                if (ebPopupWindow.getChooseTwo().contains("全部")) {
                    assigned = "";
                } else if (ebPopupWindow.getChooseTwo().contains("未分配")) {
                    assigned = "0";
                } else if (ebPopupWindow.getChooseTwo().contains("已分配")) {
                    assigned = "1";
                }
                currentPage = 1;
                ebPopupWindow.dismiss();
                showProgressDia();
                // Refresh, load-more and post-allot reloads pass the same filter, so every page
                // matches it; only the first load in initData goes without one.
                allotController.requestAllotList(String.valueOf(currentPage), ebPopupWindow.getEditTextOne(), ebPopupWindow.getEditTextTwo(), assigned);
            }
        }, false, false);
    }

    @Override
    public void initData() {
        allotController = new AllotController(this);
        showProgressDia();
        allotController.requestAllotList(String.valueOf(currentPage));
    }

    @Override
    public void onListSuccess(String status, List<CustomerAllotInfo> list) {
        dismissProgressDia();
        // Only status "1" updates the list; any other status shows the failure screen or a toast
        // without rolling back currentPage, unlike onFailed.
        if (status.equals("1")) {
            // Example: 20 rows enable load-more, while 13 rows or null set pull-load type 2.
            if (list == null || list.size() < 20) {
                lv_customer_allot.setPullLoadType(2);
            } else {
                lv_customer_allot.setPullLoadEnable(true);
            }
            // A fresh page 1 drops the old rows, so their ids are cleared and the button is reset
            // as well.
            if (currentPage == 1) {
                mList.clear();
                idList.clear();
                btn_allot.setBackgroundColor(Color.parseColor("#969696"));
                btn_allot.setEnabled(false);
                mList.addAll(list);
            } else {
                mList.addAll(list);
            }

            if (mList.size() == 0) {
                lv_customer_allot.setPullLoadType(3);
            }

            if (mList == null || mList.size() == 0) {
                tv_noData.setText("没有可显示的客户");
                tv_noData.setVisibility(View.VISIBLE);
                btn_allot.setBackgroundColor(Color.parseColor("#969696"));
                btn_allot.setEnabled(false);
            } else {
                tv_noData.setVisibility(View.GONE);
                showNormal();
            }
            mAdapter.notifyDataSetChanged();
        } else {
            if (mList.size() == 0) {
                showLoadFail();
            } else {
                showShortToast("加载失败，请稍侯重试", true);
            }
        }
        // Both indicators are stopped whatever the status, ending whichever gesture started the
        // request.
        lv_customer_allot.stopRefresh();
        lv_customer_allot.stopLoadMore();
    }

    @Override
    public void onAllotDetailList(List<AllotDetail> list) {

    }

    @Override
    public void onFailed(String errorMsg) {
        dismissProgressDia();
        // Stepping back means the next load-more asks for the failed page again; page 1 is never
        // decremented.
        if (currentPage > 1) {
            currentPage--;
        }
        lv_customer_allot.stopRefresh();
        lv_customer_allot.stopLoadMore();
        if (mList.size() == 0) {
            showLoadFail();
        } else {
            showShortToast("加载失败，请稍侯重试", true);
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        if (checkNetWork(false)) {
            lv_customer_allot.stopRefresh();
            lv_customer_allot.stopLoadMore();
        } else {
            currentPage = 1;
            // The page-1 reload is posted with a 1000 ms delay on mHandler.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    allotController.requestAllotList(String.valueOf(currentPage), ebPopupWindow.getEditTextOne(), ebPopupWindow.getEditTextTwo(), assigned);
                }
            }, 1000);
        }
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        if (checkNetWork(false)) {
            lv_customer_allot.stopRefresh();
            lv_customer_allot.stopLoadMore();
        } else {
            currentPage++;
            allotController.requestAllotList(String.valueOf(currentPage), ebPopupWindow.getEditTextOne(), ebPopupWindow.getEditTextTwo(), assigned);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded from page 1 after 1000 ms when the staff screen returns 900 for
        // request 200.
        if (requestCode == 200 && resultCode == 900) {
            currentPage = 1;
            showProgressDia();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    allotController.requestAllotList(String.valueOf(currentPage), ebPopupWindow.getEditTextOne(), ebPopupWindow.getEditTextTwo(), assigned);
                }
            }, 1000);
        }
    }

    @Override
    protected void autoLoginDone() {
        // After an automatic login the current filters are reapplied from page 1 before
        // super.autoLoginDone() runs.
        currentPage = 1;
        allotController.requestAllotList(String.valueOf(currentPage), ebPopupWindow.getEditTextOne(), ebPopupWindow.getEditTextTwo(), assigned);
        super.autoLoginDone();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed reload so none runs after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
