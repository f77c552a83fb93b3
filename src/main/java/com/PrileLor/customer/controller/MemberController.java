/*
 * Loads one customer's membership data and passes it to the listener as a MemberVip. The id is
 * sent as customerId. On status "1", the member object is mapped with fastjson, and the top-level
 * hasGrade and hasPoint flags are copied onto it. A member value that is not an object yields an
 * empty MemberVip instead. A failed status or a transport error reaches onDetailFailed.
 */
package com.PrileLor.customer.controller;

import com.PrileLor.customer.modle.MemberVip;
import com.PrileLor.http.EBCallback;
import com.PrileLor.http.MyOkHttpClient;
import com.PrileLor.utils.DebugLog;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberController {
    private MemberDetailCallback mMemberDetailCallback;

    public MemberController(MemberDetailCallback memberDetailCallback) {
        mMemberDetailCallback = memberDetailCallback;
    }

    /** 请求 用户会员信息 */
    public void requestMemberDetail(String id){
        Map<String, String> params = new HashMap<>();
        params.put("customerId", id);
        DebugLog.e("customerId==" + id);
        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doGet("https://app.backend.example/scrm/mobile/customer/member", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
                DebugLog.e("客户会员信息=="+response);
                try {
                    JSONObject myJsonObject = new JSONObject(response);
                    String status = myJsonObject.getString("status");
                    if ("1".equals(status)) {
                        // get throws if the member key is absent, so the key must exist. A present
                        // value such as JSON null or an array counts as not an object.
                        boolean isObject = myJsonObject.get("member") instanceof JSONObject;
                        if(isObject) {
                            JSONObject member = myJsonObject.getJSONObject("member");
                            MemberVip beans = JSON.parseObject(member.toString(), MemberVip.class);
                            // These flags sit beside member rather than inside it, so they are set
                            // after parsing. getBoolean throws if either flag is missing, which
                            // sends control to the catch.
                            beans.hasGrade = myJsonObject.getBoolean("hasGrade");
                            beans.hasPoint = myJsonObject.getBoolean("hasPoint");
                            mMemberDetailCallback.onDetailSuccessed(beans);
                        }else{
                            //member 不是对象时返回空的会员信息
                            mMemberDetailCallback.onDetailSuccessed(new MemberVip());
                        }
                    }else {
                        String statusMsg = myJsonObject.getString("statusMsg");
                        mMemberDetailCallback.onDetailFailed(statusMsg);
                    }
                } catch (JSONException e) {
                    // Parse failures here are printed only, and the listener receives no call.
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("客户会员信息=="+errorMsg);
                mMemberDetailCallback.onDetailFailed(errorMsg);
            }
        });
    }

    public interface MemberDetailCallback {
        void onDetailSuccessed(MemberVip member);
        void onDetailFailed(String msg);
    }

}
