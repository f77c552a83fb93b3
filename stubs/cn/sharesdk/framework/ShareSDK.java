/*
 * Stands in for ShareSDK (cn.sharesdk.framework, Mob), which is not served.
 * Only the members the app calls, doing the plain work.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Keeps the application context and hands out the platforms by name. */
public class ShareSDK {
    private static Context context;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The platform called name, or null for a platform this app does not ship. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        }
        return null;
    }

    /** The shipped platforms, in display order. */
    public static Platform[] getPlatformList() {
        return new Platform[]{new Wechat(context), new WechatMoments(context)};
    }
}
