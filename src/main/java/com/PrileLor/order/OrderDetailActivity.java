/*
 * Shows one order fetched by id and lets the user void, modify or sign it. initData reads the "id"
 * extra and asks OrderController for the detail. The controller answers through the OrderCallBack
 * methods, where onOrderDetailSuccess fills the text views and shows only the action buttons that
 * its three flags allow. Void and modify open other screens with request code 100, and a returned
 * 200 or 300 triggers a fresh detail request. Signing goes straight to the controller, whose
 * change-success callback reloads the detail the same way.
 */
package com.PrileLor.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.order.controller.OrderController;
import com.PrileLor.order.model.Order;
import com.PrileLor.order.model.OrderDetail;
import com.PrileLor.publicview.NewOptionDialog;
import com.PrileLor.utils.Utils;
import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.List;

public class OrderDetailActivity extends BaseActivity implements OrderController.OrderCallBack {

	private TextView tv_order_number;
	private TextView tv_order_status;
	private TextView tv_order_reason;
	private RelativeLayout rl_order_reason;
	private TextView tv_order_time;
	private TextView tv_order_write_time;
	private TextView tv_order_down_person;
	private TextView tv_order_design;
	private TextView tv_customer_name;
	private TextView tv_order_phone;
	private TextView tv_order_home;
	private TextView tv_order_address;
	private TextView tv_order_money;
	private TextView tv_order_total;
	private TextView tv_order_design_style;
	private TextView tv_order_house_type;
	private TextView tv_order_home_area;
	private TextView tv_order_remark;


	private TextView tv_order_cancellation;
	private TextView tv_order_alter;
	private TextView tv_order_confirm;

	private LinearLayout ll_order_detail;

	private OrderController orderController;

	/**
	 * Order id taken from the launching intent; reused for every reload, for the void screen and
	 * for the sign call.
	 */
	private String id;

	private DecimalFormat df;

	/**
	 * JSON form of the last loaded OrderDetail, handed to the modify screen; it stays null until
	 * the first successful load.
	 */
	private String orderString;

	@Override
	public Object getContentResView() {
		return R.layout.activity_order_detail;
	}

	@Override
	public void initView() {

		ImageButton img_left = (ImageButton) findViewById(R.id.img_left);
		img_left.setVisibility(View.VISIBLE);
		TextView mtitle = (TextView) findViewById(R.id.eb_tv_title);
		mtitle.setText(R.string.order_detail);
		mtitle.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);

		tv_order_number = (TextView) findViewById(R.id.tv_order_number);
		tv_order_status = (TextView) findViewById(R.id.tv_order_status);
		tv_order_reason = (TextView) findViewById(R.id.tv_order_reason);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_order_write_time = (TextView) findViewById(R.id.tv_order_write_time);
		tv_order_down_person = (TextView) findViewById(R.id.tv_order_down_person);
		tv_order_design = (TextView) findViewById(R.id.tv_order_design);
		tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
		tv_order_phone = (TextView) findViewById(R.id.tv_order_phone);
		tv_order_home = (TextView) findViewById(R.id.tv_order_home);
		tv_order_address = (TextView) findViewById(R.id.tv_order_address);
		tv_order_money = (TextView) findViewById(R.id.tv_order_money);
		tv_order_total = (TextView) findViewById(R.id.tv_order_total);
		tv_order_design_style = (TextView) findViewById(R.id.tv_order_design_style);
		tv_order_house_type = (TextView) findViewById(R.id.tv_order_house_type);
		tv_order_home_area = (TextView) findViewById(R.id.tv_order_home_area);
		tv_order_remark = (TextView) findViewById(R.id.tv_order_remark);

		tv_order_cancellation = (TextView) findViewById(R.id.tv_order_cancellation);
		tv_order_alter = (TextView) findViewById(R.id.tv_order_alter);
		tv_order_confirm = (TextView) findViewById(R.id.tv_order_confirm);

