/*
 * A ViewPager built on MyViewPager that takes every touch for itself. It keeps its parent from
 * intercepting unless a move is mostly vertical, and reports down, up and tap events to one
 * optional listener.
 */
package cn.belrerio.zslc.myview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.belrerio.zslc.util.CommonUtil;

public class ChildViewPager extends MyViewPager {

	public PointF downP = new PointF();
	public PointF curP = new PointF();

	public OnSingleTouchListener onSingleTouchListener;
	public int tapSlop;

	public interface OnSingleTouchListener {
		void onSingleTouch();

		void onTouchDown();

		void onTouchUp();
	}

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// tapSlop is the larger of 20 and screen width / 50. A 1080 px screen gives 21, and a 720
		// px screen gives 14, raised to 20. The one-argument constructor leaves it at 0, so no
		// release there counts as a tap.
		tapSlop = Math.max(20, CommonUtil.getScreenSize(context)[0] / 50);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		// Intercepting every event sends touches aimed at child views to onTouchEvent below.
		return true;
	}

	public void onSingleTouch() {
		if (onSingleTouchListener != null)
			onSingleTouchListener.onSingleTouch();
	}

	public void onTouchDown() {
		if (onSingleTouchListener != null)
			onSingleTouchListener.onTouchDown();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		curP.x = event.getX();
		curP.y = event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downP.x = event.getX();
			downP.y = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			onTouchDown();
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int absX = (int) Math.abs(downP.x - curP.x);
			int absY = (int) Math.abs(downP.y - curP.y);

			// A move counts as vertical when it travels more than 35 px down and its horizontal
			// distance times 5 is still below that. For example, 10 across and 60 down gives 50 <
			// 60, so the parent may take the gesture.
			if (absY > 35 && absX * 5 < absY) {
				getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (PointF.length(downP.x - curP.x, downP.y - curP.y) < tapSlop) {
				onSingleTouch();
				// A tap returns before super.onTouchEvent, so the pager never sees this up event,
				// and onTouchUp is not called.
				return true;
			} else {
				onTouchUp();
			}
		}
		// A gesture taken over by the parent ends here instead of with an up.
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			onTouchUp();
		}

		super.onTouchEvent(event);
		return true;
	}

	public void onTouchUp() {
		if (onSingleTouchListener != null)
			onSingleTouchListener.onTouchUp();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

}
