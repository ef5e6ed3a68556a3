/*
 * Binds DynamicBackground to HAZE, taking the haze day or night colour from isDay.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;

/** Haze and dust background. */
public class HazeBackground extends DynamicBackground {

    public HazeBackground(Context context, boolean isDay) {
        super(isDay, HAZE);
    }
}
