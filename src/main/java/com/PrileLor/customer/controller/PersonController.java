/*
 * Fetches one page of staff choices from the user choose-list endpoint and hands them to the
 * listener as Person beans. Paging, query time and type are always sent. For type "1" a branch
 * filter, or otherwise a shop filter, is added. A reply whose status is "1" is parsed from its
 * aaData array. Every other outcome, whether a failed status, a parse exception or a transport
 * error, calls onListFailed.
 */
package com.PrileLor.customer.controller;

import com.PrileLor.customer.modle.Person;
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

public class PersonController {
    private PersonListCallback mPersonListCallback;

    public PersonController(PersonListCallback personListCallback) {
        mPersonListCallback = personListCallback;
    }

    /** 请求 员工选择列表 */
    public void requestPersonList(String currentPage,String belongsBranch,String type,
                                  String querytime,String limit,String shopid){
        Map<String, String> params = new HashMap<>();
        // Appending "" leaves a String unchanged, but a null becomes the text "null"; for example,
        // currentPage null is sent as "null".
        params.put("currentPage", currentPage+"");
        params.put("limit", limit+"");
        params.put("querytime", querytime);
        params.put("type", type);
        // equals is called on type, so it must not be null. With type "1", a non-empty
        // belongsBranch is sent and shopid is dropped. A null or empty belongsBranch sends shopid
        // instead. Other types send neither filter.
        if(type.equals("1")){
            if(belongsBranch!=null&&belongsBranch.length()!=0){
                params.put("belongsBranch", belongsBranch);
                DebugLog.e("belongsBranch==="+belongsBranch);
            }else{
                params.put("shopid", shopid);
                DebugLog.e("shopid==="+shopid);
            }
        }
        DebugLog.e("currentPage==="+currentPage);
        DebugLog.e("limit==="+limit);
        DebugLog.e("querytime==="+querytime);
        DebugLog.e("type==="+type);
        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doGet("https://app.backend.example/scrm/user/choose/list", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
                DebugLog.e("scrm客户中选择员工列表=="+response);
                try {
                    JSONObject myJsonObject = new JSONObject(response);
                    String status = myJsonObject.getString("status");
                    if ("1".equals(status)) {
                        String aaData = myJsonObject.getJSONArray("aaData").toString();
                        // The anonymous TypeToken subclass carries the generic List<Person> type
                        // through to Gson.
                        List<Person> beans = JsonBeans.getJsonList(aaData,
                                new TypeToken<List<Person>> () { });
                        mPersonListCallback.onListSuccessed(beans);
                    } else {
                        // optString lets a reply without statusMsg still reach the listener rather
                        // than throwing.
                        mPersonListCallback.onListFailed(myJsonObject.optString("statusMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing aaData array or malformed body is reported through the same
                    // failure method, using the exception text.
                    mPersonListCallback.onListFailed(e.getMessage());
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("scrm客户中选择员工列表=="+errorMsg);
                mPersonListCallback.onListFailed(errorMsg);
            }
        });
    }

    public interface PersonListCallback {
        void onListSuccessed(List<Person> persons);
        void onListFailed(String msg);
    }

}
