/*
 * matrix is the only image state: setInitScale fits the picture and switches to the MATRIX scale
 * type, and zoom and isZoomed do nothing until that has run. onTouchEvent feeds every event to the
 * pinch detector and the gesture detector, whose callbacks scale or move the matrix, and then
 * tells the parent whether it may take the touch. All scaling is kept relative to initScale.
 */
package cn.belrerio.zslc.myview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Picture that zooms with two fingers or a double tap, between the fitted size and four times it,
 * and moves with one finger while zoomed. A single tap goes to the nearest enclosing view that has
 * a click listener.
 */
public class ScaleImageView extends ImageView {
	public Matrix matrix = new Matrix();
	/**
	 * The fitted scale, which is both the smallest zoom and the base of the four-times cap.
	 */
	public float initScale = 1f;
	public ScaleGestureDetector scaleDetector;
	public GestureDetector gestureDetector;

	public ScaleImageView(Context context) {
		super(context);
		init(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// While zoomed, the picture moves by the scroll distance; at the fitted size the
				// scroll is ignored and the parent may take the drag.
				if (isZoomed()) {
					matrix.postTranslate(-dx, -dy);
					setImageMatrix(matrix);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Double tap toggles: a zoomed picture fits again, otherwise it doubles about the
				// tap point, still within the cap.
				if (isZoomed()) {
					setInitScale();
				} else {
					zoom(2f, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Walks up through the enclosing views; the first one with a click listener is
				// clicked, and none gives false.
				ViewParent parent = getParent();
				while (parent instanceof View) {
					if (((View) parent).hasOnClickListeners()) {
						return ((View) parent).performClick();
					}
					parent = parent.getParent();
				}
				return false;
			}
		});
	}

	/**
	 * Fits the picture into the view, centred, and makes that the smallest zoom. Before layout it
	 * runs again once the view has a size.
	 */
	public void setInitScale() {
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		// Before layout the view has no size, so the fit is retried once on the next loop pass,
		// and only if a width is known by then.
		if (getWidth() == 0 || getHeight() == 0) {
			post(new Runnable() {
				@Override
				public void run() {
					if (getWidth() > 0) {
						setInitScale();
					}
				}
			});
			return;
		}
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		// A 2000x1000 picture in a 1080x1920 view gives min(0.54, 1.92) = 0.54, so it shows at
		// 1080x540 and is moved down by (1920 - 540) / 2 = 690.
		initScale = Math.min(getWidth() / (float) dw, getHeight() / (float) dh);
		matrix.setScale(initScale, initScale);
		matrix.postTranslate((getWidth() - dw * initScale) / 2f, (getHeight() - dh * initScale) / 2f);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
	}

	public float getScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		// Scaling is always uniform and there is no rotation, so the x scale stands for the whole
		// zoom.
		return values[Matrix.MSCALE_X];
	}

	public boolean isZoomed() {
		// The 1% margin keeps float rounding after a reset to fit from counting as zoomed.
		return getScaleType() == ScaleType.MATRIX && getScale() > initScale * 1.01f;
	}

	/** Scales about the focus point, kept between the fitted size and four times it. */
	public void zoom(float factor, float focusX, float focusY) {
		if (getScaleType() != ScaleType.MATRIX) {
			return;
		}
		float scale = getScale();
		// The factor is clamped so the result stays between initScale and four times it: with
		// initScale 0.5, current 1.8 and factor 1.5, the bounds are 0.278 and 1.111, so the factor
		// becomes 1.111 and the scale ends at 2.0.
		factor = Math.max(initScale / scale, Math.min(factor, initScale * 4 / scale));
		matrix.postScale(factor, factor, focusX, focusY);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event, the pinch detector first.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// While zoomed the pager must not take the drag away.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(isZoomed() || event.getPointerCount() > 1);
		}
		// Always consuming the event keeps the rest of the gesture coming to this view.
		return true;
	}
}
