package com.PrileLor.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.PrileLor.okhttp.builder.GetBuilder;
import com.PrileLor.okhttp.builder.PostFormBuilder;
import com.PrileLor.okhttp.callback.Callback;
import com.PrileLor.okhttp.cookie.CookieJarImpl;
import com.PrileLor.okhttp.cookie.store.CookieStore;
import com.PrileLor.okhttp.cookie.store.HasCookieStore;
import com.PrileLor.okhttp.cookie.store.MemoryCookieStore;
import com.PrileLor.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Holds the app's one OkHttpClient. Requests run on OkHttp's threads; every callback method
 * (onError, onResponse, onAfter) is posted to the main thread.
 */
public class OkHttpUtils implements HasCookieStore {
    /**
     * Default connect, read and write timeout of 10 seconds, used only when the constructor builds
     * its own client.
     */
    public static final long DEFAULT_MILLISECONDS = 10000;
    /**
     * volatile, so a thread that sees a non-null mInstance outside the lock also sees its fields
     * set.
     */
    private static volatile OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    /**
     * @param okHttpClient the client to use; null builds one whose cookie jar keeps cookies in
     *                     memory
     */
    public OkHttpUtils(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .cookieJar(new CookieJarImpl(new MemoryCookieStore()))
                    .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                    .build();
        } else {
            mOkHttpClient = okHttpClient;
        }
        // Every callback is posted through this main-looper handler, whatever thread the response
        // arrives on.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Sets the shared instance to one built on the given client (MyApplication.onCreate).
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        // Replaces any existing instance; RequestCalls executed afterwards use the new client.
        synchronized (OkHttpUtils.class) {
            mInstance = new OkHttpUtils(okHttpClient);
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        // Double-checked: only the first calls take the lock. If initClient never ran, the default
        // client is built here.
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(null);
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * The store behind the client's cookie jar (null if the client keeps no cookie store).
     */
    @Override
    public CookieStore getCookieStore() {
        CookieJar cookieJar = mOkHttpClient.cookieJar();
        if (cookieJar instanceof HasCookieStore) {
            return ((HasCookieStore) cookieJar).getCookieStore();
        }
        return null;
    }

    /**
     * Enqueues the call of requestCall. A response that is not 2xx is reported as an error; a
     * 2xx body is parsed on the network thread by parseNetworkResponse, and the result goes to
     * onResponse on the main thread.
     */
    public void execute(final RequestCall requestCall, Callback callback) {
        // A null callback becomes the default one, so the delivery code never checks for null.
        if (callback == null) {
            callback = Callback.CALLBACK_DEFAULT;
        }
        final Callback finalCallback = callback;
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, finalCallback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled while the response was in flight is reported as an error,
                    // not as a response.
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), finalCallback);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFailResultCallback(call, new IOException("request failed , reponse's code is : " + response.code()), finalCallback);
                        return;
                    }
                    // Parsing runs on OkHttp's thread, so parseNetworkResponse must not touch
                    // views.
                    Object o = finalCallback.parseNetworkResponse(response);
                    sendSuccessResultCallback(o, finalCallback);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, finalCallback);
                } finally {
                    // Closed on every path, including non-2xx and parse failures, so the
                    // connection is released.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    public void sendFailResultCallback(final Call call, final Exception e, final Callback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // onAfter always follows onError or onResponse, once per response or failure.
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }

    public void sendSuccessResultCallback(final Object object, final Callback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object);
                callback.onAfter();
            }
        });
    }
}
