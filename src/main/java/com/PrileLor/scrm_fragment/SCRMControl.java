/*
 * Fetches SCRM data for a given type with a GET request and parses the JSON reply into SCRMBean
 * with fastjson. The result goes to the SCRMCallBack given to the constructor.
 */
package com.PrileLor.scrm_fragment;

import com.PrileLor.http.EBCallback;
import com.PrileLor.http.MyOkHttpClient;
import com.PrileLor.utils.DebugLog;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SCRMControl {

    SCRMCallBack callBack;

    public SCRMControl(SCRMCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Leaves callBack null, while getDate reports every outcome through callBack, so call getDate
     * only on instances built with a callback.
     */
    public SCRMControl() {

    }

    //获取接口数据
    public void getDate(String type) {
        String url = "https://app.backend.example/scrm/mobile/index";
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        new MyOkHttpClient().doGet(url, map, new EBCallback() {
            @Override
            public void onEBResponse(String result) throws JSONException {
                SCRMBean response = JSON.parseObject(result, SCRMBean.class);
                // Only status 1 reaches getSuccess; any other status is reported as a failure with
                // an empty message. Transport errors arrive in onEBError with their own text.
                if (response.getStatus() == 1) {
                    callBack.getSuccess(response);
                } else {
                    callBack.getFaild("");
                }
                DebugLog.i("scrm测试" + result);
            }

            @Override
            public void onEBError(String error) {
                callBack.getFaild(error);
            }
        });
    }


    public interface SCRMCallBack {
        //接口请求成功
        void getSuccess(SCRMBean result);

        //接口失败
        void getFaild(String error);


    }
}
