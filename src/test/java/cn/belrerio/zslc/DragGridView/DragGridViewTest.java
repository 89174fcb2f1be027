/*
 * Drives a long-press drag on CategorySelectActivity's grid with synthetic touch events, then
 * reads the order saved in SystemPreferenceService. The store is seeded before the activity
 * starts, so the grid shows the three entries A, B and C for channel 1, which the intent extra
 * selects.
 */
package cn.belrerio.zslc.DragGridView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.activity.CategorySelectActivity;
import cn.belrerio.zslc.data.SystemPreferenceService;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DragGridViewTest {

    @Test
    public void longPressDragMovesCategoryAndSavesNewOrder() {
        Context context = RuntimeEnvironment.getApplication();
        SystemPreferenceService prefs = new SystemPreferenceService(context);
        prefs.saveCgArray(1, 3, new String[] {"1@A@1@1@null", "2@B@1@1@null", "3@C@1@1@null"});
        Intent intent = new Intent(context, CategorySelectActivity.class).putExtra("channelId", 1);
        CategorySelectActivity activity = Robolectric.buildActivity(CategorySelectActivity.class, intent)
                .setup().get();
        DragGridView grid = activity.findViewById(R.id.categoryGridView);
        // Runs posted work so the grid's children have positions before touches are aimed at them.
        ShadowLooper.idleMainLooper();

        View from = grid.getChildAt(0);
        View to = grid.getChildAt(2);
        long t = SystemClock.uptimeMillis();
        // All events share downTime t, so they form one gesture, and each one lands on the centre
        // of a cell.
        touch(grid, t, MotionEvent.ACTION_DOWN, from);
        // One second of looper time passes with the finger still down, long enough for a long
        // press to start the drag.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Moving onto the third cell and lifting there drops A at index 2, so B and C move up one
        // place each.
        touch(grid, t, MotionEvent.ACTION_MOVE, to);
        touch(grid, t, MotionEvent.ACTION_UP, to);
        ShadowLooper.idleMainLooper();
        activity.finish();

        // A moved behind C, no box toggled by the press, and the screen reports the change.
        assertEquals("2@B@1@1@null,3@C@1@1@null,1@A@1@1@null", prefs.getCgArray(1));
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    /**
     * Builds one event at the cell's centre with metaState 0, sends it through the grid's normal
     * dispatch, then recycles it.
     */
    private static void touch(View grid, long downTime, int action, View cell) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                (cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
    }
}
