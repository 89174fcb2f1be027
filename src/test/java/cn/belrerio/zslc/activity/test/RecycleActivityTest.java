/*
 * Robolectric test for the refresh screen reached from the side menu. It records every state the
 * SmartRefreshLayout passes through while synthetic finger drags move over it. A downward drag at
 * the top of the list must end in a refresh. An upward drag at the last item must end in a load
 * that leaves the item count unchanged. The drag and touch helpers are public and static, so other
 * tests can use them too.
 */
package cn.belrerio.zslc.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrerio.zslc.AppDriver;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.activity.MainActivity;
import cn.belrerio.zslc.fragment.FragmentLeftTest;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The refresh demo that the side menu's 关于我们 opens. */
@RunWith(RobolectricTestRunner.class)
public class RecycleActivityTest {

    @Test
    public void pullRefreshesAndPushUpLoadsMore() {
        AppDriver driver = new AppDriver();
        // Uses FragmentLeftTest's openMenu to open the drawer before tapping 关于我们.
        FragmentLeftTest.openMenu(driver.start(MainActivity.class)).aboutMeItem.performClick();
        RecycleActivity activity = driver.runUntil(RecycleActivity.class, 2000);
        driver.run(300);
        SmartRefreshLayout layout = activity.findViewById(R.id.refreshLayout);
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // The screen starts with 100 items, the first titled content0.
        assertEquals(100, list.getAdapter().getItemCount());
        assertEquals("content0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_recycleview_title)).getText().toString());

        // The states the layout goes through, as its header and footer show them.
        final ArrayList<RefreshState> states = new ArrayList<RefreshState>();
        layout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                states.add(newState);
            }
        });
        // A drag down from y 100 to y 500 pulls the header.
        drag(layout, 100, 500);
        driver.run(500);
        // Only the last states are checked, because the earlier ones depend on how far the drag
        // got.
        assertTrue(states.toString(), states.toString().endsWith("Refreshing, RefreshFinish, None]"));

        // At the last item an upward drag pulls the footer instead of scrolling.
        list.scrollToPosition(99);
        driver.run(300);
        states.clear();
        drag(layout, 500, 100);
        driver.run(500);
        assertTrue(states.toString(), states.toString().endsWith("Loading, LoadFinish, None]"));
        // The load finishes without adding items.
        assertEquals(100, list.getAdapter().getItemCount());
    }

    /** Drags a finger from one height to another over the view. */
    public static void drag(View view, float from, float to) {
        // All events share the down time t. Eleven events run DOWN, then MOVE, at evenly spaced
        // heights: from 100 to 500 they are 100, 140, 180 up to 500. The UP follows at the end
        // height.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            touch(view, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, from + (to - from) * i / 10);
        }
        touch(view, t, MotionEvent.ACTION_UP, to);
    }

    static void touch(View view, long downTime, int action, float y) {
        // x is fixed at 50 and no meta keys are held; the event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 50, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
