/*
 * Stands in for ShareSDK's WeChat Moments platform (cn.sharesdk.wechat.moments, Mob), which is not
 * served.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** Share to WeChat Moments, through the WeChat client. */
public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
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
