// Stand-in for the liveness SDK's native engine. Its licence check always refuses: init reports
// STID_E_LICENSE_INVALID to the callback and the engine never runs, so frames are dropped.
package unnamed;

import android.content.Context;
import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.interactive.type.BoundInfo;

public class NativeEngine {
    public boolean initialized;
    public boolean enabled;
    public float threshold;
    public long timeout;
    public int[] landmarks;
    public int landmarkMode;

    public void init(Context context, String appId, String apiKey, LivenessCallback callback) {
        initialized = false;
        if (callback != null) {
            callback.onError(ResultCode.STID_E_LICENSE_INVALID);
        }
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLandmarks(int[] landmarks, int mode) {
        this.landmarks = landmarks;
        this.landmarkMode = mode;
    }

    /** Dropped: without a licence there is no detection. */
    public void processFrame(byte[] data, PixelFormat format, Frame frame, Rect box, boolean isPreview,
                             int orientation, BoundInfo bound) {
    }

    public void stop() {
        enabled = false;
    }

    public void destroy() {
        initialized = false;
        landmarks = null;
    }
}
