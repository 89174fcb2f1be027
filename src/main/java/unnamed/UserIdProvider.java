/*
 * Returns the stored DeviceInfo id, or a fixed constant when the info is null or its id is empty.
 */
package unnamed;

import android.content.Context;

public class UserIdProvider {
    public static String getCachedId(Context context) {
        DeviceInfo info=DeviceInfoStore.get(context);
        if (info!=null&&!StringUtil.isEmpty(info.getId())) {
            return info.getId();
        }else {
            // fallback id when nothing is stored
            return "ffffffffffffffffffffffff";
        }
    }
}
