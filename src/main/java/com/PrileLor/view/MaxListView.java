package com.PrileLor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView never taller than half the screen; it scrolls beyond that. */
public class MaxListView extends ListView {

	public MaxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int max = getResources().getDisplayMetrics().heightPixels / 2;
		// With AT_MOST, a shorter list keeps its own height and a longer one is capped at half the
		// screen.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST));
	}
}
