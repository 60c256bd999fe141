/*
 * Stand-in for TouchImageView of the library com.github.MikeOrtiz:TouchImageView, which no Maven
 * registry reachable here serves. Own code with only the members the app calls: an ImageView that
 * fits its image, scales it about the focus of a two-finger gesture (from its fitted size up to
 * MAX_ZOOM times), pans a zoomed image with one finger, performs a click on a single tap and says
 * through canScrollHorizontally whether a zoomed image can still move that way. A listener given
 * to setOnTouchListener is called first; its result does not stop this handling.
 */
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	/** Zoom and pan in view coordinates, applied after the image is fitted into the view. */
	private final Matrix zoomMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final int touchSlop;
	private OnTouchListener touchListener;
	private float zoom = 1f;
	private float downX, downY, lastX, lastY;
	private boolean tap;

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())) / zoom;
				zoom *= factor;
				zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				updateImageMatrix();
				return true;
			}
		});
	}

	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		touchListener = listener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetZoom();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetZoom();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchListener != null) {
			touchListener.onTouch(this, event);
		}
		scaleDetector.onTouchEvent(event);
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = x;
				downY = lastY = y;
				tap = true;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				tap = false;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// panning goes on with the finger that stays
				int stays = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(stays);
				lastY = event.getY(stays);
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.hypot(x - downX, y - downY) > touchSlop) {
					tap = false;
				}
				if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
					zoomMatrix.postTranslate(x - lastX, y - lastY);
					updateImageMatrix();
				}
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_UP:
				if (tap) {
					performClick();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				tap = false;
				break;
		}
		return true;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF image = drawableRect();
		if (image == null) {
			return false;
		}
		getImageMatrix().mapRect(image);
		return direction > 0 ? image.right > getWidth() + 0.5f : direction < 0 && image.left < -0.5f;
	}

	private void resetZoom() {
		zoom = 1f;
		zoomMatrix.reset();
		updateImageMatrix();
	}

	/** The drawable's own bounds, or null without a drawable of a known size. */
	private RectF drawableRect() {
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return null;
		}
		return new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}

	/** Fits the image into the view (centred), applies the zoom, and keeps the image on the view's edges or centred. */
	private void updateImageMatrix() {
		RectF image = drawableRect();
		if (image == null || getWidth() == 0) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.setRectToRect(image, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		matrix.postConcat(zoomMatrix);
		matrix.mapRect(image);
		float dx = bound(image.left, image.right, getWidth());
		float dy = bound(image.top, image.bottom, getHeight());
		zoomMatrix.postTranslate(dx, dy);
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	/** The shift that centres an image smaller than the view, or else closes a gap at either edge. */
	private static float bound(float start, float end, int size) {
		if (end - start <= size) {
			return (size - end - start) / 2f;
		}
		return start > 0 ? -start : end < size ? size - end : 0;
	}
}
