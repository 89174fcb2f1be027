package unnamed;

import android.util.Base64;

public class Base64Util {

    /** Base64 text of the bytes, with android.util.Base64 flags (e.g. NO_WRAP). */
    public static String encode(byte[] src, int flags) {
        return Base64.encodeToString(src, flags);
    }
}
