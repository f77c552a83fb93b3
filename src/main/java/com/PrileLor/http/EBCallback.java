/*
 * Screens each string HTTP response by the JSON "status" in its body before passing it on to
 * subclasses through onEBResponse or onEBError. Session, account and permission statuses are
 * handled here instead: they show a message, may start a login, and set shared flags. The queue
 * and both flags are static, so every EBCallback instance in the process reads and writes the same
 * state. While BACK_TO_LOGIN is true, every response is dropped.
 */
package com.PrileLor.http;

import com.PrileLor.base.MyApplication;
import com.PrileLor.okhttp.callback.Callback;
import com.PrileLor.role.AccessManager;
import com.PrileLor.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EBCallback extends Callback<String> {

    /**
     * Callbacks parked after status 700 while requestAgain is set. This class only adds to the
     * list and clears it, so draining it is up to the code that handles login. A callback that
     * receives 700 twice is added twice.
     */
    public static List<EBCallback> AUTO_REQUEST_QUEUE_BY_SESSION = new ArrayList<EBCallback>();
    /**
     * Set by the first callback that starts a login for status 700, so later 700 replies queue up
     * instead of opening login again. Nothing in this class resets it.
     */
    public static boolean ALREADY_REQUEST_LOGIN = false;
    //防止出现多次退出情况
    public static boolean BACK_TO_LOGIN = false;

    public EBCallback() {
        super();
    }

    /**
     * 在断开Http请求时 是否会自动重新登录入并继续该请求 如果为false表示直接返回设备登录界面
     *
     * @param requestAgain 是否自动重新登录并继续该请求
     */

    public EBCallback(boolean requestAgain) {
        super(requestAgain);
    }

    /**
     * Reads the whole body into a String. OkHttp's ResponseBody.string() consumes and closes the
     * body, so it can be read only once.
     */
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }

    /**
     * Empty hook that MyHttpUtils.BaseResponse overrides to forward to its HttpCallback. Nothing
     * in this class calls it.
     */
    public void onReLogin() {

    }

    /**
     * Receives the raw JSON text only when its status is none of the codes handled in onResponse.
     * A JSONException thrown here is turned into onEBError by onResponse.
     */
    public abstract void onEBResponse(String response) throws JSONException;

    public abstract void onEBError(String msg);

    @Override
    public void onResponse(String response) {
        // While a logout is in progress, every response, including successful ones, is discarded.
        // Neither onEBResponse nor onEBError runs, and any parked callbacks are dropped.
        if (BACK_TO_LOGIN) {
            AUTO_REQUEST_QUEUE_BY_SESSION.clear();
        } else {
            // A null body produces no callback at all.
            if (response != null) {
                try {
                    JSONObject jo = new JSONObject(response);
                    // optString gives an empty string when status is missing, which matches none
                    // of the codes below, so such a response goes to onEBResponse.
                    String status = jo.optString("status");
                    DebugLog.i("返回数据测试" + response);
                    if ("700".equals(status)) { //登录状态失效
                        // Users that are not taste users get a relogin; taste users get a message
                        // and the logout flag instead.
                        if (AccessManager.getInstance().getmUser().isTaste() == false) {
                            if (isRequestAgain()) {
                                // Example: three requests answer 700 in turn. The first calls
                                // goToLogin(this) and sets the flag, and all three are added to
                                // the queue, so goToLogin runs once.
                                if (!ALREADY_REQUEST_LOGIN) {
                                    MyApplication.getInstance().goToLogin(this);
                                    ALREADY_REQUEST_LOGIN = true;
                                }
                                AUTO_REQUEST_QUEUE_BY_SESSION.add(this);
                            } else {
                                // Without requestAgain the request is not queued, and goToLogin
                                // gets null instead of this callback.
                                MyApplication.getInstance().goToLogin(null);
                            }
                        } else {
                            MyApplication.getInstance().getmCurrentActivity().showOutToase("登录失效\n请重新登录");
                            BACK_TO_LOGIN = true;
                        }//用户体验
                    }
                    //账号服务期限已过
                    else if ("10031".equals(status)) {
                        MyApplication.getInstance().getmCurrentActivity().showOutdateDialog("您所登录的账号已超出服务期限\n请联系客服续费后使用");
                        BACK_TO_LOGIN = true;
                    }
                    //他端登录
                    else if ("10032".equals(status)) {
                        MyApplication.getInstance().getmCurrentActivity().showOutToase("您所登录的账号已在其它设备登录\n请重新输入信息登录");
                        BACK_TO_LOGIN = true;
                    }
                    //账号被删除
                    else if ("10033".equals(status)) {
                        MyApplication.getInstance().getmCurrentActivity().showOutToase("您所登录的账号已被删除\n请重新输入信息登录");
                        BACK_TO_LOGIN = true;
                    }
                    //应用权限被超级管理员改变
                    else if ("24444".equals(status)) {
                        // The three permission and version codes only show a message and leave
                        // BACK_TO_LOGIN false. The response still does not reach onEBResponse.
                        MyApplication.getInstance().getmCurrentActivity().showMainToase("您的权限被超级管理员变更");
                        BACK_TO_LOGIN = false;
                    }
                    //操作权限被超级管理员变更
                    else if ("24445".equals(status)) {
                        MyApplication.getInstance().getmCurrentActivity().showMainToase("您的权限被超级管理员变更");
                        BACK_TO_LOGIN = false;
                    }
                    //版本发生变化
                    else if ("24450".equals(status)) {
                        MyApplication.getInstance().getmCurrentActivity().showMainToase("当前版本功能发生变更");
                        BACK_TO_LOGIN = false;
                    } else {
                        onEBResponse(response);
                    }
                } catch (JSONException e) {
                    // Both a body that is not a JSON object and a JSONException thrown by
                    // onEBResponse end here as onEBError with the exception's message.
                    e.printStackTrace();
                    onEBError(e.getMessage());
                }
            }
        }

    }

    @Override
    public void onError(Call call, Exception e) {
        // Transport failures bypass the status checks and the BACK_TO_LOGIN flag. The message may
        // be null, which BaseResponse maps to "null".
        DebugLog.e(e.getMessage());
        onEBError(e.getMessage());
    }
}
