package com.PrileLor.login.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.PrileLor.http.SPUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Splash screen logic: the first-run flag and the guide images.
 */
public class LoadingController {
    /**
     * Kept for the version check answer (onSuccessed); no request is made here.
     */
    private LoadingCallback mCallback;
    private SPUtil spUtil;

    public LoadingController(Context context, LoadingCallback callback) {
        this.mCallback = callback;
        spUtil = new SPUtil(context);
    }

    public interface LoadingCallback {
        void onSuccessed(String version, String url, String nowTime, String statusDes, String status);
    }

    /**
     * True until setLogin has been called once on this install (the guide pages show then).
     */
    public boolean isFirst() {
        // The flag lives in SPUtil, so clearing app data shows the guide again.
        return spUtil.isFirstEBilling();
    }

    /**
     * Marks the first run as done.
     */
    public void setLogin() {
        spUtil.setFirstEBilling();
    }

    /**
     * Decodes an image resource as RGB_565, which needs half the memory of ARGB_8888.
     */
    public Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // An unknown resId throws Resources.NotFoundException here, before the try.
        InputStream is = context.getResources().openRawResource(resId);
        try {
            // Returns null if the resource cannot be decoded; the finally block closes the stream
            // either way.
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
