/*
 * Submits a point application as a POST carrying the point amount and the point-check id, then
 * reports the server's answer to the callback supplied at construction. The response's status and
 * statusMsg are forwarded unchanged whatever their values, so the caller decides what counts as
 * success. A transport error becomes onFailed with a fixed message. Each call builds a new HTTP
 * client, and no state is kept between calls.
 */
package com.PrileLor.promote.controller;

import com.PrileLor.http.EBCallback;
import com.PrileLor.http.MyOkHttpClient;
import com.PrileLor.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyController {
    private ApplyCallBack applyCallBack;

    public ApplyController(ApplyCallBack applyCallBack) {
        this.applyCallBack = applyCallBack;
    }

    /**
     * 积分申请
     */
    public void onApply(String point, String pointCheckId) {
        Map<String, String> map = new HashMap<>();
        map.put("point", point);
        map.put("pointCheckId", pointCheckId);
        DebugLog.e("url===" + "https://app.backend.example/scrm/promotionManage/apply");
        MyOkHttpClient myOkHttpClient = new MyOkHttpClient();
        myOkHttpClient.doPost("https://app.backend.example/scrm/promotionManage/apply", map, new EBCallback() {
            @Override
            public void onEBResponse(String result) throws JSONException {
                DebugLog.e("积分申请：" + result);
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("statusMsg");
                // No status check happens here, so a rejected application also arrives through
                // onApplySuccess. The caller has to inspect status.
                applyCallBack.onApplySuccess(status, statusMsg);
            }

            @Override
            public void onEBError(String error) {
                // The error text from the client is dropped, and the callback only gets a fixed
                // retry message.
                applyCallBack.onFailed("加载失败，请稍候重试");
            }
        });
    }

    public interface ApplyCallBack {
        void onApplySuccess(String status, String statusMsg);

        void onFailed(String msg);
    }
}
