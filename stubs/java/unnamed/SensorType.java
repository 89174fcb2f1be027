// Stand-in for the liveness SDK's sensor info keys.
package unnamed;

public enum SensorType {
    ACCLERATION(1),
    ROTATION_RATE(2),
    GRAVITY(3),
    MAGNETIC_FIELD(4);

    public final int code;

    SensorType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
