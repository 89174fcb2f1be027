/*
 * Checks TwoFingerGesture against a two-finger touch at (10, 20) and (13, 24). It should read a
 * span of 5 and the angle atan2(4, 3) from the event, then keep both when given a new start at
 * (100, 100). Robolectric gives MotionEvent a working body on the JVM, and the plain Application
 * keeps the app's own application class out of the run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TwoFingerGestureTest {

    @Test
    public void distanceAndAngleFromTwoPointersProjectBackToTheEnd() {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
        a.x = 10;
        a.y = 20;
        MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
        b.x = 13;
        b.y = 24;
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN, 2, props,
                new MotionEvent.PointerCoords[] {a, b}, 0, 0, 1, 1, 0, 0, 0, 0);

        TwoFingerGesture gesture = new TwoFingerGesture();
        gesture.setFromEvent(event);
        // The offsets are 13 - 10 = 3 and 24 - 20 = 4, so the span is sqrt(9 + 16) = 5.
        assertEquals(5f, gesture.computeDistance(), 1e-4);
        assertEquals((float) Math.atan2(4, 3), gesture.computeAngle(), 1e-4);

        // the same angle and distance from a new start
        gesture.setStart(new PointF(100, 100));
        gesture.projectEnd();
        // From (100, 100) the end should be at 100 + 5·cos = 103 and 100 + 5·sin = 104, the same
        // (3, 4) offset.
        assertEquals(103f, gesture.end.x, 1e-3);
        assertEquals(104f, gesture.end.y, 1e-3);
    }
}
