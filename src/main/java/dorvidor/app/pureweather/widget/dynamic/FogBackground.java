/*
 * Binds DynamicBackground to FOG, taking the fog day or night colour from isDay.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;

/** Fog background. */
public class FogBackground extends DynamicBackground {

    public FogBackground(Context context, boolean isDay) {
        super(isDay, FOG);
    }
}
