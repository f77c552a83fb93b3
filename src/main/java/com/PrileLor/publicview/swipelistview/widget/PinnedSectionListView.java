package com.PrileLor.publicview.swipelistview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * A ZListView whose section rows (the view types the adapter calls pinned) stay drawn at the top
 * while their section scrolls under them; the next section row pushes the pinned one up.
 */
public class PinnedSectionListView extends ZListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		/** True when rows of this view type are section rows. */
		boolean isItemViewTypePinned(int viewType);
	}

	private View mPinned;
	private int mPinnedType = -1;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private PinnedSectionListAdapter sections() {
		ListAdapter adapter = getAdapter();
		// ListView wraps the adapter once headers or footers exist, so the section adapter is
		// unwrapped; positions still count headers.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
	}

	/** Whether list row position (header included) is a section row of adapter. */
	private boolean isSection(PinnedSectionListAdapter adapter, int position) {
		int item = position - getHeaderViewsCount();
		return item >= 0 && item < adapter.getCount() && adapter.isItemViewTypePinned(adapter.getItemViewType(item));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		PinnedSectionListAdapter adapter = sections();
		int first = getFirstVisiblePosition();
		if (adapter == null || getChildCount() == 0) {
			return;
		}
		int section = first;
		// Walk back from the top row to the nearest section row above it.
		while (section >= 0 && !isSection(adapter, section)) {
			section--;
		}
		// Nothing is pinned when no section row lies above, or the section row is itself at the
		// top and fully in place.
		if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
			return;
		}
		int item = section - getHeaderViewsCount();
		int type = adapter.getItemViewType(item);
		// The previous pinned view is recycled only for the same view type, as getView expects a
		// matching convertView.
		mPinned = adapter.getView(item, type == mPinnedType ? mPinned : null, this);
		mPinnedType = type;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		mPinned.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mPinned.layout(0, 0, width, mPinned.getMeasuredHeight());
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (isSection(adapter, first + i)) {
				// The next section row pushes the pinned one up: pinned height 40, next row 25px
				// below the padding gives offset -15.
				offset = Math.min(0, getChildAt(i).getTop() - getPaddingTop() - mPinned.getHeight());
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		mPinned.draw(canvas);
		canvas.restore();
	}
}
