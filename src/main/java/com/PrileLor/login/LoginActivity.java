/*
 * Manual login screen. The login button is enabled only while both trimmed fields are non-empty,
 * and each field's clear icon shows only while that field is focused and holds text. A click sends
 * the credentials to LoginController, and the status code it returns picks a toast or, on "1",
 * stores the account and opens MainActivity. The stored password is RSA-encrypted with a freshly
 * generated key pair and Base64-encoded, which LoadingActivity reverses for automatic login on the
 * next launch.
 */
package com.PrileLor.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.base.MyApplication;
import com.PrileLor.http.Base64Utils;
import com.PrileLor.http.EBCallback;
import com.PrileLor.http.RSAUtils;
import com.PrileLor.http.SPUtil;
import com.PrileLor.login.controller.LoginController;
import com.PrileLor.login.model.UserAccount;
import com.PrileLor.main.MainActivity;
import com.PrileLor.utils.DebugLog;

import java.security.KeyPair;

public class LoginActivity extends BaseActivity implements LoginController.LoginCallBack {

    private EditText mAccount;
    private EditText mPassword;
    private ImageView mClear;
    private ImageView mAccountClear;
    private Button mLogin;
    private LoginController loginController;

    @Override
    public Object getContentResView() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        mAccount = (EditText) findViewById(R.id.edt_account);
        mPassword = (EditText) findViewById(R.id.edt_password);
        mClear = (ImageView) findViewById(R.id.clearPassword);
        mAccountClear = (ImageView) findViewById(R.id.clearaccount);
        mLogin = (Button) findViewById(R.id.btn_login);
        // The button starts disabled; textWatcher enables it once both fields hold non-space text.
        mLogin.setEnabled(false);
        mLogin.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mAccountClear.setOnClickListener(this);
        mAccount.addTextChangedListener(textWatcher);
        mPassword.addTextChangedListener(textWatcher);
        mAccount.setOnFocusChangeListener(onAccountFocusChangeListener);
        mPassword.setOnFocusChangeListener(onPasswordFocusChangeListener);

    }

    @Override
    public void initData() {
        setAnimFinish(false);
        loginController = new LoginController(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearaccount:
                mAccount.setText("");
                break;
            case R.id.clearPassword:
                mPassword.setText("");
                break;
            case R.id.btn_login:
                // Login proceeds only when checkNetWork(true) returns false. The progress dialog
                // shown here is closed in onLoginSuccess or onFailed.
                if (!checkNetWork(true)) {
                    showProgressDia();
                    // The values are trimmed the same way saveAccountInfo reads them, so the
                    // stored password matches the one that was sent.
                    loginController.onLogin(mAccount.getText().toString().trim(), mPassword.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    public void onLoginSuccess(String status) {
        if ("1".equals(status)) {
            saveAccountInfo();
            dismissProgressDia();
            EBCallback.BACK_TO_LOGIN = false;
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if ("10001".equals(status)) {
            customShortToast("用户名或密码错误\n请重新输入");
        } else if ("10030".equals(status)) {
            // 不提示
        } else if ("10031".equals(status)) {
            customShortToast("您所登录的账号已超出服务期限\n请联系客服续费后使用");
        } else if ("10032".equals(status)) {
            customShortToast("您的账号已在其他设备登录\n请重新输入信息登录");
        } else if ("10033".equals(status)) {
            customShortToast("用户名不存在\n请检查输入是否正确");
        } else if ("11111".equals(status)) {
            customShortToast("用户名不存在\n请检查输入是否正确");
        } else {
            showShortToast("加载失败，请稍候重试", true);
        }
        // This runs after every branch, so error statuses also close the progress dialog.
        dismissProgressDia();
    }

    @Override
    public void onCalendarSuccess(boolean isHas) {

    }

    @Override
    public void onFailed(String errorMsg) {
        dismissProgressDia();
        showShortToast("加载失败，请稍候重试", true);
    }
    /**
     * The icon appears only while the field is focused and has non-space text, and losing focus
     * hides it.
     */
    View.OnFocusChangeListener onAccountFocusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && mAccount.getText().toString().trim().length() > 0) {
                mAccountClear.setVisibility(View.VISIBLE);
            } else {
                mAccountClear.setVisibility(View.GONE);
            }
        }
    };
    View.OnFocusChangeListener onPasswordFocusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && mPassword.getText().toString().trim().length() > 0) {
                mClear.setVisibility(View.VISIBLE);
            } else {
                mClear.setVisibility(View.GONE);
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields share one watcher that is not told which field changed, so both icons
            // are recomputed on every edit.
            if (mPassword.hasFocus() && mPassword.getText().toString().trim().length() > 0) {
                mClear.setVisibility(View.VISIBLE);
            } else {
                mClear.setVisibility(View.GONE);
            }
            if (mAccount.hasFocus() && mAccount.getText().toString().trim().length() > 0) {
                mAccountClear.setVisibility(View.VISIBLE);
            } else {
                mAccountClear.setVisibility(View.GONE);
            }
            // For example, account "ab" with password "  " trims to lengths 2 and 0, so the button
            // stays disabled with the normal background. The isEnabled checks only swap the
            // background when the state actually flips.
            if (mAccount.getText().toString().trim().length() > 0 && mPassword.getText().toString().trim().length() > 0) {
                if (!mLogin.isEnabled()) {
                    mLogin.setEnabled(true);
                    mLogin.setBackgroundResource(R.drawable.bag_login_clickable_shape);
                }
            } else {
                if (mLogin.isEnabled()) {
                    mLogin.setEnabled(false);
                    mLogin.setBackgroundResource(R.drawable.bag_login_normal_shape);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void saveAccountInfo() {
        SPUtil spUtil = new SPUtil(this);
        // A new key pair is generated on each successful login and saved with the new ciphertext,
        // replacing the previous pair, so the private key LoadingActivity reads always matches the
        // stored password.
        KeyPair keyPair = RSAUtils.generateRSAKeyPair();
        //保存用户账号密码
        String account = mAccount.getText().toString().trim();
        byte[] pass_byte = mPassword.getText().toString().trim().getBytes();
        pass_byte = RSAUtils.encryptData(pass_byte, keyPair.getPublic());
        String password = Base64Utils.encode(pass_byte);
        spUtil.setKeyPair(keyPair);
        UserAccount userAccount = new UserAccount();
        userAccount.setUserAccount(account);
        userAccount.setPassword(password);
        DebugLog.e("账号："+account);
        spUtil.setAccountInfo(userAccount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().setLoginActivity(this);
    }
}
