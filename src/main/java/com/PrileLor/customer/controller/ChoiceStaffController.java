/*
 * Loads a page of staff and assigns customers to a chosen staff member, reporting both through one
 * ChoiceStaffCallBack. requestStaffList fetches a 20-item page from the juniors endpoint for the
 * given id. requestAllotStaff posts the customer ids and the target user to the appointor change
 * endpoint. Each request treats only a status of "1" as success, and any other status or a
 * transport error ends in onFailed with the same fixed text.
 */
package com.PrileLor.customer.controller;

import com.PrileLor.customer.modle.Staff;
import com.PrileLor.http.EBCallback;
import com.PrileLor.http.MyOkHttpClient;
import com.PrileLor.utils.DebugLog;
import com.PrileLor.utils.JsonBeans;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceStaffController {

    private ChoiceStaffCallBack choiceStaffCallBack;

    public ChoiceStaffController(ChoiceStaffCallBack choiceStaffCallBack){
        this.choiceStaffCallBack = choiceStaffCallBack;
    }

    public void requestStaffList(String currentPage, String id){
        Map<String,String> params = new HashMap<>();
        params.put("currentPage",currentPage);
        params.put("limit","20");
        // isjunior and addself are always sent as "true"; only currentPage and id vary from call
        // to call.
        params.put("isjunior","true");
        params.put("addself","true");
        params.put("id",id);
        new MyOkHttpClient().doGet("https://app.backend.example/scrm/user/juniors", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) throws JSONException {
                DebugLog.e("员工列表："+response);
                JSONObject object = new JSONObject(response);
                // optString gives "" for a missing status, so such a reply goes to onFailed rather
                // than throwing.
                String status = object.optString("status");
                if (status.equals("1")){
                    String array = object.optJSONArray("aaData").toString();
                    List<Staff> list = JsonBeans.getJsonList(array,new TypeToken<List<Staff>>(){});
                    choiceStaffCallBack.onStaffListSuccess(status,list);
                }else{
                    choiceStaffCallBack.onFailed("加载失败，请稍后重试");
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                // errorMsg is discarded in favour of the fixed failure text.
                choiceStaffCallBack.onFailed("加载失败，请稍后重试");
            }
        });
    }

    /**
     * customerIds is sent as one string in a single POST, so one assignment call yields exactly
     * one callback, either onAllotSuccess or onFailed.
     */
    public void requestAllotStaff(String customerIds,String userId){
        Map<String,String> params = new HashMap<>();
        params.put("customerIds",customerIds);
        params.put("userId",userId);
        new MyOkHttpClient().doPost("https://app.backend.example/scrm/mobile/customer/appointor/change", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) throws JSONException {
                DebugLog.e("分配到员工："+response);
                JSONObject object = new JSONObject(response);
                String status = object.optString("status");
                if (status.equals("1")){
                    // onAllotSuccess carries no data, and nothing in the reply beyond status is
                    // read.
                    choiceStaffCallBack.onAllotSuccess();
                }else{
                    choiceStaffCallBack.onFailed("加载失败，请稍后重试");
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                choiceStaffCallBack.onFailed("加载失败，请稍后重试");
            }
        });
    }
    
    /**
     * onFailed is shared by both requests with identical text, so a failed staff load and a failed
     * assignment look the same to the listener.
     */
    public interface ChoiceStaffCallBack{
        void onStaffListSuccess(String status,List<Staff> list);
        void onAllotSuccess();
        void onFailed(String msg);
    }
}
