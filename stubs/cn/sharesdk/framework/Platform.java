/*
 * Stands in for ShareSDK (cn.sharesdk.framework, Mob), which is not served.
 * Only the members the app calls, doing the plain work.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * One share target. {@link #share} hands the parameters to the platform's client app as an
 * ACTION_SEND intent and answers the listener on the main thread: onComplete with the parameters
 * when the client took them, onError when it is not installed or could not be started.
 */
public abstract class Platform {
    public static final int ACTION_SHARE = 9;

    protected final Context context;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context.getApplicationContext();
    }

    public abstract String getName();

    /** Package of the client app that receives the share. */
    protected abstract String getClientPackage();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** This stand-in never authorises (the client app does the sharing), so nothing to switch. */
    public void SSOSetting(boolean disable) {
    }

    /**
     * Only the title, text and url reach the client app here; imageUrl is dropped and onCancel is
     * never called, unlike ShareSDK, which shares images and reports a cancelled share.
     */
    public void share(final ShareParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = params.toMap();
                String text = map.get("text") == null ? "" : map.get("text").toString();
                Object url = map.get("url");
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(getClientPackage())
                        .putExtra(Intent.EXTRA_SUBJECT, (String) map.get("title"))
                        .putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.getPackageManager().getPackageInfo(getClientPackage(), 0);
                    context.startActivity(send);
                } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                    if (listener != null) {
                        listener.onError(Platform.this, ACTION_SHARE, e);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, map);
                }
            }
        });
    }

    /** The share content, keyed like ShareSDK's ("title", "text", "url", "imageUrl", ...). */
    public static class ShareParams {
        private final HashMap<String, Object> params;

        public ShareParams(HashMap<String, Object> params) {
            this.params = new HashMap<>(params);
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<>(params);
        }
    }
}
