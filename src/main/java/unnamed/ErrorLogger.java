/*
 * Writes a throwable to the Android log at warning level, tagged HttpRequest.
 */
package unnamed;

import android.util.Log;

public class ErrorLogger {
    public static void log(Throwable e) {
        Log.w("HttpRequest", e);
    }
}
