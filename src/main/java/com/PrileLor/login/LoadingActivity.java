/*
 * Splash screen that waits three seconds, then either shows a first-run guide pager or logs in
 * automatically with stored credentials. initData builds SPUtil and both controllers and posts the
 * delayed SUCCESS message. The handler picks the path from LoadingController.isFirst. On the guide
 * path, a button appears on the last page and opens LoginActivity. On the auto-login path, the
 * stored password is decrypted with the saved RSA private key and sent to LoginController, whose
 * onLoginSuccess callback opens MainActivity or LoginActivity. No network, no saved account or an
 * unreadable key pair sends the user to LoginActivity instead.
 */
package com.PrileLor.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.http.Base64Utils;
import com.PrileLor.http.RSAUtils;
import com.PrileLor.http.SPUtil;
import com.PrileLor.login.controller.LoadingController;
import com.PrileLor.login.controller.LoginController;
import com.PrileLor.login.model.UserAccount;
import com.PrileLor.login.view.GuideViewAdapter;
import com.PrileLor.main.MainActivity;
import com.PrileLor.utils.DebugLog;

import java.security.KeyPair;
import java.security.PrivateKey;

/**
 * 加载界面 广告页面
 */

public class LoadingActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        LoadingController.LoadingCallback, LoginController.LoginCallBack {
    private LoadingController mLoadingController;
    private static final int SUCCESS = 100;
    /**
     * 加载界面图片引导图资源ID数组
     */
    private int[] mImgIds;
    /**
     * 广告界面的ViewPager
     */
    private ViewPager mViewPager;
    /**
     * 广告界面点击事件的实现
     */
    private Button mButton;
    /**
     * 加载界面的等待时间
     */
    private static final long LOADINGTIME = 3000;
    private SPUtil spUtil;
    String download_url;
    private LoginController mLoginController;
    //app更新参数参数
    private boolean isUpdate = false;

    private Bitmap[] bitmaps;

    /**
     * The Handler binds to the looper of the thread that constructs the activity. Returning false
     * from the callback lets the Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == SUCCESS) {
                if (mLoadingController.isFirst()) {
                    loadGuideView();//初始化广告界面
                } else {
                    DebugLog.e("=============需要用账号直接登录");
                    UserAccount userAccount = spUtil.getUserAccount();
                    //无网络时跳转到登录界面
                    if (!isNetWorkConnected()) {
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        return false;
                    }
                    // An empty stored account means nothing was saved by
                    // LoginActivity.saveAccountInfo, so the user is sent to manual login.
                    if (!"".equals(userAccount.getUserAccount())) {
                        KeyPair keyPair = null;
                        try {
                            keyPair = spUtil.getKeyPair();
                        } catch (Exception e) {
                            e.printStackTrace();
                            DebugLog.e("PublicKey&PrivateKey is error");
                            startActivity(new Intent(mActivity, LoginActivity.class));
                            finish();
                            return false;
                        }
                        // This reverses saveAccountInfo: it Base64-decodes the stored text,
                        // RSA-decrypts it with the private key stored alongside it, and builds the
                        // String with the platform default charset, the same charset getBytes used
                        // when encrypting.
                        PrivateKey privateKey = keyPair.getPrivate();
                        byte[] password_byte = Base64Utils.decode(userAccount.getPassword());
                        password_byte = RSAUtils.decryptData(password_byte, privateKey);
                        String password = new String(password_byte);
                        // The result arrives in onLoginSuccess, which finishes this activity on
                        // either outcome.
                        mLoginController.onLogin(userAccount.getUserAccount(), password);
                    } else {
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
            return false;
        }
    });

    @Override
    public Object getContentResView() {
        return R.layout.activity_loading;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        spUtil = new SPUtil(this);
        mLoadingController = new LoadingController(this, this);
        mLoginController = new LoginController(this);
        // The delay in LOADINGTIME (3000 ms) is how long the splash stays before the handler
        // decides where to go.
        mHandler.sendEmptyMessageDelayed(SUCCESS, LOADINGTIME);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 显示广告界面
     */
    private void loadGuideView() {
        mViewPager = (ViewPager) findViewById(R.id.guideView4);
        mButton = (Button) findViewById(R.id.btn);
        mImgIds = new int[]{R.mipmap.guide_one, R.mipmap.guide_two, R.mipmap.guide_three};
        // bitmaps has one slot per guide image. onPageSelected treats index bitmaps.length - 1 as
        // the last page, so with three images page 2 reveals the button.
        bitmaps = new Bitmap[mImgIds.length];
        for (int i = 0;i< mImgIds.length;i++){
            bitmaps[i] = mLoadingController.readBitMap(this, mImgIds[i]);
        }
        mViewPager.setAdapter(new GuideViewAdapter(this, bitmaps));
        mViewPager.setOnPageChangeListener(this);//注册事件监听器
        mViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // bitmaps is only assigned in loadGuideView, which also registers this listener, so it is
        // set whenever this callback runs.
        if (position == bitmaps.length - 1) {
            mButton.setVisibility(View.VISIBLE);
            mButton.setEnabled(true);
            mButton.setFocusable(true);
            // Selecting the last page again installs a new click listener that replaces the
            // previous one.
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called before leaving so the controller can record that the guide was seen;
                    // the handler relies on isFirst at the next launch.
                    mLoadingController.setLogin();//不是第一次进入App
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            mButton.setVisibility(View.GONE);
            // The state is only toggled when the button is enabled, so repeated swipes between
            // earlier pages do no extra work.
            if (mButton.isEnabled()) {
                mButton.setEnabled(false);
                mButton.setFocusable(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSuccessed(String version, String url, String nowTime, String statusDes, String status) {
    }
    @Override
    public void onLoginSuccess(String status) {
        // "1" is the only status that opens MainActivity; every other status falls back to manual
        // login without a message.
        if ("1".equals(status)) {
            Intent intent = new Intent(mActivity, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }



    @Override
    public void onCalendarSuccess(boolean isHas) {

    }

    @Override
    public void onFailed(String errorMsg) {

    }
}
