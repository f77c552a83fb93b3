/*
 * Loads two paged lists for the promotion screens, point-check records and promotion assistants,
 * and passes the parsed results to the callback given at construction. Every request is a GET with
 * a fixed page size of 20, the caller's page number and the member uid. Each response is parsed
 * with org.json. Only a status of "1" counts as success. In that case the "aaData" array is turned
 * back into a string and mapped with Gson into model objects. Any other status, and any transport
 * error, reaches the same onFailed with one fixed retry message, so the callback cannot tell the
 * two apart. Both onIntegralList overloads hit the same endpoint and parse the same way.
 */
package com.PrileLor.promote.controller;

import com.PrileLor.http.EBCallback;
import com.PrileLor.http.MyOkHttpClient;
import com.PrileLor.promote.model.IntegralList;
import com.PrileLor.promote.model.PromoteAssistant;
import com.PrileLor.utils.DebugLog;
import com.PrileLor.utils.JsonBeans;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoteController {
    private PromoteCallBack promoteCallBack;

    public PromoteController(PromoteCallBack promoteCallBack) {
        this.promoteCallBack = promoteCallBack;
    }

    /**
     * 积分列表
     */
    public void onIntegralList(String pageNo, String memId) {
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", pageNo);
        // The page size is fixed at 20, so pageNo is the only paging input. For example, pageNo
        // "3" asks for records 41 to 60 if the server counts pages from 1.
        map.put("limit", "20");
        map.put("uid", memId);
        MyOkHttpClient myOkHttpClient = new MyOkHttpClient();
        myOkHttpClient.doGet("https://app.backend.example/scrm/promotionManage/pointChecks", map, new EBCallback() {
            @Override
            public void onEBResponse(String result) throws JSONException {
                DebugLog.e("积分列表：" + result);
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                // optString returns an empty string when "status" is absent, so a reply without it
                // falls into the failure branch instead of throwing.
                if (status.equals("1")) {
                    // The array is turned back into JSON text because JsonBeans.getJsonList takes
                    // a string. The anonymous TypeToken subclass keeps the List<IntegralList>
                    // element type at runtime for Gson.
                    String array = jsonObject.optJSONArray("aaData").toString();
                    List<IntegralList> integralLists = JsonBeans.getJsonList(array, new TypeToken<List<IntegralList>>() {
                    });
                    promoteCallBack.onIntegralSuccess(status, integralLists);
                } else {
                    promoteCallBack.onFailed("加载失败，请稍后重试");
                }
            }

            @Override
            public void onEBError(String error) {
                promoteCallBack.onFailed("加载失败，请稍后重试");
            }
        });
    }

    /**
     * This is the filtered form of the point-check query. It sends the same paging fields plus
     * phase, assistantName and customerName, and handles the response exactly like the
     * two-argument overload.
     */
    public void onIntegralList(String pageNo, String memId, String phase, String assistantName, String customerName) {
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", pageNo);
        map.put("limit", "20");
        map.put("uid", memId);
        map.put("phase", phase);
        map.put("assistantName", assistantName);
        map.put("customerName", customerName);
        DebugLog.e("uid=" + memId + ",phase=" + phase + ",推广助理=" + assistantName + ",客户名称=" + customerName);
        MyOkHttpClient myOkHttpClient = new MyOkHttpClient();
        myOkHttpClient.doGet("https://app.backend.example/scrm/promotionManage/pointChecks", map, new EBCallback() {
            @Override
            public void onEBResponse(String result) throws JSONException {
                DebugLog.e("积分列表：" + result);
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                if (status.equals("1")) {
                    String array = jsonObject.optJSONArray("aaData").toString();
                    List<IntegralList> integralLists = JsonBeans.getJsonList(array, new TypeToken<List<IntegralList>>() {
                    });
                    promoteCallBack.onIntegralSuccess(status, integralLists);
                } else {
                    promoteCallBack.onFailed("加载失败，请稍后重试");
                }
            }

            @Override
            public void onEBError(String error) {
                promoteCallBack.onFailed("加载失败，请稍后重试");
            }
        });
    }

    /**
     * 推广助理
     */
    public void onAssistant(String pageNo, String memId) {
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", pageNo);
        map.put("limit", "20");
        map.put("uid", memId);
        DebugLog.e("uid==" + memId);
        MyOkHttpClient myOkHttpClient = new MyOkHttpClient();
        // Queries the assistants endpoint with the same paging fields. It differs from the
        // point-check calls only in the model type and the extra fields read on success.
        myOkHttpClient.doGet("https://app.backend.example/scrm/promotionManage/myAssistants", map, new EBCallback() {
            @Override
            public void onEBResponse(String result) throws JSONException {
                DebugLog.e("response==" + result);
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                if (status.equals("1")) {
                    String array = jsonObject.optJSONArray("aaData").toString();
                    List<PromoteAssistant> promoteAssistants = JsonBeans.getJsonList(array, new TypeToken<List<PromoteAssistant>>() {
                    });
                    // The top-level "url" and "pictureUrl" fields are read only on success. If
                    // they are absent, optString turns them into empty strings.
                    String url = jsonObject.optString("url");
                    String imgUrl = jsonObject.optString("pictureUrl");
                    promoteCallBack.onAssistantSuccess(status, promoteAssistants,url,imgUrl);
                } else {
                    promoteCallBack.onFailed("加载失败，请稍后重试");
                }
            }

            @Override
            public void onEBError(String error) {
                promoteCallBack.onFailed("加载失败，请稍后重试");
            }
        });
    }

    /**
     * All callbacks run from inside the EBCallback handlers. onFailed is shared by every request
     * this controller makes.
     */
    public interface PromoteCallBack {
        void onIntegralSuccess(String status, List<IntegralList> integralList);

        void onAssistantSuccess(String status, List<PromoteAssistant> promoteAssistants,String url,String imgUrl);

        void onFailed(String msg);
    }
}
