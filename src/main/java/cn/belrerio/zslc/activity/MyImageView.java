/*
 * Shows a bitmap through an image matrix that the user can drag with one finger and pinch-zoom
 * with two. A touch listener switches between drag and pinch modes and rebuilds the matrix on each
 * move from a copy saved when the gesture began. After every event, checkScale limits the zoom
 * while pinching, and centerImage centers the image or pulls its edges back against the screen.
 * The bitmap is taken once, from the drawable present at construction.
 */
package cn.belrerio.zslc.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	/**
	 * Screen size used by centerImage; the view's own size is not used.
	 */
	public DisplayMetrics displayMetrics;
	public Matrix matrix = new Matrix();
	public Matrix savedMatrix = new Matrix();
	/**
	 * Null when the view had no drawable at construction; centering and scale checks are then
	 * skipped.
	 */
	public Bitmap bitmap = null;
	public float minScale = 1.0F;
	public int touchMode = 0;
	public PointF lastPoint = new PointF();
	public PointF midPoint = new PointF();
	public float oldSpacing = 1.0f;

	public MyImageView(Context context) {
		super(context);
		initView();
	}

	@SuppressWarnings("deprecation")
	public void initView() {
		displayMetrics = getContext().getResources().getDisplayMetrics();
		// A drawable that is not a BitmapDrawable makes this cast throw.
		BitmapDrawable drawable = (BitmapDrawable) this.getDrawable();
		if (drawable != null) {
			bitmap = drawable.getBitmap();
		}
		this.setScaleType(ImageView.ScaleType.MATRIX);
		this.setImageBitmap(bitmap);
		if (bitmap != null) {
			this.centerImage(true, true);
		}
		this.setImageMatrix(matrix);
		OnTouchListener imgTouchListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// touchMode: 0 = none, 1 = drag, 2 = pinch zoom
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					savedMatrix.set(matrix);
					lastPoint.set(event.getX(), event.getY());
					// Drag starts on the first finger; ACTION_UP leaves the mode as it is.
					touchMode = 1;
					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// Lifting one of two fingers stops all movement until the next ACTION_DOWN.
					touchMode = 0;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldSpacing = spacing(event);
					// Pinch starts only if the fingers are more than 10 pixels apart, which keeps
					// later divisions by oldSpacing away from near zero.
					if (spacing(event) > 10f) {
						savedMatrix.set(matrix);
						computeMidPoint(midPoint, event);
						touchMode = 2;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1) {
						// Restoring the saved matrix first makes the translation the total offset
						// since ACTION_DOWN, not an accumulated sum of steps.
						matrix.set(savedMatrix);
						matrix.postTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
					} else if (touchMode == 2) {
						float spacing = spacing(event);
						if (spacing > 10f) {
							matrix.set(savedMatrix);
							// The ratio is measured against the starting spacing; for example,
							// fingers that start 100 px apart and move to 150 px give 1.5, applied
							// about the starting midpoint.
							float scale = spacing / oldSpacing;
							matrix.postScale(scale, scale, midPoint.x, midPoint.y);
						}
					}
					break;
				}
				setImageMatrix(matrix);
				// As in initView, there is nothing to center without a bitmap.
				if (bitmap != null) {
					checkScale();
				}
				return true;
			}
		};
		this.setOnTouchListener(imgTouchListener);
	}

	/**
	 * Maps the bitmap bounds through the current matrix and adds a translation; needs a non-null
	 * bitmap.
	 */
	public void centerImage(boolean horizontal, boolean vertical) {
		Matrix tempMatrix = new Matrix();
		tempMatrix.set(matrix);

		RectF rectf = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		tempMatrix.mapRect(rectf);

		float hOffset = 0;
		float vOffset = 0;

		float height = rectf.height();
		float width = rectf.width();

		if (vertical) {
			int screenHeight = displayMetrics.heightPixels;
			if (height < screenHeight) {
				// A smaller image is centered; for example, screen height 1000, image height 600
				// and top 50 give (400 / 2) - 50 = 150, moving the top to 200.
				vOffset = (screenHeight - height) / 2 - rectf.top;
			} else if (rectf.top > 0) {
				vOffset = -rectf.top;
			} else if (rectf.bottom < screenHeight) {
				vOffset = screenHeight - rectf.bottom;
			}
		}

		if (horizontal) {
			int screenWidth = displayMetrics.widthPixels;
			if (width < screenWidth) {
				hOffset = (screenWidth - width) / 2 - rectf.left;
			} else if (rectf.left > 0) {
				hOffset = -rectf.left;
			} else if (rectf.right < screenWidth) {
				hOffset = screenWidth - rectf.right;
			}
		}
		matrix.postTranslate(hOffset, vOffset);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public final void checkScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		// values[Matrix.MSCALE_X] is the x scale. Below minScale the matrix becomes a pure scale,
		// losing its translation. Above 15 it reverts to the gesture's starting matrix.
		if (touchMode == 2) {
			if (values[Matrix.MSCALE_X] < minScale) {
				matrix.setScale(minScale, minScale);
			}
			if (values[Matrix.MSCALE_X] > 15f) {
				matrix.set(savedMatrix);
			}
		}
		centerImage(true, true);
	}

	/**
	 * Euclidean distance between pointers 0 and 1; the event must hold at least two pointers.
	 */
	public final float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of the first two pointer positions into point, reusing the caller's
	 * object.
	 */
	public final void computeMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

}
