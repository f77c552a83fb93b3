/*
 * Collects order search filters and opens FiltrateResultActivity with them as string extras. Three
 * pickers write into shared fields: the status picker maps its label to a status code, and each
 * date picker stores both a day-bounded string and the picked time in milliseconds. On search, the
 * current time is captured first, then checkTime validates the dates against each other and
 * against it before the intent is built. Filters left unset travel as empty strings.
 */
package com.PrileLor.order;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.utils.KeyBoardUtils;
import com.PrileLor.utils.Utils;
import com.PrileLor.utils.timepicker.TimePicker;

import java.util.ArrayList;
import java.util.List;

public class OrderFiltrateActivity extends BaseActivity {

	private RelativeLayout rl_start_date;
	private RelativeLayout rl_end_date;
	private RelativeLayout rl_order_status;

	private EditText et_customer_name;
	private EditText et_phone;
	private EditText et_place_an_order;
	private EditText et_design;
	private EditText et_salesman;

	private TextView tv_start_date;
	private TextView tv_end_date;
	private TextView tv_order_status;

	private Button btn_search_order;

	private TimePicker startTimePicker;
	private TimePicker endTimePicker;
	private TimePicker statusPicker;

	/**
	 * An empty string means nothing was chosen; checkTime relies on that, and empty values are
	 * sent as they are.
	 */
	private String startOn = "";
	private String endOn = "";
	private String status = "";
	/**
	 * Millisecond values from the date pickers; they stay 0 until a date is picked, so they are
	 * compared only when the matching string is set.
	 */
	private long startTime;
	private long endTime;
	/**
	 * Set on each search click just before checkTime, which compares both dates against it.
	 */
	private long currentTime;

	@Override
	public Object getContentResView() {
		return R.layout.activity_order_filtrate;
	}

	@Override
	public void initView() {

		ImageButton img_left = (ImageButton) findViewById(R.id.img_left);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);

		TextView mtitle = (TextView) findViewById(R.id.eb_tv_title);
		mtitle.setText("订单筛选");
		mtitle.setVisibility(View.VISIBLE);

		rl_start_date = (RelativeLayout) findViewById(R.id.rl_start_date);
		rl_end_date = (RelativeLayout) findViewById(R.id.rl_end_date);
		rl_order_status = (RelativeLayout) findViewById(R.id.rl_order_status);

		rl_start_date.setOnClickListener(this);
		rl_end_date.setOnClickListener(this);
		rl_order_status.setOnClickListener(this);

		et_customer_name = (EditText) findViewById(R.id.et_customer_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_place_an_order = (EditText) findViewById(R.id.et_place_an_order);
		et_design = (EditText) findViewById(R.id.et_design);
		et_salesman = (EditText) findViewById(R.id.et_salesman);

		tv_start_date = (TextView) findViewById(R.id.tv_start_date);
		tv_end_date = (TextView) findViewById(R.id.tv_end_date);
		tv_order_status = (TextView) findViewById(R.id.tv_order_status);

		btn_search_order = (Button) findViewById(R.id.btn_search_order);
		btn_search_order.setOnClickListener(this);
	}

	@Override
	public void initData() {

		List<String> statusList = new ArrayList<>();
		statusList.add("已收定金");
		statusList.add("已签单");
		statusList.add("已作废");

		// Picker built over the three labels; the chosen label becomes the code the detail screen
		// also reads: voided "-1", deposit received "1", signed "2".
		statusPicker = new TimePicker(this, 1, statusList, new TimePicker.OnPickerCallBack() {
			public void pickerDone(String timeString, long timeInMillis) {
				if (timeString.equals("已作废")) {
					status = "-1";
				} else if (timeString.equals("已收定金")) {
					status = "1";
				} else if (timeString.equals("已签单")) {
					status = "2";
				}
				tv_order_status.setText(timeString);
			}
		});

		startTimePicker = new TimePicker(this, 3, false, new TimePicker.OnPickerCallBack() {
			public void pickerDone(String timeString, long timeInMillis) {
				tv_start_date.setText(timeString);
				// Start of the day, so the range includes the whole start date; the end picker
				// appends the last second of its day.
				startOn = timeString + " 00:00:00";
				startTime = timeInMillis;
			}
		});

		endTimePicker = new TimePicker(this, 3, false, new TimePicker.OnPickerCallBack() {
			public void pickerDone(String timeString, long timeInMillis) {
				tv_end_date.setText(timeString);
				endOn = timeString + " 23:59:59";
				endTime = timeInMillis;
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_search_order:
				if (Utils.isFastClick()) {
					// Captured before checkTime so both of its comparisons use one instant.
					currentTime = System.currentTimeMillis();
					if (checkTime()) {
						Intent intent = new Intent(this, FiltrateResultActivity.class);
						intent.putExtra("startOn", startOn);
						intent.putExtra("endOn", endOn);
						// The status code is sent under the key "statue".
						intent.putExtra("statue", status);
						intent.putExtra("customerName", et_customer_name.getText().toString());
						intent.putExtra("mobile", et_phone.getText().toString());
						intent.putExtra("signName", et_place_an_order.getText().toString());
						intent.putExtra("designerName", et_design.getText().toString());
						intent.putExtra("appointorName", et_salesman.getText().toString());
						startActivity(intent);
					}
				}
				break;
			case R.id.img_left:
				finish();
				break;
			case R.id.rl_start_date:
				// The soft keyboard is hidden before each picker opens over the window's decor
				// view.
				KeyBoardUtils.hideSoftInput(this);
				startTimePicker.show(getWindow().getDecorView());
				break;
			case R.id.rl_end_date:
				KeyBoardUtils.hideSoftInput(this);
				endTimePicker.show(getWindow().getDecorView());
				break;
			case R.id.rl_order_status:
				KeyBoardUtils.hideSoftInput(this);
				statusPicker.show(getWindow().getDecorView());
				break;
			default:
				break;
		}
	}

	/**
	 * Returns false with a toast when both dates are set and the end precedes the start (startTime
	 * 2000, endTime 1000 fails), or when any set date is later than currentTime. Unset dates skip
	 * both checks, so a search with no dates passes.
	 */
	public boolean checkTime() {
		if (!startOn.equals("") && !endOn.equals("") && endTime < startTime) {
			showShortToast("结束时间不能早于开始时间", true);
			return false;
		} else if ((!startOn.equals("") && (startTime > currentTime)) || (!endOn.equals("") && (endTime > currentTime))) {
			showShortToast("开始和结束时间不能晚于当天日期", true);
			return false;
		}
		return true;
	}
}
