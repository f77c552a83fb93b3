/*
 * Shows a paged list of orders that OrderController returns when requestAllOrderList gets "-1" as
 * its first argument and a page size of 20. initViewId binds the adapter to mList, creates the
 * controller and sends the first request. refreshLoad, onRefresh, onLoadMore and onResume then
 * change currentPage and querytime before each call. onOrderListSuccess merges results into mList
 * and switches between the list, the empty text and the failure views. onFailed handles errors the
 * same way as a non-success status. A row tap opens OrderDetailActivity with that order's id.
 */
package com.PrileLor.order.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.base.OrderBaseFragment;
import com.PrileLor.order.OrderDetailActivity;
import com.PrileLor.order.controller.OrderController;
import com.PrileLor.order.model.Order;
import com.PrileLor.order.model.OrderDetail;
import com.PrileLor.order.view.OrderAdapter;
import com.PrileLor.publicview.swipelistview.widget.PinnedSectionListView;
import com.PrileLor.publicview.swipelistview.widget.ZListView;
import com.PrileLor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ObsoleteFragment extends OrderBaseFragment implements
        OrderController.OrderCallBack, ZListView.IXListViewListener {

    private PinnedSectionListView lv_all_order;
    private List<Order> mList;
    private OrderAdapter mAdapter;
    private TextView noData;
    private OrderController orderController;
    /**
     * Page last asked for; raised by load-more and lowered after a failed load, with 1 as its
     * floor.
     */
    private int currentPage = 1;
    private Context mContext;
    /**
     * String form of System.currentTimeMillis(), refreshed before every request.
     */
    private String querytime;
    /**
     * Used to delay the pull-to-refresh request by one second; emptied in onDestroy.
     */
    private Handler mHandler = new Handler();

    @Override
    public int getChildView() {

        return R.layout.fragment_obsolete;
    }

    @Override
    public void initViewId() {
        mContext = getActivity();
        lv_all_order = (PinnedSectionListView) findId(R.id.lv_all_order);
        noData = (TextView) findId(R.id.nodata);

        mList = new ArrayList<Order>();
        mAdapter = new OrderAdapter(mContext, mList);
        lv_all_order.setAdapter(mAdapter);
        // Load-more begins disabled; a full page of 20 in onOrderListSuccess turns it on.
        lv_all_order.setPullLoadEnable(false);
        lv_all_order.setXListViewListener(this);
        initData();
        setListener();
    }

    private void initData() {
        querytime = System.currentTimeMillis() + "";
        // Created here only, so refreshLoad, onRefresh, onLoadMore and onResume rely on initViewId
        // having run first.
        orderController = new OrderController(this);
        showProgressDia();
        orderController.requestAllOrderList("-1", String.valueOf(currentPage), "20", querytime);
    }

    private void setListener() {
        lv_all_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens details only when Utils.isFastClick() returns true.
                if (Utils.isFastClick()) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    // Subtracts one because list positions run one ahead of mList; position 1 is
                    // mList.get(0).
                    intent.putExtra("id", mList.get(position - 1).getId());
                    startActivity(intent);


                }
            }
        });


    }


    @Override
    public void refreshLoad() {
        // Resetting to page 1 makes onOrderListSuccess clear mList before adding the new rows.
        currentPage = 1;
        querytime = System.currentTimeMillis() + "";
        orderController.requestAllOrderList("-1", String.valueOf(currentPage), "20", querytime);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onOrderListSuccess(List<Order> orderList, String status) {
        dismissProgressDia();
        // Status "1" is the only success; any other value goes to the failure branch.
        if (status.equals("1")) {
            // A short or null page sets pull-load type 2 and a full page enables load-more. For
            // example, 20 orders enables it, while 19 sets type 2.
            if (orderList == null || orderList.size() < 20) {
                lv_all_order.setPullLoadType(2);
            } else {
                lv_all_order.setPullLoadEnable(true);
            }
            // Page 1 replaces the list; any higher page is appended after the rows already shown.
            if (currentPage == 1) {
                mList.clear();
                mList.addAll(orderList);
            } else {
                mList.addAll(orderList);
            }
            if (mList.size() == 0) {
                lv_all_order.setPullLoadType(3);
            }
            if (mList.size() > 0) {
                noData.setVisibility(View.GONE);
            } else {
                noData.setVisibility(View.VISIBLE);
            }

            mAdapter.notifyDataSetChanged();
            showNormal();
        } else {
            // Reverses the load-more increment. A failed page 2 returns currentPage to 1, so the
            // next load-more requests 2 again.
            if (currentPage > 1) {
                currentPage--;
            }
            // No rows yet means the full failure view; existing rows stay visible with a toast
            // instead.
            if (mList.size() == 0) {
                showLoadFail();
            } else {
                showShortToast("加载失败，请稍侯重试", true);

            }
        }
        // Both indicators stop on every outcome, whichever gesture started the load.
        lv_all_order.stopRefresh();
        lv_all_order.stopLoadMore();

    }


    @Override
    public void onOrderDetailSuccess(OrderDetail orderDetail, boolean isCancel, boolean ismodify, boolean isSign) {

    }

    @Override
    public void onOrderChangeSuccess() {

    }

    @Override
    public void onFailed(String errorMsg) {
        dismissProgressDia();
        // Rolls back a load-more page so a retry asks for the same page.
        if (currentPage > 1) {
            currentPage--;
        }
        lv_all_order.stopRefresh();
        lv_all_order.stopLoadMore();
        if (mList.size() == 0) {
            showLoadFail();
        } else {
            showShortToast("加载失败，请稍侯重试", true);

        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // If checkNetWork(false) returns true, no request is made and the indicators are stopped
        // at once.
        if (((BaseActivity) getActivity()).checkNetWork(false)) {
            lv_all_order.stopRefresh();
            lv_all_order.stopLoadMore();
        } else {
            currentPage = 1;
            querytime = System.currentTimeMillis() + "";
            // currentPage and querytime are set now, but the request runs one second later and
            // reads those fields at that time.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    orderController.requestAllOrderList("-1", String.valueOf(currentPage), "20", querytime);
                }
            }, 1000);

        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        if (((BaseActivity) getActivity()).checkNetWork(false)) {
            lv_all_order.stopRefresh();
            lv_all_order.stopLoadMore();
        } else {
            querytime = System.currentTimeMillis() + "";
            // Incremented before the call so the reply is treated as a later page and appended.
            currentPage++;
            orderController.requestAllOrderList("-1", String.valueOf(currentPage), "20", querytime);
        }
    }

    @Override
    public void onDestroy() {
        // Removes a pending delayed refresh so it cannot fire after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();//注意，一定要调用这个方法，否则会崩溃。。。
        // Every resume reloads from page 1 behind a progress dialog and replaces the shown rows.
        currentPage = 1;
        querytime = System.currentTimeMillis() + "";
        showProgressDia();
        orderController.requestAllOrderList("-1", String.valueOf(currentPage), "20", querytime);
    }
}
