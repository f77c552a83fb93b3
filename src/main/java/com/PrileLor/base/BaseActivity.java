/*
 * Abstract base activity whose subclasses supply the content through getContentResView, then build
 * it in initView and load it in initData, in that order. It also gives subclasses shared toast
 * helpers, lazily created progress dialogs, swipe-to-close and fixed transition animations. Silent
 * re-login reads the stored account, decrypts the stored password with the saved RSA private key
 * and posts both to the login endpoint after a one-second delay. The reply fills AccessManager
 * with the user, shop, feature flags and permission flags before autoLoginDone runs; any failure
 * goes to backToLoginView, which clears stored account data and opens LoginActivity. getResources
 * is overridden so the system font size never scales the interface.
 */
package com.PrileLor.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.PrileLor.R;
import com.PrileLor.http.Base64Utils;
import com.PrileLor.http.EBCallback;
import com.PrileLor.http.MyOkHttpClient;
import com.PrileLor.http.RSAUtils;
import com.PrileLor.http.SPUtil;
import com.PrileLor.http.ShopBean;
import com.PrileLor.image.ImageCacheUtil;
import com.PrileLor.login.LoginActivity;
import com.PrileLor.login.model.UserAccount;
import com.PrileLor.main.MainActivity;
import com.PrileLor.okhttp.callback.Callback;
import com.PrileLor.okhttp.callback.StringCallback;
import com.PrileLor.publicview.OptionDialog;
import com.PrileLor.role.AccessManager;
import com.PrileLor.role.UserBean;
import com.PrileLor.role.UserModel;
import com.PrileLor.utils.DebugLog;
import com.PrileLor.utils.KeyBoardUtils;
import com.PrileLor.utils.MIUIUtils;
import com.PrileLor.view.CToast;
import com.PrileLor.widget.SwipeFinishLayout;
import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the swipe layout's callback so that a completed swipe ends in onCloseAction; onClick
 * from View.OnClickListener is not defined here, so concrete subclasses must supply it.
 */
public abstract class BaseActivity extends FragmentActivity implements SwipeFinishLayout.SwipeToCloseLayoutAction, View.OnClickListener {

