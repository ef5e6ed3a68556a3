// Replacement for the maker's core library.
package com.imhanjie.app.core.util.common;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** Starts system screens. */
public class IntentUtils {

    /** Opens the live-wallpaper chooser preset to the service. */
    public static void openLiveWallpaperSettings(Context context, Class<?> service) {
        context.startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, service)));
    }
}
