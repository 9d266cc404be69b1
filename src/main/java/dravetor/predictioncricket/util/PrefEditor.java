/*
 * Thin wrapper over one private SharedPreferences file named after the package: setData stores a
 * string with apply, which writes to disk in the background, and getData returns the stored
 * string, or the given default when the key is absent.
 */
package dravetor.predictioncricket.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's own SharedPreferences.
 */
public class PrefEditor {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void setData(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getData(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }
}
