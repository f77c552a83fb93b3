/*
 * A ListView that can be pulled down to refresh or pulled up to load more, using a header and
 * footer it builds itself. Touch moves turn into a header height or a footer bottom padding. On
 * release past mThreshold, the matching listener call starts, and an animation brings the height
 * or padding back. stopRefresh and stopLoadMore end each state. Header row 0 is not selectable, so
 * adapter positions are shifted by one.
 */
package com.PrileLor.publicview.swipelistview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down-to-refresh and pull-up-to-load-more. The refresh header is row 0, so
 * item positions are offset by one. The footer shows the load-more state; setPullLoadType(2) says
 * everything is loaded and setPullLoadType(3) that the list is empty (the footer stays blank).
 */
public class ZListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * The finger's travel is divided by this, so a 90 px drag grows the header by 50 px.
	 */
	private static final float PULL_RATE = 1.8f;

	private IXListViewListener mListener;
	private final LinearLayout mHeader;
	private final TextView mHeaderText;
	private final LinearLayout mFooter;
	private final TextView mFooterText;
	/**
	 * This is 60 dp in pixels, for example 120 at density 2. It is the pull distance that triggers
	 * an action, and the footer text is 3/4 of it tall.
	 */
	private final int mThreshold;
	/**
	 * -1 means no touch is being tracked, and onTouchEvent then takes its first event's Y as the
	 * start.
	 */
	private float mLastY = -1;
	private boolean mRefreshEnable = true;
	private boolean mRefreshing;
	private boolean mLoadEnable;
	private boolean mLoading;

	public ZListView(Context context) {
		this(context, null);
	}

	public ZListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderText = newStateText(context);
		mHeaderText.setText("下拉刷新");
		mHeader = new LinearLayout(context);
		// The header text starts 0 tall, so the header is hidden until pulled. Its layout height
		// is the pull height that headerHeight reads.
		mHeader.addView(mHeaderText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeader, null, false);
		mFooterText = newStateText(context);
		mFooterText.setHeight(mThreshold * 3 / 4);
		mFooterText.setVisibility(GONE);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooter = new LinearLayout(context);
		mFooter.addView(mFooterText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(mFooter, null, false);
	}

	private static TextView newStateText(Context context) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.GRAY);
		return text;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
		if (!enable) {
			// Collapses a pulled header at once, without animation.
			setHeaderHeight(0);
		}
	}

	/** Turns load-more on (footer "上拉加载更多") or off (no footer). */
	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		mFooterText.setText("上拉加载更多");
		mFooterText.setVisibility(enable ? VISIBLE : GONE);
	}

	/** 2: all loaded (footer "已加载全部"); 3: empty list (blank footer); both turn load-more off. */
	public void setPullLoadType(int type) {
		// Load-more is switched off for either type, so touch pulls on the footer stop, and
		// stopLoadMore no longer restores the idle text.
		mLoadEnable = false;
		mFooterText.setText(type == 2 ? "已加载全部" : "");
		mFooterText.setVisibility(type == 2 ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderText.setText("下拉刷新");
			resetHeader();
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			if (mLoadEnable) {
				mFooterText.setText("上拉加载更多");
			}
		}
	}

	private void startRefresh() {
		mRefreshing = true;
		mHeaderText.setText("正在刷新...");
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mLoadEnable || mLoading) {
			return;
		}
		mLoading = true;
		mFooterText.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int headerHeight() {
		return mHeaderText.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Clamped at 0 so that dragging back up past the start cannot give a negative height.
		mHeaderText.getLayoutParams().height = Math.max(0, height);
		mHeaderText.requestLayout();
	}

	private void resetHeader() {
		// While refreshing, the header animates to the threshold height so the refreshing text
		// stays visible; otherwise it animates to 0.
		animateTo(headerHeight(), mRefreshing ? mThreshold : 0, true);
	}

	private void animateTo(int from, int to, final boolean header) {
		ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				if (header) {
					setHeaderHeight(value);
				} else {
					// The footer's pull is shown as bottom padding, not as a height.
					mFooter.setPadding(0, 0, 0, value);
				}
			}
		});
		animator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// The header reacts only when the first row is visible and the list is either
				// already pulled or moving down. Upward moves therefore shrink a pulled header
				// before the list scrolls.
				if (mRefreshEnable && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || dy > 0)) {
					setHeaderHeight(headerHeight() + (int) (dy / PULL_RATE));
					if (!mRefreshing) {
						mHeaderText.setText(headerHeight() > mThreshold ? "松开刷新" : "下拉刷新");
					}
					// Keeps the growing header at the top instead of letting the list scroll.
					setSelection(0);
				} else if (mLoadEnable && !mLoading && getLastVisiblePosition() == getCount() - 1
						&& (mFooter.getPaddingBottom() > 0 || dy < 0)) {
					// An upward drag gives a negative dy, so the padding grows; for example, dy
					// -36 adds 20 px.
					mFooter.setPadding(0, 0, 0, Math.max(0, mFooter.getPaddingBottom() - (int) (dy / PULL_RATE)));
					mFooterText.setText(mFooter.getPaddingBottom() > mThreshold ? "松开加载更多" : "上拉加载更多");
				}
				break;
			default:
				// UP, CANCEL and any other action end the pull.
				mLastY = -1;
				if (headerHeight() > 0) {
					// A release past the threshold starts a refresh once. resetHeader then
					// animates the header to the threshold height and holds it there until
					// stopRefresh.
					if (mRefreshEnable && !mRefreshing && headerHeight() > mThreshold) {
						startRefresh();
					} else if (!mRefreshing) {
						mHeaderText.setText("下拉刷新");
					}
					resetHeader();
				}
				if (mFooter.getPaddingBottom() > 0) {
					if (mFooter.getPaddingBottom() > mThreshold) {
						// startLoadMore itself ignores the call when load-more is off or already
						// running.
						startLoadMore();
					}
					animateTo(mFooter.getPaddingBottom(), 0, false);
				}
				break;
		}
		// The list's own scrolling still gets every event.
		return super.onTouchEvent(ev);
	}
}
