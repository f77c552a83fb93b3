/*
 * Shows, page by page, the orders that match filter values passed in by the starting intent, and
 * opens an order's detail on tap. initData reads the filter extras once. Every search sends the
 * same filters with a page number, a page size of "20" and a fresh querytime: first load, refresh,
 * load-more, refreshLoad and autoLoginDone. OrderController answers through onOrderListSuccess or
 * onFailed, which fill or extend mList, set the pull-load state, choose the no-data or load-fail
 * view and stop the list animations.
 */
package com.PrileLor.order;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.PrileLor.R;
import com.PrileLor.base.OrdinaryBaseActivity;
import com.PrileLor.order.controller.OrderController;
import com.PrileLor.order.model.Order;
import com.PrileLor.order.model.OrderDetail;
import com.PrileLor.order.view.OrderAdapter;
import com.PrileLor.publicview.swipelistview.widget.PinnedSectionListView;
import com.PrileLor.publicview.swipelistview.widget.ZListView;

import java.util.ArrayList;
import java.util.List;

public class FiltrateResultActivity extends OrdinaryBaseActivity implements OrderController.OrderCallBack, ZListView.IXListViewListener {
    private PinnedSectionListView lv_filtrate_result;
    //适配器
    private OrderAdapter mAdapter;
    //数据源
    private List<Order> mList;
    //当前页
    private int currentPage = 1;
    private Handler mHandler = new Handler();
    private OrderController orderController;
    /**
     * Filter values taken from the intent in initData and sent unchanged with each search; a
     * missing extra stays null.
     */
    private String startOn;
    private String endOn;
    private String status;
    private String customerName;
    private String mobile;
    private String signName;
    private String designerName;
    private String appointorName;
    /**
     * The current time in milliseconds as a string, taken again just before each search.
     */
    private String querytime;



    @Override
    public int getChildView() {
        return R.layout.activity_filtrate_reault;
    }

    @Override
    public void initViewId() {
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(this);
        mTitle.setText("筛选结果");
        lv_filtrate_result = (PinnedSectionListView) findId(R.id.lv_filtrate_result);
        mList = new ArrayList<>();
        mAdapter = new OrderAdapter(this, mList);
        lv_filtrate_result.setAdapter(mAdapter);
        lv_filtrate_result.setPullLoadEnable(false);
        lv_filtrate_result.setXListViewListener(this);
        setListener();
    }

    private void setListener() {
        lv_filtrate_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FiltrateResultActivity.this, OrderDetailActivity.class);
                // Row positions run one ahead of mList indexes, so row 1 opens the order at
                // mList.get(0).
                intent.putExtra("id", mList.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }


    @Override
    public void refreshLoad() {
        // Restarts at page 1 with a new query time, so the response replaces mList.
        currentPage = 1;
        querytime = System.currentTimeMillis() + "";
        orderController.searchOrderList(startOn, endOn, status, customerName, mobile, signName, designerName, appointorName, String.valueOf(currentPage), "20", querytime);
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
        Intent intent = getIntent();
        startOn = intent.getStringExtra("startOn");
        endOn = intent.getStringExtra("endOn");
        // The status filter comes from the extra named "statue".
        status = intent.getStringExtra("statue");
        customerName = intent.getStringExtra("customerName");
        mobile = intent.getStringExtra("mobile");
        signName = intent.getStringExtra("signName");
        designerName = intent.getStringExtra("designerName");
        appointorName = intent.getStringExtra("appointorName");
        querytime = System.currentTimeMillis() + "";
        orderController = new OrderController(this);
        showProgressDia();
        // currentPage is still 1 here, so this first search fills mList from scratch.
        orderController.searchOrderList(startOn, endOn, status, customerName, mobile, signName, designerName, appointorName, String.valueOf(currentPage), "20", querytime);
    }

    @Override
    public void onOrderListSuccess(List<Order> orderList, String status) {
        dismissProgressDia();
        if (status.equals("1")) {
            // 20 matches the page size sent with each search. A shorter page, for example 12
            // orders, sets pull-load type 2 instead of enabling load-more.
            if (orderList != null && orderList.size() >= 20) {
                lv_filtrate_result.setPullLoadEnable(true);
            } else {
                lv_filtrate_result.setPullLoadType(2);
            }
            // Page 1 replaces the rows; later pages append.
            if (currentPage == 1) {
                mList.clear();
                mList.addAll(orderList);
            } else {
                mList.addAll(orderList);
            }
            if (mList.size() == 0) {
                // An empty list sets pull-load type 3 and shows the no-data view with this
                // screen's own message.
                lv_filtrate_result.setPullLoadType(3);
            }
            if (mList == null || mList.size() == 0) {
                noData.setText("暂无相关订单");
                showNoData();
            } else {
                showNormal();
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // Other statuses keep the current rows: an empty list shows the load-fail state, and
            // otherwise only a toast appears.
            if (mList.size() == 0) {
                showLoadFail();
            } else {
                showShortToast("加载失败，请稍侯重试", true);
            }
        }
        lv_filtrate_result.stopRefresh();
        lv_filtrate_result.stopLoadMore();

    }

    /**
     * Left empty, like onOrderChangeSuccess; this screen uses only the list and failure callbacks
     * of OrderCallBack.
     */
    @Override
    public void onOrderDetailSuccess(OrderDetail orderDetail, boolean cancel, boolean modify, boolean sign) {

    }

    @Override
    public void onOrderChangeSuccess() {

    }

    @Override
    public void onFailed(String errorMsg) {
        dismissProgressDia();
        // The page never drops below 1, so after a failed first page or refresh the next search
        // still starts at page 1.
        if (currentPage > 1) {
            currentPage--;
        }
        lv_filtrate_result.stopRefresh();
        lv_filtrate_result.stopLoadMore();
        if (mList.size() == 0) {
            showLoadFail();
        } else {
            showShortToast("加载失败，请稍侯重试", true);
        }
    }


    @Override
    protected void onDestroy() {
        // Drops anything still queued on mHandler before the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // If checkNetWork(false) returns true, no search is sent and the list only stops its
        // animations.
        if (checkNetWork(false)) {
            lv_filtrate_result.stopRefresh();
            lv_filtrate_result.stopLoadMore();
        } else {
            currentPage = 1;
            querytime = System.currentTimeMillis() + "";
            // Unlike the delayed designer refresh, this search goes out at once.
            orderController.searchOrderList(startOn, endOn, status, customerName, mobile, signName, designerName, appointorName, String.valueOf(currentPage), "20", querytime);
        }
    }

    @Override
    public void onLoadMore() {
        if (checkNetWork(false)) {
            lv_filtrate_result.stopRefresh();
            lv_filtrate_result.stopLoadMore();
        } else {
            querytime = System.currentTimeMillis() + "";
            // currentPage advances before the request and onFailed undoes it if the request fails.
            currentPage++;
            orderController.searchOrderList(startOn, endOn, status, customerName, mobile, signName, designerName, appointorName, String.valueOf(currentPage), "20", querytime);
        }
    }

    @Override
    protected void autoLoginDone() {
        currentPage = 1;
        querytime = System.currentTimeMillis() + "";
        orderController.searchOrderList(startOn, endOn, status, customerName, mobile, signName, designerName, appointorName, String.valueOf(currentPage), "20", querytime);
        super.autoLoginDone();

    }
}
