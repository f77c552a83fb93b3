/*
 * Serves numbered items for a WheelView. Each value is shown either as plain text or through a
 * format string, with the label added after it. An optional list of strings is used instead of the
 * numbers, read from position minValue onward. setLabel tells each registered observer, and a
 * wheel redraws when told. Item views are TextViews that are reused when the wheel passes one
 * back.
 */
package com.PrileLor.publicview.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel items for the numbers minValue..maxValue (inclusive), each shown through format and
 * followed by the label. Given a list, the item at index i shows the list's entry minValue + i
 * instead, and there are no more items than the list holds.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

	private final Context context;
	private final int minValue;
	private final int maxValue;
	private final List<String> items;
	private final String format;
	private String label = "";
	/**
	 * A plain list, so the same observer registered twice is told twice, and remove drops one
	 * copy.
	 */
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this(context, minValue, maxValue, null, format);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, List<String> items, String format) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.items = items;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
		for (DataSetObserver observer : observers) {
			observer.onChanged();
		}
	}

	private CharSequence getItemText(int index) {
		if (items != null) {
			// With a list, item 0 shows the entry at minValue. For example, minValue 2 shows
			// entries 2, 3 and so on, and no label is added.
			return items.get(minValue + index);
		}
		int value = minValue + index;
		// For example, the format "%02d" with value 7 gives "07", followed by the label.
		return (format != null ? String.format(format, value) : Integer.toString(value)) + label;
	}

	@Override
	public int getItemsCount() {
		int count = maxValue - minValue + 1;
		// The list caps the count. For example, minValue 2, maxValue 10 and a list of 6 give
		// min(9, 4) = 4 items.
		return items != null ? Math.min(count, items.size() - minValue) : count;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// A cached view is reused only if it is a TextView; anything else gets a new view.
		TextView text = cachedView instanceof TextView ? (TextView) cachedView : newItemView();
		text.setText(getItemText(index));
		return text;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		TextView text = cachedView instanceof TextView ? (TextView) cachedView : newItemView();
		// An empty item keeps the same padding and text size as a real one, so it is just as tall
		// but blank.
		text.setText("");
		return text;
	}

	private TextView newItemView() {
		TextView text = new TextView(context);
		text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.parseColor("#333333"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		text.setMaxLines(1);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		// The 10 dp padding above and below the 16 sp text sets the row height that WheelView
		// measures.
		text.setPadding(0, pad, 0, pad);
		return text;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
