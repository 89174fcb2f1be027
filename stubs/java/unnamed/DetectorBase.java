// Stand-in for the liveness SDK's detector base: keeps the detector state and verifies the
// licence. The licence is always refused here, so no detector gets past init.
package unnamed;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

public abstract class DetectorBase {
    /** 0 not initialized, 2 ready, 3 detecting, 4 stopped, -1 error. */
    public int state = 0;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public abstract int checkLicense(String key);

    /** Every licence is refused, whatever the id and key. */
    public ResultCode verifyLicense(String id, String key) {
        return ResultCode.STID_E_LICENSE_INVALID;
    }

    /** Activation needs a verified licence, so it is refused too. */
    public ResultCode activateLicense(String authority) {
        return ResultCode.STID_E_LICENSE_INVALID;
    }
}
