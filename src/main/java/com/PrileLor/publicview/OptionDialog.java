/*
 * A two-button dialog whose listeners receive the dialog itself. Each setter routes through
 * setButton, which sets the label and listener and then refreshes which buttons and dividers are
 * visible.
 */
package com.PrileLor.publicview;

import android.content.Context;
import android.view.View;

import com.PrileLor.R;

/** A dialog around a custom view with a positive and a negative button (each shown once set). */
public class OptionDialog extends BaseOptionDialog {

	public interface OnPositiveListener {
		void onClick(OptionDialog dialog);
	}

	public interface OnNegativeListener {
		void onClick(OptionDialog dialog);
	}

	public OptionDialog(Context context) {
		super(context, R.layout.optiondialog_views);
	}

	/**
	 * Calling this again replaces both the label and the listener.
	 */
	public void setPositiveListener(String label, final OnPositiveListener listener) {
		setButton(mPositive, label, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(OptionDialog.this);
			}
		});
	}

	public void setNegativeListener(String label, final OnNegativeListener listener) {
		setButton(mNegative, label, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(OptionDialog.this);
			}
		});
	}
}
