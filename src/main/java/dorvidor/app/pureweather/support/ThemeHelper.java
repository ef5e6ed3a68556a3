/*
 * Masks uiMode's night bits and compares them with UI_MODE_NIGHT_YES, so both not-night and
 * undefined give false.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;
import android.content.res.Configuration;

/** Theme queries. */
public class ThemeHelper {

    /** Whether the system runs in night mode. */
    public static boolean isDarkTheme(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
