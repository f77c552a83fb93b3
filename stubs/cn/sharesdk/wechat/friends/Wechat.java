/*
 * Stands in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends, Mob), which is not served.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** Share to a WeChat chat, through the WeChat client. */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mm";
    }
}
