package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;

import dorvidor.app.pureweather.R;

/** Cloudy background. */
public class CloudyBackground extends DynamicBackground {

    public CloudyBackground(Context context, boolean isDay) {
        super(context, isDay, R.color.weather_cloudy, R.color.weather_cloudy_night, R.drawable.bg_cloudy, NONE);
    }
}
