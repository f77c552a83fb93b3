/*
 * Edits the customer held in BaseInfoFragment.mbeans. initView copies its fields into the form,
 * initData builds a date picker and requests the customer groups, and the save button runs
 * checkEdit before sending requestEditCustomer. Choosing a group goes through a picker built once
 * the groups arrive; it sets groupName and looks up groupId by name. A successful save shows a
 * toast and closes the screen, and a failure shows the returned message.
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
import com.PrileLor.customer.controller.CustomerController;
import com.PrileLor.customer.fragment.BaseInfoFragment;
import com.PrileLor.customer.modle.CustomerDetail;
import com.PrileLor.customer.modle.CustomerGroups;
import com.PrileLor.utils.KeyBoardUtils;
import com.PrileLor.utils.timepicker.TimePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑客户
 *
 */
public class EditCustomerActivity extends BaseActivity implements CustomerController.AddCustomerCallback,CustomerController.CustomerGroupsCallback {
    /**
     * Not used in this class.
     */
    public static final int REQUEST_CODE_JOIN_CONFIG = 100;
    private EditText mName;
    private EditText mTell;
    private EditText mAddress;
    private TextView mSalesman;
    private Button mSave;
    private EditText mRemarks;
    private TextView mPrompt;
    private String titlezz;
    private CustomerController mCustomerController;
    private TextView birthday;
    private EditText work;

    private TextView customer_grouping;
    RelativeLayout rl_birthday;
    RelativeLayout rl_customer_grouping;
    //用户分组的id
    private String groupId = "0";
    /**
     * Overwritten in initView with the customer's current group name.
     */
    private String groupName = "默认";

    private TimePicker timePicker, mTimePicker_group;
    /**
     * The field initializer copies the reference at construction, so reassigning
     * BaseInfoFragment.mbeans afterwards does not change mbean.
     */
    private CustomerDetail mbean = BaseInfoFragment.mbeans;
    /**
     * Not used in this class; the edit request uses mbean.id.
     */
    private int customerId;

    /**
     * Two parallel lists: the names feed the group picker, and the full entries are searched for
     * the id of the chosen name.
     */
    List<String> list_group_name = new ArrayList<>();
    List<CustomerGroups> list_groups = new ArrayList<>();

    @Override
    public Object getContentResView() {
        return R.layout.activity_customer_editcustomer;
    }

    @Override
    public void initView() {
        ImageButton img_left = (ImageButton) findViewById(R.id.img_left);
        img_left.setVisibility(View.VISIBLE);
        img_left.setOnClickListener(this);
        TextView eb_tv_title = (TextView) findViewById(R.id.eb_tv_title);
        eb_tv_title.setText("编辑客户");

        mName = (EditText) findViewById(R.id.customer_add_name_id);
        mTell = (EditText) findViewById(R.id.customer_add_tell_id);
        mAddress = (EditText) findViewById(R.id.customer_add_address_id);
        mRemarks = (EditText) findViewById(R.id.customer_add_remarks_id);
        mSalesman = (TextView) findViewById(R.id.customer_add_salesman_id);
        birthday = (TextView) findViewById(R.id.birthday);
        work = (EditText) findViewById(R.id.work);
        rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        rl_birthday.setOnClickListener(this);
        customer_grouping = (TextView) findViewById(R.id.customer_grouping);
        rl_customer_grouping = (RelativeLayout) findViewById(R.id.rl_customer_grouping);
        rl_customer_grouping.setOnClickListener(this);
        mSave = (Button) findViewById(R.id.customer_add_save);
        mSave.setOnClickListener(this);
        mPrompt = (TextView) findViewById(R.id.addCustomer_tishi);
        mName.setText(mbean.name);

        mAddress.setText(mbean.address);
        // Only a value longer than 10 characters is shown, with its last 9 characters removed; a
        // 19-character value keeps its first 10.
        if (BaseInfoFragment.mbeans.birthday != null && BaseInfoFragment.mbeans.birthday.length() > 10) {
            birthday.setText(BaseInfoFragment.mbeans.birthday.substring(0, BaseInfoFragment.mbeans.birthday.length() - 9));
        }
        work.setText(mbean.job);

        mRemarks.setText(mbean.remark);
        mTell.setText(mbean.mobile);
        customer_grouping.setText(mbean.groupName);
        // Seeding groupId and groupName from the customer means a save without picking a group
        // keeps the current group.
        groupId = mbean.groupId;
        groupName = mbean.groupName;
    }

