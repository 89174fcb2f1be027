/*
 * Stores and reads boolean flags in private preferences; value and defaultValue are cast to
 * Boolean, so other types throw ClassCastException and null throws on unboxing.
 */
package unnamed;

import android.content.Context;

/**
 * Boolean values in the settings file "share_data".
 */
public class PreferenceHelper {
    public static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, (Boolean) value).apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, (Boolean) defaultValue);
    }
}
