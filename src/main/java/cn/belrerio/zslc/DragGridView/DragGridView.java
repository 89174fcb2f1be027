/*
 * Starts a drag only after a long press: dispatchTouchEvent records the down point and posts
 * longPressRunnable for the system long-press timeout, and lifting, cancelling or moving beyond
 * touchSlop first removes it. Once startDrag has set dragPosition, every event is handled here
 * rather than by the grid: moves go to dragTo, and up or cancel goes to stopDrag. dragPosition,
 * the snapshot and the drag point are the shared state, and dispatchDraw paints the snapshot from
 * them after each invalidate.
 */
package cn.belrerio.zslc.DragGridView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * Grid whose items are reordered by a long press and drag. The adapter must implement
 * DragGridBaseAdapter: the dragged cell is hidden through setHidePosition while a copy of it
 * follows the finger, and each cell it passes over is swapped in through moveItem.
 */
public class DragGridView extends GridView {
	/**
	 * Adapter position of the dragged item, or INVALID_POSITION when no drag runs; this value
	 * alone switches dispatchTouchEvent between normal grid handling and drag handling.
	 */
	public int dragPosition = INVALID_POSITION;
	public Bitmap dragBitmap;
	/**
	 * offsetX and offsetY hold where inside the cell the finger grabbed it, so that point stays
	 * under the finger: a down at (130, 250) on a cell whose left and top are (100, 200) gives
	 * offset (30, 50), and a finger later at (200, 400) draws the copy at (170, 350).
	 */
	public int downX, downY, dragX, dragY, offsetX, offsetY;
	public int touchSlop;

	/**
	 * Uses the down point rather than the latest one, because it only runs while the finger has
	 * stayed within touchSlop of that point.
	 */
	public Runnable longPressRunnable = new Runnable() {
		@Override
		public void run() {
			startDrag(pointToPosition(downX, downY));
		}
	};

	public DragGridView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = x;
			downY = y;
			// Removing first keeps a second down from leaving two pending runs.
			removeCallbacks(longPressRunnable);
			postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
				|| (action == MotionEvent.ACTION_MOVE && dragPosition == INVALID_POSITION
				&& (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop))) {
			// Moving beyond touchSlop before a drag starts means a scroll, so the pending long
			// press is dropped; once a drag runs, moves are not checked against the slop.
			removeCallbacks(longPressRunnable);
		}
		// With no drag the grid scrolls and clicks as usual.
		if (dragPosition == INVALID_POSITION) {
			return super.dispatchTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_MOVE) {
			dragTo(x, y);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			stopDrag();
		}
		// Consuming the event without passing it to super keeps the grid from scrolling while an
		// item is dragged.
		return true;
	}

	public void startDrag(int position) {
		// The child index is relative to the first visible position; an item that is off screen,
		// or an invalid position, gives a negative or too large index, so getChildAt returns null
		// and no drag starts.
		View cell = getChildAt(position - getFirstVisiblePosition());
		if (position == INVALID_POSITION || cell == null || cell.getWidth() == 0 || cell.getHeight() == 0) {
			return;
		}
		// The grid and its cells drop the press, so no click follows the drag.
		MotionEvent cancel = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_CANCEL, downX, downY, 0);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
		// The snapshot is drawn before the adapter is told to hide the cell, so it still shows the
		// item's content.
		dragBitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
		cell.draw(new Canvas(dragBitmap));
		offsetX = downX - cell.getLeft();
		offsetY = downY - cell.getTop();
		dragX = downX;
		dragY = downY;
		dragPosition = position;
		((DragGridBaseAdapter) getAdapter()).setHidePosition(position);
		invalidate();
	}

	public void dragTo(int x, int y) {
		dragX = x;
		dragY = y;
		int target = pointToPosition(x, y);
		// Each cell passed over is one move: dragging from 2 onto 5 calls moveItem(2, 5), hides 5
		// and sets dragPosition to 5, so the next move starts from where the item now sits.
		if (target != INVALID_POSITION && target != dragPosition) {
			DragGridBaseAdapter adapter = (DragGridBaseAdapter) getAdapter();
			adapter.moveItem(dragPosition, target);
			adapter.setHidePosition(target);
			dragPosition = target;
		}
		invalidate();
	}

	public void stopDrag() {
		// Clearing dragBitmap stops dispatchDraw painting the copy, and the adapter is told to
		// show every cell again.
		dragPosition = INVALID_POSITION;
		dragBitmap = null;
		((DragGridBaseAdapter) getAdapter()).setHidePosition(INVALID_POSITION);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the copy floats above them.
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, dragX - offsetX, dragY - offsetY, null);
		}
	}
}
