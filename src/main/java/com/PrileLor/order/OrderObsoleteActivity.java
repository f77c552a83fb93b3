/*
 * Voids an order. The user types an optional reason, confirms in a dialog, and
 * OrderController.onOrderObsolete is called with the id from the intent. On success the screen
 * returns result 200 and closes, which the detail screen treats as a signal to reload. On failure
 * the controller's message is shown and the screen stays open.
 */
package com.PrileLor.order;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.order.controller.OrderController;
import com.PrileLor.order.model.Order;
import com.PrileLor.order.model.OrderDetail;
import com.PrileLor.publicview.NewOptionDialog;

import java.util.List;

public class OrderObsoleteActivity extends BaseActivity implements OrderController.OrderCallBack {

	private EditText et_cancel_reason;

	private OrderController orderController;

	private String id;
	/**
	 * Captured on submit and read later by the dialog's confirm callback.
	 */
	private String cancelReason;

	@Override
	public Object getContentResView() {
		return R.layout.activity_order_obsolete;
	}

	@Override
	public void initView() {

		ImageButton img_left = (ImageButton) findViewById(R.id.img_left);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);
		TextView mtitle = (TextView) findViewById(R.id.eb_tv_title);
		mtitle.setText("订单作废");
		mtitle.setVisibility(View.VISIBLE);

		TextView eb_tv_right = (TextView) findViewById(R.id.eb_tv_right);
		eb_tv_right.setText("提交");
		eb_tv_right.setOnClickListener(this);

		et_cancel_reason = (EditText) findViewById(R.id.et_cancel_reason);
	}

	@Override
	public void initData() {
		id = getIntent().getStringExtra("id");
		orderController = new OrderController(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_left:
				finish();
				break;
			case R.id.eb_tv_right:
				hideKeyBorad();
				// Trimmed before the length check; an empty reason passes.
				cancelReason = et_cancel_reason.getText().toString().trim();
				// More than 50 characters is refused: a reason of 51 characters after trimming
				// shows the toast, and no dialog opens.
				if (cancelReason.length() > 50) {
					showShortToast("作废原因不超过50个字", true);
				} else {
					NewOptionDialog dialog = new NewOptionDialog(this);
					dialog.setAnimationEnable(true);
					View view = LayoutInflater.from(this).inflate(R.layout.dialog_order_obsolete, null);
					dialog.setCustomView(view);

					dialog.setPositiveListener("确认", new NewOptionDialog.OnPositiveListener() {
						@Override
						public void onClick(NewOptionDialog dialog) {
							orderController.onOrderObsolete(id, cancelReason);
							dialog.dismiss();
						}
					});

					dialog.setNegativeListener("取消", new NewOptionDialog.OnNegativeListener() {
						@Override
						public void onClick(NewOptionDialog dialog) {
							dialog.dismiss();
						}
					});

					dialog.show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onOrderListSuccess(List<Order> orderList, String status) {

	}

	@Override
	public void onOrderDetailSuccess(OrderDetail orderDetail, boolean cancel, boolean modify, boolean sign) {

	}

	@Override
	public void onOrderChangeSuccess() {
		showShortToast("订单作废成功", true);
		Intent intent = new Intent(this, OrderDetail.class);
		// 200 is one of the result codes that OrderDetailActivity reloads on for request 100.
		setResult(200, intent);
		finish();
	}

	@Override
	public void onFailed(String errorMsg) {
		// Unlike the detail screen, the controller's error text is shown as it is.
		showShortToast(errorMsg, true);
	}
}