    @Override
    public void initData() {
        // The date picker and controller are created even offline, since the birthday and save
        // clicks rely on them; the groups are requested only when checkNetWork(false) returns false.
        // Picking a date overwrites the birthday text, and that text is what gets saved.
        timePicker = new TimePicker(this, 3, false, true, new TimePicker.OnPickerCallBack() {

            @Override
            public void pickerDone(String timeString, long timeInMillis) {
                birthday.setText(timeString);
            }
        });
        mCustomerController = new CustomerController(this, this);
        if (!checkNetWork(false)) {
            mCustomerController.requestCustomerGroups();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_customer_grouping:
                // 分组选择
                hideKeyboard();
                // mTimePicker_group is built only once the groups reply arrives, so before
                // onGroupsSuccessed the tap does nothing.
                if (mTimePicker_group != null) {
                    mTimePicker_group.show(getWindow().getDecorView());
                }
                break;
            case R.id.rl_birthday:
                hideKeyboard();
                timePicker.show(getWindow().getDecorView());
                break;
            case R.id.customer_add_save:
                hideKeyboard();
                // The && short-circuits, so no validation toasts appear when checkNetWork(true)
                // returns true.
                if (!checkNetWork(true) && checkEdit()) {
                    // The customer's id and statue are sent back unchanged along with the edited
                    // fields and the birthday text.
                    mCustomerController.requestEditCustomer(mbean.id, mName.getText().toString(),
                            mTell.getText().toString(), mAddress.getText().toString(),
                            groupId, groupName, birthday.getText().toString(), work.getText().toString(), mbean.statue, mRemarks.getText().toString());
                }
                break;
            case R.id.img_left:
                hideKeyboard();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 校验数据是否都填写完成
     */
    private Boolean checkEdit() {
        // Rules are checked in order, and only the first one that fails shows a toast before false
        // is returned. Allowed values: name 1 to 20 characters, phone exactly 11, address up to
        // 50, job up to 6, remarks up to 300. A 21-character name stops at the second rule, and an
        // empty address passes.
        if (mName.getText().toString().length() <= 0) {
            showShortToast("请填写姓名", true);
        } else if (mName.getText().toString().length() > 20) {
            showShortToast("姓名不能超过20个字", true);
        } else if (mTell.getText().toString().length() <= 0) {
            showShortToast("请输入手机号码", true);
            mTell.setText("");
        } else if (mTell.getText().toString().length() != 11) {
            showShortToast("手机号码请输入11位阿拉伯数字", true);
        }
        else if (mAddress.getText().toString().length() > 50) {
            showShortToast("联系地址不能超过50个字", true);
        }
        else if (work.getText().toString().length() > 6) {
            showShortToast("职业信息不能超过6个字", true);
        } else if (mRemarks.getText().toString().length() > 300) {
            showShortToast("备注不能超过300个字", true);
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void hideKeyboard() {
        // mName only serves as the view that the keyboard is closed from, whichever field has
        // focus.
        KeyBoardUtils.closeKeybord(mName, this);
    }

    @Override
    public void onAddSuccessed(String beans) {
        showCToast("编辑成功");
        finish();
    }

    @Override
    public void onAddFailed(String errorMsg) {
        showCToast(errorMsg);
    }

    @Override
    public void onGroupsSuccessed(List<CustomerGroups> beans) {
        // Each reply is appended without clearing and a fresh picker replaces the old one, so a
        // second reply would list every name twice.
        list_groups.addAll(beans);
        for (CustomerGroups bean : beans) {
            list_group_name.add(bean.name);
        }
        mTimePicker_group = new TimePicker(EditCustomerActivity.this, 1, list_group_name, new TimePicker.OnPickerCallBack() {
            @Override
            public void pickerDone(String timeString, long timeInMillis) {
                customer_grouping.setText(timeString);
                groupName = timeString;
                // The loop does not stop at the first match, so when names repeat the last
                // matching group's id wins; if no name matches, groupId keeps its earlier value.
                for (CustomerGroups bean : list_groups) {
                    if (bean.name.equals(timeString)) {
                        groupId = bean.id;
                    }
                }
            }
        });
    }

    /**
     * On failure the group picker is never built, so taps on the group row do nothing.
     */
    @Override
    public void onGroupsFailed(String errorMsg) {

    }
}
