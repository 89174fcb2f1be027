/*
 * Lays out its children in a row whatever the layout file says, because both constructors force
 * horizontal orientation. getChildViewPosition copies each child's current left edge and width
 * into new Point objects, so callers can work with title positions without holding the views.
 */
package cn.belrerio.zslc.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of category titles inside CategoryView's scroll view; reports where each child sits.
 */
public class HorizontalViewGroup extends LinearLayout {

	/** Left edge and width of one child, in pixels of this group. */
	public static class Point {
		/**
		 * Both values come from the last layout pass.
		 */
		public int left;
		public int width;
	}

	public HorizontalViewGroup(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public HorizontalViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * One entry per child, in child order. Only meaningful after layout.
	 */
	public Point[] getChildViewPosition() {
		// An empty group gives an empty array; before layout every entry holds zeros.
		Point[] points = new Point[getChildCount()];
		for (int i = 0; i < points.length; i++) {
			View child = getChildAt(i);
			points[i] = new Point();
			points[i].left = child.getLeft();
			points[i].width = child.getWidth();
		}
		return points;
	}
}
