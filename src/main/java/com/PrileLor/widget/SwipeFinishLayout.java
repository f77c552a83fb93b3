package com.PrileLor.widget;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content so that a swipe to the right slides the screen away and closes it.
 * The action decides whether a swipe may close (onScrollToClose), which touches belong to a child
 * (inChild) and what closing does (onCloseAction). Released past a third of the width, or flung
 * right, the screen slides out; otherwise it slides back.
 */
public class SwipeFinishLayout extends FrameLayout implements SwipeFinishAction {

	/**
	 * The layout's own checks pass through to this action, and with no action set they all answer
	 * false.
	 */
	public interface SwipeToCloseLayoutAction extends SwipeFinishTouchCheckAction {
		void onCloseAction();
	}

	private final Activity mActivity;
	private final int mTouchSlop;
	private View mContent;
	private SwipeToCloseLayoutAction mAction;
	private boolean mEnableGesture = true;
	private boolean mDragging;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	private VelocityTracker mVelocity;

	public SwipeFinishLayout(Activity activity) {
		super(activity);
		mActivity = activity;
		// This is the minimum rightward travel, in pixels, before a move may count as a swipe.
		// Smaller moves stay with the children.
		mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	/** Moves the activity's content into this layout, which takes its place in the decor view. */
	public void attachToActivity(Activity activity) {
		// The theme's window background goes onto the content itself, so it moves with the content
		// as it slides. A resource id of 0 means the theme sets none and the content is left as it
		// was.
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
		int background = a.getResourceId(0, 0);
		a.recycle();
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		mContent = decor.getChildAt(0);
		if (background != 0) {
			mContent.setBackgroundResource(background);
		}
		// The content leaves the decor before addView, because a view may have only one parent and
		// adding it while still attached throws.
		decor.removeView(mContent);
		addView(mContent);
		decor.addView(this);
	}

	public void setSwipeToCloseLayoutAction(SwipeToCloseLayoutAction action) {
		mAction = action;
	}

	public void setEnableGesture(boolean enable) {
		mEnableGesture = enable;
	}

	public void setActivityFullScreen(boolean fullScreen) {
		if (fullScreen) {
			mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	public boolean inChild(Rect childRect, Point point) {
		return mAction != null && mAction.inChild(childRect, point);
	}

	@Override
	public boolean onScrollToClose() {
		return mAction != null && mAction.onScrollToClose();
	}

	@Override
	public void onTouchDown() {
		mDragging = false;
		if (mVelocity != null) {
			mVelocity.clear();
		}
	}

	@Override
	public void onScroll() {
		// This is clamped at 0, so moving back left past the touch-down point never pushes the
		// content left of its place.
		mContent.setTranslationX(Math.max(0, mLastX - mDownX));
	}

	/** Slides the content to endX; with direction true the screen is closing and closes at the end. */
	@Override
	public void startScroll(int endX, int endY, final boolean direction) {
		mContent.animate().translationX(endX).translationY(endY).setDuration(200).withEndAction(new Runnable() {
			@Override
			public void run() {
				// With direction false the content only slides back. Closing waits for the end of
				// the 200 ms slide.
				if (direction && mAction != null) {
					mAction.onCloseAction();
				}
			}
		}).start();
	}

	/** Follows a touch until it turns into a swipe to the right that may close; true from then on. */
	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				onTouchDown();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - mDownX;
				Rect rect = new Rect();
				mContent.getHitRect(rect);
				// This is recomputed on every move. A swipe needs dx past the touch slop and more
				// than twice the vertical travel: dx 40 with dy 15 counts, dx 40 with dy 25 does
				// not. A touch that went down inside a child's area stays with that child.
				mDragging = dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY) * 2 && onScrollToClose()
						&& !inChild(rect, new Point((int) mDownX, (int) mDownY));
				break;
		}
		return mDragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once this returns true, the children get ACTION_CANCEL and the rest of the gesture comes
		// to onTouchEvent.
		return mEnableGesture && mContent != null && mAction != null && track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mEnableGesture || mContent == null || mAction == null) {
			return false;
		}
		// A touch that is not a swipe yet is still consumed, so its moves keep arriving here and
		// track can still recognise the swipe.
		if (!mDragging && !track(ev)) {
			return true;
		}
		if (mVelocity == null) {
			mVelocity = VelocityTracker.obtain();
		}
		mVelocity.addMovement(ev);
		mLastX = ev.getX();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				onScroll();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A cancel always slides back. An up closes when the content is past a third of
				// the width (more than 360 px at 1080 wide) or the rightward speed, in px per
				// second, beats four minimum fling speeds.
				mDragging = false;
				mVelocity.computeCurrentVelocity(1000);
				float flingSpeed = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity() * 4;
				boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
						&& (mContent.getTranslationX() > getWidth() / 3f || mVelocity.getXVelocity() > flingSpeed);
				startScroll(close ? getWidth() : 0, 0, close);
				break;
		}
		return true;
	}
}
