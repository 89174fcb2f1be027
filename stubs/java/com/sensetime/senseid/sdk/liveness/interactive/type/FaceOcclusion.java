// Stand-in for the SenseTime SenseID liveness SDK's
// com.sensetime.senseid.sdk.liveness.interactive.type.FaceOcclusion: which parts of the face are
// covered.
package com.sensetime.senseid.sdk.liveness.interactive.type;

public class FaceOcclusion {

    public final boolean brow;
    public final boolean eye;
    public final boolean nose;
    public final boolean mouth;

    public FaceOcclusion(boolean brow, boolean eye, boolean nose, boolean mouth) {
        this.brow = brow;
        this.eye = eye;
        this.nose = nose;
        this.mouth = mouth;
    }

    public boolean isOcclusion() {
        return brow || eye || nose || mouth;
    }
}
