package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;

import dorvidor.app.pureweather.R;

/** Fog background. */
public class FogBackground extends DynamicBackground {

    public FogBackground(Context context, boolean isDay) {
        super(context, isDay, R.color.weather_fog, R.color.weather_fog_night, R.drawable.bg_fog, NONE);
    }
}
