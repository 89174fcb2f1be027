/*
 * Holds a single string id, set by the constructor and read through getId.
 */
package unnamed;

/**
 * What DeviceInfoStore keeps about this device.
 */
public class DeviceInfo {
    public String id;

    public DeviceInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
