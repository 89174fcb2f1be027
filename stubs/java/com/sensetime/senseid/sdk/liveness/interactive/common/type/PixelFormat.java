// Stand-in for the SenseTime SenseID liveness SDK's camera image formats
// com.sensetime.senseid.sdk.liveness.interactive.common.type.PixelFormat: the SDK's code of each
// format and its bytes per pixel in a row (the stride factor).
package com.sensetime.senseid.sdk.liveness.interactive.common.type;

public enum PixelFormat {
    NV21(3, 1);

    private final int code;
    private final int stride;

    PixelFormat(int code, int stride) {
        this.code = code;
        this.stride = stride;
    }

    public int getCode() {
        return code;
    }

    public int getStride() {
        return stride;
    }
}
