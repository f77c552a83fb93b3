/*
 * Sends order data to the backend and loads the style and house-type option lists, with each
 * result going to its own callback interface. requestAddBilling posts the order fields.
 * requestCustomerStyle fetches styles and, only when that succeeds, calls requestCustomerHouseType
 * itself, so the two lists load in that fixed order. Replies are parsed as JSON with a status
 * field, where "1" means success. Failures forward either the server's statusMsg or the transport
 * error text.
 */
package com.PrileLor.customer.controller;

import com.PrileLor.customer.modle.Style;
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

public class BillingController {
    private AddBillingCallback mAddBillingCallback;
    private BillingStyleCallback mBillingStyleCallback;
    private BillingHouseTypCallback mBillingHouseTypCallback;

    /**
     * Each request reports only to its own callback. requestCustomerStyle also triggers the
     * house-type request, so a caller of requestCustomerStyle needs a non-null house-type callback
     * as well as a style callback.
     */
    public BillingController(AddBillingCallback addBillingCallback,BillingStyleCallback billingStyleCallback,BillingHouseTypCallback billingHouseTypCallback) {
        this.mAddBillingCallback = addBillingCallback;
        this.mBillingStyleCallback = billingStyleCallback;
        this.mBillingHouseTypCallback = billingHouseTypCallback;
    }


    /**
     * 添加订单
     * @param id            订单id,为空时不提交
     * @param earnestMoney  定金
     * @param customerId    客户id
     * @param designerId    设计师id
     * @param designerName  设计师名
     * @param address       地址
     * @param livingArea    小区
     * @param money         费用
     * @param styleId       设计风格id
     * @param style         设计风格名
     * @param houseTypeId   户型id
     * @param houseType     户型名
     * @param acreage       建筑面积
     * @param remark        备注
     */
    public void requestAddBilling(String id, String earnestMoney, String customerId, String designerId, String designerName,String address,String livingArea, String money,String styleId, String style,String houseTypeId, String houseType, String acreage,String remark) {
        Map<String, String> params = new HashMap<>();
        // Both null and an empty string leave the id key out entirely. Every other field below is
        // put even when null, because HashMap accepts null values.
        if (id != null && id.length() > 0) {
            params.put("id",id);
        }
        params.put("earnestMoney", earnestMoney);
        params.put("customerId",customerId);
        params.put("designerId",designerId);
        params.put("designerName",designerName);
        params.put("address",address);
        params.put("livingArea",livingArea);
        params.put("money",money);
        params.put("styleId",styleId);
        params.put("style",style);
        params.put("houseTypeId",houseTypeId);
        params.put("houseType",houseType);
        params.put("acreage",acreage);
        params.put("remark",remark);
        DebugLog.e("id=="+id);
        DebugLog.e("earnestMoney=="+earnestMoney);
        DebugLog.e("customerId=="+customerId);
        DebugLog.e("designerId=="+designerId);
        DebugLog.e("designerName=="+designerName);
        DebugLog.e("address=="+address);
        DebugLog.e("livingArea=="+livingArea);
        DebugLog.e("money=="+money);
        DebugLog.e("styleId=="+styleId);
        DebugLog.e("style=="+style);
        DebugLog.e("houseTypeId=="+houseTypeId);
        DebugLog.e("houseType=="+houseType);
        DebugLog.e("acreage=="+acreage);
        DebugLog.e("remark=="+remark);
        // The order is sent as a POST, while the two list loads use GET.
        new MyOkHttpClient().doPost("https://app.backend.example/scrm/mobile/order/add",params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
            DebugLog.e("添加客户=="+response);
                try {
                    JSONObject myJsonObject = new JSONObject(response);
                    // getString throws when status is missing, and the catch below only prints the
                    // stack trace. In that case neither onAddSuccessed nor onAddFailed is called,
                    // and the caller gets no result.
                    String status = myJsonObject.getString("status");
                    if ("1".equals(status)) {
                        // The success text is fixed on the client; the reply's own message is not
                        // read on this path.
                        mAddBillingCallback.onAddSuccessed("下单成功");
                    } else {
                        // On a status other than "1", the server's statusMsg is passed on. If that
                        // key is absent, the JSONException is caught below and again no callback
                        // fires.
                        mAddBillingCallback.onAddFailed(myJsonObject.getString("statusMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
            DebugLog.e("添加客户失败=="+errorMsg);
                // The transport error text is forwarded as is, whereas the allocation and staff
                // requests replace it with a fixed message.
                mAddBillingCallback.onAddFailed(errorMsg);
            }
        });
    }
    /**
     * Sends an empty parameter map. When this is reached through requestCustomerStyle, it starts
     * only after the style list has been delivered.
     */
    public void requestCustomerHouseType() {
        Map<String, String> params = new HashMap<>();
        new MyOkHttpClient().doGet("https://app.backend.example/scrm/mobile/order/getHouseTypList", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
            DebugLog.e("房屋户型=="+response);
                try {
                    JSONObject myJsonObject = new JSONObject(response);
                    String status =myJsonObject.getString("status");
                    if ("1".equals(status)) {
                        // getJSONArray throws when aaData is absent or is not an array. That
                        // exception is caught below and only printed, leaving the caller with no
                        // callback.
                        String arraylist =myJsonObject.getJSONArray("aaData").toString();
                        // House types are parsed into the same Style type as design styles, so
                        // both lists share one item shape.
                        List<Style> beans = JsonBeans.getJsonList(arraylist,new TypeToken<List<Style>>(){});
                        mBillingHouseTypCallback.onHouseTypSuccessed(beans);
                    } else {
                        mBillingHouseTypCallback.onHouseTypFailed(myJsonObject.getString("statusMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
            DebugLog.e("房屋户型=="+errorMsg);
                mBillingHouseTypCallback.onHouseTypFailed(errorMsg);
            }
        });
    }
    public void requestCustomerStyle() {
        Map<String, String> params = new HashMap<>();
        new MyOkHttpClient().doGet("https://app.backend.example/scrm/mobile/order/getStyleList", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
            DebugLog.e("设计集合=="+response);
                try {
                    JSONObject myJsonObject = new JSONObject(response);
                    String status =myJsonObject.getString("status");
                    if ("1".equals(status)) {
                        String arraylist =myJsonObject.getJSONArray("aaData").toString();
                        List<Style> beans = JsonBeans.getJsonList(arraylist,new TypeToken<List<Style>>(){});
                        mBillingStyleCallback.onStyleSuccessed(beans);
                        // Called after onStyleSuccessed, so the style list is delivered first. If
                        // the style load fails, whether by status or by transport error, house
                        // types are never requested from here.
                        requestCustomerHouseType();
                    } else {
                        mBillingStyleCallback.onStyleFailed(myJsonObject.getString("statusMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
            DebugLog.e("设计集合=="+errorMsg);
                mBillingStyleCallback.onStyleFailed(errorMsg);
            }
        });
    }
    /**
     * Each request type reports through its own interface, so adding an order, loading styles and
     * loading house types never share a success or failure method.
     */
    public interface AddBillingCallback{
        void onAddSuccessed(String msg);
        void onAddFailed(String msg);
    }
    public interface BillingStyleCallback{
        void onStyleSuccessed(List<Style> list);
        void onStyleFailed(String msg);
    }
    public interface BillingHouseTypCallback{
        void onHouseTypSuccessed(List<Style> list);
        void onHouseTypFailed(String msg);
    }
}
