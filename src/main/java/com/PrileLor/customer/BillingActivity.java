/*
 * Collects an order for the customer held in BaseInfoFragment.mbeans and submits it through
 * BillingController. initData asks the controller for styles. The controller's style and
 * house-type callbacks each store a list of Style and build a one-column picker. A choice in a
 * picker writes its text to the screen and the matching id into styleId or houseTypeId. The
 * designer comes back from ChoosePersonListActivity through onActivityResult. Saving validates the
 * fields in checkEdit, turns the deposit and total into whole hundredths, and calls
 * requestAddBilling; on success the screen shows the returned text and closes.
 */
package com.PrileLor.customer;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.customer.controller.BillingController;
import com.PrileLor.customer.fragment.BaseInfoFragment;
import com.PrileLor.customer.modle.Person;
import com.PrileLor.customer.modle.Style;
import com.PrileLor.utils.DebugLog;
import com.PrileLor.utils.EditTextUtils;
import com.PrileLor.utils.KeyBoardUtils;
import com.PrileLor.utils.timepicker.TimePicker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 下单-界面
 * ClassName: BillingActivity
 */
public class BillingActivity extends BaseActivity implements BillingController.AddBillingCallback, BillingController.BillingHouseTypCallback, BillingController.BillingStyleCallback {
    public static final int REQUEST_CODE_JOIN_CONFIG = 100;
    private BillingController mBillingController;


    private Button mSave;
    private TimePicker mTimePicker_HouseTyp;//户型
    private TimePicker mTimePicker_style;//风格
    /**
     * These hold the Style records behind each picker. pickerDone maps the chosen text back to an
     * id by searching them, so they must contain every text the picker shows.
     */
    private List<Style> mList_HouseTyp = new ArrayList<Style>();
    private List<Style> mList_style = new ArrayList<Style>();

    /**
     * Shows the designer's name after a pick. Its text is sent next to designerId when saving.
     */
    private TextView shejishi;
    private EditText order_all;//订单总额
    private EditText dingjin;//定金金额
    private EditText position;//详细位置
    private EditText mRemarks;//备注
    private TextView style_textView;//风格控件
    private EditText mianji;//面积
    private EditText community;//小区
    private TextView huxing;

    private RelativeLayout rl_huxing;
    private RelativeLayout rl_style;
    private RelativeLayout rl_shejishi;


    //参数
    private String groupId = "";
    /**
     * Passed as the first argument of requestAddBilling. Nothing shown here assigns it.
     */
    private String id = "";
    private String earnestMoney = "";
    private String customerId = "";
    private String designerId = "";//设计师id
    private String address = "";
    private String livingArea = "";
    private String money = "";
    private String styleId = "";//风格id
    private String houseTypeId = "";//户型id
    private String acreage = "";
    private String remark = "";

    @Override
    public Object getContentResView() {
        return R.layout.activity_billing;
    }

    @Override
    public void initView() {

        ImageButton img_left = (ImageButton) findViewById(R.id.img_left);
        img_left.setVisibility(View.VISIBLE);
        img_left.setOnClickListener(this);
        TextView mTitle = (TextView) findViewById(R.id.eb_tv_title);
        mTitle.setText("下单");

        shejishi = (TextView) findViewById(R.id.shejishi);
        order_all = (EditText) findViewById(R.id.order_all);
        dingjin = (EditText) findViewById(R.id.dingjin);
        position = (EditText) findViewById(R.id.position);
        mRemarks = (EditText) findViewById(R.id.remarks);
        style_textView = (TextView) findViewById(R.id.style);
        mianji = (EditText) findViewById(R.id.mianji);
        community = (EditText) findViewById(R.id.community);
        huxing = (TextView) findViewById(R.id.huxing);
        rl_shejishi = (RelativeLayout) findViewById(R.id.rl_shejishi);
        rl_shejishi.setOnClickListener(this);
        rl_huxing = (RelativeLayout) findViewById(R.id.rl_huxing);
        rl_huxing.setOnClickListener(this);
        rl_style = (RelativeLayout) findViewById(R.id.rl_style);
        rl_style.setOnClickListener(this);
        mSave = (Button) findViewById(R.id.save);
        mSave.setOnClickListener(this);


        // Applies one input rule to the three numeric fields. checkEdit and the save path later
        // parse these fields with Double.valueOf.
        EditTextUtils.setPricePoint(dingjin);
        EditTextUtils.setPricePoint(order_all);
        EditTextUtils.setPricePoint(mianji);
    }