		ll_order_detail = (LinearLayout) findViewById(R.id.ll_order_detail);


		tv_order_cancellation.setOnClickListener(this);
		tv_order_alter.setOnClickListener(this);
		tv_order_confirm.setOnClickListener(this);

		rl_order_reason = (RelativeLayout) findViewById(R.id.rl_order_reason);

		// Two fixed decimals with at least one integer digit, so 5.0 prints as "5.00" and 0.5 as
		// "0.50".
		df = new DecimalFormat("##0.00");
	}

	@Override
	public void initData() {
		id = getIntent().getStringExtra("id");
		orderController = new OrderController(this);
		// The progress dialog opened here is closed in onOrderDetailSuccess or onFailed.
		showProgressDia();
		orderController.requestOrderDetail(id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_left:
				finish();
				break;
			case R.id.tv_order_cancellation: // 作废
				// Acts only when Utils.isFastClick returns true; the same gate guards the modify
				// button.
				if (Utils.isFastClick()) {
					Intent intent = new Intent(this, OrderObsoleteActivity.class);
					intent.putExtra("id", id);
					// Request code 100 is the one onActivityResult checks; the void screen sets
					// 200 on success.
					startActivityForResult(intent, 100);
				}
				break;
			case R.id.tv_order_alter: // 修改
				if (Utils.isFastClick()) {
					Intent intent = new Intent(this, OrderAlterActivity.class);
					// Passes the serialized detail rather than the id, so the modify screen starts
					// from the values shown here.
					intent.putExtra("orderString", orderString);
					startActivityForResult(intent, 100);
				}
				break;
			case R.id.tv_order_confirm: // 签单
				// Signing is refused with a toast until every field that checked() requires is
				// filled; only then does the confirm dialog open.
				if (!checked()) {
					showShortToast("请将订单信息补充完\n整后进行确认签单", true);
				} else {
					NewOptionDialog dialog = new NewOptionDialog(this, R.layout.new_optiondialog_option);
					dialog.setAnimationEnable(true);
					View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_order, null);
					dialog.setCustomView(view);

					dialog.setPositiveListener("确认", new NewOptionDialog.OnPositiveListener() {
						@Override
						public void onClick(NewOptionDialog dialog) {
							// Success arrives in onOrderChangeSuccess, which reloads the detail.
							orderController.onOrderConfirm(id);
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

	/**
	 * True only when all eight listed text views are non-empty; customer name, phone, order
	 * number, times and remark are not required for signing.
	 */
	private boolean checked() {
		if (tv_order_design.getText().toString().equals("") || tv_order_home.getText().toString().equals("")
				|| tv_order_address.getText().toString().equals("") || tv_order_money.getText().toString().equals("")
				|| tv_order_total.getText().toString().equals("") || tv_order_design_style.getText().toString().equals("")
				|| tv_order_house_type.getText().toString().equals("") || tv_order_home_area.getText().toString().equals("")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * List results are not used on this screen.
	 */
	@Override
	public void onOrderListSuccess(List<Order> orderList, String status) {

	}

	@Override
	public void onOrderDetailSuccess(OrderDetail orderDetail, boolean cancel, boolean modify, boolean sign) {
		dismissProgressDia();
		if (cancel) {
			tv_order_cancellation.setVisibility(View.VISIBLE);
		} else {
			tv_order_cancellation.setVisibility(View.GONE);
		}
		if (modify) {
			tv_order_alter.setVisibility(View.VISIBLE);
		} else {
			tv_order_alter.setVisibility(View.GONE);
		}
		// When signing is not allowed, the modify button takes the red gradient and white text
		// instead; setBackground needs API 16 (Jelly Bean), so older devices keep the default
		// look.
		if (sign) {
			tv_order_confirm.setVisibility(View.VISIBLE);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				tv_order_alter.setBackground(getResources().getDrawable(R.drawable.gradient_red_btn));
				tv_order_alter.setTextColor(Color.WHITE);
			}

			tv_order_confirm.setVisibility(View.GONE);
		}
		// With no action allowed the whole button bar is hidden; a voided order also hides it
		// below, whatever the flags say.
		if(!cancel && !modify && !sign) {
			ll_order_detail.setVisibility(View.GONE);
		}

		if (orderDetail != null) {
			tv_order_number.setText(orderDetail.getNumber());
			// Status codes: "-1" (voided) shows the reason row and hides the buttons; "1" and "2"
			// hide the reason row; any other value leaves the status text and reason row as they
			// were.
			if (orderDetail.getStatue().equals("-1")) {
				ll_order_detail.setVisibility(View.GONE);
				tv_order_status.setText("已作废");
				rl_order_reason.setVisibility(View.VISIBLE);
				tv_order_reason.setText(orderDetail.getReason());
			} else if (orderDetail.getStatue().equals("1")) {
				tv_order_status.setText("已收定金");
				rl_order_reason.setVisibility(View.GONE);
				if(!cancel && !modify && !sign) {
					ll_order_detail.setVisibility(View.GONE);
				}
			} else if (orderDetail.getStatue().equals("2")) {
				tv_order_status.setText("已签单");
				rl_order_reason.setVisibility(View.GONE);
				if(!cancel && !modify && !sign) {
					ll_order_detail.setVisibility(View.GONE);
				}
			}

			tv_order_time.setText(orderDetail.getCreateTime());
			tv_order_write_time.setText(orderDetail.getSignTime());
			tv_order_down_person.setText(orderDetail.getSignUname());
			tv_order_design.setText(orderDetail.getDesignerName());
			tv_customer_name.setText(orderDetail.getCustomerName());
			tv_order_phone.setText(orderDetail.getMobile());
			tv_order_home.setText(orderDetail.getLivingArea());
			tv_order_address.setText(orderDetail.getAddress());

			String money = orderDetail.getEarnestMoney();
			if (money.equals("")) {
				tv_order_money.setText("");
			} else {
				// Amounts are read as hundredths: "12345" becomes 123.45 and prints "123.45". An
				// empty string blanks the field instead of being parsed.
				tv_order_money.setText(df.format(Double.valueOf(money) / 100));
			}

			String total = orderDetail.getMoney();
			if (total.equals("")) {
				tv_order_total.setText("");
			} else {
				tv_order_total.setText(df.format(Double.valueOf(total) / 100));
			}

			tv_order_design_style.setText(orderDetail.getStyle());
			tv_order_house_type.setText(orderDetail.getHouseType());
			tv_order_home_area.setText(orderDetail.getAcreage());
			tv_order_remark.setText(orderDetail.getRemark());

			// Refreshed on every successful load, so the modify button always sends the latest
			// data.
			orderString = JSONObject.toJSON(orderDetail).toString();


		}
	}

	@Override
	public void onOrderChangeSuccess() {
		// Reached after a change call such as the sign confirmation succeeds; reloads without
		// reopening the progress dialog.
		orderController.requestOrderDetail(id);
	}

	@Override
	public void onFailed(String errorMsg) {
		dismissProgressDia();
		// Shows a fixed retry message; errorMsg itself is not displayed here.
		showShortToast("加载失败，请稍侯重试", true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results 200 and 300 reload in the same way; other result codes, such as the cancelled
		// result from a back press, change nothing.
		if (requestCode == 100) {
			if (resultCode == 200) {
				showProgressDia();
				orderController.requestOrderDetail(id);
			} else if(resultCode == 300) {
				showProgressDia();
				orderController.requestOrderDetail(id);
			}
		}
	}

	@Override
	protected void autoLoginDone() {
		super.autoLoginDone();
		// Repeats the detail request after the base class finishes its automatic login, without
		// the progress dialog.
		orderController.requestOrderDetail(id);
	}
}
