// Stand-in for the liveness SDK's extra info keys.
package unnamed;

public enum InfoKey {
    DEVICE(101),
    OS(102),
    SDK_VERSION(103),
    SYS_VERSION(104),
    IS_ROOT(105),
    CUSTOMER_ID(106);

    public final int code;

    InfoKey(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
