/*
 * Bottom-sheet dialog that shares a link to WeChat chats or WeChat Moments through ShareSDK's
 * OnekeyShare. The caller fills title, url, imgUrl and describe, through setData or the single
 * setters, before the user taps a button. Whether WeChat is installed is checked by scanning
 * installed package names: when building the buttons, before showing, and again on each click.
 * startShare runs only when checkData finds url, title and imgUrl non-empty; it then hands the
 * data to OnekeyShare, which reports the outcome to the owning BaseActivity as a toast, and closes
 * the dialog.
 */
package com.PrileLor.base;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.PrileLor.R;
import com.PrileLor.classic.OnekeyShare;
import com.PrileLor.utils.DebugLog;

import java.util.HashMap;
import java.util.List;

public class ShareLinkDialog extends Dialog implements View.OnClickListener {
    protected String title;
    protected String url;
    protected String imgUrl;
    protected String describe;
    /**
     * Owning screen; used for toasts, the network check and closing the keyboard after a share.
     */
    protected BaseActivity mContext;

    public ShareLinkDialog(BaseActivity context) {
        // Uses the common_dialog style when no theme is given.
        super(context, R.style.common_dialog);
        mContext = context;
        initDialog();
    }

    public ShareLinkDialog(BaseActivity context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_marketing_online2, null);
        setContentView(view);
        View webcat = view.findViewById(R.id.webcat_share);   //微信
        View friend = view.findViewById(R.id.friend_share);   //朋友圈
        webcat.setOnClickListener(this);
        friend.setOnClickListener(this);
        // Both buttons hide when WeChat is missing; show also refuses to open then, so the hidden
        // state is a second guard.
        if (!isClientWebcat()) {
            webcat.setVisibility(View.GONE);
            friend.setVisibility(View.GONE);
        }
    }

    private void showCToast(String str) {
        mContext.showCToast(str);
    }


    @Override
    public void show() {
        if (!isClientWebcat()) {
            showCToast("未安装手机微信，无法分享");
        } else {

            super.show();
            Window window = getWindow();
            // Window changes are made after super.show() so they apply to the window the dialog
            // has just created.
            window.setWindowAnimations(R.style.dialog_animation); //添加动画
            // Removing the decor padding lets the MATCH_PARENT width reach both screen edges, and
            // BOTTOM gravity docks the sheet at the foot of the screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }

    }

    /**
     * 检查手机是否安装微信客户端
     *
     * @return
     */
    public boolean isClientWebcat() {
        // Queries every installed package with flags 0 and compares each package name; the loop
        // keeps going after a match, but the result stays true.
        boolean isclient = false;

        List<PackageInfo> pinfo = getContext().getPackageManager()
                .getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    isclient = true;
                }
            }
        }

        return isclient;
    }

    /**
     * Same scan as isClientWebcat with a different package name.
     */
    public boolean isClientQQ() {
        boolean isclient = false;

        List<PackageInfo> pinfo = getContext().getPackageManager()
                .getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    isclient = true;
                }
            }
        }

        return isclient;
    }

    @Override
    public void onClick(View v) {
        // The network check comes first, so offline taps get the network toast even when WeChat is
        // missing.
        if (!mContext.isNetWorkConnected()) {
            showCToast("网络异常，请检查网络后重新提交");
        } else {
            switch (v.getId()) {
                case R.id.webcat_share:
                    if (!isClientWebcat()) {
                        showCToast("未安装手机微信，无法分享");
                    } else {
                        startShare(Wechat.NAME);
                    }
                    break;
                case R.id.friend_share:
                    if (!isClientWebcat()) {
                        showCToast("未安装手机微信，无法分享");
                    } else {
                        startShare(WechatMoments.NAME);
                    }
                    break;
            }
        }
    }

    public void startShare(String platform) {
        // Nothing happens beyond a log line when data is incomplete; the dialog stays open.
        if (checkData()) {
            OnekeyShare oks = new OnekeyShare();     //一键分享
            // Turns off SSO for authorization before the share is launched.
            oks.disableSSOWhenAuthorize();
            oks.setPlatform(platform);
            oks.setTitle(title);                  //分享标题
            // The same url serves as both the title link and the share link.
            oks.setTitleUrl(url);  //网友点击链接后的跳转页面
            oks.setText(describe);  //分享内容
            oks.setImageUrl(imgUrl);
            oks.setUrl(url);   //网友点进链接后，可以看到分享的详情

            // 启动分享回调
            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    showCToast("分享失败 ，请稍后尝试");
                    DebugLog.i("分享失败");
                    mContext.hideKeyBorad();
                }

                @Override
                public void onComplete(Platform arg0, int arg1,
                                       HashMap<String, Object> arg2) {
                    showCToast("分享成功 ！");
                    DebugLog.i("分享成功");
                    mContext.hideKeyBorad();

                }

                @Override
                public void onCancel(Platform arg0, int arg1) {
                    showCToast("分享取消 ！");
                    mContext.hideKeyBorad();
                }
            });
            // The share view opens before this dialog is dismissed, so the panel closes as the
            // share starts.
            oks.show(getContext());
            dismiss();                                   //关闭分享面板
        }
    }


    /**
     * 验证数据
     *
     * @return
     */
    public boolean checkData() {
        // Checks run in order url, title, imgUrl and only the first missing field is logged; for
        // example a set url with an empty title logs the missing title and returns false. describe
        // is not checked.
        boolean isOk = false;
        if (TextUtils.isEmpty(url)) {
            DebugLog.e("缺少分享URL");
        } else if (TextUtils.isEmpty(title)) {
            DebugLog.e("缺少分享标题");
        } else if (TextUtils.isEmpty(imgUrl)) {
            DebugLog.e("缺少图片");
        } else {
            isOk = true;
        }
        return isOk;
    }

    public void setData(String title, String url, String imgUrl, String describe) {
        this.title = title;
        this.url = url;
        this.imgUrl = imgUrl;
        // A null or empty description is stored as "", so OnekeyShare receives an empty string
        // rather than null.
        if (TextUtils.isEmpty(describe)) {
            this.describe = "";
        } else {
            this.describe = describe;
        }

    }

    /**
     * An overload, not an override, of Dialog.setTitle: a String argument resolves here and sets
     * the share title, leaving the window title unchanged.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }


    /**
     * Unlike setData, this stores null as given.
     */
    public void setDescribe(String describe) {
        this.describe = describe;
    }


}
