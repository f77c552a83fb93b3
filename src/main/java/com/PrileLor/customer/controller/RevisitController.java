/*
 * Adds a customer revisit with a remark and score, and fetches the customer's revisit list. Both
 * requests send customerId through a new MyOkHttpClient and check whether the reply's status is
 * "1". The add request reports to mAddRevisitCallback and the list request to
 * mRevisitListCallback. Each constructor sets only one of the two fields, so an instance serves
 * only the request that matches its listener. List entries are parsed from aaData into Revisit
 * beans with Gson through JsonBeans.
 */
package com.PrileLor.customer.controller;

import com.PrileLor.customer.modle.Revisit;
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

public class RevisitController {
    /**
     * Filled only by the list constructor.
     */
    private RevisitListCallback mRevisitListCallback;
    /**
     * Filled only by the add constructor.
     */
    private AddRevisitCallback mAddRevisitCallback;

    public RevisitController(RevisitListCallback revisitListCallback) {
        mRevisitListCallback = revisitListCallback;
    }

    public RevisitController(AddRevisitCallback addRevisitCallback) {
        mAddRevisitCallback = addRevisitCallback;
    }

    /**  添加回访 */
    public void requestAddRevisit(String remark, int score, String customerId) {
        Map<String, String> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("remark", remark);
        // score is an int, so it is converted to text for the string map; for example, 5 is sent
        // as "5".
        params.put("score", String.valueOf(score));
        DebugLog.e("customerId==" + customerId);
        DebugLog.e("remark==" + remark);
        DebugLog.e("score==" + score);
        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doPost("https://app.backend.example/scrm/mobile/customer/revisit/add", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
                DebugLog.e("添加回访=="+response);
                try {
                    JSONObject myJsonObject = new JSONObject(response);
                    String status = myJsonObject.getString("status");
                    if ("1".equals(status)) {
                        // Success carries a fixed message, while failure forwards the server's
                        // statusMsg.
                        mAddRevisitCallback.onAddSuccessed("添加成功");
                    } else {
                        String statusMsg = myJsonObject.getString("statusMsg");
                        mAddRevisitCallback.onAddFailed(statusMsg);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks status or statusMsg, is printed here
                    // without calling the listener.
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("添加回访=="+errorMsg);
                // Transport errors reach the same failure method as a rejected add.
                mAddRevisitCallback.onAddFailed(errorMsg);
            }
        });
    }

    /** 请求 客户回访列表 */
    public void requestRevisitList(String customerId){
        Map<String, String> params = new HashMap<>();
        params.put("customerId", customerId);
        DebugLog.e("customerId==" + customerId);
        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doGet("https://app.backend.example/scrm/mobile/customer/revisit/list", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
                DebugLog.e("回访列表=="+response);
                try {
                    JSONObject myJsonObject = new JSONObject(response);
                    String status = myJsonObject.getString("status");
                    // The listener is called only when status is "1". Other statuses and parse
                    // failures produce no callback from this handler.
                    if ("1".equals(status)) {
                        String aaData = myJsonObject.getJSONArray("aaData").toString();
                        // The anonymous TypeToken keeps the List<Revisit> element type for Gson.
                        List<Revisit> beans = JsonBeans.getJsonList(aaData,
                                new TypeToken<List<Revisit>> () { });
                        mRevisitListCallback.onListSuccessed(beans);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("回访列表=="+errorMsg);
                // Only transport errors reach onListFailed in this request.
                mRevisitListCallback.onListFailed(errorMsg);
            }
        });
    }

    /**
     * Listener for requestRevisitList.
     */
    public interface RevisitListCallback {
        void onListSuccessed(List<Revisit> revisits);
        void onListFailed(String msg);
    }

    /**
     * Listener for requestAddRevisit.
     */
    public interface AddRevisitCallback {
        void onAddSuccessed(String msg);
        void onAddFailed(String msg);
    }

}
