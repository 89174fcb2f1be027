/*
 * Checks the liveness classes against the SDK's result codes without a native library.
 * LivenessDetector is subclassed with stub native hooks. Its licence check returns 0, which init
 * reports as an invalid licence, so the detector stays in state 0 and refuses to start.
 * LivenessSession is run on its own thread. Its setters and processFrame report bad arguments
 * through the listener's onError, and isBoundValid checks whether a circle fits in a rectangle.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.interactive.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.interactive.type.BoundInfo;
import com.sensetime.senseid.sdk.liveness.interactive.type.FaceOcclusion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LivenessTest {

    final List<ResultCode> errors = new ArrayList<ResultCode>();
    final OnLivenessListener listener = new OnLivenessListener() {
        @Override
        public void onError(ResultCode code) {
            errors.add(code);
        }
    };

    @Test
    public void licenceIsRefusedSoDetectionNeverStarts() {
        LivenessDetector detector = new LivenessDetector() {
            // 0 from the licence check is what makes init return STID_E_LICENSE_INVALID below.
            public int checkLicenseKey(String licenseKey) { return 0; }
            public String getSdkVersion() { return "1"; }
            public void releaseNative() { }
            public byte[] nativeGetImage() { return new byte[1]; }
            public int verifyConfig(int config) { return 0; }
            public int nativeStop() { return 0; }
            public FrameResult nativeGetResult() { return new FrameResult(); }
            public void setInfo(int key, String value) { }
            public void putInfo(int key, String value) { }
            public FrameResult detectFrame(byte[] image, int pixelFormat, int width, int height, int stride, int orientation, double timestamp) { return new FrameResult(); }
            public boolean canDetectIn(int state) { return state == 3; }
            public FaceOcclusion getOcclusion() { return new FaceOcclusion(false, false, false, false); }
        };

        assertEquals(ResultCode.STID_E_LICENSE_INVALID, detector.init(RuntimeEnvironment.getApplication(), "id", "key", "auth"));
        assertEquals(0, detector.getState());
        // With the state still 0, tryStart is refused as a call made in the wrong state, and
        // nothing else has a result or an image.
        assertEquals(ResultCode.STID_E_CALL_API_IN_WRONG_STATE, detector.tryStart(0));
        assertFalse(detector.stopDetection());
        assertNull(detector.getLastResult());
        assertNull(detector.getLastImage());
    }

    @Test
    public void sessionReportsBadArgumentsAndTheRefusedLicence() throws InterruptedException {
        LivenessSession session = new LivenessSession();
        try {
            // A null listener is rejected at once with an exception, not reported through onError.
            session.initialize(RuntimeEnvironment.getApplication(), "id", "key", null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // init starts the session's thread. initialize then queues its work there, so the licence
        // error only arrives after that looper is idled.
        session.init();
        session.initialize(RuntimeEnvironment.getApplication(), "id", "key", listener);
        shadowOf(session.thread.getLooper()).idle();
        assertEquals(ResultCode.STID_E_LICENSE_INVALID, errors.remove(0));

        session.setThreshold(0f);
        session.setThreshold(Float.NaN);
        session.setTimeout(-1);
        // Each of the three bad setter calls and this processFrame call adds one INVALID_ARGUMENTS
        // through onError, giving four in total.
        session.processFrame(new byte[4], null, new Frame(2, 2), new Rect(), true, 0, null);
        assertEquals(4, errors.size());
        for (ResultCode code : errors) {
            assertEquals(ResultCode.STID_E_INVALID_ARGUMENTS, code);
        }
        session.setThreshold(1f);
        session.setTimeout(0);
        // A threshold of 1 and a timeout of 0 are accepted, so no errors are added and the engine
        // takes the threshold.
        assertEquals(4, errors.size());
        assertEquals(1f, session.engine.threshold, 0f);

        Rect box = new Rect(0, 0, 200, 200);
        // The circle must lie inside the box: x - r ≥ 0 and x + r ≤ 200. r = 100 just fits, r =
        // 101 gives 100 - 101 = -1, and x = -1 fails even with r = 0.
        assertTrue(session.isBoundValid(box, new BoundInfo(100, 100, 50)));
        assertTrue(session.isBoundValid(box, new BoundInfo(100, 100, 100)));
        assertFalse(session.isBoundValid(box, new BoundInfo(100, 100, 101)));
        assertFalse(session.isBoundValid(box, new BoundInfo(-1, 100, 0)));

        session.release();
        // destroy runs on the session's thread, which then quits
        session.thread.join(5000);
        assertNull(session.engine.landmarks);
    }
}
