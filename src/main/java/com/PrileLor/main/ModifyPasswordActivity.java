/*
 * Lets the user change the login password through three fields: old, new and confirmation. Each
 * field has a clear icon and a companion view. The text watchers and focus listeners set up in
 * listener() show the icon for the field being edited or focused and hide the other two. Tapping
 * save runs onClick, which validates the fields in order and then calls requestModifyPost. That
 * method posts the old and new passwords, and its callback shows the outcome. The save button is
 * disabled at the start of onClick and re-enabled either on a failed check or when the callback
 * returns.
 */
package com.PrileLor.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.http.EBCallback;
import com.PrileLor.http.MyOkHttpClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity {
    //修改密码
    private ImageButton img_left;
    private TextView eb_tv_title;
    private TextView eb_tv_right;
    private EditText edt_yuan;
    /**
     * img_cha, img_cha2 and img_cha3 are the clear icons for the old, new and confirm fields, and
     * pad, pad2 and pad3 are always shown and hidden together with the matching icon.
     */
    private ImageView img_cha;
    private EditText edt_new;
    private ImageView img_cha2;
    private EditText edt_confirm;
    private ImageView img_cha3;
    private TextView pad;
    private TextView pad2;
    private TextView pad3;
    /**
     * These three flags track whether the old, new and confirm fields are non-empty. The text
     * watchers write them and the focus listeners read them, because a focus callback receives no
     * text to check.
     */
    private boolean hasOldText = false;

    private boolean hasNewText = false;
    private boolean hasConfirmText = false;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;

            // Clearing through setText("") fires the field's afterTextChanged with empty text,
            // which sets the matching has*Text flag back to false.
            case R.id.img_cha:
                edt_yuan.setText("");
                break;

            case R.id.img_cha2:
                edt_new.setText("");
                break;


            case R.id.img_cha3:
                edt_confirm.setText("");
                break;
            case R.id.eb_tv_right:
                // The button stays disabled while a save is in progress. Every branch that stops
                // early re-enables it before breaking, and the request path leaves re-enabling to
                // onEBResponse or onEBError.
                eb_tv_right.setClickable(false);
                // When checkNetWork(true) returns true, the button is re-enabled and nothing is
                // sent.
                boolean isConn = checkNetWork(true);
                if (isConn) {
                    eb_tv_right.setClickable(true);
                    break;
                }
                // The checks run in a fixed order and the first failure shows its toast and
                // breaks, so only one message appears per tap.
                if ("".equals(edt_yuan.getText().toString().trim())) {
                    customShortToast("原始密码设置不能为空");
                    eb_tv_right.setClickable(true);
                    break;
                }
                if (("".equals(edt_new.getText().toString().trim()))||("".equals(edt_new.getText().toString().trim()))) {
                    customShortToast("新密码不能为空");
                    eb_tv_right.setClickable(true);
                    break;
                }
                if (("".equals(edt_confirm.getText().toString().trim()))||("".equals(edt_new.getText().toString().trim()))) {

                    customShortToast("确认密码不能为空");
                    eb_tv_right.setClickable(true);
                    break;
                } if (("".equals(edt_confirm.getText().toString().trim()))||("".equals(edt_new.getText().toString().trim()))) {
                    customShortToast("请输入6-20位英文、数字或组合");
                    eb_tv_right.setClickable(true);
                    break;
                }
                // Lengths are taken after trim, so outer spaces do not count. For example, " abc12
                // " trims to 5 characters and fails the minimum.
                int newLength = edt_new.getText().toString().trim().length();
                int confirmLength = edt_confirm.getText().toString().trim().length();
                // The accepted range is 6 to 20 inclusive: a 20-character password passes this
                // check and a 21-character one is rejected.
                if (newLength>20||confirmLength>20) {
                    customShortToast("请输入6-20位英文、数字或组合");
                    eb_tv_right.setClickable(true);
                    break;
                }
                if (newLength<6||confirmLength<6) {
                    customShortToast("请输入6-20位英文、数字或组合");
                    eb_tv_right.setClickable(true);
                    break;
                }
                // The comparison also uses trimmed text, so "abc123 " and "abc123" count as
                // matching.
                if (!edt_confirm.getText().toString().trim().equals(edt_new.getText().toString().trim())) {
                    customShortToast("两次密码不一致，请重新填写");
                    eb_tv_right.setClickable(true);
                    break;
                }
                // This line is reached only when every check above has passed, and the button
                // stays unclickable until the request callback runs.
                requestModifyPost();
                break;

            default:
                break;
        }
    }

    @Override
    public Object getContentResView() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initView() {
        img_left = (ImageButton) findViewById(R.id.img_left);
        eb_tv_title = (TextView) findViewById(R.id.eb_tv_title);
        eb_tv_right = (TextView) findViewById(R.id.eb_tv_right);
        img_left.setVisibility(View.VISIBLE);
        eb_tv_right.setVisibility(View.VISIBLE);
        eb_tv_title.setVisibility(View.VISIBLE);
        eb_tv_title.setText("修改密码");
        eb_tv_right.setText(com.PrileLor.R.string.more_modify_save);
        edt_yuan = (EditText) findViewById(R.id.edt_yuan);
        img_cha = (ImageView) findViewById(R.id.img_cha);
        pad = (TextView) findViewById(R.id.view);
        img_cha2 = (ImageView) findViewById(R.id.img_cha2);
        pad2 = (TextView) findViewById(R.id.view2);


        img_cha3 = (ImageView) findViewById(R.id.img_cha3);
        pad3 = (TextView) findViewById(R.id.view3);


        edt_new = (EditText) findViewById(R.id.edt_new);
        edt_confirm = (EditText) findViewById(R.id.edt_confirm);

        eb_tv_right.setOnClickListener(this);
        img_left.setOnClickListener(this);
        img_cha.setOnClickListener(this);
        img_cha2.setOnClickListener(this);
        img_cha3.setOnClickListener(this);
        listener();
    }

    /**
     * Registers the listeners that manage the clear icons. The watchers keep the has*Text flags
     * current, and the focus listeners use those flags to decide what to show.
     */
    private void listener() {
        edt_yuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing into the old field shows its icon and hides the new and confirm icons.
                // When the text becomes empty, this block does not run and the icon is left as it
                // was.
                if (s.toString().length() > 0) {
                    //如果编辑框的长度大于零则显示删除图标
                    img_cha.setVisibility(View.VISIBLE);
                    pad.setVisibility(View.VISIBLE);
                    img_cha3.setVisibility(View.GONE);
                    pad3.setVisibility(View.GONE);
                    img_cha2.setVisibility(View.GONE);
                    pad2.setVisibility(View.GONE);
                }
                // The flag follows the current length on every edit, including deletions, so a
                // focus change later sees the up-to-date state.
                if (s.toString().length() > 0) {
                    hasOldText = true;

                } else hasOldText = false;
            }
        });

        edt_new.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing into the new field shows its icon and hides the other two.
                if (s.toString().length() > 0) {
                    //如果编辑框的长度大于零则显示删除图标
                    img_cha2.setVisibility(View.VISIBLE);
                    pad2.setVisibility(View.VISIBLE);
                    img_cha.setVisibility(View.GONE);
                    pad.setVisibility(View.GONE);
                    img_cha3.setVisibility(View.GONE);
                    pad3.setVisibility(View.GONE);
                }
                if (s.toString().length() > 0) {
                    hasNewText = true;

                } else hasNewText = false;
            }
        });
        edt_confirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing into the confirm field shows its icon and hides the other two.
                if (s.toString().length() > 0) {
                    //如果编辑框的长度大于零则显示删除图标
                    img_cha3.setVisibility(View.VISIBLE);
                    pad3.setVisibility(View.VISIBLE);
                    img_cha.setVisibility(View.GONE);
                    pad.setVisibility(View.GONE);
                    img_cha2.setVisibility(View.GONE);
                    pad2.setVisibility(View.GONE);
                }
                if (s.toString().length() > 0) {
                    hasConfirmText = true;

                } else hasConfirmText = false;
            }
        });
        edt_yuan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Gaining focus on a non-empty field shows only its own icon. Losing focus, or
                // focusing an empty field, hides this field's icon and leaves the others
                // untouched.
                if (hasFocus && hasOldText) {
                    //如果有数据，出现删除图标
                    img_cha.setVisibility(View.VISIBLE);
                    pad.setVisibility(View.VISIBLE);
                    img_cha3.setVisibility(View.GONE);
                    pad3.setVisibility(View.GONE);
                    img_cha2.setVisibility(View.GONE);
                    pad2.setVisibility(View.GONE);
                } else {
                    //失去焦点或没有数据时，隐藏删除按钮
                    img_cha.setVisibility(View.GONE);
                    pad.setVisibility(View.GONE);
                }
            }
        });
        edt_new.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // This follows the same rule as the old-password listener, applied to the
                // new-password field.
                if (hasFocus && hasNewText) {
                    //如果有数据，出现删除图标
                    img_cha2.setVisibility(View.VISIBLE);
                    pad2.setVisibility(View.VISIBLE);
                    img_cha.setVisibility(View.GONE);
                    pad.setVisibility(View.GONE);

                    img_cha3.setVisibility(View.GONE);
                    pad3.setVisibility(View.GONE);
                } else {
                    //失去焦点或没有数据时，隐藏删除按钮
                    img_cha2.setVisibility(View.GONE);
                    pad2.setVisibility(View.GONE);
                }
            }
        });
        edt_confirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // This follows the same rule, applied to the confirmation field.
                if (hasFocus && hasConfirmText) {
                    //如果有数据，出现删除图标
                    img_cha3.setVisibility(View.VISIBLE);
                    pad3.setVisibility(View.VISIBLE);
                    img_cha.setVisibility(View.GONE);
                    pad.setVisibility(View.GONE);
                    img_cha2.setVisibility(View.GONE);
                    pad2.setVisibility(View.GONE);

                } else {
                    //失去焦点或没有数据时，隐藏删除按钮
                    img_cha3.setVisibility(View.GONE);
                    pad3.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Only swipe-to-finish is attached, because all views and listeners are already set up in
        // initView.
        addSwipeFinishLayout();
    }

    /**
     * 修改登录密码
     */
    public void requestModifyPost() {
        // The values are trimmed in the same way as during validation, so the server receives
        // exactly the strings that passed the checks. The confirmation is not sent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("password", edt_yuan.getText().toString().trim());
        params.put("newPassword", edt_new.getText().toString().trim());
        // A new client is built for each save, and the result arrives only through the EBCallback
        // below.
        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doPost("https://app.backend.example/scrm/user/updatePassword", params,
                new EBCallback() {

                    @Override
                    public void onEBResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when "status" is absent, which jumps
                            // to the catch block. Status "1" finishes the screen, "10020" reports
                            // a wrong old password and keeps the screen open for correction, and
                            // any other value shows the generic failure message.
                            String status = jsonObject.getString("status");
                            if("1".equals(status)){
                                showShortToast("保存成功", true);
                                finish();
                            } else if ("10020".equals(status)) {
                                showShortToast("原密码输入错误，请重新填写", true);
                            }
                            else {
                                showShortToast("保存失败，请稍侯重试", true);
                            }
                        // This sits inside the try block, so it is skipped when the response
                        // cannot be parsed.
                        dismissProgressDia();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the save button becomes clickable again
                        // even when parsing fails.
                        eb_tv_right.setClickable(true);
                    }

                    @Override
                    public void onEBError(String errorMsg) {
                        // On a transport error, the progress dialog is dismissed, the generic
                        // failure message is shown and the button is re-enabled, so the user can
                        // try again.
                        dismissProgressDia();
                        showShortToast("保存失败，请稍侯重试", true);
                        eb_tv_right.setClickable(true);
                    }

                });
    }
}
