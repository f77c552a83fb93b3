/*
 * Shows a web page whose title and URL come from the launching intent, sharing the app's HTTP
 * session with the WebView. When checkNetWork(false) returns false, initData configures the
 * settings, copies the first stored OkHttp cookie into CookieManager, loads the URL, and then
 * attaches the clients. The chrome client shows or hides the progress dialog as loading advances.
 * The view client intercepts backend URLs carrying an errorStatus query parameter: 700 calls
 * onLogin, which posts the saved credentials (password decrypted by getUserPWD), rebuilds
 * AccessManager's permission lists and reloads through refreshWapData, while other statuses show
 * messages on the current activity. autoLoginDone also reloads the page.
 */
package com.PrileLor.main;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.base.MyApplication;
import com.PrileLor.http.Base64Utils;
import com.PrileLor.http.MyOkHttpClient;
import com.PrileLor.http.RSAUtils;
import com.PrileLor.http.SPUtil;
import com.PrileLor.http.ShopBean;
import com.PrileLor.login.model.UserAccount;
import com.PrileLor.main.controller.PersonCenterController;
import com.PrileLor.main.modle.PersonCenter;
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

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsWapActivity extends BaseActivity implements PersonCenterController.PersonDetailCallback{


	private WebView mWebView;
	/**
	 * Runs the delayed page load on pre-Lollipop devices; onDestroy clears its pending callbacks
	 * so that load cannot run after the activity is gone.
	 */
	private Handler handler = new Handler();

	@Override
	public Object getContentResView() {
		return R.layout.activity_statistic_wap;
	}

	@Override
	public void initView() {
		initTitle();
		mWebView=(WebView) findViewById(R.id.view_web);
	}

	private void initTitle() {
		ImageButton img_left = (ImageButton) findViewById(R.id.img_left);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);

		TextView eb_tv_title = (TextView) findViewById(R.id.eb_tv_title);
		eb_tv_title.setText(getIntent().getStringExtra("title"));
	}

	@Override
	public void initData() {
		if (!checkNetWork(false)){
			// Images load automatically from KitKat on and are off before it; webViewSetting sets
			// the same flag again.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				mWebView.getSettings().setLoadsImagesAutomatically(true);
			}else{
				mWebView.getSettings().setLoadsImagesAutomatically(false);
			}
			mWebView.setVerticalScrollBarEnabled(false);
			webViewSetting();
			// The first load starts here, before the chrome and view clients below are attached.
			refreshWapData();

			mWebView.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					DebugLog.e("newProgress=="+newProgress);
					// On the device model named here, progress 10 also hides the dialog; elsewhere
					// only 100 hides it, so for example 50 shows it and 100 dismisses it.
					if ("Redmi Note 3".equals(SystemUtil.getSystemModel())){
						if (newProgress == 100){
							dismissProgressDia();
						}else if (newProgress == 10){
							dismissProgressDia();
						}else {
							showProgressDia();
						}
					}else {
						if (newProgress == 100){
							dismissProgressDia();
						}else {
							showProgressDia();
						}
					}
				}
			});
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// 证书无效时不继续加载
					handler.cancel();
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					DebugLog.e("url==="+url);
					DebugLog.e("errorStatus==="+Uri.parse(url).getQueryParameter("errorStatus"));
					// The test is a substring match on the trimmed URL, so the backend prefix may
					// appear anywhere in it.
					if(url.trim().contains("https://app.backend.example/mscrm")){
						// A status not listed below still makes the method return true, so that
						// navigation is blocked with no message.
						String errorStatus = Uri.parse(url).getQueryParameter("errorStatus");
						// 700 会话过期/掉线
						if("700".equals(errorStatus)){
							// 重新登录
							StatisticsWapActivity.this.onLogin();
						}else if("10031".equals(errorStatus)){//超出服务期限
							// These messages go to whichever activity MyApplication reports as
							// current, which need not be this one.
							MyApplication.getInstance().getmCurrentActivity().showOutdateDialog("您所登录的账号已超出服务期限\n请联系客服续费后使用");
						}else if("10032".equals(errorStatus)){//账户在其他设备登录
							MyApplication.getInstance().getmCurrentActivity().showOutToase("您所登录的账号已在其它设备登录\n请重新输入信息登录");
						}else if("10033".equals(errorStatus)){//账户已被删除
							MyApplication.getInstance().getmCurrentActivity().showOutToase("您所登录的账号已被删除\n请重新输入信息登录");
						}else if("24444".equals(errorStatus)){
							// Statuses 24444 and 24445 show the same message.
							MyApplication.getInstance().getmCurrentActivity().showMainToase("您的权限被超级管理员变更");

						}else if("24445".equals(errorStatus)){
							MyApplication.getInstance().getmCurrentActivity().showMainToase("您的权限被超级管理员变更");

						} else if("24450".equals(errorStatus)){
							MyApplication.getInstance().getmCurrentActivity().showMainToase("当前版本功能发生变更");
						}
						// Only the app's error redirects are handled here; other pages load as usual.
						return errorStatus != null;
					}
					return false;
				}
			});
		}
	}


	private void webViewSetting() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			mWebView.getSettings().setLoadsImagesAutomatically(true);
		}else{
			mWebView.getSettings().setLoadsImagesAutomatically(false);
		}
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不启用缓存
		mWebView.getSettings().setJavaScriptEnabled(true);// 支持js代码
		mWebView.getSettings().setTextZoom(100);//防止跟随系统的字体大小改变影响页面显示
	}

	private void refreshWapData(){
		// 添加Cookie
		CookieStore cookieStore = OkHttpUtils.getInstance().getCookieStore();
		List<Cookie> cookies = cookieStore.getCookies();
		DebugLog.e("cookies--"+cookies.size());
		if (cookies != null && cookies.size()>0) {
			// 同步Cookie
			synCookies(getIntent().getStringExtra("url"), cookies.get(0).toString());
			// From Lollipop on, the URL loads at once; earlier versions load it after a 300 ms
			// delay on the handler.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
				DebugLog.e("进入=="+getIntent().getStringExtra("url"));
				mWebView.loadUrl(getIntent().getStringExtra("url"));
			}else {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						DebugLog.e("进入=="+getIntent().getStringExtra("url"));
						mWebView.loadUrl(getIntent().getStringExtra("url"));
					}
				},300);
			}

		}
		DebugLog.e("进入=="+getIntent().getStringExtra("url"));
		// This load runs in every case, including when no cookie was found; with a cookie it
		// follows the immediate load above or comes before the delayed one.
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * 同步一下cookie
	 */
	public void synCookies(String url, String value) {
		// createInstance must run before CookieSyncManager.getInstance is used for the sync below;
		// removeSessionCookie drops existing session cookies before the new value is set.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();//移除
		cookieManager.setCookie(url, value);
		CookieSyncManager.getInstance().sync();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}


	/**
	 * 子类实现自动登录成功后处理的逻辑
	 */
	@Override
	protected void autoLoginDone() {
		super.autoLoginDone();
		DebugLog.e("自动登录====");
		// Reloads the page after the base class's own auto-login handling.
		refreshWapData();
	}

	@Override
	public void onDetailSuccessed(PersonCenter beans) {

		if (checkNetWork(false)) {
		}
	}

	@Override
	public void onDetailFailed(String errorMsg) {

	}

	private void onLogin() {
		Map<String, String> params = new HashMap<>();
		// Credentials come from local storage on each call, with the password decrypted by
		// getUserPWD.
		params.put("username",getUserAccount());
		params.put("password",getUserPWD());
		new MyOkHttpClient().doPost("https://app.backend.example/scrm/login", params, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				DebugLog.e("自动登录请求异常");
			}

			@Override
			public void onResponse(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					String status = jsonObject.optString("status");
					if ("1".equals(status)) {
						Gson gson = new Gson();
						ShopBean mShop = gson.fromJson(jsonObject.getString("shop"), ShopBean.class);
						UserBean mUser = gson.fromJson(jsonObject.getString("user"), UserBean.class);

						//平台权限
						JSONObject softType = new JSONObject(jsonObject.getString("softType"));
						List<UserModel> models = new ArrayList<>();
						UserModel model = null;
						// Builds one UserModel per id from 1 to 88, flagged only when softType
						// holds true for that key (a missing key gives false); list index is id
						// minus one, so index 0 holds id "1".
						for (int i = 1; i <= 88; i++) {
							model = new UserModel();
							String id = String.valueOf(i);
							model.setId(id);
							model.setHaveModel(softType.optBoolean(id));
							models.add(model);
						}

						JSONObject permissionJson = new JSONObject(jsonObject.getString("permissionInfo"));
						List<UserModel> powers = new ArrayList<>();
						// Same scheme for ids 1 to 94 taken from permissionInfo.
						for (int i = 1; i <= 94; i++) {
							model = new UserModel();
							String id = String.valueOf(i);
							model.setId(id);
							model.setHaveModel(permissionJson.optBoolean(id));
							powers.add(model);
						}
						// AccessManager changes only when status is "1"; refreshWapData then
						// rereads the cookie store and reloads the intent URL.
						AccessManager accessManager = AccessManager.getInstance();
						accessManager.setUser(mUser, mShop);
						accessManager.setUserModel(models);
						accessManager.setPermissionInfo(powers);
						refreshWapData();
					} else {
						DebugLog.e("自动登录请求失败");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		},getEdition());
	}

	/**
	 * Reads the stored account again on every call.
	 */
	private String getUserAccount() {
		SPUtil spUtil = new SPUtil(this);
		UserAccount userAccount = spUtil.getUserAccount();
		return userAccount.getUserAccount();
	}

	@Override
	protected String getUserPWD() {
		SPUtil spUtil = new SPUtil(this);
		UserAccount userAccount = spUtil.getUserAccount();
		KeyPair keyPair = null;
		try {
			keyPair = spUtil.getKeyPair();
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.e("PublicKey&PrivateKey is error");
			// If the key pair cannot be loaded, an empty password is returned and onLogin still
			// posts it.
			return "";
		}
		PrivateKey privateKey = keyPair.getPrivate();
		// 存储的密码经公钥加密后再做 base64 编码，这里解码并用私钥解密
		byte[] password_byte = RSAUtils.decryptData(Base64Utils.decode(userAccount.getPassword()), privateKey);
		// The decrypted bytes become a String in the platform's default charset.
		String password = new String(password_byte);
		return password;
	}
}
