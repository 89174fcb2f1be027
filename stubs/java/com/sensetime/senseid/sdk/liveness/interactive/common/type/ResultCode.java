// Stand-in for the SenseTime SenseID liveness SDK's result codes
// com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode.
package com.sensetime.senseid.sdk.liveness.interactive.common.type;

public enum ResultCode {
    OK,
    STID_E_LICENSE_INVALID,
    STID_E_CALL_API_IN_WRONG_STATE,
    STID_E_CHECK_CONFIG_FAIL,
    STID_E_INVALID_ARGUMENTS
}
