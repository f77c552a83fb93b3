/*
 * Loads the forms filled in for one customer with a GET request keyed by customerId, and reports
 * to the FillInListCallback given to the constructor. A "status" of "1" makes the handler turn the
 * "aaData" array back into text and parse it into FillIn objects through JsonBeans with a Gson
 * TypeToken. Other statuses pass "statusMsg" to onListFailed, as do transport errors.
 */
package com.PrileLor.customer.controller;

import com.PrileLor.customer.modle.FillIn;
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

public class FillInController {
    private FillInListCallback mFillInListCallback;
    public interface FillInListCallback {
        void onListSuccessed(List<FillIn> beans);
        void onListFailed(String err);
    }

    /**
     * This is the only place the callback is set; a null value fails with a NullPointerException
     * once a reply arrives.
     */
    public FillInController(FillInListCallback fillInListCallback) {
        mFillInListCallback = fillInListCallback;
    }

    /**
     * 查询某个客户的填写表单
     */
    public void requestFillInList(String customerId) {
        Map<String, String> params = new HashMap<>();
        // The key here is "customerId", not the "id" used by the other customer requests.
        params.put("customerId", customerId);

        DebugLog.e("customerId==" + customerId);
        MyOkHttpClient myOkHttpClient = new MyOkHttpClient();
        myOkHttpClient.doGet("https://app.backend.example/scrm/mobile/customer/forms", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
                DebugLog.e("填写表单==" + response);
                JSONObject myJsonObject = null;
                try {
                    myJsonObject = new JSONObject(response);
                    String status = myJsonObject.getString("status");
                    if ("1".equals(status)) {
                        String arraylist = myJsonObject.getJSONArray("aaData").toString();
                        List<FillIn> beans = JsonBeans.getJsonList(arraylist,
                                new TypeToken<List<FillIn>>() {
                                });
                        mFillInListCallback.onListSuccessed(beans);
                    } else {
                        // A missing "statusMsg" reaches the listener as an empty string rather
                        // than throwing.
                        mFillInListCallback.onListFailed(myJsonObject.optString("statusMsg"));
                    }
                } catch (JSONException e) {
                    // A body that fails to parse only prints the stack trace, so no listener
                    // method is called for that reply.
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("填写表单==" + errorMsg);
                mFillInListCallback.onListFailed(errorMsg);
            }
        });
    }

}
