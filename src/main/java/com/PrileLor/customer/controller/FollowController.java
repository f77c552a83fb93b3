/*
 * Sends customer follow-up requests to the backend and passes each outcome to a listener. One
 * request reassigns the customer's service staff, one adds a follow-up record, and one fetches the
 * record list together with button settings. Each request builds a string parameter map, sends it
 * through a new MyOkHttpClient, parses the JSON reply with org.json and treats a status of "1" as
 * success. The add and change requests report to mAddFollowCallback and the list request to
 * mFollowListCallback. Each constructor fills only one of these, so an instance serves only the
 * requests that match the listener it was built with.
 */
package com.PrileLor.customer.controller;

import com.PrileLor.customer.modle.CustomerButton;
import com.PrileLor.customer.modle.Follow;
import com.PrileLor.http.EBCallback;
import com.PrileLor.http.MyOkHttpClient;
import com.PrileLor.utils.DebugLog;
import com.PrileLor.utils.JsonBeans;
import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowController {
    /**
     * Set only by the list constructor; it stays null on an instance built with an
     * AddFollowCallback.
     */
    private FollowListCallback mFollowListCallback;
    /**
     * Receives the results of both requestChangeFollow and requestAddFollow; set only by the
     * second constructor.
     */
    private AddFollowCallback mAddFollowCallback;

    public FollowController(FollowListCallback followListCallback) {
        mFollowListCallback = followListCallback;
    }

    public FollowController(AddFollowCallback addFollowCallback) {
        mAddFollowCallback = addFollowCallback;
    }

    /**  调整客服 */
    public void requestChangeFollow(String customerId,String userId,String remark) {
        // HashMap accepts null values, so a null argument reaches MyOkHttpClient unchanged under
        // its key.
        Map<String, String> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("remark", remark);
        params.put("userId", userId);
        DebugLog.e("customerId==" + customerId);
        DebugLog.e("remark==" + remark);
        DebugLog.e("userId==" + userId);
        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doPost("https://app.backend.example/scrm/mobile/customer/server/change", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
                DebugLog.e("调整=="+response);
                try {
                    JSONObject myJsonObject = new JSONObject(response);
                    String status = myJsonObject.getString("status");
                    // Putting the literal first means a null status is simply not "1". Success is
                    // reported with a fixed message rather than text from the reply, while any
                    // other status forwards the server's statusMsg.
                    if ("1".equals(status)) {
                        mAddFollowCallback.onAddSuccessed("操作成功");
                    } else {
                        String statusMsg = myJsonObject.getString("statusMsg");
                        mAddFollowCallback.onAddFailed(statusMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("调整=="+errorMsg);
                // Transport errors use the same failure method as a rejected request, so the
                // listener gets only the message text to tell them apart.
                mAddFollowCallback.onAddFailed(errorMsg);
            }
        });
    }

    /**  添加跟进记录 */
    public void requestAddFollow(String customerId,String remark) {
        // The flow matches the change request but targets the record-add endpoint, sends no userId
        // and reports a different success message.
        Map<String, String> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("remark", remark);
        DebugLog.e("customerId==" + customerId);
        DebugLog.e("remark==" + remark);
        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doPost("https://app.backend.example/scrm/mobile/customer/record/add", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
                DebugLog.e("添加=="+response);
                try {
                    JSONObject myJsonObject = new JSONObject(response);
                    String status = myJsonObject.getString("status");
                    if ("1".equals(status)) {
                        mAddFollowCallback.onAddSuccessed("添加成功");
                    } else {
                        String statusMsg = myJsonObject.getString("statusMsg");
                        mAddFollowCallback.onAddFailed(statusMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("添加=="+errorMsg);
                mAddFollowCallback.onAddFailed(errorMsg);
            }
        });
    }

    /** 请求 跟进记录列表 */
    public void requestFollowList(String customerId){
        Map<String, String> params = new HashMap<>();
        params.put("customerId", customerId);
        DebugLog.e("customerId==" + customerId);
        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doGet("https://app.backend.example/scrm/mobile/customer/record/list", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
                DebugLog.e("跟进列表=="+response);
                try {
                    JSONObject myJsonObject = new JSONObject(response);
                    String status = myJsonObject.getString("status");
                    // This is read before the status check, so a reply without a buttons object
                    // goes to the catch even when status is not "1".
                    final JSONObject buttons = myJsonObject.getJSONObject("buttons");
                    if ("1".equals(status)) {
                        // aaData is turned back into a string so JsonBeans can parse it with Gson.
                        // The anonymous TypeToken subclass keeps the List<Follow> element type,
                        // which erasure would otherwise drop.
                        String aaData = myJsonObject.getJSONArray("aaData").toString();
                        List<Follow> beans = JsonBeans.getJsonList(aaData,
                                new TypeToken<List<Follow>> () { });
                        // The buttons object is mapped with fastjson rather than Gson.
                        CustomerButton but =  JSON.parseObject(buttons.toString(), CustomerButton.class);
                        mFollowListCallback.onListSuccessed(beans,but);
                    } else {
                        // optString tolerates a missing statusMsg here, where getString in the add
                        // requests would throw.
                        mFollowListCallback.onListFailed(myJsonObject.optString("statusMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the add and change requests, a parse failure here still reaches the
                    // listener, carrying the exception's message.
                    mFollowListCallback.onListFailed(e.getMessage());
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("跟进列表=="+errorMsg);
                mFollowListCallback.onListFailed(errorMsg);
            }
        });
    }

    /**
     * Listener for requestFollowList; it gets the parsed records and the button settings from the
     * same reply.
     */
    public interface FollowListCallback {
        void onListSuccessed(List<Follow> lists, CustomerButton buttons);
        void onListFailed(String msg);
    }

    /**
     * Listener shared by requestAddFollow and requestChangeFollow.
     */
    public interface AddFollowCallback {
        void onAddSuccessed(String msg);
        void onAddFailed(String msg);
    }

}
