/*
 * Binds DynamicBackground to OVERCAST, taking the overcast day or night colour from isDay.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;

/** Overcast background. */
public class OvercastBackground extends DynamicBackground {

    public OvercastBackground(Context context, boolean isDay) {
        super(isDay, OVERCAST);
    }
}
