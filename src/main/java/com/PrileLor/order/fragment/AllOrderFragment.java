/*
 * Shows a paged list of orders, asking OrderController for pages of 20 with an empty first
 * argument and receiving results through the OrderCallBack methods. initViewId binds the adapter
 * to mList, creates the controller and sends the first request. Pull-to-refresh, load-more,
 * refreshLoad and onResume each reset or advance currentPage and stamp a fresh querytime before
 * calling requestAllOrderList. onOrderListSuccess and onFailed share currentPage and mList: page 1
 * replaces the list, later pages append, and a failed later page rolls currentPage back. Tapping a
 * row opens OrderDetailActivity with that order's id.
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
import com.PrileLor.utils.DebugLog;
import com.PrileLor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单
 *
 */
public class AllOrderFragment extends OrderBaseFragment implements
        OrderController.OrderCallBack, ZListView.IXListViewListener {

    private PinnedSectionListView lv_all_order;
    private List<Order> mList;
    private OrderAdapter mAdapter;
    private TextView noData;
    private OrderController orderController;
    /**
     * Number of the last requested page. It starts at 1, load-more raises it, and it is lowered
     * again when that page fails.
     */
    private int currentPage = 1;
    private Context mContext;
    /**
     * Current time in milliseconds as a string, recomputed before every request and sent with it.
     */
    private String querytime;
    /**
     * Runs the delayed pull-to-refresh request; onDestroy clears its pending callbacks.
     */
    private Handler mHandler = new Handler();

    @Override
    public int getChildView() {

        return R.layout.fragment_all_order;
    }

    @Override
    public void initViewId() {
        mContext = getActivity();
        lv_all_order = (PinnedSectionListView) findId(R.id.lv_all_order);
        noData = (TextView) findId(R.id.nodata);

        mList = new ArrayList<Order>();
        mAdapter = new OrderAdapter(mContext, mList);
        lv_all_order.setAdapter(mAdapter);
        // Load-more stays off until onOrderListSuccess receives a full page of 20.
        lv_all_order.setPullLoadEnable(false);
        lv_all_order.setXListViewListener(this);
        initData();
        setListener();
    }

    private void initData() {
        querytime = System.currentTimeMillis() + "";
        // The controller is created only here, so refreshLoad, onRefresh, onLoadMore and onResume
        // need initViewId to have run first.
        orderController = new OrderController(this);
        showProgressDia();
        orderController.requestAllOrderList("", String.valueOf(currentPage), "20", querytime);
    }

    private void setListener() {
        lv_all_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen opens only when Utils.isFastClick() returns true.
                if (Utils.isFastClick()) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    // List position is one ahead of the mList index, so position 1 opens
                    // mList.get(0).
                    intent.putExtra("id", mList.get(position - 1).getId());
                    startActivity(intent);
                }
            }
        });

    }


    @Override
    public void refreshLoad() {
        currentPage = 1;
        querytime = System.currentTimeMillis() + "";
        orderController.requestAllOrderList("", String.valueOf(currentPage), "20", querytime);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onOrderListSuccess(List<Order> orderList, String status) {
        dismissProgressDia();
        // Only status "1" is treated as success; any other status takes the failure branch below.
        if (status.equals("1")) {
            // A page shorter than 20 sets pull-load type 2 and a full page enables load-more; for
            // example, 7 orders sets type 2, while exactly 20 turns load-more on.
            if (orderList == null || orderList.size() < 20) {
                lv_all_order.setPullLoadType(2);
            }else{
                lv_all_order.setPullLoadEnable(true);
            }
            // Page 1 replaces the whole list, so a refresh drops old rows; later pages are
            // appended in order.
            if (currentPage == 1) {
                mList.clear();
                mList.addAll(orderList);
            } else {
                mList.addAll(orderList);
            }
            if (mList.size()==0) {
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
            // Undoes the increment from onLoadMore so the same page is asked for again. If page 3
            // fails, currentPage goes back to 2 and the next load-more requests 3. Page 1 stays at
            // 1.
            if (currentPage > 1) {
                currentPage--;
            }
            // With nothing shown yet, the full failure view appears; otherwise the existing rows
            // stay and only a toast is shown.
            if (mList.size() == 0) {
                showLoadFail();
            } else {
                showShortToast("加载失败，请稍侯重试", true);

            }
        }
        // Both indicators are stopped on every outcome, whichever gesture started the request.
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
        // When checkNetWork(false) returns true, no request is sent and the indicators are just
        // stopped.
        if (((BaseActivity) getActivity()).checkNetWork(false)) {
            lv_all_order.stopRefresh();
            lv_all_order.stopLoadMore();
        } else {
            currentPage = 1;
            querytime = System.currentTimeMillis() + "";
            // The request runs one second later through mHandler. currentPage and querytime are
            // already set, and the Runnable reads those fields when it runs.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    orderController.requestAllOrderList("", String.valueOf(currentPage), "20", querytime);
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
            // Raised before the request. onOrderListSuccess appends when it is above 1, and a
            // failure rolls it back.
            currentPage++;
            orderController.requestAllOrderList("", String.valueOf(currentPage), "20", querytime);
        }
    }

    @Override
    public void onDestroy() {
        // Drops any pending delayed refresh so it cannot call the controller after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();//注意，一定要调用这个方法，否则会崩溃。。。
        // Every resume reloads from page 1 behind a progress dialog, replacing whatever the list
        // held.
        currentPage = 1;
        querytime = System.currentTimeMillis() + "";
        showProgressDia();
        orderController.requestAllOrderList("", String.valueOf(currentPage), "20", querytime);
        DebugLog.e("===========onResume===========");
    }
}
