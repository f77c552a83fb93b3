package com.PrileLor.customercropcrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted in the view under a crop frame with the aspect ratio asked for. Dragging
 * inside the frame moves it, dragging a corner resizes it (keeping the ratio); the frame stays on
 * the image. getCropImage cuts the framed part out of the full-size image.
 */
public class CropImageView extends View {

	private Drawable mDrawable;
	private final RectF mImage = new RectF();
	private final RectF mFrame = new RectF();
	private int mFrameWidth;
	private int mFrameHeight;
	/**
	 * Corner hit distance in pixels; the frame can never be narrower than twice this.
	 */
	private final float mHandle;
	/**
	 * 0 means no gesture, 1 means move, 2 to 5 mean resize from a corner; see ACTION_DOWN.
	 */
	private int mMode;
	private float mLastX;
	private float mLastY;
	private final Paint mShade = new Paint();
	private final Paint mBorder = new Paint();

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 24dp in pixels, for example 72 px at density 3.
		mHandle = 24 * getResources().getDisplayMetrics().density;
		mShade.setColor(0x99000000);
		mBorder.setColor(0xFFFFFFFF);
		mBorder.setStyle(Paint.Style.STROKE);
		mBorder.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
	}

	/** Shows drawable under a frame of frameWidth:frameHeight (also the crop's size at quality 1). */
	public void setDrawable(Drawable drawable, int frameWidth, int frameHeight) {
		mDrawable = drawable;
		mFrameWidth = frameWidth;
		mFrameHeight = frameHeight;
		// An empty mImage makes the next onDraw redo the layout for the new image and ratio.
		mImage.setEmpty();
		requestLayout();
		invalidate();
	}

	private void layoutImage() {
		// Fits the whole image centered in the view. Example: a 1080x1920 view and a 4000x3000
		// image give scale 0.27 and a 1080x810 image.
		float scale = Math.min((float) getWidth() / mDrawable.getIntrinsicWidth(),
				(float) getHeight() / mDrawable.getIntrinsicHeight());
		float w = mDrawable.getIntrinsicWidth() * scale;
		float h = mDrawable.getIntrinsicHeight() * scale;
		mImage.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
		// The frame is the largest box of the asked ratio that fits the image, shrunk to 80%.
		// Example: frame 600x600 on a 1080x810 image gives min(1.8, 1.35)*0.8 = 1.08, so 648x648.
		float frameScale = Math.min(w / mFrameWidth, h / mFrameHeight) * 0.8f;
		float fw = mFrameWidth * frameScale;
		float fh = mFrameHeight * frameScale;
		mFrame.set(mImage.centerX() - fw / 2, mImage.centerY() - fh / 2, mImage.centerX() + fw / 2, mImage.centerY() + fh / 2);
		mDrawable.setBounds((int) mImage.left, (int) mImage.top, (int) mImage.right, (int) mImage.bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draws nothing until there is a size and a drawable with a real width; a width of 0 or -1
		// would break the scale division in layoutImage.
		if (mDrawable == null || getWidth() == 0 || mDrawable.getIntrinsicWidth() <= 0) {
			return;
		}
		if (mImage.isEmpty()) {
			layoutImage();
		}
		mDrawable.draw(canvas);
		// Four shade bands around the frame. Top and bottom run the full width, and the sides span
		// only the frame's height, so no area is shaded twice.
		canvas.drawRect(0, 0, getWidth(), mFrame.top, mShade);
		canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mShade);
		canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShade);
		canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mShade);
		canvas.drawRect(mFrame, mBorder);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size lays everything out again, so the frame goes back to centered 80% and any
		// user adjustment is lost.
		mImage.setEmpty();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored until the first layout has run.
		if (mImage.isEmpty()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// 1 = move, 2..5 = resize at the left-top, right-top, left-bottom, right-bottom corner
				mMode = 0;
				float[][] corners = {{mFrame.left, mFrame.top}, {mFrame.right, mFrame.top},
						{mFrame.left, mFrame.bottom}, {mFrame.right, mFrame.bottom}};
				// The loop does not break, so when corners overlap within the handle (a very flat
				// frame) the later corner, a bottom one, wins.
				for (int i = 0; i < 4; i++) {
					if (Math.abs(x - corners[i][0]) < mHandle && Math.abs(y - corners[i][1]) < mHandle) {
						mMode = 2 + i;
					}
				}
				// Corners are tested first, so a touch near a corner resizes rather than moves.
				if (mMode == 0 && mFrame.contains(x, y)) {
					mMode = 1;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mMode == 1) {
					// The step is clamped so the frame edges never pass the image edges. Example:
					// with 10 px left of the frame and x - mLastX = -30, dx becomes -10.
					float dx = Math.max(mImage.left - mFrame.left, Math.min(mImage.right - mFrame.right, x - mLastX));
					float dy = Math.max(mImage.top - mFrame.top, Math.min(mImage.bottom - mFrame.bottom, y - mLastY));
					mFrame.offset(dx, dy);
				} else if (mMode > 1) {
					// Resizing follows only x; the height is derived from the ratio, so vertical
					// finger motion is ignored.
					resize(x);
				}
				invalidate();
				break;
		}
		// Also updated on ACTION_DOWN, so the first move's delta is measured from the touch-down
		// point.
		mLastX = x;
		mLastY = y;
		// Returning false on ACTION_DOWN when no mode was picked means the rest of the gesture is
		// not delivered to this view.
		return mMode != 0;
	}

	/** Moves the dragged corner to x (the height follows the ratio), anchored at the opposite one. */
	private void resize(float x) {
		boolean left = mMode == 2 || mMode == 4;
		boolean top = mMode == 2 || mMode == 3;
		float anchorX = left ? mFrame.right : mFrame.left;
		float anchorY = top ? mFrame.bottom : mFrame.top;
		// Height per unit of width; mFrameWidth must be non-zero.
		float ratio = (float) mFrameHeight / mFrameWidth;
		// The width is limited both by the horizontal room beside the anchor and by the vertical
		// room converted to width. Example: 900 px across and 500 px down at ratio 0.75 give
		// min(900, 666.7) = 666.7.
		float maxW = Math.min(left ? anchorX - mImage.left : mImage.right - anchorX,
				(top ? anchorY - mImage.top : mImage.bottom - anchorY) / ratio);
		// abs keeps the frame on the anchor's side when the finger crosses it. The minimum of
		// twice mHandle is applied last, so it holds even when the image leaves less room.
		float w = Math.max(mHandle * 2, Math.min(maxW, Math.abs(x - anchorX)));
		float h = w * ratio;
		mFrame.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY,
				left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
	}

	/**
	 * The framed part of the full-size image, at most quality times the frame size given to
	 * setDrawable. Safe to call off the main thread.
	 */
	public Bitmap getCropImage(int quality) {
		// Only works with a BitmapDrawable; any other drawable throws ClassCastException. The view
		// must have been laid out, or mImage is empty.
		Bitmap source = ((BitmapDrawable) mDrawable).getBitmap();
		// Source pixels per view pixel. Width alone is enough because the fit keeps the aspect
		// ratio. Example: 4000 / 1080 = 3.7.
		float scale = source.getWidth() / mImage.width();
		Rect crop = new Rect((int) ((mFrame.left - mImage.left) * scale), (int) ((mFrame.top - mImage.top) * scale),
				(int) ((mFrame.right - mImage.left) * scale), (int) ((mFrame.bottom - mImage.top) * scale));
		// Clamps rounding overshoot so the rectangle stays inside the bitmap.
		crop.intersect(0, 0, source.getWidth(), source.getHeight());
		// Never scales up. Example: frame width 600, quality 2 and a crop 2400 px wide give min(1,
		// 1200/2400) = 0.5, so a 1200 px result.
		float shrink = Math.min(1f, (float) mFrameWidth * quality / crop.width());
		// Android may return source itself when the crop covers the whole bitmap, so recycling the
		// result can recycle the displayed image.
		Bitmap cut = Bitmap.createBitmap(source, crop.left, crop.top, crop.width(), crop.height());
		if (shrink >= 1f) {
			return cut;
		}
		// Math.max keeps each side at least 1 pixel, which createScaledBitmap requires.
		return Bitmap.createScaledBitmap(cut, Math.max(1, (int) (crop.width() * shrink)),
				Math.max(1, (int) (crop.height() * shrink)), true);
	}
}
