/*
 * Lets the user book a customer's appointment by choosing a shop and a follow-up staff member,
 * with optional remarks, and submit it through ShopController. Tapping the shop row asks the
 * controller for the shop list. onListSuccessed then opens a picker of shop names, and picking one
 * sets shopid and belongsBranch and clears the chosen person. The person row needs a shop first.
 * It opens ChoosePersonListActivity, and onActivityResult stores the returned Person. Saving runs
 * checkEdit and then requestAppointShop, and a success toast closes the screen.
 */
package com.PrileLor.customer;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.customer.controller.ShopController;
import com.PrileLor.customer.fragment.BaseInfoFragment;
import com.PrileLor.customer.modle.Person;
import com.PrileLor.customer.modle.Shop;
import com.PrileLor.utils.DebugLog;
import com.PrileLor.utils.KeyBoardUtils;
import com.PrileLor.utils.Utils;
import com.PrileLor.utils.timepicker.TimePicker;

import java.util.ArrayList;
import java.util.List;

public class ReservationsDoorActivity extends BaseActivity implements ShopController.ShopListCallback, ShopController.AppointShopCallback {

    private ImageButton img_left;
    private TextView eb_tv_title, mTvRight, people, door;
    private EditText mRemarks;
    private RelativeLayout rl_door, rl_people;

    private String title;

    /**
     * Keeps the last loaded shops so the picker callback can map a chosen name back to its Shop;
     * it is cleared and refilled on every successful load.
     */
    List<Shop> mShopList=new ArrayList<>();
    /**
     * 门店控制器对象
     */
    private ShopController mShopController;
    /**
     * 时间选择器
     */
    private TimePicker mTimePicker;
    /**
     * Shop.userId of the selected shop, handed to the person chooser; filled when the list loads
     * or a shop is picked.
     */
    private String belongsBranch = "";

    private String shopid = "";
    /**
     * customerId is read from the intent extra named "userId", while the field userId holds the id
     * of the chosen follow-up person that gets submitted.
     */
    private String customerId = "";
    private String userId = "";

    @Override
    public Object getContentResView() {
        return R.layout.activity_reservations_door;
    }

    @Override
    public void initView() {

        img_left = (ImageButton) findViewById(R.id.img_left);
        img_left.setVisibility(View.VISIBLE);
        img_left.setOnClickListener(this);
        eb_tv_title = (TextView) findViewById(R.id.eb_tv_title);

        mTvRight = (TextView) findViewById(R.id.eb_tv_right);
        mTvRight.setOnClickListener(this);
        mTvRight.setText("保存");

        title = getIntent().getStringExtra("title");
        eb_tv_title.setText(title);
        customerId=getIntent().getStringExtra("userId");
        mRemarks = (EditText) findViewById(R.id.customer_add_remarks_id);
        door = (TextView) findViewById(R.id.door);
        people = (TextView) findViewById(R.id.people);

        rl_people = (RelativeLayout) findViewById(R.id.rl_people);
        rl_people.setOnClickListener(this);
        rl_door = (RelativeLayout) findViewById(R.id.rl_door);
        rl_door.setOnClickListener(this);

        // In edit mode shop and person are prefilled from BaseInfoFragment.mbeans, but
        // belongsBranch stays empty until a shop list loads and contains a shop whose id equals
        // shopid.
        if (title.equals("修改预约")) {
            userId = BaseInfoFragment.mbeans.serverId;
            shopid = BaseInfoFragment.mbeans.preappointShopId;
            people.setText(BaseInfoFragment.mbeans.serverName);
            door.setText(BaseInfoFragment.mbeans.preappointShopName);
        }

    }

    @Override
    public void initData() {
        mShopController = new ShopController(ReservationsDoorActivity.this, this);
        if (checkNetWork(false)) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_door:
                hideKeyboard();
                if (Utils.isFastClick()) {
                    // The picker is not shown here; it opens only once the controller reports the
                    // list in onListSuccessed.
                    mShopController.requestShopList();
                }
                break;
            case R.id.rl_people:
                hideKeyboard();
                if (Utils.isFastClick()) {
                    // An empty shop label stops the launch, since shopid and belongsBranch are
                    // passed on to the chooser; the break leaves the switch early.
                    if(door.getText().toString().length()==0){
                        showCToast("请先选择门店");
                        break;
                    }
                    Intent intent = new Intent(this, ChoosePersonListActivity.class);
                    intent.putExtra("title", "选择跟进人员");
                    intent.putExtra("type", "1");
                    intent.putExtra("belongsBranch", belongsBranch);
                    intent.putExtra("shopid", shopid);
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.img_left:
                hideKeyboard();
                finish();
                break;
            case R.id.eb_tv_right:
                hideKeyboard();
                hideKeyboard();
                if (!checkNetWork(true)) {
                    if (checkEdit()) {
                        // The request goes out only when checkNetWork(true) returns false and
                        // checkEdit passes.
                        mShopController.requestAppointShop(shopid, customerId, userId, mRemarks.getText().toString());
                    }

                }
                break;
        }
    }

    /**
     * Checks in order and stops at the first failure with its own toast: shop set, person set,
     * remarks at most 300 chars (300 passes, 301 fails); returns true only if all pass.
     */
    private Boolean checkEdit() {
        Boolean isValid = false;
        if (door.getText().toString().length() <= 0) {
            showShortToast("请选择预约门店", true);
        } else if (people.getText().toString().length() <= 0) {
            showShortToast("请选择跟进人员", true);
        } else if (mRemarks.getText().toString().length() > 300) {
            showShortToast("备注不能超过300个字", true);
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the 1001 chooser launch with RESULT_OK and data is used; the Person's
        // id becomes userId and its staffname is shown.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            Person p = (Person) data.getSerializableExtra("person");
            userId = p.id;
            people.setText(p.staffname);
        }
    }

    public void hideKeyboard() {
        KeyBoardUtils.closeKeybord(mRemarks, this);
    }

    @Override
    public void onListSuccessed(List<Shop> beans) {
        mShopList.clear();
        mShopList.addAll(beans);
        List<String> list_strs = new ArrayList<String>();
        DebugLog.e("shopid===" + shopid);
        for (Shop bean : beans) {
            list_strs.add(bean.name);
            // Matching the current shopid here is what restores belongsBranch for a prefilled
            // shop.
            if (shopid.equals(bean.id)) {
                DebugLog.e("bean.userId===" + bean.userId);
                belongsBranch = bean.userId;
            }
        }
        mTimePicker = new TimePicker(ReservationsDoorActivity.this, 1, list_strs, new TimePicker.OnPickerCallBack() {
            @Override
            public void pickerDone(String timeString, long timeInMillis) {
                door.setText(timeString);
                for (Shop bean : mShopList) {
                    // Shops are matched by display name, so if two share a name the last one in
                    // mShopList wins; a new pick also clears any person chosen earlier.
                    if (timeString.equals(bean.name)) {
                        belongsBranch = bean.userId;
                        shopid = bean.id;
                        userId="";
                        people.setText("");
                    }
                }

            }
        });
        mTimePicker.show(getWindow().getDecorView());
    }

    @Override
    public void onListFailed(String errorMsg) {

    }

    /**
     * Shows the controller's message and closes the screen.
     */
    @Override
    public void onAppointSuccessed(String beans) {
        showCToast(beans);
        finish();
    }

    @Override
    public void onAppointFailed(String errorMsg) {
        showCToast(errorMsg);
    }

}
