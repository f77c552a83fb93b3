/*
 * Fetches member statistics from the backend and hands the parsed lists to the one
 * StatisticsCallBack given at construction. There are three kinds of statistic: page visits,
 * property style and house type. Each kind has a list method and a chart method; both hit the same
 * endpoint with the same three query parameters and differ only in which JSON arrays they read and
 * which callback method they call. A reply counts as success only when its "status" field is the
 * string "1". Any other status, and any transport error, ends in onFailed with one fixed message,
 * and a new MyOkHttpClient is made for each call.
 */
package com.PrileLor.member.controller;

import com.PrileLor.http.EBCallback;
import com.PrileLor.http.MyOkHttpClient;
import com.PrileLor.member.modle.MemberStatisticBean;
import com.PrileLor.utils.DebugLog;
import com.PrileLor.utils.JsonBeans;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberStatisticsController {
    /**
     * Receiver of every result, set once in the constructor and shared by all six request methods,
     * so a caller wanting different handling per request needs a separate controller.
     */
    private StatisticsCallBack callBack;

    public MemberStatisticsController(StatisticsCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 网页访问统计列表
     */
    public void getVisitStatistics(String viewMode, String memberId, String orderString) {
        // Parameters are passed as given; the fragment in this document sends "0" as viewMode, the
        // member id, and "times" as orderString.
        Map<String, String> params = new HashMap<>();
        params.put("viewMode", viewMode);
        params.put("memberId", memberId);
        params.put("orderString", orderString);
        DebugLog.e("viewMode==" + viewMode);
        DebugLog.e("memberId==" + memberId);
        DebugLog.e("orderString==" + orderString);


        MyOkHttpClient httpClient = new MyOkHttpClient();
        httpClient.doGet("https://app.backend.example/scrm/member/statics/page", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) throws JSONException {
                DebugLog.e("response==" + response);
                JSONObject jsonObject = new JSONObject(response);
                // optString yields an empty string when "status" is missing, so such a reply falls
                // to the failure branch rather than throwing at this check.
                if (jsonObject.optString("status").equals("1")) {
                    // The list view reads only the accessPage array; any other arrays in the reply
                    // are ignored.
                    String data = jsonObject.optJSONArray("accessPage").toString();

                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // so the JSON text can be parsed into MemberStatisticBean items rather than
                    // untyped maps.
                    TypeToken<List<MemberStatisticBean>> listType = new TypeToken<List<MemberStatisticBean>>() {
                    };
                    List<MemberStatisticBean> list = JsonBeans.getJsonList(data,listType);
                    callBack.onSuccess(list);
                } else {
                    callBack.onFailed("加载失败，请稍候重试");
                }
            }

            @Override
            public void onEBError(String errorMsg) {
                // A transport error gets the same user message as a bad status, so the screen
                // cannot tell the two apart; errorMsg itself is not passed on.
                callBack.onFailed("加载失败，请稍候重试");
            }
        });
    }

    /**
     * 网页访问统计图
     */
    public void getVisitStatisticsImg(String viewMode, String memberId, String orderString) {
        Map<String, String> params = new HashMap<>();
        params.put("viewMode", viewMode);
        params.put("memberId", memberId);
        params.put("orderString", orderString);
        DebugLog.e("viewMode==" + viewMode);
        DebugLog.e("memberId==" + memberId);
        DebugLog.e("orderString==" + orderString);


        MyOkHttpClient httpClient = new MyOkHttpClient();
        // Same endpoint and parameters as getVisitStatistics; the chart variant differs only in
        // reading two arrays from the same reply.
        httpClient.doGet("https://app.backend.example/scrm/member/statics/page", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) throws JSONException {
                DebugLog.e("response==" + response);
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.optString("status").equals("1")) {
                    // accessTimePage carries the stay-time rows and accessPage the visit-count
                    // rows; one TypeToken serves both parses.
                    String data = jsonObject.optJSONArray("accessTimePage").toString();
                    TypeToken<List<MemberStatisticBean>> listType = new TypeToken<List<MemberStatisticBean>>() {
                    };
                    List<MemberStatisticBean> list = JsonBeans.getJsonList(data,listType);

                    String data2 = jsonObject.optJSONArray("accessPage").toString();
                    List<MemberStatisticBean> list2 = JsonBeans.getJsonList(data2,listType);

                    // Argument order matters: accessPage (list2) goes in as imgVisitBean and
                    // accessTimePage (list) as imgStayBean, the reverse of the order in which they
                    // were parsed.
                    callBack.onSuccessImg(list2, list);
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
     * 楼盘风格统计列表
     */
    public void getStyleStatistics(String viewMode, String memberId, String orderString) {
        Map<String, String> params = new HashMap<>();
        params.put("viewMode", viewMode);
        params.put("memberId", memberId);
        params.put("orderString", orderString);
        DebugLog.e("viewMode==" + viewMode);
        DebugLog.e("memberId==" + memberId);
        DebugLog.e("orderString==" + orderString);


        MyOkHttpClient httpClient = new MyOkHttpClient();
        // Style statistics use the same request shape and reply handling as the page-visit list;
        // only the endpoint path changes.
        httpClient.doGet("https://app.backend.example/scrm/member/statics/style", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) throws JSONException {
                DebugLog.e("response==" + response);
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.optString("status").equals("1")) {
                    String data = jsonObject.optJSONArray("accessPage").toString();
                    TypeToken<List<MemberStatisticBean>> listType = new TypeToken<List<MemberStatisticBean>>() {
                    };
                    List<MemberStatisticBean> list = JsonBeans.getJsonList(data,listType);

                    callBack.onSuccess(list);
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
     * 楼盘风格统计图
     */
    public void getStyleStatisticsImg(String viewMode, String memberId, String orderString) {
        Map<String, String> params = new HashMap<>();
        params.put("viewMode", viewMode);
        params.put("memberId", memberId);
        params.put("orderString", orderString);
        DebugLog.e("viewMode==" + viewMode);
        DebugLog.e("memberId==" + memberId);
        DebugLog.e("orderString==" + orderString);


        MyOkHttpClient httpClient = new MyOkHttpClient();
        // Same two-array parse and swapped hand-off as getVisitStatisticsImg, against the style
        // endpoint.
        httpClient.doGet("https://app.backend.example/scrm/member/statics/style", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) throws JSONException {
                DebugLog.e("response==" + response);
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.optString("status").equals("1")) {
                    String data = jsonObject.optJSONArray("accessTimePage").toString();
                    TypeToken<List<MemberStatisticBean>> listType = new TypeToken<List<MemberStatisticBean>>() {
                    };
                    List<MemberStatisticBean> list = JsonBeans.getJsonList(data,listType);

                    String data2 = jsonObject.optJSONArray("accessPage").toString();
                    List<MemberStatisticBean> list2 = JsonBeans.getJsonList(data2,listType);

                    callBack.onSuccessImg(list2, list);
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
     * 楼盘户型统计列表
     */
    public void getHouseTypeStatistics(String viewMode, String memberId, String orderString) {
        Map<String, String> params = new HashMap<>();
        params.put("viewMode", viewMode);
        params.put("memberId", memberId);
        params.put("orderString", orderString);
        DebugLog.e("viewMode==" + viewMode);
        DebugLog.e("memberId==" + memberId);
        DebugLog.e("orderString==" + orderString);


        MyOkHttpClient httpClient = new MyOkHttpClient();
        // House-type statistics, again reading only accessPage for the list form.
        httpClient.doGet("https://app.backend.example/scrm/member/statics/houseStyle", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) throws JSONException {
                DebugLog.e("response==" + response);
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.optString("status").equals("1")) {
                    String data = jsonObject.optJSONArray("accessPage").toString();
                    TypeToken<List<MemberStatisticBean>> listType = new TypeToken<List<MemberStatisticBean>>() {
                    };
                    List<MemberStatisticBean> list = JsonBeans.getJsonList(data,listType);

                    callBack.onSuccess(list);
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
     * 楼盘户型统计图
     */
    public void getHouseTypeStatisticsImg(String viewMode, String memberId, String orderString) {
        Map<String, String> params = new HashMap<>();
        params.put("viewMode", viewMode);
        params.put("memberId", memberId);
        params.put("orderString", orderString);
        DebugLog.e("viewMode==" + viewMode);
        DebugLog.e("memberId==" + memberId);
        DebugLog.e("orderString==" + orderString);


        MyOkHttpClient httpClient = new MyOkHttpClient();
        // This is the request HouseTypeImgFragment issues; its reply is parsed exactly as in the
        // other two chart methods.
        httpClient.doGet("https://app.backend.example/scrm/member/statics/houseStyle", params, new EBCallback() {
            @Override
            public void onEBResponse(String response) throws JSONException {
                DebugLog.e("response==" + response);
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.optString("status").equals("1")) {
                    String data = jsonObject.optJSONArray("accessTimePage").toString();
                    TypeToken<List<MemberStatisticBean>> listType = new TypeToken<List<MemberStatisticBean>>() {
                    };
                    List<MemberStatisticBean> list = JsonBeans.getJsonList(data,listType);

                    String data2 = jsonObject.optJSONArray("accessPage").toString();
                    List<MemberStatisticBean> list2 = JsonBeans.getJsonList(data2,listType);

                    callBack.onSuccessImg(list2, list);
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
     * List methods report through onSuccess and chart methods through onSuccessImg; both kinds use
     * onFailed for a bad status or a transport error.
     */
    public interface StatisticsCallBack {
        /**
         * Both lists share one bean type; the visit list is read for its access-count fields and
         * the stay list for its visit-time fields, as HouseTypeImgFragment shows.
         */
        void onSuccessImg(List<MemberStatisticBean> imgVisitBean, List<MemberStatisticBean> imgStayBean);

        void onSuccess(List<MemberStatisticBean> mList);

        void onFailed(String msg);
    }
}
