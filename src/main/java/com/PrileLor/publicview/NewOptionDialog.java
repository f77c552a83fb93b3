package com.PrileLor.publicview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.PrileLor.R;

/**
 * OptionDialog in a frame of the caller's choice (new_optiondialog_option, new_optiondialog_team),
 * whose buttons can be hidden, and whose window can fill the screen with a colour.
 */
public class NewOptionDialog extends BaseOptionDialog {

	public interface OnPositiveListener {
		void onClick(NewOptionDialog dialog);
	}

	public interface OnNegativeListener {
		void onClick(NewOptionDialog dialog);
	}

	private boolean mHideNegative;
	private boolean mHidePositive;

	public NewOptionDialog(Context context) {
		super(context, R.layout.optiondialog_views);
	}

	public NewOptionDialog(Context context, int frame) {
		super(context, frame);
	}

	public void setHideNegativeBut(boolean hide) {
		mHideNegative = hide;
		// Applied at once, so the change also works on a dialog already showing.
		updateButtons();
	}

	public void setHidePositiveBtn(boolean hide) {
		mHidePositive = hide;
		updateButtons();
	}

	@Override
	protected boolean isPositiveHidden() {
		return mHidePositive;
	}

	@Override
	protected boolean isNegativeHidden() {
		return mHideNegative;
	}

	/** The window fills the screen in this colour (instead of the system dim); a tap on it cancels. */
	public void setColor(int color) {
		getWindow().setBackgroundDrawable(new ColorDrawable(color));
		// The dim is cleared so the colour alone is the backdrop.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		((View) mPanel.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		// A clickable panel takes taps inside it, so they never reach the parent and cancel.
		mPanel.setClickable(true);
	}

	public void setPositiveListener(String label, final OnPositiveListener listener) {
		setButton(mPositive, label, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(NewOptionDialog.this);
			}
		});
	}

	public void setNegativeListener(String label, final OnNegativeListener listener) {
		setButton(mNegative, label, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(NewOptionDialog.this);
			}
		});
	}
}
