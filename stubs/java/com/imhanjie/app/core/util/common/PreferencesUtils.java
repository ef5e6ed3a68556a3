// Replacement for the maker's core library.
package com.imhanjie.app.core.util.common;

import android.content.Context;
import android.content.SharedPreferences;

/** String values in a named SharedPreferences file. */
public class PreferencesUtils {

    private final SharedPreferences preferences;

    private PreferencesUtils(Context context, String file) {
        preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static PreferencesUtils of(Context context, String file) {
        return new PreferencesUtils(context, file);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }
}
