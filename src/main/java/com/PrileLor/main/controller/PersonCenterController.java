/*
 * Fetches one person's detail record by id with an HTTP GET and reports the outcome to the
 * callback given to the constructor. When the reply's "status" is "1", its "user" object is bound
 * to PersonCenter with fastjson and passed to onDetailSuccessed. Any other status passes
 * "statusMsg" to onDetailFailed, and transport errors pass their own message to the same method.
 * If the reply text cannot be parsed as JSON, the stack trace is printed and neither callback
 * method runs.
 */
package com.PrileLor.main.controller;

import com.PrileLor.http.EBCallback;
import com.PrileLor.http.MyOkHttpClient;
import com.PrileLor.main.modle.PersonCenter;
import com.PrileLor.utils.DebugLog;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterController {

    /**
     * Every outcome path calls this without a null check, so the constructor must be given a
     * non-null callback.
     */
    private PersonDetailCallback mPersonDetailCallback;

    public interface PersonDetailCallback {
        void onDetailSuccessed(PersonCenter personCenter);

        void onDetailFailed(String errorMsg);
    }

    public PersonCenterController(PersonDetailCallback personDetailCallback) {
        this.mPersonDetailCallback = personDetailCallback;
    }

    public void requestPersonDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);

        DebugLog.e("id==" + id);
        // The id is sent as the only query parameter, and the reply is handled in onEBResponse or
        // onEBError below.
        new MyOkHttpClient().doGet("https://app.backend.example/scrm/user/person/info", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) {

                try {
                    JSONObject myJsonObject = new JSONObject(response);
                    // "user" is read only on success, because a failure reply carries none.
                    String status = myJsonObject.getString("status");

                    if ("1".equals(status)) {

                        JSONObject user = myJsonObject.getJSONObject("user");
                        // Writes the org.json object back to text so fastjson can bind its keys to
                        // PersonCenter fields.
                        PersonCenter beans = JSON.parseObject(user.toString(), PersonCenter.class);
                        mPersonDetailCallback.onDetailSuccessed(beans);

                    } else {

                        mPersonDetailCallback.onDetailFailed(myJsonObject.getString("statusMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                DebugLog.e("个人信息==" + errorMsg);
                mPersonDetailCallback.onDetailFailed(errorMsg);
            }
        });
    }
}
