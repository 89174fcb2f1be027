// Stand-in for the SenseTime SenseID liveness SDK's camera image formats
// com.sensetime.senseid.sdk.liveness.interactive.common.type.PixelFormat: the SDK's code of each
// format and its bytes per pixel in a row (the stride factor).
package com.sensetime.senseid.sdk.liveness.interactive.common.type;

public enum PixelFormat {
    GRAY8(0, 1),
    NV21(3, 1),
    BGRA8888(4, 4),
    BGR888(5, 3),
    RGBA8888(6, 4);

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
