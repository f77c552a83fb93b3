/*
 * Shows one staff member's profile and sales figures. initData creates a StaffDetailsController
 * with this activity as its callback and asks it for the record named by the launching Intent's
 * "id" extra. A successful reply reaches onDetailSuccessed, which passes it to setView to fill the
 * text views looked up in initView. The same request is sent again when autoLoginDone fires, and
 * the title bar's back button finishes the activity.
 */
package com.PrileLor.team.staff;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.team.controller.StaffDetailsController;
import com.PrileLor.team.modle.StaffDetail;

import java.text.DecimalFormat;

public class StaffDetailsActivity extends BaseActivity implements StaffDetailsController.StaffDetailCallback {

    private StaffDetailsController mController;
    private TextView details_name;
    private TextView details_superior;
    private TextView branch_shop;
    private TextView role;
    private TextView effective_customer;
    private TextView effective_order;
    private TextView order_week_money;
    private TextView deposit_week_money;
    private TextView order_month_money;
    private TextView deposit_month_money;

    private void initTitle() {
        ImageButton img_left = findViewById(R.id.img_left);
        img_left.setVisibility(View.VISIBLE);
        img_left.setOnClickListener(this);
        TextView title_tv = findViewById(R.id.eb_tv_title);
        title_tv.setText("个人信息");
    }

    @Override
    public Object getContentResView() {
        return R.layout.activity_staff_details;
    }

    @Override
    public void initView() {
        initTitle();
        details_name = findViewById(R.id.details_name);
        details_superior = findViewById(R.id.details_superior);
        branch_shop = findViewById(R.id.branch_shop);
        role = findViewById(R.id.role);
        effective_customer = findViewById(R.id.effective_customer);
        effective_order = findViewById(R.id.effective_order);
        order_week_money = findViewById(R.id.order_week_money);
        deposit_week_money = findViewById(R.id.deposit_week_money);
        order_month_money = findViewById(R.id.order_month_money);
        deposit_month_money = findViewById(R.id.deposit_month_money);
    }

    @Override
    public void initData() {
        addSwipeFinishLayout();
        mController = new StaffDetailsController(this);
        // The controller reports back through onDetailSuccessed or onDetailFailed on this
        // activity; a missing "id" extra is passed on as null.
        mController.requestStaffDetail(getIntent().getStringExtra("id"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    @Override
    protected void autoLoginDone() {
        super.autoLoginDone();
        // Repeats the request after automatic login finishes. This uses mController, so it relies
        // on initData having run first.
        mController.requestStaffDetail(getIntent().getStringExtra("id"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDetailSuccessed(StaffDetail beans) {
        setView(beans);
    }

    @Override
    public void onDetailFailed(String errorMsg) {

    }

    private void setView(StaffDetail beans) {
        // The pattern "##0.00" always shows two decimals and at least one integer digit: 5 / 100
        // gives "0.05", and 12345 / 100 gives "123.45".
        DecimalFormat df = new DecimalFormat("##0.00");
        details_name.setText(beans.staffName);
        details_superior.setText(beans.superiorName);
        branch_shop.setText(beans.shopName);
        role.setText(beans.roleName);
        effective_customer.setText(beans.customers);
        effective_order.setText(beans.orderNumber);
        // The two deposit views get the customer-count fields as raw text, without the /100
        // scaling applied to the money fields below.
        deposit_week_money.setText(beans.weekCustomers);
        deposit_month_money.setText(beans.monthCustomers);
        // A null or empty amount leaves the view's previous text untouched; any other non-numeric
        // text makes Double.valueOf throw NumberFormatException.
        if (beans.weekMoney != null && beans.weekMoney.length() > 0) {
            order_week_money.setText(df.format(Double.valueOf(beans.weekMoney) / 100));
        }
        if (beans.monthMoney != null && beans.monthMoney.length() > 0) {
            order_month_money.setText(df.format(Double.valueOf(beans.monthMoney) / 100));
        }
    }
}
