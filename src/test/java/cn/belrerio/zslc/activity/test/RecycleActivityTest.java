package cn.belrerio.zslc.activity.test;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrerio.zslc.AppDriver;
import cn.belrerio.zslc.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The refresh demo that the side menu's 关于我们 opens. */
@RunWith(RobolectricTestRunner.class)
public class RecycleActivityTest {

    @Test
    public void pullRefreshesAndPushUpLoadsMore() {
        AppDriver driver = new AppDriver();
        RecycleActivity activity = driver.start(RecycleActivity.class);
        driver.run(300);
        SmartRefreshLayout layout = activity.findViewById(R.id.refreshLayout);
        RecyclerView list = activity.findViewById(R.id.recycleView);
        assertEquals(100, list.getAdapter().getItemCount());
        assertEquals("content0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_recycleview_title)).getText().toString());

        drag(layout, 100, 500);
        for (int i = 0; i < 30; i++) { System.out.println("DBG " + android.os.SystemClock.uptimeMillis() + " " + layout.getState()); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); }
        assertEquals(RefreshState.Refreshing, layout.getState());
        driver.run(1000);
        assertEquals(RefreshState.None, layout.getState());

        list.scrollToPosition(99);
        driver.run(300);
        drag(layout, 500, 100);
        driver.run(100);
        assertEquals(RefreshState.Loading, layout.getState());
        driver.run(1000);
        assertEquals(RefreshState.None, layout.getState());
        assertEquals(100, list.getAdapter().getItemCount());
    }

    static void drag(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            touch(view, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, from + (to - from) * i / 10);
        }
        touch(view, t, MotionEvent.ACTION_UP, to);
    }

    static void touch(View view, long downTime, int action, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 50, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
