package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;

import dorvidor.app.pureweather.R;

/** Rain background. */
public class RainBackground extends DynamicBackground {

    public RainBackground(Context context, boolean isDay) {
        super(context, isDay, R.color.weather_rain, R.color.weather_rain_night, R.drawable.bg_rain, RAIN);
    }
}
