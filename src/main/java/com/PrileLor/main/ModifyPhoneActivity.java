/*
 * Edits the user's mobile number. initView pre-fills the field from the launching intent's
 * "stringphone" extra. Tapping save calls requestModifyPost, which posts the trimmed number as
 * "mobile". On status "1" the number is handed back to the caller through the result intent and
 * the screen finishes.
 */
package com.PrileLor.main;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.http.EBCallback;
import com.PrileLor.http.MyOkHttpClient;
import com.PrileLor.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhoneActivity extends BaseActivity {
    //修改手机号码
    private ImageButton img_left;
    private TextView eb_tv_title;
    private TextView eb_tv_right;
    private EditText phone;

    /**
     * Replaced in initView by the "stringphone" extra, which is null when the caller did not
     * supply it.
     */
    private String stringphone = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            // Each tap sends a request straight away, with no format check, and the button is not
            // disabled while a request is pending.
            case R.id.eb_tv_right:
                phone.getText().toString().trim().length();
                requestModifyPost();
                break;

            default:
                break;
        }
    }

    @Override
    public Object getContentResView() {
        return R.layout.activity_modifyphone;
    }

    @Override
    public void initView() {
        stringphone = getIntent().getStringExtra("stringphone");

        img_left = (ImageButton) findViewById(R.id.img_left);
        eb_tv_title = (TextView) findViewById(R.id.eb_tv_title);
        eb_tv_right = (TextView) findViewById(R.id.eb_tv_right);
        img_left.setVisibility(View.VISIBLE);
        eb_tv_right.setVisibility(View.VISIBLE);
        eb_tv_title.setVisibility(View.VISIBLE);
        eb_tv_title.setText("手机号码");
        eb_tv_right.setText(R.string.more_modify_save);
        phone = (EditText) findViewById(R.id.phone);
        phone.setText(stringphone);
        eb_tv_right.setOnClickListener(this);
        img_left.setOnClickListener(this);

    }

    @Override
    public void initData() {
        addSwipeFinishLayout();
    }

    /**
     * 修改手机号码
     */
    public void requestModifyPost() {
        Map<String, String> params = new HashMap<String, String>();
        // Both branches produce the trimmed text, so an empty or all-space field sends "mobile" as
        // an empty string.
        if(phone.getText().toString().trim().length()==0){
            params.put("mobile", "");
        }else{
            params.put("mobile", phone.getText().toString().trim());
        }
        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doPost("https://app.backend.example/scrm/user/update", params,
                new EBCallback() {

                    @Override
                    public void onEBResponse(String response) {
                        // Logs the raw response before parsing it.
                        DebugLog.e("response==" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if("1".equals(status)){
                                showShortToast("保存成功", true);
                                // The launching intent is reused as the result, so the caller gets
                                // back its own extras plus "phone", the saved number, with
                                // RESULT_OK.
                                Intent intent= getIntent();
                                intent.putExtra("phone",phone.getText().toString().trim());
                                setResult(RESULT_OK,intent);
                                finish();
                            } else if ("10100".equals(status)) {
                                showShortToast("请输入正确的手机号", true);
                            }
                            else {
                                showShortToast("保存失败，请稍侯重试", true);
                            }
                            // This sits inside the try block, so it is skipped when parsing
                            // throws.
                            dismissProgressDia();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onEBError(String errorMsg) {
                        // On a transport error, the dialog is dismissed and the generic failure
                        // message is shown; no result is set and the screen stays open.
                        dismissProgressDia();
                        showShortToast("保存失败，请稍侯重试", true);
                    }

                });
    }
}
