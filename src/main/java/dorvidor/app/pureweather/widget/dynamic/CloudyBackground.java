/*
 * Binds DynamicBackground to CLOUDY, taking the cloudy day or night colour from isDay.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;

/** Cloudy background. */
public class CloudyBackground extends DynamicBackground {

    public CloudyBackground(Context context, boolean isDay) {
        super(isDay, CLOUDY);
    }
}
