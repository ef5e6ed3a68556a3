package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;

import dorvidor.app.pureweather.R;

/** Sunny background. */
public class SunnyBackground extends DynamicBackground {

    public SunnyBackground(Context context, boolean isDay) {
        super(context, isDay, R.color.weather_sunny, R.color.weather_sunny_night, R.drawable.bg_sunny, NONE);
    }
}
