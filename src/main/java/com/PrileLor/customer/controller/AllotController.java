/*
 * Fetches customer allocation data from the backend and reports it through the one AllotCallBack
 * given at construction. Two overloads of requestAllotList load a 20-item page of allocation
 * entries, and the longer overload adds name, uname and assigned filters. requestAllotDetail loads
 * the records for one customer. Each request builds its own MyOkHttpClient and parses the reply in
 * an anonymous EBCallback. Only a status of "1" counts as success, and every other outcome goes to
 * onFailed with the same fixed text.
 */
package com.PrileLor.customer.controller;

import com.PrileLor.customer.modle.AllotDetail;
import com.PrileLor.customer.modle.CustomerAllotInfo;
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

public class AllotController {

    /**
     * The single listener for all three requests. Every reply branch and error branch calls it, so
     * a null listener fails with a NullPointerException as soon as a result arrives.
     */
    private AllotCallBack callBack;

    public AllotController(AllotCallBack allotCallBack){
        this.callBack = allotCallBack;
    }

    public void requestAllotList(String currentPage){
        Map<String,String> params = new HashMap<>();
        params.put("currentPage",currentPage);
        // The page size is fixed at 20 per request. The caller only chooses which page to load
        // through currentPage, which is passed through as given.
        params.put("limit","20");
        new MyOkHttpClient().doGet("https://app.backend.example/scrm/mobile/customer/allocation/list", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) throws JSONException {
                DebugLog.e("客户分配："+response);
                JSONObject object = new JSONObject(response);
                // optString yields "" when status is absent, so such a reply fails the equals
                // check and goes to onFailed instead of throwing.
                String status = object.optString("status");
                if (status.equals("1")){
                    // A success reply without an aaData array throws a JSONException here, which
                    // EBCallback hands to onEBError, so it ends in onFailed.
                    String array = object.getJSONArray("aaData").toString();
                    List<CustomerAllotInfo> list = JsonBeans.getJsonList(array,new TypeToken<List<CustomerAllotInfo>>(){});
                    // Clears the checked flag on every parsed item before the list is handed over,
                    // so a freshly loaded page starts with nothing selected.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setChecked(false);
                    }
                    // status is always "1" here, since this call only runs inside the success
                    // branch.
                    callBack.onListSuccess(status,list);
                }else{
                    callBack.onFailed("加载失败，请稍后重试");
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                // The transport error text in errorMsg is dropped. The listener gets the same
                // fixed message as it does for a non-success status.
                callBack.onFailed("加载失败，请稍后重试");
            }
        });
    }

    /**
     * Uses the same endpoint, page size and reply handling as the one-argument overload, with
     * name, uname and assigned sent as extra query filters. Each value is put in the map as given,
     * null included, because HashMap accepts null values.
     */
    public void requestAllotList(String currentPage,String name,String uname,String assigned){
        Map<String,String> params = new HashMap<>();
        params.put("currentPage",currentPage);
        params.put("limit","20");
        params.put("name",name);
        params.put("uname",uname);
        params.put("assigned",assigned);
        DebugLog.e("currentPage=="+currentPage);
        DebugLog.e("name=="+name);
        DebugLog.e("uname=="+uname);
        DebugLog.e("assigned=="+assigned);
        new MyOkHttpClient().doGet("https://app.backend.example/scrm/mobile/customer/allocation/list", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) throws JSONException {
                DebugLog.e("客户分配："+response);
                JSONObject object = new JSONObject(response);
                String status = object.optString("status");
                if (status.equals("1")){
                    String array = object.getJSONArray("aaData").toString();
                    List<CustomerAllotInfo> list = JsonBeans.getJsonList(array,new TypeToken<List<CustomerAllotInfo>>(){});
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setChecked(false);
                    }
                    callBack.onListSuccess(status,list);
                }else{
                    callBack.onFailed("加载失败，请稍后重试");
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                callBack.onFailed("加载失败，请稍后重试");
            }
        });
    }

    /**
     * Loads the allocation records of one customer from a separate endpoint and hands them to
     * onAllotDetailList. No paging parameters are sent, and no checked state is reset.
     */
    public void requestAllotDetail(String customerId){
        Map<String,String> params = new HashMap<>();
        params.put("customerId",customerId);
        new MyOkHttpClient().doGet("https://app.backend.example/scrm/mobile/customer/appointor/records", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) throws JSONException {
                DebugLog.e("分配详情："+response);
                JSONObject object = new JSONObject(response);
                String status = object.optString("status");
                if (status.equals("1")){
                    String array = object.optJSONArray("aaData").toString();
                    List<AllotDetail> list = JsonBeans.getJsonList(array,new TypeToken<List<AllotDetail>>(){});
                    callBack.onAllotDetailList(list);
                }else{
                    callBack.onFailed("加载失败，请稍后重试");
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                callBack.onFailed("加载失败，请稍后重试");
            }
        });
    }

    /**
     * Both list overloads report to onListSuccess and the detail request reports to
     * onAllotDetailList. Every failure of any request reaches onFailed with identical text, so the
     * implementer cannot tell from the message which request failed.
     */
    public interface AllotCallBack{
        void onListSuccess(String status,List<CustomerAllotInfo> list);
        void onAllotDetailList(List<AllotDetail> list);
        void onFailed(String msg);
    }
}
