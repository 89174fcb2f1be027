/*
 * Tracks a two-finger gesture as a start and end point, plus the angle and distance between them
 * computed through GeometryUtils. The cached angle and distance change only when computeAngle and
 * computeDistance run. projectEnd rebuilds the end point from those cached values.
 */
package unnamed;

import android.graphics.PointF;
import android.view.MotionEvent;

public class TwoFingerGesture {
  public final PointF start = new PointF();
  public final PointF end = new PointF();
  public float       angle;
  public float       distance;

  public void setEnd(PointF endNext) {
    end.x = endNext.x;
    end.y = endNext.y;
  }

  /**
   * Math.cos and Math.sin take radians: start (0,0), distance 10 and angle 0 give end (10,0).
   */
  public void projectEnd() {
    end.x = (float)(start.x + distance * Math.cos(angle));
    end.y = (float)(start.y + distance * Math.sin(angle));
  }

  public float computeDistance() {
    distance = GeometryUtils.distance(start, end);
    return distance;
  }

  /**
   * Reads pointer indexes 0 and 1, so the event must carry at least two pointers.
   */
  public void setFromEvent(MotionEvent event) {
    start.x = event.getX(0);
    start.y = event.getY(0);
    end.x = event.getX(1);
    end.y = event.getY(1);
  }

  public void setStart(PointF startNext) {
    start.x = startNext.x;
    start.y = startNext.y;
  }

  public float computeAngle() {
    angle = GeometryUtils.angle(start, end);
    return angle;
  }
}