    @Override
    public void initData() {
        // checkNetWork returns true when there is no connection, so the style list is requested
        // only when online; the controller is built either way, for a save once the network is back.
        mBillingController = new BillingController(this, this, this);
        if (!checkNetWork(false)) {
            mBillingController.requestCustomerStyle();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The pickers exist only after the style and house-type lists have loaded; a tap
            // before that does nothing.
            case R.id.rl_style://风格
                hideKeyboard();
                if (mTimePicker_style != null) {
                    mTimePicker_style.show(getWindow().getDecorView());
                }
                break;
            case R.id.rl_huxing://户型
                hideKeyboard();
                if (mTimePicker_HouseTyp != null) {
                    mTimePicker_HouseTyp.show(getWindow().getDecorView());
                }
                break;
            case R.id.rl_shejishi:// 跳转进入设计师列表页面
                hideKeyboard();
                // Type "3" and request code 1001 tie this launch to onActivityResult, which reads
                // the chosen Person from the "person" extra.
                Intent mIntent = new Intent(this, ChoosePersonListActivity.class);
                mIntent.putExtra("type", "3");
                mIntent.putExtra("title", "选择设计师");
                startActivityForResult(mIntent, 1001);
                break;
            case R.id.save:
                hideKeyboard();
                // Saving uses the controller built in initData, also when the screen opened
                // offline.
                if (!checkNetWork(true)) {
                    if (checkEdit()) {
                        earnestMoney = dingjin.getText().toString();
                        String str = earnestMoney;
                        // Scales the deposit to hundredths and rounds to a whole number. Dividing
                        // by 1 at scale 0 with ROUND_HALF_UP drops the fraction: "0.125" gives
                        // 12.5 and then "13", and "12.5" gives "1250". The product is a double, so
                        // BigDecimal rounds its exact binary value.
                        double d = Double.valueOf(str) * 100;
                        BigDecimal bd = new BigDecimal(d);
                        BigDecimal bd1 = new BigDecimal("1");
                        bd = bd.divide(bd1, 0, BigDecimal.ROUND_HALF_UP);
                        str = String.valueOf(bd);
                        earnestMoney = str;
                        //订单总额
                        String total = "";
                        // An empty total is sent as the empty string and is not parsed. A filled
                        // total goes through the same hundredths rounding as the deposit.
                        if("".equals(order_all.getText().toString())){
                            total=order_all.getText().toString();
                        }else {
                            str = order_all.getText().toString();
                            d = Double.valueOf(str) * 100;
                            bd = new BigDecimal(d);
                            bd1 = new BigDecimal("1");
                            bd = bd.divide(bd1, 0, BigDecimal.ROUND_HALF_UP);
                            total = String.valueOf(bd);
                            DebugLog.e("订单总额=="+total);
                        }

                        DebugLog.e("订单金额=="+earnestMoney);
                        // Sends the customer id from BaseInfoFragment.mbeans and the designer,
                        // style and house-type ids, each with its shown name. The address,
                        // community, area and remark go as raw text.
                        mBillingController.requestAddBilling(id,earnestMoney, BaseInfoFragment.mbeans.id, designerId, shejishi.getText().toString(), position.getText().toString(), community.getText().toString(), total, styleId, style_textView.getText().toString(), houseTypeId, huxing.getText().toString(), mianji.getText().toString(), mRemarks.getText().toString());
                    }
                }
                break;
            case R.id.img_left:
                hideKeyboard();
                finish();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one toast. The
     * deposit is required and capped at 9999999999.99, and so is a filled total. Community allows
     * up to 15 characters, position up to 30, a filled area up to 9999999999.99, and remarks up to
     * 300. The two outer branches differ only in the total check, so a rule change has to be made
     * in both.
     */
    private Boolean checkEdit() {
        Boolean isValid;
        if (dingjin.getText().toString().length() <= 0) {
            showShortToast("请输入定金金额", true);
            isValid = false;
        } else if (Double.valueOf(dingjin.getText().toString().trim()) > Double.valueOf("9999999999.99")) {
            showShortToast("定金金额不能超过10位", true);
            isValid = false;
        } else if (!"".equals(order_all.getText().toString())) {
            if (Double.valueOf(order_all.getText().toString().trim()) > Double.valueOf("9999999999.99")) {
                showShortToast("订单总额不能超过10位", true);
                isValid = false;
            } else if (community.getText().toString().length() > 15) {//小区名称
                showShortToast("小区名称不能超过15个字", true);
                isValid = false;
            } else if (position.getText().toString().length() > 30) {//详细位置
                showShortToast("详细位置不能超过30个字", true);
                isValid = false;
            } else if (!"".equals(mianji.getText().toString())) {
                if (Double.valueOf(mianji.getText().toString().trim()) > Double.valueOf("9999999999.99")) {
                    showShortToast("房屋面积不能超过10位", true);
                    isValid = false;
                } else if (mRemarks.getText().toString().length() > 300) {//备注不能超过300个字
                    showShortToast("备注不能超过300个字", true);
                    isValid = false;
                } else {
                    isValid = true;
                }
            } else if (mRemarks.getText().toString().length() > 300) {//备注不能超过300个字
                showShortToast("备注不能超过300个字", true);
                isValid = false;
            } else {
                isValid = true;
            }
        } else {
            if (community.getText().toString().length() > 15) {//小区名称
                showShortToast("小区名称不能超过15个字", true);
                isValid = false;
            } else if (position.getText().toString().length() > 30) {//详细位置
                showShortToast("详细位置不能超过30个字", true);
                isValid = false;
            } else if (!"".equals(mianji.getText().toString())) {
                if (Double.valueOf(mianji.getText().toString().trim()) > Double.valueOf("9999999999.99")) {
                    showShortToast("房屋面积不能超过10位", true);
                    isValid = false;
                } else if (mRemarks.getText().toString().length() > 300) {//备注不能超过300个字
                    showShortToast("备注不能超过300个字", true);
                    isValid = false;
                } else {
                    isValid = true;
                }
            } else if (mRemarks.getText().toString().length() > 300) {//备注不能超过300个字
                showShortToast("备注不能超过300个字", true);
                isValid = false;
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished pick from the designer list counts. A cancelled result keeps the earlier
        // designerId and name.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            Person person = (Person) data.getSerializableExtra("person");
            designerId = person.id;
            shejishi.setText(person.staffname);
        }
    }

    /**
     * Closes the soft keyboard through the position field. It runs before each click action, so
     * pickers and other screens open without the keyboard.
     */
    public void hideKeyboard() {
        KeyBoardUtils.closeKeybord(position, this);
    }

    /**
     * The controller calls this after the order is added; the screen shows the given text and
     * closes.
     */
    @Override
    public void onAddSuccessed(String beans) {
        showCToast(beans);
        finish();
    }

    @Override
    public void onAddFailed(String errorMsg) {
        showCToast(errorMsg);
    }

    @Override
    public void onStyleSuccessed(List<Style> beans) {
        // addAll appends, so a second delivery would keep the older entries as well. The picker is
        // built from this call's beans in the same order.
        mList_style.addAll(beans);
        List<String> list_strs = new ArrayList<String>();
        for (Style vo : beans) {
            list_strs.add(vo.text);
        }
        mTimePicker_style = new TimePicker(this, 1, list_strs, new TimePicker.OnPickerCallBack() {
            @Override
            public void pickerDone(String timeString, long timeInMillis) {
                style_textView.setText(timeString);
                // Matching is by text. With duplicate texts the last match in mList_style sets
                // styleId.
                for (Style vo : mList_style) {
                    if (timeString.equals(vo.text)) {
                        styleId = vo.id;
                    }
                }
            }
        });
    }

    /**
     * A failed style load leaves mTimePicker_style null, so taps on rl_style do nothing.
     */
    @Override
    public void onStyleFailed(String errorMsg) {

    }

    @Override
    public void onHouseTypSuccessed(List<Style> beans) {
        // Appends like the style list. The house-type picker exists from here on, which enables
        // the rl_huxing tap.
        mList_HouseTyp.addAll(beans);
        List<String> list_strs = new ArrayList<String>();
        for (Style vo : beans) {
            list_strs.add(vo.text);
        }
        mTimePicker_HouseTyp = new TimePicker(this, 1, list_strs, new TimePicker.OnPickerCallBack() {
            @Override
            public void pickerDone(String timeString, long timeInMillis) {
                huxing.setText(timeString);
                // Matching is by text. With duplicate texts the last match in mList_HouseTyp sets
                // houseTypeId.
                for (Style vo : mList_HouseTyp) {
                    if (timeString.equals(vo.text)) {
                        houseTypeId = vo.id;
                    }
                }
            }
        });
    }

    /**
     * A failed house-type load leaves mTimePicker_HouseTyp null, so taps on rl_huxing do nothing.
     */
    @Override
    public void onHouseTypFailed(String errorMsg) {

    }

}
