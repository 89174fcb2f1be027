/*
 * Wraps a NativeEngine and feeds it work as typed messages posted through the BaseSession queue: 1
 * initializes, 2 processes a frame, 3 sets landmarks, 4 toggles the engine and 5 destroys it.
 * init() creates the engine, and initialize() must run before errors can be reported, since
 * reportError goes through the wrapped listener. release() detaches the listener, stops the engine
 * and queues destruction. Once message 5 is handled, onMessageHandled calls quit().
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.interactive.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.interactive.type.BoundInfo;

/**
 * 活体检测会话逻辑实现<br>
 * Driver of liveness session
 */
public final class LivenessSession extends BaseSession {
  /**
   * Created by init(). setThreshold and setTimeout call it directly on the calling thread, while
   * the other operations reach it through posted messages.
   */
  public NativeEngine engine = null;
  /**
   * Set by initialize() and cleared by release(). While it is null, reportError drops errors
   * silently.
   */
  public LivenessCallback listener = null;

  /**
   * Accepts the range (0, 1]: 0 and 1.0001 are rejected and 1.0 is accepted. NaN is rejected
   * because Float.compare ranks it above 1.0.
   */
  public final void setThreshold(float fraction) {
    if (fraction <= 0.0f || Float.compare(fraction, 1.0f) > 0) {
      reportError(ResultCode.STID_E_INVALID_ARGUMENTS);
    } else {
      engine.setThreshold(fraction);
    }
  }

  /**
   * Zero is accepted; only negative timeouts are reported as errors.
   */
  public final void setTimeout(final long timeout) {
    if (timeout < 0) {
      reportError(ResultCode.STID_E_INVALID_ARGUMENTS);
    } else {
      engine.setTimeout(timeout);
    }
  }

  public final void initialize(final Context context,
                                final String appId,
                                final String apiKey,
                                final OnLivenessListener listener) {
    // A null listener fails on the caller's thread, before anything is posted.
    if(listener == null) {
      throw new IllegalArgumentException("Listener can not be null, please set valid listener for initialization");
    }
    this.listener = new LivenessCallback(listener);
    post(1, new Runnable() {
      @Override
      public final void run() {
        engine.init(context, appId, apiKey, LivenessSession.this.listener);
      }
    });
  }

  public final void reportError(final ResultCode code) {
    if (listener != null) {
      listener.onError(code);
    }
  }

  public final void setEnabled(final boolean enable) {
    post(4, new Runnable() {
      @Override
      public final void run() {
        engine.setEnabled(enable);
      }
    });
  }

  public final void processFrame(final byte[] data,
                                  final PixelFormat format,
                                  final Frame frame,
                                  final Rect            box,
                                  final boolean isPreview,
                                  final int orientation,
                                  final BoundInfo bound) {
    // verify input parameters
    if (!isBoundValid(box, bound)) {
      reportError(ResultCode.STID_E_INVALID_ARGUMENTS);
      return;
    }
    // skip the frame while a previous one is still pending
    if(!hasPending(2)) {
      post(2, new Runnable() {
        @Override
        public final void run() {
          engine.processFrame(data, format, frame, box, isPreview, orientation, bound);
        }
      });
    }
  }

  public final void setLandmarks(final int[] landmarks, final int mode) {
    post(3, new Runnable() {
      @Override
      public final void run() {
        engine.setLandmarks(landmarks, mode);
      }
    });
  }

  @Override
  public final void onMessageHandled(int msgType) {
    super.onMessageHandled(msgType);
    if (msgType == 5) {
      quit();
    }
  }

  @Override
  public final void init() {
    engine = new NativeEngine();
    super.init();
  }

  /**
   * Without a bound, the image rect only needs positive width and height. With a bound, the
   * circle's square bounds must fit inside the image rect: x=100, y=100 and radius 50 give
   * (50,50)-(150,150), which is valid inside a 640x480 image at the origin.
   */
  public final boolean isBoundValid(Rect imageRect, BoundInfo bound) {
    if (bound == null) {
      return (imageRect != null &&
              imageRect.right - imageRect.left > 0 &&
              imageRect.bottom - imageRect.top > 0);
    }
    if (bound.getX() < 0 || bound.getY() < 0) {
      return false;
    }
    if (bound.getRadius() < 0) {
      return false;
    }
    if (imageRect == null || imageRect.right - imageRect.left <= 0 || imageRect.bottom - imageRect.top <= 0) {
      return false;
    }
    Rect headRect = new Rect(bound.getX() - bound.getRadius(), bound.getY() - bound.getRadius(),
                         bound.getX() + bound.getRadius(), bound.getY() + bound.getRadius());
    return imageRect.contains(headRect);
  }

  /**
   * stop() runs on the calling thread, while destroy() waits its turn on the message queue as type
   * 5.
   */
  public final void release() {
    listener.setListener(null);
    listener = null;
    engine.stop();
    post(5, new Runnable() {
      @Override
      public final void run() {
        engine.destroy();
      }
    });
  }
}
