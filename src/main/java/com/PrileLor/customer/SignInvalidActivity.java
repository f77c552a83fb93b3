/*
 * Marks the current customer as invalid after the user enters a reason and confirms. The submit
 * button checks that the reason has between 1 and 300 characters and then calls request(). That
 * method shows a confirmation dialog warning that the customer's orders will be voided as well.
 * Confirming calls CustomerController.requestCustomerDisable with the id of
 * BaseInfoFragment.mbeans and the reason. A success shows the returned message and closes the
 * screen, and a failure only shows the error.
 */
package com.PrileLor.customer;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.customer.controller.CustomerController;
import com.PrileLor.customer.fragment.BaseInfoFragment;
import com.PrileLor.publicview.OptionDialog;
import com.PrileLor.utils.KeyBoardUtils;

public class SignInvalidActivity extends BaseActivity implements CustomerController.IneffectiveCustomerCallback {
    private CustomerController mCustomerController;
    private EditText reason;

    @Override
    public Object getContentResView() {
        return R.layout.activity_sign_invalid;
    }

    @Override
    public void initView() {
        ImageButton img_left = (ImageButton) findViewById(R.id.img_left);
        img_left.setVisibility(View.VISIBLE);
        img_left.setOnClickListener(this);
        TextView eb_tv_title = (TextView) findViewById(R.id.eb_tv_title);
        eb_tv_title.setText("标记无效");

        TextView eb_tv_right = (TextView) findViewById(R.id.eb_tv_right);
        eb_tv_right.setText("提交");
        eb_tv_right.setOnClickListener(this);
        reason = (EditText) findViewById(R.id.reason);

    }

    @Override
    public void initData() {
        // The controller is created even offline, since the confirm handler in request() relies
        // on it once the network is back; offline, this only shows the toast.
        mCustomerController = new CustomerController(SignInvalidActivity.this);
        checkNetWork(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                hideKeyboard();
                finish();
                break;
            case R.id.eb_tv_right:
                hideKeyboard();
                // Length is the String length of the text: empty is rejected, 300 characters pass,
                // 301 fail; only a valid reason reaches the dialog.
                if(reason.getText().toString().length()==0){
                    showCToast("请填写无效原因");
                }else if(reason.getText().toString().length()>300){
                    showCToast("无效原因不能超过300个字");
                }else {
                    request();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void hideKeyboard() {
        KeyBoardUtils.closeKeybord(reason, this);
    }

    /**
     * The server's message is toasted before the screen closes, so it shows after the activity is
     * gone.
     */
    @Override
    public void onIneffectiveSuccessed(String beans) {
        showCToast(beans);
        finish();
    }

    @Override
    public void onIneffectiveFailed(String errorMsg) {
        showCToast(errorMsg);
    }

    /**
     * Builds an OptionDialog around the dialog_invalid layout and sets its prompt text; the reason
     * is read again when the user confirms, not when the dialog is built.
     */
    public void request() {
        final OptionDialog dialog = new OptionDialog(this);
        dialog.setAnimationEnable(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_invalid, null);
        TextView prompt= (TextView) view.findViewById(R.id.prompt);
        prompt.setText("标记无效后客户的订单会同步作废");
        dialog.setCustomView(view);
        dialog.setPositiveListener("确定", new OptionDialog.OnPositiveListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                // Fires only when checkNetWork(true) returns false; this listener does not dismiss
                // the dialog itself.
                if (!checkNetWork(true)) {
                    mCustomerController.requestCustomerDisable(BaseInfoFragment.mbeans.id,reason.getText().toString());
                }
            }
        });
        dialog.setNegativeListener("取消", new OptionDialog.OnNegativeListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                // Cancelling only closes the dialog; the typed reason stays in the field.
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
