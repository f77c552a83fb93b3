/*
 * Shows one order for editing and sends the edited order back through OrderController. The order
 * arrives as a JSON string in the launching intent. initData fills each field from it and, for
 * orders with status "1" or "2", locks the fields that already hold a value. Style and house-type
 * choices come from two lists that StyleListController loads; its callbacks build the pickers. The
 * designer comes back from ChoiceDesignerActivity through onActivityResult. The pickers, the
 * designer result and the save step all write into the same orderDetail object, which checked()
 * guards before it is converted to a map and posted.
 */
package com.PrileLor.order;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.order.controller.OrderController;
import com.PrileLor.order.controller.StyleListController;
import com.PrileLor.order.model.DesignStyle;
import com.PrileLor.order.model.Order;
import com.PrileLor.order.model.OrderDetail;
import com.PrileLor.utils.EditTextUtils;
import com.PrileLor.utils.KeyBoardUtils;
import com.PrileLor.utils.timepicker.TimePicker;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 修改 订单信息的界面
 */
public class OrderAlterActivity extends BaseActivity implements StyleListController.StyleListCallBack, OrderController.OrderCallBack {
    /**
     * Tapping it runs checked() and, only if every rule passes, converts the form to cents and
     * strings and submits the edit.
     */
    private TextView btn_save_order;
    private EditText et_alter_money, et_alter_total, et_alter_home, et_alter_area, et_alter_address, et_alter_remark;
    private RelativeLayout rl_alter_style, rl_alter_type, rl_alter_designer;
    private TextView tv_alter_style, tv_alter_type, tv_alter_designer;
    private ImageView iv_alter_type, iv_alter_designer;//房屋户型可编辑图标

    /**
     * Both stay null until the matching list callback arrives, so onClick must test them before
     * calling show.
     */
    private TimePicker styleTimePicker, typeTimePicker;
    /**
     * The raw JSON passed in the intent under the "orderString" key.
     */
    private String orderString;
    /**
     * The order being edited and the only object sent on save. The pickers and the designer result
     * change its ids and names at once, while the text fields are copied into it only when save
     * passes validation.
     */
    private OrderDetail orderDetail;
    private OrderController orderController;
    private StyleListController styleListController;
    /**
     * Uses US symbols so the decimal separator is always a dot. The shown amount can then be
     * parsed back by Double.valueOf when saving, whatever the device locale.
     */
    private DecimalFormat df;
    /**
     * styleList and styleName are filled in the same order. The picker shows the names, and
     * pickerDone uses the objects to map the chosen text back to an id.
     */
    private List<DesignStyle> styleList;
    private List<String> styleName;
    /**
     * Same pairing as the style lists, but for house types.
     */
    private List<DesignStyle> typeList;
    private List<String> typeName;

    /**
     * Cent amounts as strings, built in onClick just before the order is sent. An empty field
     * gives an empty string.
     */
    private String money;
    private String total;

    @Override
    public Object getContentResView() {
        return R.layout.activity_order_alter;
    }

