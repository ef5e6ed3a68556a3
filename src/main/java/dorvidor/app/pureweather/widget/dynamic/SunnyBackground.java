/*
 * Binds DynamicBackground to SUNNY, which draws only the colour, with no particles.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;

/** Sunny background. */
public class SunnyBackground extends DynamicBackground {

    public SunnyBackground(Context context, boolean isDay) {
        super(isDay, SUNNY);
    }
}
