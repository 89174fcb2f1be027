/*
 * Measures two PointF positions: how far apart they are and in which direction the second lies
 * from the first.
 */
package unnamed;

import android.graphics.PointF;

public class GeometryUtils {

    /** Straight-line distance between two points. */
    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(b.x - a.x, b.y - a.y);
    }

    /** Angle in radians of the line from a to b, measured from the x axis (atan2). */
    public static float angle(PointF a, PointF b) {
        // The result lies between -π and π; a at (0,0) and b at (1,1) give π/4.
        return (float) Math.atan2(b.y - a.y, b.x - a.x);
    }
}
