/*
 * Checks ChildViewPager's touch callbacks when a parent takes the gesture away. The pager sits in
 * a FrameLayout that intercepts every ACTION_MOVE. The test sends a down and then two vertical
 * moves through the parent and records the callbacks in order. The first move is intercepted, so
 * the pager receives a cancel, and the listener sees down and then up with no tap.
 */
package cn.belrerio.zslc.myview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChildViewPagerTest {

    /** A vertical drag lets the parent take the gesture, which cancels the pager's: the press ends. */
    @Test
    public void pressEndsWhenTheParentTakesTheGesture() {
        ChildViewPager pager = new ChildViewPager(RuntimeEnvironment.getApplication());
        // A parent that takes every move the pager lets it have, as a vertical list does.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                // Taking every move means the first move, at y=200, is already intercepted. The
                // pager then gets ACTION_CANCEL instead of that move.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        };
        parent.addView(pager);
        // Measuring and laying out at 400 by 400 gives the pager bounds, so the down at (100, 100)
        // lands on it.
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 400);
        final List<String> calls = new ArrayList<String>();
        pager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch() {
                calls.add("tap");
            }

            @Override
            public void onTouchDown() {
                calls.add("down");
            }

            @Override
            public void onTouchUp() {
                calls.add("up");
            }
        });
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 100, 210, 0));
        // The up comes from the cancel, and no tap is recorded. The second move goes only to the
        // parent, so it adds nothing.
        assertEquals("[down, up]", calls.toString());
    }
}
