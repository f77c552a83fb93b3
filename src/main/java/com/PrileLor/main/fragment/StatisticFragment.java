/*
 * Shows a statistics page from the backend inside a WebView and keeps it signed in. Before
 * loading, the first cookie from the OkHttp cookie store is copied into the WebView's
 * CookieManager, so the page shares the app's HTTP login. A WebViewClient watches backend URLs for
 * an errorStatus query parameter: status 700 starts an automatic re-login with the stored account
 * and its RSA-decrypted password, which rebuilds AccessManager's module and permission lists and
 * then repeats the cookie copy and load. Other statuses hand a message to the current activity. A
 * posted StatisticsEvent reloads the page; the EventBus registration made in initFragment is
 * undone in onDestroy.
 */
package com.PrileLor.main.fragment;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.base.BaseFragment;
import com.PrileLor.base.MyApplication;
import com.PrileLor.http.Base64Utils;
import com.PrileLor.http.MyOkHttpClient;
import com.PrileLor.http.RSAUtils;
import com.PrileLor.http.SPUtil;
import com.PrileLor.http.ShopBean;
import com.PrileLor.login.controller.LoginController;
import com.PrileLor.login.model.UserAccount;
import com.PrileLor.main.modle.StatisticsEvent;
import com.PrileLor.okhttp.OkHttpUtils;
import com.PrileLor.okhttp.callback.StringCallback;
import com.PrileLor.okhttp.cookie.store.CookieStore;
import com.PrileLor.role.AccessManager;
import com.PrileLor.role.UserBean;
import com.PrileLor.role.UserModel;
import com.PrileLor.utils.DebugLog;
import com.PrileLor.utils.SystemUtil;
import com.google.gson.Gson;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticFragment extends BaseFragment {
    WebView mWebView;
    private LoginController mLoginController;
    /**
     * Bound to the looper of the thread that constructs the fragment; it runs the delayed page
     * load on older Android versions.
     */
    private Handler handler = new Handler();
    /**
     * Set in initFragment, so synCookies, getUserAccount and getUserPWD must only run after
     * initFragment.
     */
    private Context mContext;

    public StatisticFragment() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_statistic;
    }

    @Override
    protected void initFragment() {
        mContext = getActivity();
        // Must be paired with the unregister in onDestroy; otherwise EventBus keeps a reference to
        // a destroyed fragment and would deliver reloads to its dead WebView.
        EventBus.getDefault().register(this);
        findViewById(R.id.img_left).setVisibility(View.GONE);
        TextView mtitle = (TextView) findViewById(R.id.eb_tv_title);
        mtitle.setText("数据统计");
        mtitle.setVisibility(View.VISIBLE);
        mWebView = (WebView) findViewById(R.id.webView);
        initData();
    }

    private void initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        mWebView.setVerticalScrollBarEnabled(false);
        webViewSetting();
        refreshWapData();

        // Shows the progress dialog while a page loads and hides it at 100; on the "Redmi Note 3"
        // model, progress 10 also hides it.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                DebugLog.e("newProgress==" + newProgress);

                if ("Redmi Note 3".equals(SystemUtil.getSystemModel())){
                    if (newProgress == 100) {
                        dismissProgressDia();
                    } else if (newProgress == 10) {
                        dismissProgressDia();
                    } else {
                        showProgressDia();
                    }
                }else{
                    if (newProgress == 100) {
                        dismissProgressDia();
                    } else {
                        showProgressDia();
                    }
                }
            }
        });

        // Runs the client callbacks for this WebView: on an SSL error the load is cancelled, and
        // backend URLs carrying errorStatus are handled here.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            /**
             * SSL证书校验出错时调用，取消加载
             */
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DebugLog.e("url===" + url);
                DebugLog.e("errorStatus===" + Uri.parse(url).getQueryParameter("errorStatus"));
                // Only URLs containing the backend address are inspected. For example,
                // ".../mscrm?errorStatus=700" starts onLogin and returns true, so the WebView does
                // not navigate. A backend URL without errorStatus returns false and loads
                // normally.
                if (url.trim().contains("https://app.backend.example/mscrm")) {
                    String errorStatus = Uri.parse(url).getQueryParameter("errorStatus");
                    if ("700".equals(errorStatus)) {
                        onLogin();
                    } else if ("10031".equals(errorStatus)) {// 员工账号超出服务期限
                        MyApplication.getInstance().getmCurrentActivity().showOutdateDialog("您所登录的账号已超出服务期限\n请联系客服续费后使用");
                    } else if ("10032".equals(errorStatus)) {// 员工在其他手机登录
                        MyApplication.getInstance().getmCurrentActivity().showOutToase("您所登录的账号已在其它设备登录\n请重新输入信息登录");
                    } else if ("10033".equals(errorStatus)) {// 员工被删除
                        MyApplication.getInstance().getmCurrentActivity().showOutToase("您所登录的账号已被删除\n请重新输入信息登录");
                    } else if ("24444".equals(errorStatus)) {// 您的权限被超级管理员变更
                        MyApplication.getInstance().getmCurrentActivity().showMainToase("您的权限被超级管理员变更");
                    } else if ("24445".equals(errorStatus)) {// 您的权限被超级管理员变更
                        MyApplication.getInstance().getmCurrentActivity().showMainToase("您的权限被超级管理员变更");
                    } else if ("24450".equals(errorStatus)) {// 当前版本功能发生变更
                        MyApplication.getInstance().getmCurrentActivity().showMainToase("当前版本功能发生变更");
                    }
                    // Only the app's error redirects are handled here; other pages load as usual.
                    return errorStatus != null;
                }
                return false;
            }

        });
    }

    private void webViewSetting() {
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);//可用JS
        mWebView.getSettings().setTextZoom(100);//防止字体变大

    }

    /**
     * Copies the cookie to the WebView, then loads the statistics route; called at start-up and
     * again after a successful automatic login.
     */
    private void refreshWapData() {
        /**1.拿到cookie
         * 2.存到本地缓存中
         */
        CookieStore cookieStore = OkHttpUtils.getInstance().getCookieStore();
        List<Cookie> cookies = cookieStore.getCookies();
        DebugLog.e("cookies--" + cookies.toString());

        // With no cookies, the sync is skipped and the page is loaded without a shared login.
        if (cookies != null && cookies.size() > 0) {
            // Only the first cookie in the store is passed, as its toString() form, for the
            // backend URL.
            synCookies("https://app.backend.example/mscrm?dzh=yzf", cookies.get(0).toString());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebView.loadUrl("https://app.backend.example/mscrm?dzh=yzf#/stst/sales?sfrom=bottom");
            } else {
                // Below Lollipop the load waits 300 ms; onDestroy removes this runnable if the
                // fragment is destroyed first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("https://app.backend.example/mscrm?dzh=yzf#/stst/sales?sfrom=bottom");
                    }
                }, 300);
            }
        }
        mWebView.loadUrl("https://app.backend.example/mscrm?dzh=yzf#/stst/sales?sfrom=bottom");
    }

    /**
     * 本地cookie
     *
     * @param url     域名
     * @param cookies
     */
    public void synCookies(String url, String cookies) {
        // createInstance must be called before CookieSyncManager.getInstance(), which otherwise
        // throws IllegalStateException.
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clears session cookies before setting the new one, so a cookie left from an earlier
        // session does not remain next to it.
        cookieManager.removeSessionCookie();//移除
        cookieManager.setCookie(url, cookies);// cookies是在HttpClient中获得的cookie
        // Flushes the cookie to storage so the WebView sees it on the next load.
        CookieSyncManager.getInstance().sync();
    }


    @Override
    public void onClick(View v) {
    }


    /**
     * ThreadMode.MAIN delivers the event on the UI thread, which WebView calls require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatisticsEvent(StatisticsEvent statisticsEvent) {
        DebugLog.e("统计的刷新===");
        mWebView.loadUrl("https://app.backend.example/mscrm?dzh=yzf#/stst/sales?sfrom=bottom");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending runnable and message, including the delayed load
        // posted in refreshWapData.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Posts the stored username and decrypted password to the login endpoint. The response
     * callback fills AccessManager and reloads the page; failures are only logged.
     */
    private void onLogin() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("username", getUserAccount());
        params.put("password", getUserPWD());
        MyOkHttpClient mMyOkHttpClient = new MyOkHttpClient();
        mMyOkHttpClient.doPost("https://app.backend.example/scrm/login", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                DebugLog.e("自动登录请求异常");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.optString("status");
                    // Only status "1" is treated as success; any other value, including a missing
                    // one (optString gives ""), just logs a failure.
                    if ("1".equals(status)) {
                        Gson gson = new Gson();
                        // getString throws JSONException when "shop", "user", "softType" or
                        // "permissionInfo" is missing; the catch below ends the callback, and
                        // AccessManager is left unchanged.
                        ShopBean shopBean = gson.fromJson(object.getString("shop"), ShopBean.class);
                        UserBean userBean = gson.fromJson(object.getString("user"), UserBean.class);


                        JSONObject softType = new JSONObject(object.getString("softType"));
                        List<UserModel> userModels = new ArrayList<>();
                        UserModel model = null;
                        // Builds one entry for each id "1" to "88". optBoolean gives false for an
                        // id absent from softType, so id "5" missing means setHaveModel(false).
                        for (int i = 1; i <= 88; i++) {
                            model = new UserModel();
                            String id = String.valueOf(i);
                            model.setId(id);
                            model.setHaveModel(softType.optBoolean(id));
                            userModels.add(model);
                        }

                        JSONObject permissionJson = new JSONObject(object.getString("permissionInfo"));
                        List<UserModel> userPermission = new ArrayList<>();
                        // Same scheme for ids "1" to "94" from permissionInfo; absent ids become
                        // false.
                        for (int i = 1; i <= 94; i++) {
                            model = new UserModel();
                            String id = String.valueOf(i);
                            model.setId(id);
                            model.setHaveModel(permissionJson.optBoolean(id));
                            userPermission.add(model);
                        }

                        AccessManager accessManager = AccessManager.getInstance();
                        accessManager.setUser(userBean, shopBean);
                        accessManager.setUserModel(userModels);
                        // The user, module list and permission list are all set before
                        // refreshWapData, so the reloaded page runs with the new access data.
                        accessManager.setPermissionInfo(userPermission);
                        refreshWapData();
                    } else {
                        DebugLog.e("自动登录请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DebugLog.i("抛出异常");
                }
            }
        }, ((BaseActivity) getActivity()).getEdition());
    }

    private String getUserAccount() {
        SPUtil spUtil = new SPUtil(mContext);
        return spUtil.getUserAccount().getUserAccount();
    }

    /**
     * The password is stored as Base64 text of RSA-encrypted bytes. It is decoded, then decrypted
     * with the private key of the stored key pair.
     */
    private String getUserPWD() {
        SPUtil spUtil = new SPUtil(mContext);
        UserAccount userAccount = spUtil.getUserAccount();
        KeyPair keyPair = null;
        try {
            keyPair = spUtil.getKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("PublicKey&PrivateKey is error");
            return "";
        }
        PrivateKey privateKey = keyPair.getPrivate();
        byte[] password_byte = RSAUtils.decryptData(Base64Utils.decode(userAccount.getPassword()), privateKey);
        // Converts the decrypted bytes using the platform default charset.
        String password = new String(password_byte);
        return password;
    }
}
