package com.PrileLor.view;

import android.content.Context;
import android.util.AttributeSet;

/** The home page's full-height grid: a NoScrollGridView. */
public class MyGridView extends NoScrollGridView {

	/**
	 * There is only the XML constructor, so it is made from layouts.
	 */
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
