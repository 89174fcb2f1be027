// Stand-in for the liveness SDK's per-frame result: face count and box, and the size, state and
// occlusion that LivenessDetector writes into it.
package unnamed;

import com.sensetime.senseid.sdk.liveness.interactive.type.FaceOcclusion;

public class FrameResult {
    public int faceCount;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int sizeQuality;
    public int state;
    public FaceOcclusion occlusion;
}
