package com.PrileLor.okhttp.request;

import com.PrileLor.okhttp.OkHttpUtils;
import com.PrileLor.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * A built request that can be executed (again) and cancelled.
 */
public class RequestCall {
    private OkHttpRequest okHttpRequest;
    private Request request;
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public Call buildCall(Callback callback) {
        // A new Request and Call each time, because an OkHttp Call can run only once.
        request = okHttpRequest.generateRequest(callback);
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        return call;
    }

    /**
     * Sends the request. The callback is given this call first, so Callback.callSelf can run it
     * again after a re-login.
     */
    public void execute(Callback callback) {
        if (callback != null) {
            callback.setRequestCall(this);
        }
        buildCall(callback);
        if (callback != null) {
            // Called after buildCall, so onBefore sees the request about to be sent.
            callback.onBefore(request);
        }
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Call getCall() {
        return call;
    }

    /**
     * Does nothing before the first execute; after that it cancels only the latest call.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
