package com.PrileLor.okhttp.callback;

import com.PrileLor.okhttp.request.RequestCall;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求回调接口
 * @param <T> 返回结果的类型
 */
public abstract class Callback<T> {
    /**
     * UI Thread
     *
     * @param request 请求
     */
    public void onBefore(Request request) {

    }

    /**
     * UI Thread
     */
    public void onAfter() {

    }

    /**
     * UI Thread
     *
     * @param progress 请求的进度
     */
    public void inProgress(float progress) {

    }

    /**
     * UI Thread
     *
     * @param call Call对象
     * @param e    发生的错误
     */
    public abstract void onError(Call call, Exception e);

    /**
     * UI Thread
     *
     * @param response 返回结果
     */
    public abstract void onResponse(T response);

    /**
     * 改方法运行在子线程！建议不要在这里做UI的操作，在改方法中处理数据的解析
     *
     * @param response 处理原生的数据给用户
     * @return 解析后的结果
     * @throws Exception
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /**
     * Set by setRequestCall, which callSelf needs to re-run the request.
     */
    protected RequestCall requestCall;

    /**
     * 是否需要重新发起请求
     */
    protected boolean requestAgain = false;

    public Callback() {
    }

    public Callback(boolean requestAgain) {
        this.requestAgain = requestAgain;
    }

    public void setRequestCall(RequestCall requestCall) {
        this.requestCall = requestCall;
    }


    public boolean isRequestAgain() {
        return requestAgain;
    }

    /**
     * Re-executes the same request with this callback. It does nothing unless a RequestCall has
     * been set and requestAgain is true.
     */
    public void callSelf() {
        if (requestCall != null && requestAgain)
            requestCall.execute(this);
    }

    /**
     * No-op callback for callers that ignore the result. parseNetworkResponse returns null.
     */
    public static Callback CALLBACK_DEFAULT = new Callback() {
        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(Object response) {

        }

        @Override
        public Object parseNetworkResponse(Response response) throws Exception {
            return null;
        }
    };
}
