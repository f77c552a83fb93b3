/*
 * Loads two lookup lists from the backend, design styles and house types, and passes each to a
 * StyleListCallBack. Both methods send a GET with no parameters. On status 1 they parse the aaData
 * array into DesignStyle objects. A non-1 status or a transport error produces no callback,
 * because the interface has no failure method.
 */
package com.PrileLor.order.controller;

import com.PrileLor.http.EBCallback;
import com.PrileLor.http.MyOkHttpClient;
import com.PrileLor.order.model.DesignStyle;
import com.PrileLor.utils.DebugLog;
import com.PrileLor.utils.JsonBeans;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StyleListController {
    /**
     * Set once in the constructor; both list requests report to this listener.
     */
    private StyleListCallBack styleListCallBack;

    public StyleListController(StyleListCallBack styleListCallBack) {
        this.styleListCallBack = styleListCallBack;
    }

    /**
     * 获得设计风格列表
     */
    public void getStyleList() {
        // Uses the doGet overload that takes no parameter map.
        new MyOkHttpClient().doGet("https://app.backend.example/scrm/mobile/order/getStyleList", new EBCallback() {
            @Override
            public void onEBResponse(String result) throws JSONException {
                DebugLog.e("设计风格：" + result);
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                // Any other status, including a missing one read as an empty string, ends here
                // without notifying the listener.
                if (status.equals("1")) {
                    String aaData = jsonObject.optJSONArray("aaData").toString();
                    List<DesignStyle> designeStyles = JsonBeans.getJsonList(aaData,
                            new TypeToken<List<DesignStyle>>() {
                            });
                    styleListCallBack.onStyleListSuccess(designeStyles);
                }
            }

            @Override
            public void onEBError(String errorMsg) {

            }
        });
    }

    /**
     * 获得户型列表
     */
    public void getTypeList() {
        new MyOkHttpClient().doGet("https://app.backend.example/scrm/mobile/order/getHouseTypList", new EBCallback() {
            @Override
            public void onEBResponse(String result) throws JSONException {
                DebugLog.e("房屋户型：" + result);
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                if (status.equals("1")) {
                    String aaData = jsonObject.optJSONArray("aaData").toString();
                    // House types reuse the DesignStyle model, so both lists are read through the
                    // same fields.
                    List<DesignStyle> designeStyles = JsonBeans.getJsonList(aaData,
                            new TypeToken<List<DesignStyle>>() {
                            });
                    styleListCallBack.onTypeListSuccess(designeStyles);
                }
            }

            @Override
            public void onEBError(String errorMsg) {

            }
        });
    }

    /**
     * Declares two success methods, one per list, so an implementer must provide both even if it
     * only requests one list.
     */
    public interface StyleListCallBack {
        void onStyleListSuccess(List<DesignStyle> listStyle);

        void onTypeListSuccess(List<DesignStyle> listType);
    }
}
