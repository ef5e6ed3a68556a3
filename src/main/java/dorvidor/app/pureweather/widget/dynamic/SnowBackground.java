package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;

import dorvidor.app.pureweather.R;

/** Snow background. */
public class SnowBackground extends DynamicBackground {

    public SnowBackground(Context context, boolean isDay) {
        super(context, isDay, R.color.weather_snow, R.color.weather_snow_night, R.drawable.bg_snow, SNOW);
    }
}
