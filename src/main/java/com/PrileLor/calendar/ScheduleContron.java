/*
 * Fetches the calendar list with a GET request carrying status, branch and time-range parameters.
 * It parses the response into a ScheduleBean with fastjson and reports the result through
 * GetScheduleListCallBack. The callback field is only set by the one-argument constructor, so
 * results can be delivered only when that constructor is used.
 */
package com.PrileLor.calendar;

import com.PrileLor.http.EBCallback;
import com.PrileLor.http.MyOkHttpClient;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ScheduleContron {
    public interface GetScheduleListCallBack {
        void getScheduleListSuccess(ScheduleBean scheduleBean);
        void getDcheduleListFaild(String error);
    }

    GetScheduleListCallBack getScheduleListCallBack;

    public ScheduleContron() {
    }

    public ScheduleContron(GetScheduleListCallBack getScheduleListCallBack) {
        this.getScheduleListCallBack = getScheduleListCallBack;
    }

    /**
     * The four arguments become the query parameters status, belongsBranch, start and end, in that
     * order.
     */
    public void getScheduleList(String status, String id, String Stime, String Etime){
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        map.put("belongsBranch", id);
        map.put("start", Stime);
        map.put("end", Etime);
        // A new client is created for each request.
        MyOkHttpClient okHttpClient = new MyOkHttpClient();
        okHttpClient.doGet("https://app.backend.example/scrm/mobile/calendar/list", map, new EBCallback() {

            @Override
            public void onEBResponse(String response) throws JSONException {
                ScheduleBean scheduleBean = JSON.parseObject(response,ScheduleBean.class);
                // Status 1 reaches the success callback; any other status reports failure with an
                // empty message.
                if (scheduleBean.getStatus() == 1) {
                    getScheduleListCallBack.getScheduleListSuccess(scheduleBean);
                } else {
                    getScheduleListCallBack.getDcheduleListFaild("");
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                // A transport error passes its message through unchanged, while a parsed response
                // with a non-1 status reports an empty message.
                getScheduleListCallBack.getDcheduleListFaild(errorMsg);
            }
        });
    }
}
