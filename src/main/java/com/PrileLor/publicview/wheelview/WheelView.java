/*
 * Shows a vertical wheel of adapter items around currentItem, shifted by scrollingOffset pixels. A
 * positive offset moves the items down toward earlier items. Drags, flings and animated moves all
 * pass pixel deltas to doScroll. doScroll makes an item current once the offset passes half a row
 * and keeps the leftover pixels. A Scroller drives flings and animated moves through
 * computeScroll. When the scroller stops and no finger is down, justify snaps the offset to zero,
 * and then the scroll-finished listeners run.
 */
package com.PrileLor.publicview.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.PrileLor.publicview.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items from a WheelViewAdapter; the current item sits between the two lines
 * in the middle. Dragging or flinging turns it (round and round when cyclic), it always comes to
 * rest on an item, and a tap on another row turns that row to the middle. Listeners hear when
 * scrolling starts and finishes, when the current item changes and when the middle row is tapped.
 * An index outside the items is ignored by a non-cyclic wheel and wrapped by a cyclic one.
 */
public class WheelView extends View {

	private static final int SCROLL_DURATION = 400;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean isCyclic;
	private int itemHeight;
	private int scrollingOffset;
	private boolean isScrolling;
	private boolean touching;
	private int lastScrollY;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final List<View> itemViews = new ArrayList<View>();
	private View probeView;
	private final Paint linePaint = new Paint();
	private final GradientDrawable topShadow;
	private final GradientDrawable bottomShadow;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	/**
	 * A change in the adapter can change the item height, so the view is measured again as well as
	 * redrawn.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling or snap as soon as the finger lands.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the previous Y minus the current Y, so the negated value is how far
				// the finger moved down.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The fling starts from y 0 and is unbounded, and computeScroll passes on only the
				// difference from lastScrollY, so lastScrollY must start at 0 too.
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				startScrolling();
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (!isScrolling && itemHeight > 0) {
					// Counts rows from the middle. For example, with a height of 200 and rows 40
					// tall, a tap at y 170 gives round(1.75) = 2, so the item two below turns to
					// the middle. A tap on the middle row gives 0 and calls the click listeners
					// instead.
					int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
					if (rows != 0) {
						scroll(rows);
					} else {
						for (OnWheelClickedListener listener : clickingListeners) {
							listener.onItemClicked(WheelView.this, currentItem);
						}
					}
				}
				return true;
			}
		});
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xEEFFFFFF, 0x00FFFFFF});
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xEEFFFFFF, 0x00FFFFFF});
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	public void setCurrentItem(int index, boolean animated) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps into range, for example -1 with 10 items becomes 9.
			index = (index % count + count) % count;
		}
		if (index == currentItem) {
			return;
		}
		if (animated) {
			int rows = index - currentItem;
			// A cyclic wheel turns the short way round. For example, with 10 items, going from 1
			// to 9 gives 8 rows, which becomes -2.
			if (isCyclic && Math.abs(rows) > count / 2) {
				rows += rows > 0 ? -count : count;
			}
			scroll(rows);
		} else {
			// Jumping to an item drops any partial offset. doScroll saves the offset before
			// calling this for that reason.
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	/** Turns the wheel by rows items, animated. */
	private void scroll(int rows) {
		lastScrollY = 0;
		scroller.forceFinished(true);
		// The distance also cancels the current offset. For example, 2 rows of 40 px with an
		// offset of 10 scroll -90 px, which moves the items up two rows.
		scroller.startScroll(0, 0, 0, -rows * itemHeight - scrollingOffset, SCROLL_DURATION);
		startScrolling();
		postInvalidateOnAnimation();
	}

