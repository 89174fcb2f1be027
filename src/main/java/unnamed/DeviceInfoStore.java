/*
 * Reads the device record back from the app's private preferences, under the key "id".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the DeviceInfo in the settings file "device_info".
 */
public class DeviceInfoStore {

    /** The stored record, or null when none was saved. */
    public static DeviceInfo get(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        // Checking contains first tells a missing record, which gives null, apart from a stored
        // one.
        if (!sp.contains("id")) {
            return null;
        }
        return new DeviceInfo(sp.getString("id", null));
    }
}
