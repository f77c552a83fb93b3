/*
 * Sends customer requests to a backend over HTTP and reports each JSON reply to listener
 * interfaces. Each request method puts its arguments into a String map, creates a new
 * MyOkHttpClient, and posts or gets a fixed path; only the list request takes its URL from the
 * caller. Every reply handler parses the body with org.json and treats a "status" of "1" as
 * success; any other value sends "statusMsg" to the failure method. Transport errors go straight
 * to the failure method. The constructor decides which callback fields are set, so a method must
 * only be called on an object built with the callback it reports to, or a NullPointerException is
 * thrown when the reply arrives.
 */
package com.PrileLor.customer.controller;

import com.PrileLor.customer.modle.Customer;
import com.PrileLor.customer.modle.CustomerButton;
import com.PrileLor.customer.modle.CustomerDetail;
import com.PrileLor.customer.modle.CustomerGroups;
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

public class CustomerController {
    /**
     * The callback fields have no setters, so whatever the constructor leaves null stays null for
     * the whole life of the object.
     */
    private AddCustomerCallback mAddCustomerCallback;
    private CustomerGroupsCallback mCustomerGroupsCallback;
    private CustomerDetailCallback mCustomerDetailCallback;
    private CustomerStarCallback mCustomerStarCallback;
    private CustomerListCallback mCustomerListCallback;
    private IneffectiveCustomerCallback mIneffectiveCustomerCallback;
    /**
     * Reports the result of requestCustomerList: the parsed page, or failure text that can be the
     * server's "statusMsg", a transport error, or a JSON parse message.
     */
    public interface CustomerListCallback {
        void onListSuccessed(List<Customer> beans);
        void onListFailed(String err);
    }
    /**
     * Shared by requestCustomerStar and requestCustomerCancelStar. Both report success with fixed
     * local text, and that text is the only way a listener can tell which request finished.
     */
    public interface CustomerStarCallback {
        void onStarSuccessed(String result);
        void onStarFailed(String err);
    }
    /**
     * Gets the "customer" and "buttons" objects of one detail reply, each parsed into its own
     * model.
     */
    public interface CustomerDetailCallback {
        void onDetailSuccessed(CustomerDetail detail, CustomerButton buttons);
        void onDetailFailed(String err);

    }
    public interface CustomerGroupsCallback {
        void onGroupsSuccessed(List<CustomerGroups> beans);
        void onGroupsFailed(String err);
    }

