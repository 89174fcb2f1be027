// Stand-in for the SenseTime SenseID liveness SDK's com.sensetime.senseid.sdk.liveness
// .interactive.OnLivenessListener: told when liveness fails (the licence is always refused here).
package com.sensetime.senseid.sdk.liveness.interactive;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

public interface OnLivenessListener {

    void onError(ResultCode code);
}