	private void startScrolling() {
		if (!isScrolling) {
			isScrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** Moves the items by delta pixels, making the item that passes the middle the current one. */
	private void doScroll(int delta) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0 || itemHeight == 0) {
			return;
		}
		scrollingOffset += delta;
		// Integer division truncates toward zero, and the remainder decides whether one more row
		// has passed its middle. With rows 40 px tall, current item 5 and offset 70, rows is 1 and
		// fix is 30. That is over half a row, so the current item becomes 3 and the offset left
		// over is -10.
		int rows = scrollingOffset / itemHeight;
		int pos = currentItem - rows;
		int fix = scrollingOffset % itemHeight;
		if (Math.abs(fix) <= itemHeight / 2) {
			fix = 0;
		}
		if (isCyclic) {
			if (fix > 0) {
				pos--;
				rows++;
			} else if (fix < 0) {
				pos++;
				rows--;
			}
			// Wrapping the index lets a cyclic wheel pass from the last item to the first in
			// either direction.
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			// Past the first item the wheel stops at item 0. The rest of the offset becomes
			// overscroll, clamped below.
			rows = currentItem;
			pos = 0;
		} else if (pos >= count) {
			rows = currentItem - count + 1;
			pos = count - 1;
		} else if (pos > 0 && fix > 0) {
			pos--;
			rows++;
		} else if (pos < count - 1 && fix < 0) {
			pos++;
			rows--;
		}
		// Saved because setCurrentItem resets scrollingOffset to 0.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos, false);
		}
		scrollingOffset = offset - rows * itemHeight;
		if (!isCyclic) {
			// at either end the wheel gives at most one row of overscroll
			scrollingOffset = Math.max(-itemHeight, Math.min(itemHeight, scrollingOffset));
		}
		invalidate();
	}

	/** Snaps to the nearest item, or ends the scrolling when already there. */
	private void justify() {
		// An offset over one pixel is animated back to zero in half the normal time. That
		// animation runs through computeScroll and ends back here with the offset near 0, which
		// finishes the scroll.
		if (Math.abs(scrollingOffset) > 1) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -scrollingOffset, SCROLL_DURATION / 2);
			postInvalidateOnAnimation();
		} else if (isScrolling) {
			scrollingOffset = 0;
			isScrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (!isScrolling) {
			return;
		}
		// Feeds only the change since the last frame to doScroll, and asks for another frame while
		// the scroller runs.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (!scroller.isFinished()) {
				postInvalidateOnAnimation();
				return;
			}
		}
		// While a finger is down the wheel is not snapped; onTouchEvent snaps it on release.
		if (!touching) {
			justify();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
			// Keeps a parent scrolling view from taking over vertical drags on the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			// A plain drag with no fling leaves the scroller finished, so the snap starts here on
			// release. After a fling, computeScroll starts it instead.
			if (isScrolling && scroller.isFinished()) {
				justify();
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		itemHeight = 0;
		if (viewAdapter != null) {
			// The row height comes from the first item, or from the empty item when there are no
			// items, measured without limits. The view's height is that row height times
			// visibleItems, for example 40 × 5 = 200.
			probeView = viewAdapter.getItemsCount() > 0 ? viewAdapter.getItem(0, probeView, null)
					: viewAdapter.getEmptyItem(probeView, null);
			probeView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			itemHeight = probeView.getMeasuredHeight();
			width = probeView.getMeasuredWidth();
		}
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewAdapter == null || itemHeight == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		int width = getWidth();
		int center = getHeight() / 2;
		// One extra row on each side is drawn, so a row sliding in while offset is not blank. Five
		// visible items give 7 rows, from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half, slot = 0; i <= half; i++, slot++) {
			int index = currentItem + i;
			// One cached view per slot is passed back to the adapter for reuse.
			View cached = slot < itemViews.size() ? itemViews.get(slot) : null;
			View item;
			if (count > 0 && (isCyclic || (index >= 0 && index < count))) {
				item = viewAdapter.getItem((index % count + count) % count, cached, null);
			} else {
				item = viewAdapter.getEmptyItem(cached, null);
			}
			if (slot < itemViews.size()) {
				itemViews.set(slot, item);
			} else {
				itemViews.add(item);
			}
			item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			item.layout(0, 0, width, itemHeight);
			canvas.save();
			// Row i's top sits i rows from the middle band, moved by the current offset.
			canvas.translate(0, center - itemHeight / 2 + i * itemHeight + scrollingOffset);
			item.draw(canvas);
			canvas.restore();
		}
		// Fades cover everything above and below the middle band, and the two lines mark its
		// edges.
		topShadow.setBounds(0, 0, width, center - itemHeight / 2);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, center + itemHeight / 2, width, getHeight());
		bottomShadow.draw(canvas);
		canvas.drawLine(0, center - itemHeight / 2, width, center - itemHeight / 2, linePaint);
		canvas.drawLine(0, center + itemHeight / 2, width, center + itemHeight / 2, linePaint);
	}
}
