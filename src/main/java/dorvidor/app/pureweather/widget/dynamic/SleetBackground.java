/*
 * Binds DynamicBackground to SLEET, so falling lines alternate with slower dots.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;

/** Sleet background. */
public class SleetBackground extends DynamicBackground {

    public SleetBackground(Context context, boolean isDay) {
        super(isDay, SLEET);
    }
}
