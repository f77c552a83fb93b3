/*
 * Loads the status records of one customer with a GET request for the given id, and hands the
 * result to the one StatusListCallback given to the constructor. A reply whose "status" is "1" has
 * its "aaData" array parsed into CustomerStatus objects through JsonBeans and a Gson TypeToken;
 * any other status passes "statusMsg" to onListFailed. Transport errors also go to onListFailed.
 */
package com.PrileLor.customer.controller;

import com.PrileLor.customer.modle.CustomerStatus;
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

public class CustomerStatusController {

    private StatusListCallback mStatusListCallback;
    public interface StatusListCallback {
        void onListSuccessed(List<CustomerStatus> beans);
        void onListFailed(String err);
    }
    /**
     * The callback must be non-null, or the first reply throws a NullPointerException.
     */
    public CustomerStatusController(StatusListCallback statusListCallback) {
        mStatusListCallback = statusListCallback;
    }

    /**
     * SCRM状态列表
     */
    public void requestCustomerStatusList(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);

        DebugLog.e("id==" + id);
        MyOkHttpClient myOkHttpClient = new MyOkHttpClient();
        myOkHttpClient.doGet("https://app.backend.example/scrm/mobile/customer/statue/records", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
                DebugLog.e("SCRM客户状态列表==" + response);
                JSONObject myJsonObject = null;
                try {
                    myJsonObject = new JSONObject(response);
                    String status = myJsonObject.getString("status");
                    if ("1".equals(status)) {
                        String arraylist = myJsonObject.getJSONArray("aaData").toString();
                        List<CustomerStatus> beans = JsonBeans.getJsonList(arraylist,
                                new TypeToken<List<CustomerStatus>>() {
                                });
                        mStatusListCallback.onListSuccessed(beans);
                    } else {
                        // optString gives an empty string when "statusMsg" is absent, so a failure
                        // reply still reaches the listener.
                        mStatusListCallback.onListFailed(myJsonObject.optString("statusMsg"));
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is only printed, so onListSuccessed and
                    // onListFailed are both skipped.
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("SCRM客户状态列表==" + errorMsg);
                mStatusListCallback.onListFailed(errorMsg);
            }
        });
    }
}
