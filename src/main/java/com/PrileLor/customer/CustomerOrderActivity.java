/*
 * Shows the orders of one customer, whose id comes from the "customerId" intent extra. initData,
 * refreshLoad, autoLoginDone and onResume all call OrderController.requestCustomerOrderList.
 * onOrderListSuccess gets the reply: status "1" replaces mList, which OrderAdapter shares, and any
 * other status shows a failure view or toast. Tapping a row opens OrderDetailActivity for that
 * order.
 */
package com.PrileLor.customer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.OrdinaryBaseActivity;
import com.PrileLor.order.OrderDetailActivity;
import com.PrileLor.order.controller.OrderController;
import com.PrileLor.order.model.Order;
import com.PrileLor.order.model.OrderDetail;
import com.PrileLor.order.view.OrderAdapter;
import com.PrileLor.publicview.swipelistview.widget.PinnedSectionListView;
import com.PrileLor.publicview.swipelistview.widget.ZListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class CustomerOrderActivity extends OrdinaryBaseActivity implements OrderController.OrderCallBack, ZListView.IXListViewListener {
    /**
     * Public static flag that is neither read nor written in this class.
     */
    public static boolean CHANGE = false;

    private OrderController orderController;

    private List<Order> mList = new ArrayList<Order>();
    private PinnedSectionListView lv_all_order;
    private OrderAdapter mAdapter;
    private TextView noData;

    /**
     * Replaced in initViewId by the intent extra, which is null when the extra is absent.
     */
    private String customerId = "";

    @Override
    public int getChildView() {
        return R.layout.fragment_all_order;
    }

    @Override
    public void initViewId() {
        customerId = getIntent().getStringExtra("customerId");
        noData = (TextView) findId(R.id.nodata);
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(this);
        mTitle.setText("客户订单");
        mAdapter = new OrderAdapter(this, mList);
        lv_all_order = (PinnedSectionListView) findId(R.id.lv_all_order);
        lv_all_order.setAdapter(mAdapter);
        lv_all_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CustomerOrderActivity.this, OrderDetailActivity.class);
                // The click position is shifted down by one, so position 1 opens the first order
                // in mList.
                intent.putExtra("id", mList.get(position - 1).getId());
                startActivity(intent);
            }
        });
        // Pull-to-refresh is off, and onRefresh and onLoadMore are empty, so the list reloads only
        // through the controller calls.
        lv_all_order.setPullRefreshEnable(false);

    }

    /**
     * Uses orderController, which initData creates.
     */
    @Override
    public void refreshLoad() {
        // 获取订单信息列表
        orderController.requestCustomerOrderList(customerId);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                CustomerOrderActivity.this.setResult(RESULT_OK);
                CustomerOrderActivity.this.finish();
                break;
        }
    }

    @Override
    public void initData() {
        orderController = new OrderController(this);
        if (isNetWorkConnected()) {
            showProgressDia();
            // The progress dialog is closed right after requestCustomerOrderList returns; the list
            // itself is filled by onOrderListSuccess.
            orderController.requestCustomerOrderList(customerId);
            dismissProgressDia();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onOrderListSuccess(List<Order> orderList, String status) {
        // Status "1" means the list is usable. For any other status, an empty screen gets the full
        // failure view, while already loaded orders stay visible and only a toast is shown.
        if (status.equals("1")) {
            mList.clear();
            mList.addAll(orderList);
            if (mList.size() > 0) {
                noData.setVisibility(View.GONE);
            } else {
                noData.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();
            showNormal();
        } else {
            if (mList.size() == 0) {
                showLoadFail();
            } else {
                showShortToast("加载失败，请稍侯重试", true);
            }
        }
    }

    /**
     * The remaining callbacks are required by OrderCallBack and do nothing here, so an error
     * arriving through onFailed leaves the screen unchanged.
     */
    @Override
    public void onOrderDetailSuccess(OrderDetail orderDetail, boolean cancel, boolean modify, boolean sign) {
    }

    @Override
    public void onOrderChangeSuccess() {

    }

    @Override
    public void onFailed(String errorMsg) {

    }

    @Override
    protected void autoLoginDone() {
        super.autoLoginDone();
        orderController.requestCustomerOrderList(customerId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData has created the controller by now, so this reloads the list on every resume.
        if (orderController != null) {
            orderController.requestCustomerOrderList(customerId);
        }
    }
}
