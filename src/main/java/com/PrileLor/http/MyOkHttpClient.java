/*
 * Builds GET, form POST and multipart upload requests through OkHttpUtils, stamps each with the
 * app name, platform and version headers, and executes it with the caller's callback. Only
 * uploadFiles keeps its RequestCall in the instance field build. So clearBuild can cancel only the
 * most recent upload made through this instance, and none of the GET or POST requests.
 */
package com.PrileLor.http;

import android.util.Pair;

import com.PrileLor.okhttp.OkHttpUtils;
import com.PrileLor.okhttp.builder.GetBuilder;
import com.PrileLor.okhttp.builder.OkHttpRequestBuilder;
import com.PrileLor.okhttp.builder.PostFormBuilder;
import com.PrileLor.okhttp.callback.Callback;
import com.PrileLor.okhttp.request.RequestCall;
import com.PrileLor.utils.ClientUtil;
import com.PrileLor.utils.DebugLog;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MyOkHttpClient {
    private static final String KEY_PLATEFORM = "Ekaidan-AppType";
    private static final String KEY_VERSION = "Ekaidan-AppVersion";
    private static final String KEY_APPNAME = "Ekaidan-AppName";
    /**
     * Latest upload call made through this instance. Each upload replaces it, so earlier uploads
     * can no longer be cancelled here.
     */
    private RequestCall build;

    public void doGet(String url, Callback<String> callback) {
        //生成get请求
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        //添加请求头信息
        addHeaderInfo(getBuilder);
        //执行请求
        getBuilder.build().execute(callback);
    }

    /**
     * get请求
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param callback 请求返回
     */
    public void doGet(String url, Map<String, String> params, Callback<String> callback) {
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        addHeaderInfo(getBuilder);
        // A null map sends the bare URL with the headers only.
        if (params != null) {
            for (String key : params.keySet()) {
                getBuilder.addParams(key, params.get(key));
            }
        }

        getBuilder.build().execute(callback);
    }


    /**
     * post请求
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param callback 请求返回
     */
    public void doPost(String url, Map<String, String> params, Callback<String> callback) {
        PostFormBuilder postBuilder = OkHttpUtils.post().url(url);
        addHeaderInfo(postBuilder);
        // Each entry becomes a form field; a null map adds no fields.
        if (params != null) {
            for (String key : params.keySet()) {
                postBuilder.addParams(key, params.get(key));
            }
        }
        postBuilder.build().execute(callback);
    }

    /**
     * post请求
     *
     * @param url         请求地址
     * @param params      请求参数
     * @param callback    请求返回
     * @param headerValue 请求头携带的参数
     */
    public void doPost(String url, Map<String, String> params, Callback<String> callback, String headerValue) {
        // Logs the header value at error level on every call.
        DebugLog.e("headvalue==" + headerValue);
        PostFormBuilder postBuilder = OkHttpUtils.post().url(url);
        addHeaderInfo(postBuilder);
        if (params != null) {
            for (String key : params.keySet()) {
                postBuilder.addParams(key, params.get(key));
                // These are added inside the loop, once per parameter, and not at all when params
                // is null or empty. HTTP header names ignore case, so they name the same headers
                // addHeaderInfo set, with the version taken from headerValue rather than from
                // ClientUtil.
                postBuilder.addHeader("ekaidan-apptype", "ANDROID");
                postBuilder.addHeader("ekaidan-appversion", headerValue);
            }
        }
        postBuilder.build().execute(callback);
    }

    /**
     * @param url
     * @param params 上传文件的参数
     * @param files
     * @param callback
     */
    public void uploadFiles(String url, Map<String, String> params, List<Pair<String, File>> files, Callback<String> callback) {
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        addHeaderInfo(postFormBuilder);
        // Neither params nor files is null-checked here, so both must be non-null. Pass empty
        // collections when there is nothing to send.
        for (String key : params.keySet()) {
            postFormBuilder.addParams(key, params.get(key));
        }
        for (Pair<String, File> pair : files) {
            // pair.first is the form field name, and the file's own name is sent as the file name.
            postFormBuilder.addFile(pair.first, pair.second.getName(), pair.second);
        }
        // Kept so clearBuild can cancel this upload.
        build = postFormBuilder.build();
        build.execute(callback);
    }


    /**
     * 清除请求
     */
    public void clearBuild() {
        // Does nothing before the first upload through this instance.
        if (build != null) {
            //取消请求
            build.cancel();
        }
    }

    /**
     * 设置网络请求头部信息，头部信息包含应用名称、应用平台类型、应用版本等信息
     *
     * @param builder
     */
    private void addHeaderInfo(OkHttpRequestBuilder builder) {
        //参数说明是：键-值
        builder.addHeader(KEY_APPNAME, "RUIJIA_YZF");
        builder.addHeader(KEY_PLATEFORM, "ANDROID");
        // The version is read from ClientUtil on every request rather than cached.
        builder.addHeader(KEY_VERSION, ClientUtil.getAppVersion());
    }
}