    /**
     * Used by both requestAddCustomer and requestEditCustomer. Success always passes an empty
     * string.
     */
    public interface AddCustomerCallback {
        void onAddSuccessed(String result);
        void onAddFailed(String error);
    }
    public interface IneffectiveCustomerCallback {
        void onIneffectiveSuccessed(String result);
        void onIneffectiveFailed(String error);
    }
    /**
     * Enables only requestAddCustomer and requestEditCustomer.
     */
    public CustomerController(AddCustomerCallback addCustomerCallback) {
        mAddCustomerCallback = addCustomerCallback;
    }
    /**
     * Also sets the groups callback, so the same object can load groups with requestCustomerGroups
     * and then add or edit.
     */
    public CustomerController(AddCustomerCallback addCustomerCallback,CustomerGroupsCallback  customerGroupsCallback) {
        mAddCustomerCallback = addCustomerCallback;
        mCustomerGroupsCallback = customerGroupsCallback;
    }
    /**
     * Enables only requestCustomerDisable.
     */
    public CustomerController(IneffectiveCustomerCallback ineffectiveCustomerCallback) {
        mIneffectiveCustomerCallback = ineffectiveCustomerCallback;
    }
    /**
     * Enables only requestCustomerList.
     */
    public CustomerController(CustomerListCallback customerListCallback) {
        mCustomerListCallback = customerListCallback;
    }
    /**
     * Enables requestCustomerDetail, requestCustomerStar and requestCustomerCancelStar.
     */
    public CustomerController(CustomerDetailCallback customerDetailCallback,CustomerStarCallback customerStarCallback) {
        mCustomerDetailCallback = customerDetailCallback;
        mCustomerStarCallback = customerStarCallback;
    }
    /**
     * 标记无效
     */
    public void requestCustomerDisable(String id, String reason) {
        // Sends the customer id together with the reason text.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("reason", reason);

        DebugLog.e("id==" + id);
        MyOkHttpClient myOkHttpClient = new MyOkHttpClient();
        myOkHttpClient.doPost("https://app.backend.example/scrm/mobile/customer/disable", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
                DebugLog.e("标记无效==" + response);
                JSONObject myJsonObject = null;
                try {
                    myJsonObject = new JSONObject(response);
                    String status = myJsonObject.getString("status");
                    // The status is compared as a string, so only the exact text "1" counts as
                    // success. If a non-success reply has no "statusMsg", getString throws and the
                    // catch below takes over.
                    if ("1".equals(status)) {
                        mIneffectiveCustomerCallback.onIneffectiveSuccessed("操作成功");
                    } else {
                        mIneffectiveCustomerCallback.onIneffectiveFailed(myJsonObject.getString("statusMsg"));
                    }
                } catch (JSONException e) {
                    // A JSONException is only printed here and no listener method is called, so
                    // the caller gets no reply for an unparsable body.
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("标记无效==" + errorMsg);
                mIneffectiveCustomerCallback.onIneffectiveFailed(errorMsg);
            }
        });
    }
    /**
     * 客户加关注
     */
    public void requestCustomerStar(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);

        DebugLog.e("id==" + id);
        MyOkHttpClient myOkHttpClient = new MyOkHttpClient();
        myOkHttpClient.doPost("https://app.backend.example/scrm/mobile/customer/star", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
                DebugLog.e("客户加关注==" + response);
                JSONObject myJsonObject = null;
                try {
                    myJsonObject = new JSONObject(response);
                    String status = myJsonObject.getString("status");
                    if ("1".equals(status)) {
                        // The success result is fixed text, not the server's message.
                        mCustomerStarCallback.onStarSuccessed("关注成功");
                    } else {
                        mCustomerStarCallback.onStarFailed(myJsonObject.getString("statusMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("客户加关注==" + errorMsg);
                mCustomerStarCallback.onStarFailed(errorMsg);
            }
        });
    }
    /**
     * 客户取消关注
     */
    public void requestCustomerCancelStar(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);

        DebugLog.e("id==" + id);
        MyOkHttpClient myOkHttpClient = new MyOkHttpClient();
        myOkHttpClient.doPost("https://app.backend.example/scrm/mobile/customer/unstar", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
                DebugLog.e("客户取消关注==" + response);
                JSONObject myJsonObject = null;
                try {
                    myJsonObject = new JSONObject(response);
                    String status = myJsonObject.getString("status");
                    if ("1".equals(status)) {
                        // Success goes through the same callback as starring. Only the text "取消关注"
                        // instead of "关注成功" tells the listener this was an unstar.
                        mCustomerStarCallback.onStarSuccessed("取消关注");
                    } else {
                        mCustomerStarCallback.onStarFailed(myJsonObject.getString("statusMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("客户取消关注==" + errorMsg);
                mCustomerStarCallback.onStarFailed(errorMsg);
            }
        });
    }
    /**
     * 客户详情
     */
    public void requestCustomerDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);

        DebugLog.e("id==" + id);
        MyOkHttpClient myOkHttpClient = new MyOkHttpClient();
        myOkHttpClient.doGet("https://app.backend.example/scrm/mobile/customer/detail", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
                DebugLog.e("客户详情==" + response);
                JSONObject myJsonObject = null;
                try {
                    myJsonObject = new JSONObject(response);
                    String status = myJsonObject.getString("status");

                    // Both objects are read before the status check. A reply missing either one
                    // throws a JSONException and ends in the catch without calling onDetailFailed,
                    // even when the status is not "1".
                    JSONObject customer = myJsonObject.getJSONObject("customer");
                    JSONObject buttons = myJsonObject.getJSONObject("buttons");
                    if ("1".equals(status)) {
                        // Each JSONObject is turned back into text so that fastjson can map it
                        // onto its model class.
                        CustomerDetail beans = JSON.parseObject(customer.toString(),CustomerDetail.class);
                        CustomerButton but = JSON.parseObject(buttons.toString(),CustomerButton.class);
                        mCustomerDetailCallback.onDetailSuccessed(beans,but);
                    } else {
                        mCustomerDetailCallback.onDetailFailed(myJsonObject.getString("statusMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("客户详情==" + errorMsg);
                mCustomerDetailCallback.onDetailFailed(errorMsg);
            }
        });
    }
    /**
     * 客户分组
     */
    public void requestCustomerGroups() {
        // No query parameters are needed; an empty map is still passed to doGet.
        Map<String, String> params = new HashMap<>();

        MyOkHttpClient myOkHttpClient = new MyOkHttpClient();
        myOkHttpClient.doGet("https://app.backend.example/scrm/mobile/customer/groups", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
                DebugLog.e("客户分组==" + response);
                JSONObject myJsonObject = null;
                try {
                    myJsonObject = new JSONObject(response);
                    String status = myJsonObject.getString("status");
                    if ("1".equals(status)) {
                        // The "aaData" array is turned back into text for JsonBeans. The anonymous
                        // TypeToken subclass keeps the generic List element type, which Gson needs
                        // at runtime to build CustomerGroups objects.
                        String arraylist = myJsonObject.getJSONArray("aaData").toString();
                        List<CustomerGroups> beans = JsonBeans.getJsonList(arraylist,
                                new TypeToken<List<CustomerGroups>>() {
                                });
                        mCustomerGroupsCallback.onGroupsSuccessed(beans);
                    } else {
                        mCustomerGroupsCallback.onGroupsFailed(myJsonObject.getString("statusMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("客户分组==" + errorMsg);
                mCustomerGroupsCallback.onGroupsFailed(errorMsg);
            }
        });
    }
    /**
     * @param name      客户姓名
     * @param mobile    手机号码
     * @param address   详细地址
     * @param groupId   跟进状态Id
     * @param groupName 跟进状态Name
     * @param birthday  生日
     * @param job       职业
     * @param statue    状态值
     * @param remark    备注
     */
    public void requestAddCustomer(String id, String name, String mobile, String address, String groupId,
                                   String groupName, String birthday, String job, String statue, String remark) {
        Map<String, String> params = new HashMap<>();
        // The id is sent only when it is non-null and non-empty, so an empty id leaves the key out
        // of the request.
        if (id != null && id.length() > 0) {
            params.put("id", id);
        }
        // The remaining fields are put into the map as given, including null values, which a
        // HashMap accepts.
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("address", address);
        params.put("groupId", groupId);
        params.put("groupName", groupName);
        params.put("birthday", birthday);
        params.put("job", job);

        if (id != null && statue.length() > 0) {
            params.put("statue", statue);
        }
        params.put("remark", remark);


        DebugLog.e("id==" + id);
        DebugLog.e("name==" + name);
        DebugLog.e("mobile==" + mobile);
        DebugLog.e("address==" + address);
        DebugLog.e("groupId==" + groupId);
        DebugLog.e("groupName==" + groupName);
        DebugLog.e("birthday==" + birthday);
        DebugLog.e("job==" + job);
        DebugLog.e("statue==" + statue);

        DebugLog.e("remark==" + remark);
        MyOkHttpClient myOkHttpClient = new MyOkHttpClient();
        myOkHttpClient.doPost("https://app.backend.example/scrm/mobile/customer/add", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
                DebugLog.e("添加客户==" + response);
                JSONObject myJsonObject = null;
                try {
                    myJsonObject = new JSONObject(response);
                    String status = myJsonObject.getString("status");
                    if ("1".equals(status)) {
                        // Success carries an empty string; the listener gets nothing back from the
                        // reply body.
                        mAddCustomerCallback.onAddSuccessed("");
                    } else {
                        //手机号码已被注册
                        if ("手机号已被注册".equals(myJsonObject.getString("statusMsg"))) {
                            mAddCustomerCallback.onAddFailed("手机号码已存在");
                        } else if (myJsonObject.getString("statusMsg").contains("11位")) {
                            mAddCustomerCallback.onAddFailed("手机号码请输入11位阿拉伯数字");
                        } else if (myJsonObject.getString("statusMsg").contains("name")) {
                            mAddCustomerCallback.onAddFailed("请输入姓名");
                        } else {
                            mAddCustomerCallback.onAddFailed(myJsonObject.getString("statusMsg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("添加客户失败==" + errorMsg);
                mAddCustomerCallback.onAddFailed(errorMsg);
            }
        });
    }
    /**
     * @param name      客户姓名
     * @param mobile    手机号码
     * @param address   详细地址
     * @param groupId   跟进状态Id
     * @param groupName 跟进状态Name
     * @param birthday  生日
     * @param job       职业
     * @param statue    状态值
     * @param remark    备注
     */
    public void requestEditCustomer(String id, String name, String mobile, String address, String groupId,
                                    String groupName, String birthday, String job, String statue, String remark) {
        Map<String, String> params = new HashMap<>();
        // The parameters are built the same way as in requestAddCustomer; only the target path and
        // the reply mapping differ.
        if (id != null && id.length() > 0) {
            params.put("id", id);
        }
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("address", address);
        params.put("groupId", groupId);
        params.put("groupName", groupName);
        params.put("birthday", birthday);
        params.put("job", job);

        if (id != null && statue.length() > 0) {
            params.put("statue", statue);
        }
        params.put("remark", remark);


        DebugLog.e("id==" + id);
        DebugLog.e("name==" + name);
        DebugLog.e("mobile==" + mobile);
        DebugLog.e("address==" + address);
        DebugLog.e("groupId==" + groupId);
        DebugLog.e("groupName==" + groupName);
        DebugLog.e("birthday==" + birthday);
        DebugLog.e("job==" + job);
        DebugLog.e("statue==" + statue);

        DebugLog.e("remark==" + remark);
        MyOkHttpClient myOkHttpClient = new MyOkHttpClient();
        myOkHttpClient.doPost("https://app.backend.example/scrm/mobile/customer/edit", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
                DebugLog.e("编辑客户==" + response);
                JSONObject myJsonObject = null;
                try {
                    myJsonObject = new JSONObject(response);
                    String status = myJsonObject.getString("status");
                    if ("1".equals(status)) {
                        // The edit reports to the same add callback, so the listener cannot tell
                        // an edit result from an add result by the callback alone.
                        mAddCustomerCallback.onAddSuccessed("");
                    } else {
                        //手机号码已被注册
                        if ("手机号已被注册".equals(myJsonObject.getString("statusMsg"))) {
                            mAddCustomerCallback.onAddFailed("手机号码已存在");
                        } else

                            mAddCustomerCallback.onAddFailed(myJsonObject.getString("statusMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("编辑客户==" + errorMsg);
                mAddCustomerCallback.onAddFailed(errorMsg);
            }
        });
    }
    /**
     * 客户列表
     */
    public void requestCustomerList(String url, int currentPage, int limit,
                                      String querytime, String statues, String isMark, String name, String uname) {
        Map<String, String> params = new HashMap<>();
        // The page number and page size are sent as decimal strings; for example, currentPage 2
        // and limit 20 become "2" and "20".
        params.put("currentPage", "" + currentPage);
        params.put("limit", "" + limit);
        params.put("querytime", querytime);
        params.put("statues", statues);
        params.put("isMark", isMark);
        params.put("name", name);
        params.put("uname", uname);

        DebugLog.e("limit==" + limit);
        DebugLog.e("currentPage==" + currentPage);
        DebugLog.e("querytime==" + querytime);
        DebugLog.e("statues==" + statues);
        DebugLog.e("isMark==" + isMark);
        DebugLog.e("name==" + name);
        DebugLog.e("uname==" + uname);
        MyOkHttpClient myOkHttpClient = new MyOkHttpClient();
        // The URL comes from the caller, so one method serves any list endpoint that returns the
        // same status and "aaData" layout.
        myOkHttpClient.doGet(url, params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {
                DebugLog.e("团队列表==" + response);
                JSONObject myJsonObject = null;
                try {
                    myJsonObject = new JSONObject(response);
                    String status = myJsonObject.getString("status");
                    if ("1".equals(status)) {
                        String arraylist = myJsonObject.getJSONArray("aaData").toString();
                        List<Customer> beans = JsonBeans.getJsonList(arraylist,
                                new TypeToken<List<Customer>>() {
                                });
                        mCustomerListCallback.onListSuccessed(beans);
                    } else {
                        // optString returns an empty string when "statusMsg" is missing, so a
                        // failure reply always reaches onListFailed, possibly with empty text.
                        mCustomerListCallback.onListFailed(myJsonObject.optString("statusMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the other handlers in this class, a parse error here also calls
                    // onListFailed, with the exception message. A list screen therefore always
                    // gets a callback for every reply that arrives.
                    mCustomerListCallback.onListFailed(e.getMessage());
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("团队列表==" + errorMsg);
                mCustomerListCallback.onListFailed(errorMsg);
            }
        });
    }

}
