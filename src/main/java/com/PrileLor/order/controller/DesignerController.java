/*
 * Fetches one page of designers from the backend and passes the parsed list to a caller-supplied
 * DesignerCallBack. onDesignerList builds fixed query parameters plus the caller's page number and
 * sends a GET through MyOkHttpClient. The anonymous EBCallback then turns the JSON reply into
 * either onDesignerSuccess or onFailed.
 */
package com.PrileLor.order.controller;

import com.PrileLor.http.EBCallback;
import com.PrileLor.http.MyOkHttpClient;
import com.PrileLor.order.model.Designer;
import com.PrileLor.utils.DebugLog;
import com.PrileLor.utils.JsonBeans;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DesignerController {
    /**
     * Set once in the constructor, so every reply from this controller goes to this one listener.
     */
    private DesignerCallBack designerCallBack;

    public DesignerController(DesignerCallBack designerCallBack) {
        this.designerCallBack = designerCallBack;
    }

    /**
     * 获得设计师列表
     */
    public void onDesignerList(String currentPage) {
        // Page size and type are fixed here, so only the page number varies between calls.
        Map<String, String> params = new HashMap<>();
        params.put("limit", "20");
        params.put("type", "3");
        params.put("currentPage", currentPage);
        new MyOkHttpClient().doGet("https://app.backend.example/scrm/user/choose/list", params, new
                EBCallback() {
            @Override
            public void onEBResponse(String response) throws JSONException {
                DebugLog.e("设计师列表=" + response);
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.optString("status");
                // optString yields an empty string when status is absent, so a missing field falls
                // into the failure branch like any value other than 1.
                if (status.equals("1")) {
                    String aaData = jsonObject.optJSONArray("aaData").toString();
                    List<Designer> designers = JsonBeans.getJsonList(aaData, new TypeToken<List<Designer>>() {
                    });
                    // The raw status string is passed along with the list, although at this point
                    // it is always 1.
                    designerCallBack.onDesignerSuccess(status, designers);
                } else {
                    designerCallBack.onFailed("加载失败，请稍后重试");
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                // The transport error text is dropped, and the caller gets the same fixed message
                // as for a non-1 status.
                designerCallBack.onFailed("加载失败，请稍后重试");
            }
        });
    }

    public interface DesignerCallBack {
        void onDesignerSuccess(String status, List<Designer> designer);

        void onFailed(String message);
    }
}
