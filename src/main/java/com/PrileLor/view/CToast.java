package com.PrileLor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/** A centred toast that stays for a duration given in milliseconds. */
public class CToast {

	private final Toast mToast;
	private final int mDuration;
	/**
	 * The main looper makes the cancel run on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private CToast(Context context, CharSequence text, int duration) {
		// The application context keeps the toast from holding an activity. Toast has only two
		// lengths, and above 2000 ms the long one is used.
		mToast = Toast.makeText(context.getApplicationContext(), text,
				duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mDuration = duration;
	}

	public static CToast makeText(Context context, String text, int duration) {
		return new CToast(context, text, duration);
	}

	public static CToast makeText(Context context, int resId, int duration) {
		return new CToast(context, context.getText(resId), duration);
	}

	/** Shows the toast and takes it away after the duration. */
	public void show() {
		mToast.show();
		// Cancelling after mDuration ends the toast then, if the system has not already.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mToast.cancel();
			}
		}, mDuration);
	}
}
