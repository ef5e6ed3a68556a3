// Replacement for the maker's core library.
package com.imhanjie.app.core.util.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** Status bar colour and icon style. */
public class StatusBarUtils {

    /** A white status bar with dark icons. */
    public static void applyDefaultStyle(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
        setLightMode(activity, true);
    }

    /** Dark icons when light, else light icons. */
    public static void setLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
