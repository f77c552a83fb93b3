/*
 * Shows a paged list of orders fetched from OrderController with "2" as the first argument of
 * requestAllOrderList, 20 per page. initViewId binds the adapter to mList, creates the controller
 * and sends the first request. Pull-to-refresh, load-more, refreshLoad and onResume set
 * currentPage and a fresh querytime before calling the controller. The callbacks
 * onOrderListSuccess and onFailed fill or keep mList, toggle the empty text and stop the list
 * indicators. They roll currentPage back when a later page fails. Selecting a row opens
 * OrderDetailActivity for that order's id.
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

/**
 * 已收单分页
 *
 */
public class SignedBillFragment extends OrderBaseFragment implements OrderController.OrderCallBack, ZListView.IXListViewListener {

    private PinnedSectionListView lv_all_order;
    private List<Order> mList;
    private OrderAdapter mAdapter;
    private TextView noData;
    private OrderController orderController;
    /**
     * Page most recently requested; load-more adds one and a failed load takes it back, down to 1
     * at least.
     */
    private int currentPage = 1;
    private Context mContext;
    /**
     * Millisecond timestamp string, regenerated before each request.
     */
    private String querytime;
    /**
     * Posts the delayed pull-to-refresh call; onDestroy clears it.
     */
    private Handler mHandler = new Handler();

    @Override
    public int getChildView() {

        return R.layout.fragment_signed_bill;
    }

    @Override
    public void initViewId() {
        mContext = getActivity();
        lv_all_order = (PinnedSectionListView) findId(R.id.lv_all_order);
        noData = (TextView) findId(R.id.nodata);

        mList = new ArrayList<Order>();
        mAdapter = new OrderAdapter(mContext, mList);
        lv_all_order.setAdapter(mAdapter);
        // Load-more stays off until a reply holds a full 20 orders.
        lv_all_order.setPullLoadEnable(false);
        lv_all_order.setXListViewListener(this);
        initData();
        setListener();
    }

    private void initData() {
        querytime = System.currentTimeMillis() + "";
        // Controller exists only after this runs, so initViewId must precede refreshLoad,
        // onRefresh, onLoadMore and onResume.
        orderController = new OrderController(this);
        showProgressDia();
        orderController.requestAllOrderList("2", String.valueOf(currentPage), "20", querytime);
    }

    private void setListener() {
        lv_all_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Navigation happens only when Utils.isFastClick() returns true.
                if (Utils.isFastClick()) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    // Position is one ahead of the mList index, so position 1 reads mList.get(0).
                    intent.putExtra("id", mList.get(position - 1).getId());
                    startActivity(intent);
                }
            }
        });

    }


    @Override
    public void refreshLoad() {
        // Starting again at page 1 makes onOrderListSuccess clear mList first.
        currentPage = 1;
        querytime = System.currentTimeMillis() + "";
        orderController.requestAllOrderList("2", String.valueOf(currentPage), "20", querytime);
    }

    @Override
    public void widgetClick(View v) {

    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // A true result from checkNetWork(false) sends nothing and just stops both indicators.
        if (((BaseActivity) getActivity()).checkNetWork(false)) {
            lv_all_order.stopRefresh();
            lv_all_order.stopLoadMore();
        } else {
            currentPage = 1;
            querytime = System.currentTimeMillis() + "";
            // The call waits one second; the Runnable reads currentPage and querytime when it
            // runs, not when it is posted.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    orderController.requestAllOrderList("2", String.valueOf(currentPage), "20", querytime);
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
            // Advanced before the request so the reply is appended as a later page.
            currentPage++;
            orderController.requestAllOrderList("2", String.valueOf(currentPage), "20", querytime);
        }
    }

    @Override
    public void onOrderListSuccess(List<Order> orderList, String status) {
        dismissProgressDia();
        // Anything other than status "1" is handled as a failure below.
        if (status.equals("1")) {
            // A null or short page sets pull-load type 2 and a full page enables load-more. For
            // example, 3 orders sets type 2, and 20 enables load-more.
            if (orderList == null || orderList.size() < 20) {
                lv_all_order.setPullLoadType(2);
            } else {
                lv_all_order.setPullLoadEnable(true);
            }
            // Page 1 replaces the rows and later pages add to the end.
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
            // Reverts the load-more step. A failed page 5 leaves currentPage at 4, so the next
            // load-more asks for 5 again.
            if (currentPage > 1) {
                currentPage--;
            }
            // Full failure view only when the list is empty; otherwise the rows stay and a toast
            // is shown.
            if (mList.size() == 0) {
                showLoadFail();
            } else {
                showShortToast("加载失败，请稍侯重试", true);

            }
        }
        // Both indicators stop whatever the outcome.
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
        // Reverts a failed load-more page so the retry requests that page again.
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
        // Removes any pending delayed refresh before the fragment goes away.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();//注意，一定要调用这个方法，否则会崩溃。。。
        // Each resume reloads page 1 behind a progress dialog and replaces the list.
        currentPage = 1;
        querytime = System.currentTimeMillis() + "";
        showProgressDia();
        orderController.requestAllOrderList("2", String.valueOf(currentPage), "20", querytime);
    }


}
