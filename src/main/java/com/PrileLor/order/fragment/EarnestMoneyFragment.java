/*
 * Shows a paged list of orders fetched from OrderController with "1" as the first argument of
 * requestAllOrderList, in pages of 20. initViewId binds the adapter to mList, creates the
 * controller and sends the first request. Pull-to-refresh, load-more, refreshLoad and onResume set
 * currentPage and a fresh querytime before each call. The callbacks onOrderListSuccess and
 * onFailed update mList, the empty-state text and the list indicators. When a later page fails
 * they roll currentPage back. Tapping a row opens OrderDetailActivity with that order's id.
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

public class EarnestMoneyFragment extends OrderBaseFragment implements ZListView.IXListViewListener, OrderController.OrderCallBack {

    private PinnedSectionListView lv_all_order;
    private List<Order> mList;
    private OrderAdapter mAdapter;
    private TextView noData;
    private OrderController orderController;
    /**
     * Page last requested; load-more increments it and a failed load decrements it, never below 1.
     */
    private int currentPage = 1;
    private Context mContext;
    /**
     * Millisecond timestamp string taken fresh before each request.
     */
    private String querytime;
    /**
     * Carries the one-second delayed refresh; onDestroy removes its callbacks.
     */
    private Handler mHandler = new Handler();

    @Override
    public int getChildView() {

        return R.layout.fragment_earnest_money;
    }

    @Override
    public void initViewId() {
        mContext = getActivity();
        lv_all_order = (PinnedSectionListView) findId(R.id.lv_all_order);
        noData = (TextView) findId(R.id.nodata);

        mList = new ArrayList<Order>();
        mAdapter = new OrderAdapter(mContext, mList);
        lv_all_order.setAdapter(mAdapter);
        // Load-more is off until a response brings a full page of 20.
        lv_all_order.setPullLoadEnable(false);
        lv_all_order.setXListViewListener(this);
        initData();
        setListener();
    }

    private void initData() {
        querytime = System.currentTimeMillis() + "";
        // The only place the controller is built, so every later request depends on initViewId
        // having run.
        orderController = new OrderController(this);
        showProgressDia();
        orderController.requestAllOrderList("1", String.valueOf(currentPage), "20",querytime);
    }

    private void setListener() {
        lv_all_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the detail screen only when Utils.isFastClick() returns true.
                if (Utils.isFastClick()) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    // Row positions are offset by one from mList, so position 1 maps to
                    // mList.get(0).
                    intent.putExtra("id", mList.get(position - 1).getId());
                    startActivity(intent);
                }
            }
        });

    }


    @Override
    public void refreshLoad() {
        // Restarts from page 1; onOrderListSuccess then clears mList before adding the result.
        currentPage = 1;
        querytime = System.currentTimeMillis() + "";
        orderController.requestAllOrderList("1", String.valueOf(currentPage), "20", querytime);
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if (((BaseActivity) getActivity()).checkNetWork(false)) {
            lv_all_order.stopRefresh();
            lv_all_order.stopLoadMore();
        } else {
            currentPage = 1;
            querytime = System.currentTimeMillis() + "";
            // The delay means currentPage is already 1 while the request waits, and the Runnable
            // reads the field when it runs, one second later.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    orderController.requestAllOrderList("1", String.valueOf(currentPage), "20", querytime);
                }
            }, 1000);

        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // A true result from checkNetWork(false) skips the request and only stops the refresh and
        // load-more indicators.
        if (((BaseActivity) getActivity()).checkNetWork(false)) {
            lv_all_order.stopRefresh();
            lv_all_order.stopLoadMore();
        } else {
            querytime = System.currentTimeMillis() + "";
            // Advanced before the request so onOrderListSuccess sees a page above 1 and appends
            // instead of replacing.
            currentPage++;
            orderController.requestAllOrderList("1", String.valueOf(currentPage), "20", querytime);
        }
    }

    @Override
    public void onOrderListSuccess(List<Order> orderList, String status) {
        dismissProgressDia();
        // Any status other than "1" goes to the failure branch.
        if (status.equals("1")) {
            // Fewer than 20 orders, or null, sets pull-load type 2, while exactly 20 enables
            // load-more. For example, a reply of 12 orders sets type 2.
            if (orderList == null || orderList.size() < 20) {
                lv_all_order.setPullLoadType(2);
            }else{
                lv_all_order.setPullLoadEnable(true);
            }
            if (currentPage == 1) {
                mList.clear();
                mList.addAll(orderList);
            } else {
                mList.addAll(orderList);
            }
            // An empty list after merging also sets pull-load type 3.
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
            // Rolls back the load-more increment: a failed page 4 returns currentPage to 3, so the
            // next load-more asks for 4 again.
            if (currentPage > 1) {
                currentPage--;
            }
            // The full failure view is shown only when no rows exist; otherwise the rows are kept
            // and a toast appears.
            if (mList.size() == 0) {
                showLoadFail();
            } else {
                showShortToast("加载失败，请稍侯重试", true);

            }
        }
        // Stopped on every path so neither indicator keeps spinning after a reply.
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
        // Same rollback as for a non-"1" status, so a retry requests the page that failed.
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

    @Override
    public void onDestroy() {
        // Prevents the delayed refresh from running after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();//注意，一定要调用这个方法，否则会崩溃。。。
        // Each resume reloads page 1 with a progress dialog and replaces the current rows.
        currentPage = 1;
        querytime = System.currentTimeMillis() + "";
        showProgressDia();
        orderController.requestAllOrderList("1", String.valueOf(currentPage), "20", querytime);
    }
}
