// Stand-in for the SenseTime SenseID liveness SDK's com.sensetime.senseid.sdk.liveness
// .interactive.LivenessState: takes each frame's detection result (R, the app's result type).
package com.sensetime.senseid.sdk.liveness.interactive;

public interface LivenessState<R> {

    void checkResult(R result);
}
