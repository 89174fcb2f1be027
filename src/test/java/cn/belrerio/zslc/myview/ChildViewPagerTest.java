package cn.belrerio.zslc.myview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChildViewPagerTest {

    /** A vertical drag goes to the parent, which then cancels the pager's gesture: the press ends. */
    @Test
    public void pressEndsWhenTheParentTakesTheGesture() {
        ChildViewPager pager = new ChildViewPager(RuntimeEnvironment.getApplication());
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(pager);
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
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_CANCEL, 100, 200, 0));
        assertEquals("[down, up]", calls.toString());
    }
}
