/*
 * Shows the signed-in user's profile and lets them change the phone number or password, or log
 * out. initData reads the current user's id from AccessManager and asks PersonCenterController for
 * details. The controller reports back through onDetailSuccessed, which fills the views via
 * setView, and autoLoginDone repeats the same request. The phone row opens ModifyPhoneActivity
 * with the shown number, and onActivityResult writes back the returned one. Logout asks for
 * confirmation and then posts to the server; on success or error it clears the stored account and
 * returns to the login screen.
 */
package com.PrileLor.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.http.MyOkHttpClient;
import com.PrileLor.http.SPUtil;
import com.PrileLor.image.ImageUtil;
import com.PrileLor.image.ImageUtilFactory;
import com.PrileLor.main.controller.PersonCenterController;
import com.PrileLor.main.modle.PersonCenter;
import com.PrileLor.okhttp.callback.StringCallback;
import com.PrileLor.publicview.CircleImageView;
import com.PrileLor.publicview.OptionDialog;
import com.PrileLor.role.AccessManager;
import com.PrileLor.role.UserModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PersonalActivity extends BaseActivity implements PersonCenterController.PersonDetailCallback {

    // 头像
    private CircleImageView img_head;
    // 店员
    private TextView salesman;
    //账号
    private TextView username;
    //角色
    private TextView belongrole;
    //上级
    private TextView up_name;
    //所属门店
    private TextView belongshop;
    //服务日期
    private TextView service_period;
    // 手机
    private TextView phone;
    /**
     * 退出登录的按钮
     */
    private TextView exit_login;

    /**
     * Kept as a field so autoLoginDone can send the same detail request again; it is set in
     * initData before the first request.
     */
    String id;
    private ImageButton img_left;

    private PersonCenterController mPersonController;

    private RelativeLayout rl_up_name;

    /**
     * Image loader used by setView for the avatar; its cache is cleared in onDestroy.
     */
    private ImageUtil util = ImageUtilFactory.get();

    @Override
    public Object getContentResView() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initView() {
        TextView mtitle = (TextView) findViewById(R.id.eb_tv_title);
        mtitle.setText("个人信息");
        mtitle.setVisibility(View.VISIBLE);
        img_left = (ImageButton) findViewById(R.id.img_left);
        img_left.setVisibility(View.VISIBLE);
        // The activity itself is the click listener for every clickable view here; onClick
        // dispatches on the view id.
        img_left.setOnClickListener(this);

        img_head = (CircleImageView) findViewById(R.id.img_head);
        salesman = (TextView) findViewById(R.id.salesman);
        username = (TextView) findViewById(R.id.username);
        belongrole = (TextView) findViewById(R.id.belongrole);
        up_name = (TextView) findViewById(R.id.up_name);
        belongshop = (TextView) findViewById(R.id.belongshop);
        service_period = (TextView) findViewById(R.id.service_period);
        findViewById(R.id.rl_phone).setOnClickListener(this);
        findViewById(R.id.rl_password).setOnClickListener(this);
        findViewById(R.id.rl_head).setOnClickListener(this);
        phone = (TextView) findViewById(R.id.phone);
        exit_login = (TextView) findViewById(R.id.exit_login);
        exit_login.setOnClickListener(this);
        rl_up_name = (RelativeLayout) findViewById(R.id.rl_up_name);
        // The superior row keeps its layout's default visibility unless the user model at list
        // index 82 reports true, so the user's model list must hold more than 82 entries or get
        // throws.
        if (AccessManager.getInstance().getmUser().getUserModels().get(82).isHaveModel()) {
            rl_up_name.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        addSwipeFinishLayout();
        // The controller receives this activity as its PersonDetailCallback, so results arrive in
        // onDetailSuccessed or onDetailFailed.
        mPersonController = new PersonCenterController(this);
        id = String.valueOf(AccessManager.getInstance().getmUser().getUserBean().getId());
        mPersonController.requestPersonDetail(id);
    }

    /**
     * 子类实现自动登录成功后处理的逻辑
     */
    @Override
    protected void autoLoginDone() {
        mPersonController.requestPersonDetail(id);
    }

    @Override
    protected void onDestroy() {
        util.clearAllCache();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.rl_phone:
                intent = new Intent(PersonalActivity.this, ModifyPhoneActivity.class);
                // The shown number goes out under the "stringphone" extra; request code 2 is the
                // value onActivityResult matches to update the phone view.
                intent.putExtra("stringphone", phone.getText().toString());
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_password:
                Intent intent_pw = new Intent(PersonalActivity.this, ModifyPasswordActivity.class);
                startActivity(intent_pw);
                break;
            case R.id.exit_login:
                requestOut();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDetailSuccessed(PersonCenter beans) {
        setView(beans);

    }

    protected void setView(PersonCenter personal) {
        // A null or empty role name falls back to the fixed administrator label.
        if (personal.roleName != null && personal.roleName.length() != 0) {
            belongrole.setText(personal.roleName);
        } else {
            belongrole.setText("管理员");
        }
        up_name.setText(personal.superiorName);
        belongshop.setText(personal.directlyUnderShopName);
        salesman.setText(personal.staffname);
        username.setText(personal.username);
        // expiredTime is parsed and re-formatted with the same yyyy-MM-dd pattern; parsing reads
        // only the leading date, so a value with a time after the date shows just the date part.
        // If parsing fails, date stays null and the period view keeps its previous text.
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//小写的mm表示的是分钟
        DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");//小写的mm表示的是分钟
        try {
            date = sdf.parse(personal.expiredTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            service_period.setText(format1.format(date));
        }
        // mobile must be non-null here; an empty value clears the view in the lighter grey
        // 0xFFC7C7C7, otherwise the number is shown in the darker 0xFF969696.
        if (personal.mobile.toString().length() > 0) {
            phone.setText(personal.mobile);
            phone.setTextColor(0xFF969696);
        } else {
            phone.setText("");
            phone.setTextColor(0xFFC7C7C7);
        }
        // Loads the logo into the round avatar through the shared loader.
        util.load(personal.logo,img_head);
    }

    @Override
    public void onDetailFailed(String errorMsg) {

    }

    /**
     * 修改手机号后返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request 2 with non-null data updates the view; the "phone" extra
        // must be present since its length is read directly, and the colours follow the same rule
        // as setView.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    if (resultCode == RESULT_OK && data != null) {

                        if (data.getStringExtra("phone").length() == 0) {
                            phone.setText("");
                            phone.setTextColor(0xFFC7C7C7);
                        } else {
                            phone.setText(data.getStringExtra("phone"));
                            phone.setTextColor(0xFF969696);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }



    public void requestOut() {
        // Builds the confirm dialog from the dialog_order_done layout, reusing its prompt view for
        // the logout question.
        OptionDialog dialog = new OptionDialog(this);
        dialog.setAnimationEnable(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_order_done, null);
        TextView prompt = (TextView) view.findViewById(R.id.prompt);
        prompt.setText("是否确认退出账号？");
        dialog.setCustomView(view);

        dialog.setPositiveListener("确认", new OptionDialog.OnPositiveListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                // Confirm starts the logout request and closes the dialog through
                // optionDialogDismiss, while cancel below only dismisses.
                logOutPost();
                dialog.optionDialogDismiss();
            }
        });
        dialog.setNegativeListener("取消", new OptionDialog.OnNegativeListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void logOutPost(){
        showProgressDia();
        // The logout POST sends an empty parameter map.
        Map<String, String> params = new HashMap<>();
        new MyOkHttpClient().doPost("https://app.backend.example/scrm/logout",params, new StringCallback() {
            @Override
            public void onResponse(String response) {
                // Both callbacks clear the saved account and go back to login, so local logout
                // completes even when the request fails.
                dismissProgressDia();
                SPUtil spUtil = new SPUtil(mActivity);
                spUtil.clearUserAccountInfo();
                backToLoginView();
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissProgressDia();
                SPUtil spUtil = new SPUtil(mActivity);
                spUtil.clearUserAccountInfo();
                backToLoginView();
            }
        });
    }

}
