/*
 * Binds DynamicBackground to RAIN, so all 60 particles fall as fast lines.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;

/** Rain background. */
public class RainBackground extends DynamicBackground {

    public RainBackground(Context context, boolean isDay) {
        super(isDay, RAIN);
    }
}
