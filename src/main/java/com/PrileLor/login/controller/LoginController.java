/*
 * Sends login and home-page requests to the backend through MyOkHttpClient and turns each JSON
 * reply into calls on the LoginCallBack handed in at construction. When a reply's status is "1",
 * onLogin and onHome parse the shop and user objects. They also expand softType and permissionInfo
 * into fixed-length lists of UserModel flags keyed "1".."88" and "1".."94" and store everything in
 * the AccessManager singleton before reporting the status. onHasNewCalendar reads the same index
 * endpoint only for its hasNewCalendar flag. Every request is asynchronous, so results arrive only
 * through the callback.
 */
package com.PrileLor.login.controller;

import com.PrileLor.http.MyOkHttpClient;
import com.PrileLor.http.ShopBean;
import com.PrileLor.okhttp.callback.StringCallback;
import com.PrileLor.role.AccessManager;
import com.PrileLor.role.UserBean;
import com.PrileLor.role.UserModel;
import com.PrileLor.utils.DebugLog;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginController {
    /**
     * Receiver of every result; set once by the constructor and used by all three response
     * handlers.
     */
    private LoginCallBack callBack;

    public LoginController(LoginCallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * Result hooks: onFailed gets an exception message or a fixed text, onLoginSuccess gets the
     * raw status string whatever its value, and onCalendarSuccess gets the hasNewCalendar flag.
     */
    public interface LoginCallBack {
        void onFailed(String errorMsg);
        void onLoginSuccess(String status);
        void onCalendarSuccess(boolean isCalendarMsg);
    }


      /**
       * Posts account and password as the form fields username and password and returns at once;
       * the outcome reaches callBack later.
       */
      public void onLogin(String account, final String password){
          Map<String, String> params = new HashMap<String, String>();
          params.put("username", account);
          params.put("password", password);
          MyOkHttpClient myOk = new MyOkHttpClient();
          myOk.doPost("https://app.backend.example/scrm/login", params, new StringCallback() {
              @Override
              public void onError(Call call, Exception e) {
                  // Transport failures pass the exception message straight to onFailed, which may
                  // be null when the exception carries no message.
                  callBack.onFailed(e.getMessage());
              }

              @Override
              public void onResponse(String response) {
                  // The equals call is made on the literal, so a null body does not throw here;
                  // both an empty and a null body fall through to the else branch and count as
                  // failures.
                  if (!"".equals(response) &&response!=null){
                      try {
                          JSONObject jsonObject=new JSONObject(response);
                          String status = jsonObject.optString("status");
                          // Only status "1" refreshes AccessManager; any other status still
                          // reaches onLoginSuccess below with AccessManager left unchanged, so the
                          // receiver has to check the value itself.
                          if ("1".equals(status)) {
                              Gson gson=new Gson();
                              // getString throws JSONException when shop, user, softType or
                              // permissionInfo is missing, which jumps to the catch and reports a
                              // failure before any AccessManager setter has run.
                              ShopBean shopBean=gson.fromJson(jsonObject.getString("shop"),ShopBean.class);
                              UserBean userBean=JSON.parseObject(jsonObject.getString("user"),UserBean.class);

                              DebugLog.i("请求数据" + response);
                              JSONObject softType=new JSONObject(jsonObject.getString("softType"));
                              List<UserModel> userModelList = new ArrayList<UserModel>();
                              UserModel userModel=null;
                              // Builds exactly 88 entries whatever keys softType holds: position
                              // i-1 holds key i, so position 0 is key "1" and position 82 is key
                              // "83"; a key that is absent yields false from optBoolean.
                              for (int i = 1; i <= 88; i++) {
                                  userModel= new UserModel();
                                  String id=String.valueOf(i);
                                  userModel.setId(id);
                                  userModel.setHaveModel(softType.optBoolean(id)); //true 则表示有权限，false则表示没权限
                                  userModelList.add(userModel);
                              }


                              JSONObject permissionInfo=new JSONObject(jsonObject.getString("permissionInfo"));
                              List<UserModel> userPermission = new ArrayList<UserModel>();
                              // Same expansion for permissionInfo with 94 entries, keys "1" to
                              // "94" at positions 0 to 93.
                              for (int i = 1; i <= 94; i++) {
                                  userModel= new UserModel();
                                  String id=String.valueOf(i);
                                  userModel.setId(id);
                                  userModel.setHaveModel(permissionInfo.optBoolean(id)); //true 则表示有权限，false则表示没权限
                                  userPermission.add(userModel);
                              }

                              // AccessManager is touched only after every parse step above has
                              // succeeded.
                              AccessManager instance = AccessManager.getInstance();
                              instance.setUser(userBean,shopBean);
                              instance.setUserModel(userModelList);
                              instance.setPermissionInfo(userPermission);

                          }
                          callBack.onLoginSuccess(status);

                      } catch (JSONException e) {
                          e.printStackTrace();
                          callBack.onFailed("登录信息获取失败");
                      }
                  }else{
                      callBack.onFailed("登录信息获取失败");
                  }
              }
          });

      }
    /**
     * Runs the same parsing as onLogin for a GET on the index endpoint with no parameters,
     * reloading the stored user, shop and flag lists without credentials; here the user object is
     * read with Gson rather than fastjson.
     */
    public void onHome(){


        Map<String, String> params = new HashMap<String, String>();

        MyOkHttpClient myOk = new MyOkHttpClient();
        myOk.doGet("https://app.backend.example/scrm/index", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                callBack.onFailed(e.getMessage());
            }

            @Override
            public void onResponse(String response) {

                DebugLog.e("response首页="+response);
                if (!"".equals(response) &&response!=null){
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        String status = jsonObject.optString("status");
                        if ("1".equals(status)) {
                            Gson gson=new Gson();
                            ShopBean shopBean=gson.fromJson(jsonObject.getString("shop"),ShopBean.class);
                            UserBean userBean=gson.fromJson(jsonObject.getString("user"),UserBean.class);

                            JSONObject softType=new JSONObject(jsonObject.getString("softType"));
                            List<UserModel> userModelList = new ArrayList<UserModel>();
                            UserModel userModel=null;
                            for (int i = 1; i <= 88; i++) {
                                userModel= new UserModel();
                                String id=String.valueOf(i);
                                userModel.setId(id);
                                userModel.setHaveModel(softType.optBoolean(id)); //true 则表示有权限，false则表示没权限
                                userModelList.add(userModel);
                            }



                            JSONObject permissionInfo=new JSONObject(jsonObject.getString("permissionInfo"));
                            List<UserModel> userPermission = new ArrayList<UserModel>();
                            for (int i = 1; i <= 94; i++) {
                                userModel= new UserModel();
                                String id=String.valueOf(i);
                                userModel.setId(id);
                                userModel.setHaveModel(permissionInfo.optBoolean(id)); //true 则表示有权限，false则表示没权限
                                userPermission.add(userModel);
                            }

                            AccessManager instance = AccessManager.getInstance();
                            instance.setUser(userBean,shopBean);
                            instance.setUserModel(userModelList);
                            instance.setPermissionInfo(userPermission);

                        }
                        callBack.onLoginSuccess(status);

                    } catch (JSONException e) {
                        // Unlike onLogin, a parse failure here is only printed and no callback
                        // method runs.
                        e.printStackTrace();
                    }
                }else{
                    callBack.onFailed("登录信息获取失败");
                }
            }
        });
    }

    /**
     * Queries the index endpoint only for hasNewCalendar and reports it when status is "1";
     * transport errors, other statuses and parse failures produce no callback at all.
     */
    public void onHasNewCalendar(){

        Map<String, String> params = new HashMap<String, String>();

        MyOkHttpClient myOk = new MyOkHttpClient();
        myOk.doGet("https://app.backend.example/scrm/index", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String status = jsonObject.optString("status");
                    if (status.equals("1")){
                        // optBoolean yields false when the key is absent, so such a reply reports
                        // no new calendar entries.
                        boolean isMsg = jsonObject.optBoolean("hasNewCalendar");
                        callBack.onCalendarSuccess(isMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
