// Replacement for the maker's core library, written from this app's calls.
package com.imhanjie.app.core.util.common;

import android.content.Context;
import android.content.SharedPreferences;

/** String values in a named SharedPreferences file. */
public class PreferencesUtils {

    private final SharedPreferences preferences;

    private PreferencesUtils(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferencesUtils of(Context context, String file) {
        return new PreferencesUtils(context.getSharedPreferences(file, Context.MODE_PRIVATE));
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }
}