    @Override
    public void initView() {
        // Binds the views and registers this activity as the click listener for the back button,
        // the save button and the three selector rows. initData writes into these views, so they
        // must be bound first.
        ImageButton img_left = (ImageButton) findViewById(R.id.img_left);
        img_left.setVisibility(View.VISIBLE);
        TextView mtitle = (TextView) findViewById(R.id.eb_tv_title);
        mtitle.setText("修改订单");
        mtitle.setVisibility(View.VISIBLE);
        img_left.setOnClickListener(this);
        btn_save_order = (TextView) findViewById(R.id.btn_save_order);
        btn_save_order.setOnClickListener(this);
        et_alter_money = (EditText) findViewById(R.id.et_alter_money);
        et_alter_total = (EditText) findViewById(R.id.et_alter_total);
        et_alter_home = (EditText) findViewById(R.id.et_alter_home);
        et_alter_address = (EditText) findViewById(R.id.et_alter_address);
        et_alter_area = (EditText) findViewById(R.id.et_alter_area);
        et_alter_remark = (EditText) findViewById(R.id.et_alter_remark);
        rl_alter_style = (RelativeLayout) findViewById(R.id.rl_alter_style);
        rl_alter_style.setOnClickListener(this);
        rl_alter_type = (RelativeLayout) findViewById(R.id.rl_alter_type);
        rl_alter_type.setOnClickListener(this);
        rl_alter_designer = (RelativeLayout) findViewById(R.id.rl_alter_designer);
        rl_alter_designer.setOnClickListener(this);

        tv_alter_style = (TextView) findViewById(R.id.tv_alter_style);
        tv_alter_type = (TextView) findViewById(R.id.tv_alter_type);
        tv_alter_designer = (TextView) findViewById(R.id.tv_alter_designer);

        iv_alter_type = (ImageView) findViewById(R.id.iv_alter_type);
        iv_alter_designer = (ImageView) findViewById(R.id.iv_alter_designer);
        df = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));

        // Start empty; the list callbacks append to them.
        styleList = new ArrayList<>();
        styleName = new ArrayList<>();
        typeList = new ArrayList<>();
        typeName = new ArrayList<>();
    }

    @Override
    public void initData() {
        // Parses the intent extra into orderDetail. Every getter used below is compared with
        // equals, so the JSON is relied on to carry status, amounts, area, address, style, house
        // type, acreage and designer name.
        orderString = getIntent().getStringExtra("orderString");
        orderDetail = JSONObject.parseObject(orderString, OrderDetail.class);
        // Amounts are stored in cents and shown divided by 100 with two decimals, so "15000"
        // displays as 150.00. For status "1" or "2" with a stored amount, the field is filled and
        // locked. Any other status, or an empty amount, leaves the field blank and editable, even
        // when the order has a stored value.
        if (orderDetail.getStatue().equals("1") && !orderDetail.getEarnestMoney().equals("")) {//待填写订单, 定金金额 有内容
            et_alter_money.setText(df.format(Double.valueOf(orderDetail.getEarnestMoney()) / 100));
            EditTextUtils.isEdit(et_alter_money, false);
            et_alter_money.setTextColor(Color.parseColor("#969696"));
        } else if (orderDetail.getStatue().equals("2") && !orderDetail.getEarnestMoney().equals("")) {//进行中
            et_alter_money.setText(df.format(Double.valueOf(orderDetail.getEarnestMoney()) / 100));
            EditTextUtils.isEdit(et_alter_money, false);
            et_alter_money.setTextColor(Color.parseColor("#969696"));
        } else { //完成 归档 内容为空
            et_alter_money.setText("");
            EditTextUtils.isEdit(et_alter_money, true);
            et_alter_money.setTextColor(Color.parseColor("#666666"));
        }
        //订单总额是格式化后的金额 比如 150元显示成150.00
        String total = orderDetail.getMoney();
        // Unlike the other fields, the total is always filled when present and stays editable in
        // every status. The empty check keeps Double.valueOf from being called on "".
        if (!total.equals("")) {
            et_alter_total.setText(df.format(Double.valueOf(total) / 100));
        } else {
            et_alter_total.setText("");
        }

        // Same lock pattern as the earnest money: it is filled and read-only for status "1" or "2"
        // when non-empty, and otherwise blank and editable.
        if (orderDetail.getStatue().equals("1") && !orderDetail.getLivingArea().equals("")) {//待填写订单, 客户小区内容 有内容
            et_alter_home.setText(orderDetail.getLivingArea());
            EditTextUtils.isEdit(et_alter_home, false);
            et_alter_home.setTextColor(Color.parseColor("#969696"));
        } else if (orderDetail.getStatue().equals("2") && !orderDetail.getLivingArea().equals("")) {//进行中订单, 客户小区内容 有内容
            et_alter_home.setText(orderDetail.getLivingArea());
            EditTextUtils.isEdit(et_alter_home, false);
            et_alter_home.setTextColor(Color.parseColor("#969696"));
        } else { //完成 归档 内容为空
            et_alter_home.setText("");
            EditTextUtils.isEdit(et_alter_home, true);
            et_alter_home.setTextColor(Color.parseColor("#666666"));
        }

        // Same lock pattern, applied to the detailed address.
        if (orderDetail.getStatue().equals("1") && !orderDetail.getAddress().equals("")) {//待填写订单, 详细位置内容 有内容
            et_alter_address.setText(orderDetail.getAddress());
            EditTextUtils.isEdit(et_alter_address, false);
            et_alter_address.setTextColor(Color.parseColor("#969696"));
        } else if (orderDetail.getStatue().equals("2") && !orderDetail.getAddress().equals("")) {//进行中订单, 详细位置 有内容
            et_alter_address.setText(orderDetail.getAddress());
            EditTextUtils.isEdit(et_alter_address, false);
            et_alter_address.setTextColor(Color.parseColor("#969696"));
        } else { //完成 归档 内容为空
            et_alter_address.setText("");
            EditTextUtils.isEdit(et_alter_address, true);
            et_alter_address.setTextColor(Color.parseColor("#666666"));
        }

        //设计风格 为空时显示 请选择
        if (orderDetail.getStyle().equals("")) {
            tv_alter_style.setText("请选择设计风格");
        } else {
            tv_alter_style.setText(orderDetail.getStyle());
        }


        // A locked house type disables the whole row and hides its arrow icon, so onClick never
        // opens the picker. The placeholder in the else branch is the marker that checked() tests
        // for status "2".
        if (orderDetail.getStatue().equals("1") && !orderDetail.getHouseType().equals("")) {//待填写订单, 房屋户型内容 有内容
            rl_alter_type.setEnabled(false);
            iv_alter_type.setVisibility(View.GONE);
            tv_alter_type.setText(orderDetail.getHouseType());
            tv_alter_type.setTextColor(Color.parseColor("#969696"));
        } else if (orderDetail.getStatue().equals("2") && !orderDetail.getHouseType().equals("")) {//进行中订单, 房屋户型内容 有内容
            rl_alter_type.setEnabled(false);
            iv_alter_type.setVisibility(View.GONE);
            tv_alter_type.setText(orderDetail.getHouseType());
            tv_alter_type.setTextColor(Color.parseColor("#969696"));
        } else { //完成 归档 内容为空
            rl_alter_type.setEnabled(true);
            iv_alter_type.setVisibility(View.VISIBLE);
            tv_alter_type.setText("请选择房屋户型");
            tv_alter_type.setTextColor(Color.parseColor("#666666"));
        }

        // Same lock pattern, applied to the floor area.
        if (orderDetail.getStatue().equals("1") && !orderDetail.getAcreage().equals("")) {//待填写订单,  房屋面积内容 有内容
            et_alter_area.setText(orderDetail.getAcreage());
            EditTextUtils.isEdit(et_alter_area, false);
            et_alter_area.setTextColor(Color.parseColor("#969696"));
        } else if (orderDetail.getStatue().equals("2") && !orderDetail.getAcreage().equals("")) {//进行中订单, 房屋面积 有内容
            et_alter_area.setText(orderDetail.getAcreage());
            EditTextUtils.isEdit(et_alter_area, false);
            et_alter_area.setTextColor(Color.parseColor("#969696"));
        } else { //完成 归档 内容为空
            et_alter_area.setText("");
            EditTextUtils.isEdit(et_alter_area, true);
            et_alter_area.setTextColor(Color.parseColor("#666666"));
        }

        //设计师名称 需要用设计师的名称来显示
        if (orderDetail.getStatue().equals("1")) {//待填写订单, 设计师名字可修改 不管有没有内容填写过
            rl_alter_designer.setEnabled(true);
            iv_alter_designer.setVisibility(View.VISIBLE);
            if (!orderDetail.getDesignerName().equals("")) { // 有内容
                tv_alter_designer.setText(orderDetail.getDesignerName());
            } else {
                tv_alter_designer.setText("请选择设计师");
            }
            tv_alter_designer.setTextColor(Color.parseColor("#666666"));
        } else if (orderDetail.getStatue().equals("2") && !orderDetail.getDesignerName().equals("")) {//进行中订单, 设计师名字不可修改 有内容
            rl_alter_designer.setEnabled(false);
            iv_alter_designer.setVisibility(View.GONE);
            tv_alter_designer.setText(orderDetail.getDesignerName());
            tv_alter_designer.setTextColor(Color.parseColor("#969696"));
        } else { //完成 归档 内容为空
            rl_alter_designer.setEnabled(true);
            iv_alter_designer.setVisibility(View.VISIBLE);
            tv_alter_designer.setText("请选择设计师");
            tv_alter_designer.setTextColor(Color.parseColor("#666666"));
        }

        // The remark is copied as is, with no locking for any status.
        et_alter_remark.setText(orderDetail.getRemark());

        // These filters limit what can be typed. The Double.valueOf calls in checked() and onClick
        // rely on these fields holding numbers.
        EditTextUtils.setPricePoint(et_alter_money);//只能输入带两位小数点的数字
        EditTextUtils.setPricePoint(et_alter_total);//只能输入带两位小数点的数字
        EditTextUtils.setPricePoint(et_alter_area);//只能输入带两位小数点的数字

        // Both picker lists load asynchronously. Until onStyleListSuccess and onTypeListSuccess
        // run, styleTimePicker and typeTimePicker are null, and tapping their rows before then
        // does nothing.
        orderController = new OrderController(this);
        styleListController = new StyleListController(this);
        styleListController.getStyleList();
        styleListController.getTypeList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_order://保存修改的订单数据
                if (checked()) {
                    //定金金额
                    String moneyText = et_alter_money.getText().toString();
                    if (!moneyText.equals("")) {
                        // Converts yuan text to whole cents. Rounding is needed because the double
                        // product can miss the integer: 0.29 * 100 gives 28.999999999999996, which
                        // HALF_UP rounds to 29. Dividing by ONE with scale 0 is what applies that
                        // rounding, so 150.5 becomes "15050".
                        BigDecimal moneyCents = new BigDecimal(Double.valueOf(moneyText) * 100);
                        money = String.valueOf(moneyCents.divide(BigDecimal.ONE, 0, BigDecimal.ROUND_HALF_UP));
                    } else {
                        money = "";
                    }

                    //订单金额
                    String totalText = et_alter_total.getText().toString();
                    if (!totalText.equals("")) {
                        BigDecimal totalCents = new BigDecimal(Double.valueOf(totalText) * 100);
                        total = String.valueOf(totalCents.divide(BigDecimal.ONE, 0, BigDecimal.ROUND_HALF_UP));
                    } else {
                        total = "";
                    }

                    // Only the text fields are copied here. Style, house type and designer were
                    // already set on orderDetail by the pickers and onActivityResult.
                    orderDetail.setEarnestMoney(money);
                    orderDetail.setMoney(total);
                    orderDetail.setLivingArea(et_alter_home.getText().toString());
                    orderDetail.setAddress(et_alter_address.getText().toString());
                    orderDetail.setAcreage(et_alter_area.getText().toString());
                    orderDetail.setRemark(et_alter_remark.getText().toString());
                    // Round-trips the bean through JSON to get a flat key/value map, which is the
                    // form onEditOrder takes.
                    String order = JSONObject.toJSON(orderDetail).toString();
                    Map<String, String> map = JSONObject.parseObject(order, Map.class);
                    orderController.onEditOrder(map);
                }
                break;
            case R.id.rl_alter_style://选择设计风格
                // The style list has not loaded yet, so the tap is ignored.
                if (styleTimePicker == null) {
                    break;
                }
                KeyBoardUtils.hideSoftInput(this);
                styleTimePicker.show(getWindow().getDecorView());
                break;
            case R.id.rl_alter_type://选择房屋户型
                // Same guard for the house-type list.
                if (typeTimePicker == null) {
                    break;
                }
                KeyBoardUtils.hideSoftInput(this);
                typeTimePicker.show(getWindow().getDecorView());
                break;
            case R.id.rl_alter_designer://选择设计师
                // 跳转到设计师选择界面
                Intent intent = new Intent(this, ChoiceDesignerActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.img_left:
                OrderAlterActivity.this.finish();
                break;
        }
    }

    /**
     * 保存修改的订单数据 前判断数据是否符合需求
     */
    private boolean checked() {
        // Rules are tested in order, and only the first failing rule shows a toast. The result is
        // true only when the final else is reached.
        boolean isChecked = false;
        // Status "1": the earnest money is required, and the other numeric and text fields are
        // optional but bounded.
        if (orderDetail.getStatue().equals("1")) {
            if (et_alter_money.getText().toString().trim().equals("")) {
                showShortToast("请输入定金金额", true);
            } else if (!"".equals(et_alter_money.getText().toString())
                    && Double.valueOf(et_alter_money.getText().toString().trim()) > Double.valueOf("9999999999.99")) {
                showShortToast("定金金额不能超过10位", true);
            } else if (!"".equals(et_alter_total.getText().toString())
                    && Double.valueOf(et_alter_total.getText().toString().trim()) > Double.valueOf("9999999999.99")) {//订单总额为空 不检查
                showShortToast("订单总额不能超过10位", true);
            } else if (et_alter_home.getText().toString().length() > 15) {
                showShortToast("小区名称不能超过15个字", true);
            } else if (et_alter_address.getText().toString().length() > 30) {
                showShortToast("详细位置不能超过30个字", true);
            } else if (!"".equals(et_alter_area.getText().toString())
                    && Double.valueOf(et_alter_area.getText().toString().trim()) > Double.valueOf("9999999999.99")) {
                showShortToast("房屋面积不能超过10位", true);
            } else if (et_alter_remark.getText().toString().length() > 300) {
                showShortToast("备注不能超过300个字", true);
            } else {
                isChecked = true;
            }
        } else if (orderDetail.getStatue().equals("2")) {
            if (et_alter_money.getText().toString().trim().equals("")) {
                showShortToast("请输入定金金额", true);
            } else if (Double.valueOf(et_alter_money.getText().toString().trim()) > Double.valueOf("9999999999.99")) {
                showShortToast("定金金额不能超过10位", true);
            } else if (et_alter_total.getText().toString().trim().equals("")) {
                showShortToast("请填写订单总额", true);
            } else if (Double.valueOf(et_alter_total.getText().toString().trim()) > Double.valueOf("9999999999.99")) {
                showShortToast("订单总额不能超过10位", true);
            } else if (et_alter_home.getText().toString().trim().equals("")) {
                showShortToast("请输入小区名称", true);
            } else if (et_alter_home.getText().toString().length() > 15) {
                showShortToast("小区名称不能超过15个字", true);
            } else if (et_alter_address.getText().toString().trim().equals("")) {
                showShortToast("请输入详细位置", true);
            } else if (et_alter_address.getText().toString().length() > 30) {
                showShortToast("详细位置不能超过30个字", true);
            } else if (tv_alter_style.getText().toString().equals("请选择设计风格")) {
                showShortToast("请选择设计风格", true);
            } else if (tv_alter_type.getText().toString().equals("请选择房屋户型")) {
                showShortToast("请选择房屋户型", true);
            } else if (et_alter_area.getText().toString().trim().equals("")) {
                showShortToast("请输入屋面积", true);
            } else if (Double.valueOf(et_alter_area.getText().toString().trim()) > Double.valueOf("9999999999.99")) {
                showShortToast("房屋面积不能超过10位", true);
            } else if (tv_alter_designer.getText().toString().equals("请选择设计师")) {
                showShortToast("请选择设计师", true);
            } else if (et_alter_remark.getText().toString().length() > 300) {
                showShortToast("备注不能超过300个字", true);
            } else {
                isChecked = true;
            }
        } else {
            // Any other status skips validation entirely and saves whatever was entered.
            isChecked = true;
        }
        return isChecked;
    }


    @Override
    public void onFailed(String errorMsg) {
        // Shared by both controllers, so a failed list load and a failed save both surface here as
        // a toast.
        showShortToast(errorMsg, true);
    }

    @Override
    public void onStyleListSuccess(List<DesignStyle> list) {
        // Appends the list to any items already held. The names are added in the same order so the
        // picker and the object list line up.
        styleList.addAll(list);
        for (DesignStyle style : list) {
            styleName.add(style.getText());
        }
        // On pick, the label is updated at once. Then each entry whose text equals the choice
        // writes its id and name into orderDetail; with duplicate texts, the last match wins. If
        // nothing matches, only the label changes.
        styleTimePicker = new TimePicker(OrderAlterActivity.this, 1, styleName, new TimePicker.OnPickerCallBack() {
            @Override
            public void pickerDone(String timeString, long timeInMillis) {
                tv_alter_style.setText(timeString);
                for (DesignStyle style : styleList) {
                    if (style.getText().equals(timeString)) {
                        orderDetail.setStyleId(style.getId());
                        orderDetail.setStyle(timeString);
                    }
                }

            }
        });
    }

    @Override
    public void onTypeListSuccess(List<DesignStyle> styles) {
        // Mirrors onStyleListSuccess for house types, filling typeList and typeName in parallel.
        typeList.addAll(styles);
        for (DesignStyle style : styles) {
            typeName.add(style.getText());
        }
        // The matching entry's id and text are written to the house-type fields of orderDetail,
        // using the same text-matching rule as the style picker.
        typeTimePicker = new TimePicker(OrderAlterActivity.this, 1, typeName, new TimePicker.OnPickerCallBack() {
            @Override
            public void pickerDone(String timeString, long timeInMillis) {
                tv_alter_type.setText(timeString);
                for (DesignStyle style : typeList) {
                    if (style.getText().equals(timeString)) {
                        orderDetail.setHouseTypeId(style.getId());
                        orderDetail.setHouseType(timeString);
                    }
                }
            }
        });
    }

    @Override
    public void onOrderListSuccess(List<Order> orderList, String status) {

    }

    @Override
    public void onOrderDetailSuccess(OrderDetail orderDetail, boolean cancel, boolean modify, boolean sign) {

    }

    @Override
    public void onOrderChangeSuccess() {
        // Result code 300 tells the launching screen that the order was changed before this one
        // closes.
        setResult(300);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair of request 100 and result 500 carries designer data. Any other result,
        // such as leaving the picker screen with back, keeps the current designer.
        if (requestCode == 100 && resultCode == 500) {
            tv_alter_designer.setText(data.getStringExtra("desName"));
            orderDetail.setDesignerId(data.getStringExtra("desId"));
            orderDetail.setDesignerName(data.getStringExtra("desName"));
        }
    }
}
