/*
 * Sends order requests to the backend and reports every result through one OrderCallBack. Each
 * method builds a parameter map and sends it with a new MyOkHttpClient. An anonymous EBCallback
 * then parses the JSON reply and treats status 1 as success. The three list methods flatten the
 * server's groups of orders into one list, where a header Order carrying the group's time comes
 * before each group. The detail method also reads action flags, while the void, confirm and edit
 * methods only signal success or failure.
 */
package com.PrileLor.order.controller;

import com.PrileLor.http.EBCallback;
import com.PrileLor.http.MyOkHttpClient;
import com.PrileLor.order.model.Order;
import com.PrileLor.order.model.OrderByTime;
import com.PrileLor.order.model.OrderDetail;
import com.PrileLor.utils.DebugLog;
import com.PrileLor.utils.JsonBeans;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderController {

    /**
     * Single listener for all requests made by this controller; each reply is routed to one of its
     * methods.
     */
    private OrderCallBack callBack;

    public OrderController(OrderCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 获得客户订单列表
     */
    public void requestCustomerOrderList(String customerId) {
        // Only the customer id is passed; unlike the other list methods there is no page or limit.
        Map<String, String> optionsMap = new HashMap();
        optionsMap.put("customerId", customerId);
        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doGet("https://app.backend.example/scrm/mobile/order/customer", optionsMap,
                new EBCallback() {
                    @Override
                    public void onEBResponse(String result) throws JSONException {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        // Created before the status check, so a non-1 reply still reaches
                        // onOrderListSuccess with an empty list and the server's status rather
                        // than reaching onFailed; callers must check status themselves.
                        List<Order> list = new ArrayList<>();
                        if (status.equals("1")) {
                            String aaData = jsonObject.optJSONArray("aaData").toString();
                            List<OrderByTime> beans = JsonBeans.getJsonList(aaData, new
                                    TypeToken<List<OrderByTime>>() {
                                    });
                            // Flattens grouped data. For example, groups [{time T1, list [a, b]},
                            // {time T2, list [c]}] become [header T1, a, b, header T2, c]. Each
                            // header is a new Order with tag 1 and only its time and divider flag
                            // set.
                            for (int i = 0; i < beans.size(); i++) {
                                Order order = new Order();
                                order.setTime(beans.get(i).getTime());
                                order.setTag(1);
                                order.setShowDivide(false);
                                // Hides the divider on the first real order of the group, which
                                // sits right below the header once it is inserted. This requires
                                // each group's list to hold at least one order, because get(0)
                                // runs before the insert.
                                beans.get(i).getList().get(0).setShowDivide(false);
                                // The insert changes the deserialized group list itself. The whole
                                // group is then appended to the result, header first.
                                beans.get(i).getList().add(0, order);
                                list.addAll(beans.get(i).getList());
                            }
                        }
                        // Reached for both a success and a non-1 status; only a transport error
                        // goes to onFailed.
                        callBack.onOrderListSuccess(list, status);
                    }

                    @Override
                    public void onEBError(String errorMsg) {
                        callBack.onFailed("请求失败");
                    }
                });
    }

    /**
     * 获得所有订单列表
     */

    public void requestAllOrderList(String statue, String currentPage, String limit, String querytime) {
        // The four values are passed through unchanged, and the caller's currentPage and limit
        // control paging.
        Map<String, String> optionsMap = new HashMap();
        optionsMap.put("statue", statue);
        optionsMap.put("currentPage", currentPage);
        optionsMap.put("limit", limit);
        optionsMap.put("querytime", querytime);
        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doGet("https://app.backend.example/scrm/mobile/order/list", optionsMap,
                new EBCallback() {
                    @Override
                    public void onEBResponse(String result) throws JSONException {
                        DebugLog.e("订单列表：" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        // Uses the same grouping as the customer list, so a non-1 status still
                        // produces onOrderListSuccess with an empty list.
                        List<Order> list = new ArrayList<>();
                        if (status.equals("1")) {
                            String aaData = jsonObject.optJSONArray("aaData").toString();
                            List<OrderByTime> beans = JsonBeans.getJsonList(aaData, new
                                    TypeToken<List<OrderByTime>>() {
                                    });
                            for (int i = 0; i < beans.size(); i++) {
                                Order order = new Order();
                                order.setTime(beans.get(i).getTime());
                                order.setTag(1);
                                order.setShowDivide(false);
                                beans.get(i).getList().get(0).setShowDivide(false);
                                beans.get(i).getList().add(0, order);
                                list.addAll(beans.get(i).getList());
                            }
                        }
                        callBack.onOrderListSuccess(list, status);
                    }

                    @Override
                    public void onEBError(String errorMsg) {
                        callBack.onFailed("请求失败");
                    }
                });
    }

    /**
     * 获得筛选后的订单列表
     */
    public void searchOrderList(String startOn, String endOn, String statue, String
            customerName, String mobile, String signName, String designerName, String
                                        appointorName, String currentPage, String limit, String querytime) {
        // Uses the same list endpoint as requestAllOrderList, adding a date range and name and
        // mobile filters to the paging parameters.
        Map<String, String> optionsMap = new HashMap();
        optionsMap.put("startOn", startOn);
        optionsMap.put("endOn", endOn);
        optionsMap.put("statue", statue);
        optionsMap.put("customerName", customerName);
        optionsMap.put("mobile", mobile);
        optionsMap.put("signName", signName);
        optionsMap.put("designerName", designerName);
        optionsMap.put("appointorName", appointorName);
        optionsMap.put("currentPage", currentPage);
        optionsMap.put("limit", limit);
        optionsMap.put("querytime", querytime);
        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doGet("https://app.backend.example/scrm/mobile/order/list", optionsMap,
                new EBCallback() {
                    @Override
                    public void onEBResponse(String result) throws JSONException {
                        DebugLog.e("订单筛选=" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        // Unlike the other two list methods, the list is built only on success,
                        // and a non-1 status goes to onFailed instead of delivering an empty list.
                        if (status.equals("1")) {
                            List<Order> list = new ArrayList<>();
                            String aaData = jsonObject.optJSONArray("aaData").toString();
                            List<OrderByTime> beans = JsonBeans.getJsonList(aaData, new
                                    TypeToken<List<OrderByTime>>() {
                                    });
                            // Same header-insertion loop as in requestCustomerOrderList; the
                            // worked example there applies.
                            for (int i = 0; i < beans.size(); i++) {
                                Order order = new Order();
                                order.setTime(beans.get(i).getTime());
                                order.setTag(1);
                                order.setShowDivide(false);
                                beans.get(i).getList().get(0).setShowDivide(false);
                                beans.get(i).getList().add(0, order);
                                list.addAll(beans.get(i).getList());
                            }
                            callBack.onOrderListSuccess(list, status);
                        } else {
                            callBack.onFailed("加载失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onEBError(String errorMsg) {
                        callBack.onFailed("请求失败");
                    }
                });
    }

    /**
     * Voids an order by sending its id and a remark. Success carries no data, only
     * onOrderChangeSuccess.
     */
    public void onOrderObsolete(String id, String remark) {
        Map<String, String> optionsMap = new HashMap();
        optionsMap.put("id", id);
        optionsMap.put("remark", remark);
        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doGet("https://app.backend.example/scrm/mobile/order/disable", optionsMap,
                new EBCallback() {
                    @Override
                    public void onEBResponse(String result) throws JSONException {
                        DebugLog.e("订单作废==" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        if (status.equals("1")) {
                            callBack.onOrderChangeSuccess();
                        } else {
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
     * Sends the order id to the sigin endpoint and checks the reply only for status 1.
     */
    public void onOrderConfirm(String orderId) {
        Map<String, String> optionsMap = new HashMap();
        optionsMap.put("orderId", orderId);
        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doGet("https://app.backend.example/scrm/mobile/order/sigin", optionsMap,
                new EBCallback() {
                    @Override
                    public void onEBResponse(String result) throws JSONException {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        if (status.equals("1")) {
                            callBack.onOrderChangeSuccess();
                        } else {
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
     * Fetches one order together with the actions the server allows on it.
     */
    public void requestOrderDetail(String id) {
        Map<String, String> optionsMap = new HashMap();
        optionsMap.put("id", id);
        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doGet("https://app.backend.example/scrm/mobile/order/detail", optionsMap,
                new EBCallback() {
                    @Override
                    public void onEBResponse(String result) throws JSONException {
                        DebugLog.e("订单详情:" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        if (status.equals("1")) {
                            // Each flag defaults to false when its key is missing from buttons, so
                            // an absent key reads as the action not being allowed.
                            JSONObject button = jsonObject.optJSONObject("buttons");
                            boolean cancel = button.optBoolean("cancel", false);
                            boolean modify = button.optBoolean("modify", false);
                            boolean sign = button.optBoolean("sign", false);
                            Gson gson = new Gson();
                            // The order object is turned back into a string and mapped onto
                            // OrderDetail with a default Gson, so OrderDetail's field names must
                            // match the JSON keys.
                            OrderDetail orderDetail = gson.fromJson(jsonObject.optJSONObject
                                    ("order").toString(), OrderDetail.class);
                            callBack.onOrderDetailSuccess(orderDetail, cancel, modify, sign);
                        } else {
                            callBack.onFailed("加载失败，请稍候重试");
                        }
                    }

                    @Override
                    public void onEBError(String errorMsg) {
                        callBack.onFailed("加载失败，请稍候重试");
                    }
                });
    }

    /**
     * The caller's map is sent unchanged by POST, so the caller must supply every field the edit
     * endpoint needs.
     */
    public void onEditOrder(Map<String, String> params) {
        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doPost("https://app.backend.example/scrm/mobile/order/edit", params, new
                EBCallback() {
                    @Override
                    public void onEBResponse(String result) throws JSONException {
                        DebugLog.e("修改订单:" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        if (status.equals("1")) {
                            callBack.onOrderChangeSuccess();
                        } else {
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
     * List methods answer through onOrderListSuccess, detail through onOrderDetailSuccess, and
     * void, confirm and edit through onOrderChangeSuccess. onFailed always gets a fixed message,
     * never the server's error text.
     */
    public interface OrderCallBack {
        void onOrderListSuccess(List<Order> list, String status);

        void onFailed(String message);

        /**
         * The three booleans come from the reply's buttons object, in the order cancel, modify,
         * sign.
         */
        void onOrderDetailSuccess(OrderDetail orderDetail, boolean cancel, boolean modify, boolean sign);

        void onOrderChangeSuccess();
    }
}
