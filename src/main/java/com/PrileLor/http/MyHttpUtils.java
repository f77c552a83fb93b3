/*
 * Lets callers handle a request with a small HttpCallback instead of subclassing EBCallback.
 * BaseResponse receives whatever EBCallback's status screening passes on, and forwards successes,
 * failures and the relogin hook to the wrapped callback.
 */
package com.PrileLor.http;

public class MyHttpUtils {

    private static final boolean DEBUG = false;

    public static abstract class HttpCallback {

        public abstract void onSuccess(String result);

        public abstract void onFail(String msg);

        public void onReLogin() {
        }

    }
    public static class BaseResponse extends EBCallback {
        private HttpCallback mCallback;

        public BaseResponse(HttpCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onEBResponse(String response) {
            mCallback.onSuccess(response);
        }

        @Override
        public void onEBError(String msg) {
            // A null error message becomes the text "null", so onFail always gets a non-null
            // string.
            mCallback.onFail(msg == null ? "null" : msg);
        }

        @Override
        public void onReLogin() {
            mCallback.onReLogin();
        }
    }

}
