// Replacement for the maker's core library.
package com.imhanjie.app.core.util.common;

import android.content.res.Resources;

/** Converts density-independent pixels. */
public class DensityUtils {

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
