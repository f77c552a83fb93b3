package com.PrileLor.publicview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.PrileLor.R;

/**
 * The body of OptionDialog and NewOptionDialog: a dialog around a custom view with up to two buttons
 * under it. A button shows once its listener is set (and it is not hidden). With the animation
 * enabled the panel zooms in on show and out on optionDialogDismiss.
 */
public abstract class BaseOptionDialog extends Dialog {

	protected final View mPanel;
	private final FrameLayout mContent;
	protected final TextView mPositive;
	protected final TextView mNegative;
	private boolean mAnimationEnable;

	/** frame: a layout holding the ids of optiondialog_views. */
	BaseOptionDialog(Context context, int frame) {
		super(context);
		// Window features must be requested before setContentView, which Android enforces by
		// throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(frame);
		// A transparent window background leaves only the frame's own panel visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPanel = findViewById(R.id.optiondialog_panel);
		mContent = (FrameLayout) findViewById(R.id.optiondialog_content);
		mPositive = (TextView) findViewById(R.id.optiondialog_positive);
		mNegative = (TextView) findViewById(R.id.optiondialog_negative);
	}

	public void setAnimationEnable(boolean enable) {
		mAnimationEnable = enable;
	}

	public void setCustomView(View view) {
		mContent.removeAllViews();
		mContent.addView(view);
	}

	/** Shows label on the button, which runs onClick when tapped. */
	protected void setButton(TextView button, String label, View.OnClickListener onClick) {
		button.setText(label);
		button.setOnClickListener(onClick);
		updateButtons();
	}

	/** Shows each button that has a listener and is not hidden; the bar goes when both are gone. */
	protected void updateButtons() {
		// A label alone never shows a button; it needs a listener, and subclasses can still hide
		// it.
		mPositive.setVisibility(mPositive.hasOnClickListeners() && !isPositiveHidden() ? View.VISIBLE : View.GONE);
		mNegative.setVisibility(mNegative.hasOnClickListeners() && !isNegativeHidden() ? View.VISIBLE : View.GONE);
		// The divider only separates two visible buttons.
		findViewById(R.id.optiondialog_divider).setVisibility(
				mPositive.getVisibility() == View.VISIBLE && mNegative.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
		findViewById(R.id.optiondialog_buttons).setVisibility(
				mPositive.getVisibility() == View.VISIBLE || mNegative.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
	}

	protected boolean isPositiveHidden() {
		return false;
	}

	protected boolean isNegativeHidden() {
		return false;
	}

	@Override
	public void show() {
		// Recomputed here so hide flags and listeners set before show are reflected.
		updateButtons();
		super.show();
		if (mAnimationEnable) {
			mPanel.startAnimation(zoom(0.8f, 1f, 0f, 1f));
		}
	}

	/** Dismisses after the zoom-out when the animation is enabled, at once otherwise. */
	public void optionDialogDismiss() {
		// A dialog that is not showing cannot play the zoom-out, so it is dismissed at once.
		if (!mAnimationEnable || !isShowing()) {
			dismiss();
			return;
		}
		Animation out = zoom(1f, 0.8f, 1f, 0f);
		out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dismiss();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		mPanel.startAnimation(out);
	}

	private static Animation zoom(float fromScale, float toScale, float fromAlpha, float toAlpha) {
		AnimationSet set = new AnimationSet(true);
		// Both axes scale around the panel's centre.
		set.addAnimation(new ScaleAnimation(fromScale, toScale, fromScale, toScale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
		set.setDuration(200);
		// Fill-after keeps the faded, shrunk panel from snapping back to full size before dismiss
		// runs.
		set.setFillAfter(true);
		return set;
	}
}
