/*
 * Stands in for Mob's MobTools (com.mob.tools.FakeActivity), which is not served.
 * The real class runs a page inside Mob's shell activity; this one hosts it in a full-screen
 * dialog over the calling activity.
 */
package com.mob.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;

/** A page with an activity-like life: show, onCreate, setContentView, finish. */
public class FakeActivity {
    protected Activity activity;
    private Dialog dialog;

    public void show(Context context) {
        activity = (Activity) context;
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        onCreate();
        dialog.show();
    }

    public void onCreate() {
    }

    public Context getContext() {
        return activity;
    }

    public void setContentView(View view) {
        dialog.setContentView(view);
    }

    public void finish() {
        dialog.dismiss();
    }

    public void requestLandscapeOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void requestPortraitOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
