// Stand-in for the liveness SDK's callback wrapper: passes results on to the app's
// OnLivenessListener until the listener is taken away.
package unnamed;

import com.sensetime.senseid.sdk.liveness.interactive.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

public class LivenessCallback {
    public OnLivenessListener listener;

    public LivenessCallback(OnLivenessListener listener) {
        this.listener = listener;
    }

    public void setListener(OnLivenessListener listener) {
        this.listener = listener;
    }

    public void onError(ResultCode code) {
        if (listener != null) {
            listener.onError(code);
        }
    }
}
