/*
 * Binds DynamicBackground to SNOW, so all 60 particles drift down as slow dots.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;

/** Snow background. */
public class SnowBackground extends DynamicBackground {

    public SnowBackground(Context context, boolean isDay) {
        super(isDay, SNOW);
    }
}
