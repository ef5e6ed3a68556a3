// Replacement for the maker's core library.
package com.imhanjie.app.core.util.common;

import android.util.Log;

/** Debug logging. */
public class LogUtils {

    public static void d(String msg) {
        Log.d("LogUtils", String.valueOf(msg));
    }
}
