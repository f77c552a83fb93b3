package com.PrileLor.base;

import android.app.Activity;
import android.app.Application;

import com.PrileLor.R;
import com.PrileLor.http.EBCallback;
import com.PrileLor.image.ImageUtilFactory;
import com.PrileLor.login.LoginActivity;
import com.PrileLor.okhttp.OkHttpUtils;
import com.PrileLor.okhttp.cookie.CookieJarImpl;
import com.PrileLor.okhttp.cookie.store.CookieStore;
import com.PrileLor.okhttp.cookie.store.MemoryCookieStore;
import com.PrileLor.role.AccessManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The application: keeps the open screens and the current one, and sets up the image loader and
 * the HTTP client (with an in-memory cookie store that holds the login session).
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null before the application is created.
     */
    private static MyApplication instance;
    /**
     * Every screen registered in BaseActivity.onCreate, in opening order.
     */
    private static List<Activity> activityList = new ArrayList<>();
    /**
     * The last screen that was resumed.
     */
    private static BaseActivity mCurrentActivity;
    /**
     * Only stored here; nothing shown reads it back.
     */
    private LoginActivity loginActivity;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Set up before the HTTP client, so both are ready before any screen starts.
        ImageUtilFactory.create(this, R.mipmap.default_head_main);
        // All three timeouts use the same OkHttpUtils.DEFAULT_MILLISECONDS. The memory cookie
        // store is lost when the process dies, so the session does not survive a restart.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJarImpl(new MemoryCookieStore()))
                .connectTimeout(OkHttpUtils.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .readTimeout(OkHttpUtils.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .writeTimeout(OkHttpUtils.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    public static void registActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Also accepts a screen that never registered (it finished at once in onCreate).
     */
    public static void removeActivity(Activity activity) {
        // Removing a screen that is not in the list changes nothing.
        activityList.remove(activity);
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    public static void setCurrentActivity(BaseActivity activity) {
        mCurrentActivity = activity;
    }

    public BaseActivity getmCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * The session has expired: the current screen logs in again with the saved account. The
     * callback (may be null) is passed on so its request can be replayed afterwards.
     */
    public void goToLogin(EBCallback callback) {
        BaseActivity current = getmCurrentActivity();
        // With no resumed screen the re-login is skipped and the callback is dropped.
        if (current != null) {
            current.reLogin(callback);
        }
    }

    public void setLoginActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * Closes every open screen and drops the in-memory user and the session cookies; the caller
     * then opens the login screen.
     */
    public void restartToLogin() {
        // Loops over a copy, so a screen removing itself while the loop runs cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared outright, so the list is empty even if some screen's removal has not run yet.
        activityList.clear();
        AccessManager.getInstance().destroyUser();
        CookieStore cookieStore = OkHttpUtils.getInstance().getCookieStore();
        // The cookie store is checked for null before clearing, so a missing store just skips the
        // cookie step.
        if (cookieStore != null) {
            cookieStore.removeAll();
        }
    }
}
