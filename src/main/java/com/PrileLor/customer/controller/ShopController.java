/*
 * Lists shops for selection and books a customer into a shop, reporting each result to one of two
 * listeners. Unlike the other request classes here, the single constructor takes both listeners,
 * so one instance can serve both requests. Each request builds a string parameter map and sends it
 * through a new MyOkHttpClient. It then parses the JSON reply with org.json and treats a status of
 * "1" as success. Shop entries come from the aaData array as Shop beans.
 */
package com.PrileLor.customer.controller;

import com.PrileLor.customer.modle.Shop;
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

public class ShopController {
    private ShopListCallback mShopListCallback;
    private AppointShopCallback mAppointShopCallback;

    public ShopController(ShopListCallback shopListCallback, AppointShopCallback appointShopCallback) {
        // Both fields are assigned here, and each is used only by its own request.
        mShopListCallback = shopListCallback;
        mAppointShopCallback = appointShopCallback;
    }

    /** 请求门店列表 */
    public void requestShopList(){
        Map<String, String> params = new HashMap<>();
        // The list request always sends type "1", with no caller-supplied filter.
        params.put("type", "1");
        DebugLog.e("type==" + "16843169");
        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doGet("https://app.backend.example/scrm/shop/choose/list", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
                DebugLog.e("门店列表=="+response);
                try {
                    JSONObject myJsonObject = new JSONObject(response);
                    String status = myJsonObject.getString("status");
                    // Only status "1" calls the list listener. Other statuses and parse failures
                    // produce no callback from this handler.
                    if ("1".equals(status)) {
                        String aaData = myJsonObject.getJSONArray("aaData").toString();
                        // The anonymous TypeToken keeps the List<Shop> element type for the Gson
                        // parse in JsonBeans.
                        List<Shop> beans = JsonBeans.getJsonList(aaData,
                                new TypeToken<List<Shop>> () { });
                        mShopListCallback.onListSuccessed(beans);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("门店列表=="+errorMsg);
                // Transport errors are the only path to onListFailed in this request.
                mShopListCallback.onListFailed(errorMsg);
            }
        });
    }

    /**  客户预约 */
    public void requestAppointShop(String shopid,String customerId,String userId,String remark) {
        // All four values go into the map as given, and HashMap keeps nulls under their keys.
        Map<String, String> params = new HashMap<>();
        params.put("shopid", shopid);
        params.put("customerId", customerId);
        params.put("userId", userId);
        params.put("remark", remark);

        DebugLog.e("shopid----"+shopid);
        DebugLog.e("customerId----"+customerId);
        DebugLog.e("userId----"+userId);
        DebugLog.e("remark----"+remark);
        MyOkHttpClient httpClient = new MyOkHttpClient();
        // The booking is posted, and its outcome goes only to mAppointShopCallback.
        httpClient.doPost("https://app.backend.example/scrm/mobile/customer/appointShop", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
                DebugLog.e("预约----"+response);
                try {
                    JSONObject myJsonObject = new JSONObject(response);
                    String status = myJsonObject.getString("status");
                    if ("1".equals(status)) {
                        // Success uses a fixed message, while any other status forwards the
                        // server's statusMsg.
                        mAppointShopCallback.onAppointSuccessed("预约成功");
                    } else {
                        String statusMsg = myJsonObject.getString("statusMsg");
                        mAppointShopCallback.onAppointFailed(statusMsg);
                    }
                } catch (JSONException e) {
                    // A malformed reply, or a failure reply without statusMsg, is printed here and
                    // neither appointment callback fires.
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("预约=="+errorMsg);
                // Network errors share onAppointFailed with a rejected booking.
                mAppointShopCallback.onAppointFailed(errorMsg);
            }
        });
    }

    /**
     * Listener for requestShopList.
     */
    public interface ShopListCallback {
        void onListSuccessed(List<Shop> shops);
        void onListFailed(String msg);
    }

    /**
     * Listener for requestAppointShop.
     */
    public interface AppointShopCallback {
        void onAppointSuccessed(String msg);
        void onAppointFailed(String msg);
    }

}
