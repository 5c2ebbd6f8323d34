/*
 * Wraps one private SharedPreferences file, qualatro.prefs. Reads fall back to the given default,
 * and writes are committed through apply.
 */
package cloud.qualatro.pushnotifications.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the SDK's own SharedPreferences.
 */
public class SharedPrefsUtility {

    private static final String PREFS_NAME = "qualatro.prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so an immediate
        // getString in this process already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