    /**
     * Assigned only in onCreate's normal branch, so it stays null for an instance that finished at
     * once because it was brought to front; the toast, dialog and re-login helpers use it.
     */
    protected Activity mActivity;
    private SwipeFinishLayout mSwipeToCloseLayout;
    /**
     * Each dialog is created lazily: bar by showLoading and showProgressDia, textBar by
     * showTextDia and showTextRotateDia, btTextBar by showBtTextDia, and loginBar by showLoginDia
     * and showBackToLoginDia. Whichever method creates a shared field first fixes its layout and
     * text until the field is cleared.
     */
    protected ProgressDialog textBar, btTextBar, loginBar, bar;
    protected ShareLinkDialog shareLinkDialog;
    /**
     * Must return a layout id as an Integer or a ready View; any other value, null included, makes
     * onCreate throw IllegalStateException.
     */
    public abstract Object getContentResView();
    /**
     * Reused by customToast, which resets its gravity, duration and view on every call.
     */
    protected Toast mCustomerToast;
    /**
     * Replaced on each permission call, so it always holds the most recent CToast.
     */
    protected CToast mCToast;
    /**
     * Created once by showToast and then reused; toastDismis can cancel only this instance.
     */
    protected Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes this instance straight away,
        // without registering it, setting content or calling initView and initData.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();// 表示activity已存在
        } else {
            // Paired with MyApplication.removeActivity in onDestroy.
            MyApplication.registActivity(this);
            mActivity = this;
            Object contentRes = getContentResView();
            if (contentRes instanceof Integer) {
                setContentView((Integer) contentRes);
            } else if (contentRes instanceof View) {
                setContentView((View) contentRes);
            } else {
                throw new IllegalStateException("getContentResView返回不是integer或者view类型");
            }
            // initView runs before initData, so data loading can rely on views already being
            // bound.
            initView();
            initData();
        }
    }

    /**
     * 分享链接
     */
    public void shareLink(String title, String url, String imgUrl, String describe) {
        // One dialog is kept per activity; setData replaces the title, url, image and description
        // before every show.
        if (shareLinkDialog == null) {
            shareLinkDialog = new ShareLinkDialog(this);
        }
        shareLinkDialog.setData(title, url, imgUrl, describe);
        shareLinkDialog.show();
    }


    /**
     * 网络异常提示
     */
    public void toastUnKnown() {
        this.toastUnKnown(false);
    }

    /**
     * true selects the save-failure message; false selects the general network-error message.
     */
    public void toastUnKnown(boolean isSubmmit) {
        if (isSubmmit) {
            this.customShortToast(R.string.network_unkown_save_toast);
        } else {
            this.customShortToast(R.string.network_abnormal_toast);
        }
    }

    /**
     * 添加右划关闭
     */
    public void addSwipeFinishLayout() {
        // Each call builds a new layout. attachToActivity hooks it into this activity, and
        // registering this as the action routes swipe decisions to onScrollToClose, inChild and
        // onCloseAction.
        mSwipeToCloseLayout = new SwipeFinishLayout(this);
        mSwipeToCloseLayout.attachToActivity(this);
        mSwipeToCloseLayout.setSwipeToCloseLayoutAction(this);
    }

    /**
     * Does nothing until addSwipeFinishLayout has created the layout.
     */
    public void setEnableGesture(boolean enableGesture) {
        if (mSwipeToCloseLayout != null) {
            mSwipeToCloseLayout.setEnableGesture(enableGesture);
        }

    }

    /**
     * Like setEnableGesture, this is ignored before addSwipeFinishLayout has run.
     */
    public void setActivityFullScreen(boolean fullScreen) {
        if (mSwipeToCloseLayout != null) {
            mSwipeToCloseLayout.setActivityFullScreen(fullScreen);
        }
    }

    /**
     * Defaults to true, so finish plays the push_none/push_up_out exit; setAnimFinish(false)
     * leaves the exit transition as the platform chooses.
     */
    private boolean isAnimFinish = true;

    public void setAnimFinish(boolean isAnimFinish) {
        this.isAnimFinish = isAnimFinish;
    }

    @Override
    public boolean onScrollToClose() {
        return true;
    }

    @Override
    public boolean inChild(Rect rect, Point point) {
        return false;
    }

    @Override
    public void onCloseAction() {
        // Sets the result code 998899 before finishing, so a caller that used
        // startActivityForResult can tell a swipe-close apart from other results.
        setResult(998899);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops image cache entries keyed by this class name and unregisters from MyApplication
        // before the platform teardown.
        ImageCacheUtil.removeCache(this.getClass().getName());
        MyApplication.removeActivity(this);
        super.onDestroy();
        // Detaching child views and clearing the callback drops the layout's references back to
        // this activity.
        if (mSwipeToCloseLayout != null) {
            mSwipeToCloseLayout.removeAllViews();
            mSwipeToCloseLayout.setSwipeToCloseLayoutAction(null);
            mSwipeToCloseLayout = null;
        }
    }

    @Override
    public void finish() {
        // The transition override has to come after super.finish() to apply to this exit.
        super.finish();
        KeyBoardUtils.hideSoftInput(this); // 隐藏虚拟键盘
        if (isAnimFinish) {
            overridePendingTransition(R.anim.push_none, R.anim.push_up_out); // 关闭动画
        }
    }

    /**
     * anim true goes through the overridden startActivity and its slide-up enter; false calls
     * super directly and uses a fade pair instead.
     */
    public void startActivity(Intent intent, boolean anim) {
        if (anim) {
            startActivity(intent);
        } else {
            super.startActivity(intent);
            overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every plain start from this class or a subclass gets the push_up_in enter animation,
        // including the LoginActivity and MainActivity jumps below.
        super.startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_none);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_none);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the application's current-activity reference follows whichever
        // screen is in front.
        MyApplication.setCurrentActivity(this);
    }

    /**
     * 根据dimens获取int
     *
     * @param dimenId
     * @return
     */
    protected int getDimenInteger(int dimenId) {
        // getDimension gives pixels as a float, and the cast truncates: 12.75px becomes 12. The
        // value comes from the overridden getResources.
        return (int) this.getResources().getDimension(dimenId);
    }

    /**
     * 关闭toast
     */

    public void toastDismis() {
        // Cancels only the toast kept by showToast; toasts from showCToast are never stored, so
        // they cannot be cancelled here.
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * 显示toast
     *
     * @param msg
     */
    public void showCToast(String msg) {
        // Each call builds a new short toast on the application context and centres it, so one
        // toast does not replace another.
        final Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showCToast(int msg) {
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示toast
     *
     * @param msg
     * @param isCenter
     */
    public void showLongToast(String msg, boolean isCenter) {
        // Delegates to showCToast, so the result is a short centred toast whatever isCenter is.
        this.showCToast(msg);
    }

    public void showLongToast(int msg, boolean isCenter) {
        this.showCToast(msg);
    }

    public void showShortToast(String msg, boolean isCenter) {
        this.showCToast(msg);
    }

    public void showShortToast(String msg, boolean isCenter, int time) {
        // This is the only public toast helper that passes a caller-chosen duration and honours
        // isCenter, through the reused mToast.
        this.showToast(msg, time, isCenter);
    }

    public void showShortToast(int msg, boolean isCenter) {
        this.showCToast(msg);
    }

    private void showToast(String msg, int duration, boolean isCenter) {
        // The duration applies only when mToast is first created; later calls just swap the text,
        // and centring is applied again only when isCenter is true.
        if (mToast == null) {
            mToast = Toast.makeText(mActivity, msg, duration);
        } else {
            mToast.setText(msg);
        }
        if (isCenter) {
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.show();
    }

    /**
     * Same reuse rule as the String overload, with the text taken from a string resource.
     */
    private void showToast(int msg, int duration, boolean isCenter) {
        if (mToast == null) {
            mToast = Toast.makeText(mActivity, msg, duration);
        } else {
            mToast.setText(msg);
        }
        if (isCenter) {
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.show();
    }

    /**
     * 显示自定义Toast
     *
     * @param msg
     */
    public void customLongToast(int msg) {
        // Routed to showCToast as well, so this gives the same short centred toast as
        // customShortToast.
        showCToast(msg);
    }

    public void customShortToast(String msg) {
        showCToast(msg);
    }

    public void customShortToast(int msg) {
        showCToast(msg);
    }

    private void customToast(String msg, int duration) {
        // Inflates toast_bg afresh on each call and shows it through the one reused
        // mCustomerToast. The permission methods reach this path on API 23+ when
        // MIUIUtils.isMIUI() is true.
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.toast_bg, null);
        TextView text = (TextView) layout.findViewById(R.id.txt_toast);
        text.setText(msg);
        if (mCustomerToast == null) {
            mCustomerToast = new Toast(mActivity);
        }
        mCustomerToast.setGravity(Gravity.CENTER, 0, 0);
        mCustomerToast.setDuration(duration);
        mCustomerToast.setView(layout);
        mCustomerToast.show();
    }

    private void customToast(int msg, int duration) {
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.toast_bg, null);
        TextView text = (TextView) layout.findViewById(R.id.txt_toast);
        text.setText(msg);
        if (mCustomerToast == null) {
            mCustomerToast = new Toast(mActivity);
        }
        mCustomerToast.setGravity(Gravity.CENTER, 0, 0);
        mCustomerToast.setDuration(duration);
        mCustomerToast.setView(layout);
        mCustomerToast.show();
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        // Does nothing if bar already exists. ProgressDialog.show displays the dialog at once, and
        // the taste_loading layout then replaces its content.
        if (bar == null) {
            bar = ProgressDialog.show(this, null, null);
            bar.setProgressStyle(R.style.ProgressDialog);
            bar.setContentView(R.layout.taste_loading);
        }
    }

    /**
     * 显示loading框
     */
    public void showProgressDia() {
        // Uses the same field as showLoading, so whichever runs first decides the look. Any
        // exception during creation is only logged, and bar keeps whatever it was assigned.
        if (bar == null) {
            try {
                bar = ProgressDialog.show(this, null, null);
                ProgressBar mProgressBar = new ProgressBar(this);
                bar.setContentView(mProgressBar);
            } catch (Exception e) {
                DebugLog.e("------dev-----");
            }

        }
    }

    /**
     * 关闭loading
     */
    public void dismissProgressDia() {
        // The reference is cleared only when the dialog is showing; an error from dismiss is
        // swallowed so that bar still gets cleared.
        if (bar != null && bar.isShowing()) {
            try {
                bar.dismiss();
            } catch (Exception e) {

            }
            bar = null;
        }
    }


    public void showTextDia(String text) {
        // Closes the plain loading dialog first so the two dialogs do not stack. An existing
        // textBar is kept as it is, so later text is not applied.
        dismissProgressDia();
        if (textBar == null) {
            textBar = ProgressDialog.show(this, null, null);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_progressview, null);
            TextView textView = (TextView) view.findViewById(R.id.progress_text);
            // Tapping the include_loading area closes this dialog.
            view.findViewById(R.id.include_loading).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTextDia();
                }
            });
            textView.setText(text);
            textBar.setContentView(view);
        }
    }

    public void dismissTextDia() {
        if (textBar != null && textBar.isShowing()) {
            textBar.dismiss();
            textBar = null;
        }
    }

    /**
     * dismissBtTextDia cancels without clearing the field, so an existing hidden btTextBar is
     * shown again here instead of being rebuilt, still with the text from its first creation.
     */
    public void showBtTextDia(String text) {
        dismissProgressDia();
        if (btTextBar == null) {
            btTextBar = ProgressDialog.show(this, null, null);
            View view = LayoutInflater.from(this).inflate(R.layout.bt_progressview, null);
            TextView textView = (TextView) view.findViewById(R.id.progress_text);
            view.findViewById(R.id.include_loading).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissBtTextDia();
                }
            });
            textView.setText(text);
            btTextBar.setContentView(view);
        } else if (!btTextBar.isShowing()) {
            btTextBar.show();
        }
    }

    /**
     * 跳转至登录去 toast提示
     *
     * @param content
     */
    public void showOutToase(String content) {
        // The toast shows at once, and backToLoginView then switches screens after its own
        // one-second delay.
        this.customShortToast(content);
        backToLoginView();
    }

    public void showMainToase(String content) {
        this.customShortToast(content);
        backToMainView();
        DebugLog.i("权限测试");
    }

    /**
     * 关闭bt等待框
     */
    public void dismissBtTextDia() {
        if (btTextBar != null && btTextBar.isShowing()) {
            // Uses cancel and keeps the reference so that showBtTextDia can reshow the same
            // dialog.
            btTextBar.cancel();
        }
    }

    /**
     * 弹出切换弹框
     *
     * @param content
     */
    public void showChangeDialog(String content) {
        // Back presses and outside taps are disabled, so the positive button is the only way out,
        // and it always leads to backToLoginView.
        OptionDialog dialog = new OptionDialog(mActivity);
        dialog.setAnimationEnable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_outdate, null);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(content);
        dialog.setCustomView(view);
        dialog.setPositiveListener("确定", new OptionDialog.OnPositiveListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                dialog.dismiss();
                backToLoginView();
            }
        });
        dialog.show();
    }

    /**
     * 重新登录
     */
    public void reLogin() {
        // The login dialog appears at once, and the login runs 1000 ms later on a Handler bound to
        // the calling thread's looper.
        showLoginDia();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 获取本地保存的账号
                SPUtil spUtil = new SPUtil(mActivity);
                UserAccount userAccount = spUtil.getUserAccount();
                KeyPair keyPair = null;
                try {
                    // If the saved key pair cannot be read, the user is sent to the login screen
                    // and no request is made.
                    keyPair = spUtil.getKeyPair();
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.e("PublicKey&PrivateKey is error");
                    backToLoginView();
                    return;
                }
                PrivateKey privateKey = keyPair.getPrivate();
                // The stored password is Base64-encoded RSA ciphertext. It is decoded, decrypted
                // with the saved private key and turned into a String with the platform default
                // charset before login.
                byte[] password_byte = RSAUtils.decryptData(Base64Utils.decode(userAccount.getPassword()), privateKey);
                String password = new String(password_byte);
                onLogin(userAccount.getUserAccount(), password);
            }
        }, 1000);
    }

    /**
     * 重连登录
     *
     * @param callback
     */
    public void reLogin(final EBCallback callback) {
        // Same delayed flow as reLogin(), but the password comes from getUserPWD, and the callback
        // is passed on so that success takes the queue-draining autoLoginDone.
        showLoginDia();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 获取本地保存的账号
                SPUtil spUtil = new SPUtil(mActivity);
                UserAccount userAccount = spUtil.getUserAccount();
                String account = userAccount.getUserAccount();
                String password = getUserPWD();
                onLogin(account, password, callback);
            }
        }, 1000);
    }

    /**
     * Behaves like showChangeDialog, except that the button label comes from
     * R.string.dialog_confirm.
     */
    public void showOutdateDialog(String content) {
        OptionDialog dialog = new OptionDialog(mActivity);
        dialog.setAnimationEnable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_outdate, null);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(content);
        dialog.setCustomView(view);
        dialog.setPositiveListener(getString(R.string.dialog_confirm), new OptionDialog.OnPositiveListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                dialog.dismiss();
                backToLoginView();
            }
        });
        dialog.show();
    }

    /**
     * Posts username and password as form parameters, with getEdition's version as the last
     * argument to doPost. A network error closes loginBar and goes to the login screen.
     */
    private void onLogin(final String account, final String password, final EBCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", account);
        params.put("password", password);
        new MyOkHttpClient().doPost("https://app.backend.example/scrm/login", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoginDia();
                DebugLog.e("自动登录请求异常");
                backToLoginView();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.optString("status");
                    // Only status "1" counts as success; any other value logs the failure and
                    // returns to the login screen.
                    if ("1".equals(status)) {
                        dismissLoginDia();// 关闭登录框
                        dismissProgressDia();// 关闭加载框
                        Gson gson = new Gson();
                        // shop and user arrive as JSON strings and are parsed into beans.
                        // getString throws JSONException when a key is absent, which ends in the
                        // catch below.
                        ShopBean shopBean = gson.fromJson(object.getString("shop"), ShopBean.class);
                        UserBean userBean = gson.fromJson(object.getString("user"), UserBean.class);
                        // 获取权限信息
                        JSONObject softType = new JSONObject(object.getString("softType"));
                        List<UserModel> userModels = new ArrayList<>();
                        UserModel model = null;
                        // Builds one UserModel per feature id from 1 to 88. optBoolean gives false
                        // for ids missing from softType, so with softType {"3":true} only id "3"
                        // is enabled and the other 87 are not.
                        for (int i = 1; i <= 88; i++) {
                            model = new UserModel();
                            String id = String.valueOf(i);
                            model.setId(id);
                            model.setHaveModel(softType.optBoolean(id));
                            userModels.add(model);
                        }
                        // 获取用户权限
                        JSONObject permissionJson = new JSONObject(object.getString("permissionInfo"));
                        List<UserModel> userPermission = new ArrayList<>();
                        // Same construction for permissions, with ids 1 to 94 giving 94 entries,
                        // each false unless permissionInfo holds true for that id.
                        for (int i = 1; i <= 94; i++) {
                            model = new UserModel();
                            String id = String.valueOf(i);
                            model.setId(id);
                            model.setHaveModel(permissionJson.optBoolean(id));
                            userPermission.add(model);
                        }
                        // 缓存起来
                        AccessManager accessManager = AccessManager.getInstance();
                        accessManager.setUser(userBean, shopBean);
                        accessManager.setUserModel(userModels);
                        accessManager.setPermissionInfo(userPermission);
                        // A null callback leads to the plain autoLoginDone; otherwise the overload
                        // that replays queued requests runs.
                        if (callback == null) {
                            autoLoginDone();
                        } else {
                            autoLoginDone(callback);
                        }
                    } else {
                        DebugLog.e("自动登录请求失败");
                        backToLoginView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, getEdition());
    }

    /**
     * Same request and parsing as the callback version, but success always ends in the plain
     * autoLoginDone.
     */
    private void onLogin(final String account, final String password) {
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("password", password);
        new MyOkHttpClient().doPost("https://app.backend.example/scrm/login", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoginDia();
                DebugLog.e("自动登录请求异常");
                backToLoginView();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.optString("status");
                    if ("1".equals(status)) {
                        dismissLoginDia();// 关闭登录框
                        dismissProgressDia();// 关闭加载框
                        Gson gson = new Gson();
                        ShopBean shopBean = gson.fromJson(object.getString("shop"), ShopBean.class);
                        UserBean userBean = gson.fromJson(object.getString("user"), UserBean.class);
                        // 获取权限信息
                        JSONObject softType = new JSONObject(object.getString("softType"));
                        List<UserModel> userModels = new ArrayList<>();
                        UserModel model = null;
                        for (int i = 1; i <= 88; i++) {
                            model = new UserModel();
                            String id = String.valueOf(i);
                            model.setId(id);
                            model.setHaveModel(softType.optBoolean(id));
                            userModels.add(model);
                        }
                        // 获取用户权限
                        JSONObject permissionJson = new JSONObject(object.getString("permissionInfo"));
                        List<UserModel> userPermission = new ArrayList<>();
                        for (int i = 1; i <= 94; i++) {
                            model = new UserModel();
                            String id = String.valueOf(i);
                            model.setId(id);
                            model.setHaveModel(permissionJson.optBoolean(id));
                            userPermission.add(model);
                        }
                        // 缓存起来
                        AccessManager accessManager = AccessManager.getInstance();
                        accessManager.setUser(userBean, shopBean);
                        accessManager.setUserModel(userModels);
                        accessManager.setPermissionInfo(userPermission);
                        autoLoginDone();
                    } else {
                        DebugLog.e("自动登录请求失败");
                        backToLoginView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, getEdition());
    }

    /**
     * 自动登录成功处理
     */
    protected void autoLoginDone() {
        // Protected so that subclasses can add their own follow-up after a silent re-login; the
        // default only shows a centred toast.
        this.showShortToast("登录成功", true);
    }

    /**
     * 自动登录成功处理
     */
    protected void autoLoginDone(Callback callback) {
        this.showShortToast("登录成功", true);
        // The static flag is reset before the queue is drained, so requests replayed below can
        // trigger a login again if needed.
        EBCallback.ALREADY_REQUEST_LOGIN = false; // 置为初始状态
        // Drains the static queue from the end. With entries at indexes 0, 1 and 2, it removes and
        // calls 2, then 1, then 0, so the queue ends empty and requests replay in reverse order.
        for (int i = EBCallback.AUTO_REQUEST_QUEUE_BY_SESSION.size() - 1; i >= 0; i--) {
            EBCallback eb = EBCallback.AUTO_REQUEST_QUEUE_BY_SESSION.remove(i);
            eb.callSelf();
        }
    }

    /**
     * 登录ing...
     */
    public void showLoginDia() {
        // Shares loginBar with showBackToLoginDia, and whichever creates it first fixes the
        // message; the plain loading dialog is closed first.
        dismissProgressDia();
        if (loginBar == null) {
            loginBar = ProgressDialog.show(this, null, null);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_progressview, null);
            TextView textView = (TextView) view.findViewById(R.id.progress_text);
            textView.setText("登录状态已失效，正在重新登录...");
            loginBar.setContentView(view);
        }
    }

    /**
     * 登录ing...
     */
    public void showBackToLoginDia() {
        // Shows the same progress layout as showLoginDia, with a message saying the page is about
        // to jump to login.
        dismissProgressDia();
        if (loginBar == null) {
            loginBar = ProgressDialog.show(this, null, null);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_progressview, null);
            TextView textView = (TextView) view.findViewById(R.id.progress_text);
            textView.setText("登录状态已失效，请重新登录，页面即将跳转...");
            loginBar.setContentView(view);
        }
    }

    public void backToLoginView() {
        // After 1000 ms it closes loginBar, calls MyApplication.restartToLogin, clears stored
        // account info and starts LoginActivity through the animated startActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoginDia();
                ((MyApplication) getApplication()).restartToLogin();
                //清掉本地用户信息
                SPUtil spUtil = new SPUtil(mActivity);
                spUtil.clearUserAccountInfo();
                // 跳转至登录
                Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }, 1000);
    }

    public void backToMainView() {
        // This activity is not finished here; MainActivity opens with the standard enter
        // animation.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * 关闭登录ing...
     */
    public void dismissLoginDia() {
        if (loginBar != null && loginBar.isShowing()) {
            loginBar.dismiss();
            loginBar = null;
        }
    }

    /**
     * 是否有网络
     */
    public boolean isNetWorkConnected() {
        // getActiveNetworkInfo can return null when no network is active; both null and
        // not-connected give false.
        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = conn.getActiveNetworkInfo();
        if (net != null && net.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * 权限提示Toast
     *
     * @param msg
     */
    public void permission(int msg) {

        // On API 23+ with MIUIUtils.isMIUI() true, the layout-based customToast is used; otherwise
        // a CToast lasting 1500 is built and kept in mCToast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MIUIUtils.isMIUI()) {
                customToast(msg, Toast.LENGTH_SHORT);
            } else {
                mCToast = CToast.makeText(mActivity, msg, 1500);
                mCToast.show();
            }
        } else {
            mCToast = CToast.makeText(mActivity, msg, 1500);
            mCToast.show();
        }
    }

    /**
     * 权限提示Toast
     *
     * @param msg
     */
    public void permission(String msg) {

        // Same choice of toast as the int overload, with the text passed directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MIUIUtils.isMIUI()) {
                customToast(msg, Toast.LENGTH_SHORT);
            } else {
                mCToast = CToast.makeText(mActivity, msg, 1500);
                mCToast.show();
            }
        } else {
            mCToast = CToast.makeText(mActivity, msg, 1500);
            mCToast.show();
        }
    }


    public void showGiveUpDialog() {
        // Unlike the outdate dialog, this one keeps the default cancel behaviour. The negative
        // button only dismisses it; the positive button dismisses it with optionDialogDismiss and
        // then finishes this activity.
        OptionDialog dialog = new OptionDialog(mActivity);
        dialog.setAnimationEnable(true);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_giveup, null);
        ((TextView) view.findViewById(R.id.tv_info)).setText("确定放弃信息修改？");
        dialog.setCustomView(view);
        dialog.setNegativeListener("取消", new OptionDialog.OnNegativeListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveListener("确定", new OptionDialog.OnPositiveListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                dialog.optionDialogDismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 显示进度框  可选带进度条
     *
     * @param text
     */
    public void showTextRotateDia(String text, boolean isProgressBar) {
        // Shares textBar with showTextDia, so it does nothing if either one has already created
        // the dialog. The progress bar is shown or hidden according to isProgressBar.
        if (textBar == null) {
            textBar = ProgressDialog.show(this, null, null);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_progressviewup, null);
            TextView textView = (TextView) view.findViewById(R.id.progress_text);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            if (isProgressBar) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            // The empty listener makes taps on include_loading do nothing, unlike showTextDia,
            // where a tap dismisses.
            view.findViewById(R.id.include_loading).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            textView.setText(text);
            textBar.setContentView(view);
        }
    }

    public void dismissTextRotateDia() {
        // Clears the shared textBar only when it is showing, exactly as dismissTextDia does.
        if (textBar != null && textBar.isShowing()) {
            textBar.dismiss();
            textBar = null;
        }
    }

    /**
     * 查找控件
     *
     * @param id
     * @param <T>
     * @return
     */
    protected <T> T getView(@IdRes int id) {
        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
        // assigns the result.
        return (T) findViewById(id);
    }

    /**
     * 关闭页面，延时显示
     */
    public void finishWithDisplay() {
        // Waits 200 ms on the calling thread's looper before finishing, so the screen stays
        // visible for a moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    /**
     * 可以控制时间的finish 页面
     *
     * @param time
     */
    public void finishWithDisplay(long time) {
        // Same as the no-argument version, with the delay in milliseconds supplied by the caller.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, time);
    }

    public void requestFocus(View view) {
        // Null is ignored. The view is made focusable, including in touch mode, so that
        // requestFocus can succeed on views that are not focusable by default.
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBorad() {
        KeyBoardUtils.hideSoftInput(mActivity);
    }

    public abstract void initData();

    public abstract void initView();

    /**
     * Returns true when there is NO connection, the opposite of isNetWorkConnected. For example,
     * offline with submit true shows network_submit_toast and returns true, so callers stop when
     * the result is true.
     */
    public boolean checkNetWork(boolean submit) {
        boolean isNetWork = false;
        if (!isNetWorkConnected()) {
            isNetWork = true;
            if (submit) {
                this.customShortToast(R.string.network_submit_toast);
            } else {
                this.customShortToast(R.string.network_unline_toast);
            }
        }
        return isNetWork;
    }

    protected String getUserPWD() {
        // Decrypts the stored password the same way reLogin() does, but returns "" instead of
        // redirecting when the key pair cannot be read.
        SPUtil spUtil = new SPUtil(mActivity);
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
        return new String(password_byte);
    }

    /**
     * 获取当前版本号，如1.0
     *
     * @return
     */
    public String getEdition() {
        // Falls back to "1.0" if the package lookup fails; the value is sent with every login
        // request.
        String version = "1.0";
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 使用默认配置，使界面不受系统字体大小影响
     *
     * @return
     */
    @Override
    public Resources getResources() {
        // Every call resets the shared Resources configuration to defaults, so the system font
        // scale never enlarges text; getDimenInteger and all resource lookups pass through here.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public static int getBytesLength(String msg) {
        // Counts bytes in GB2312, where ASCII characters take one byte and encodable Chinese
        // characters take two; for example, "ab中" gives 4.
        return msg.getBytes(Charset.forName("GB2312")).length;
    }
}
