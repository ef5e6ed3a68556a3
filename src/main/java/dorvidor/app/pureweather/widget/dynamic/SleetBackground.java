package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;

import dorvidor.app.pureweather.R;

/** Sleet background. */
public class SleetBackground extends DynamicBackground {

    public SleetBackground(Context context, boolean isDay) {
        super(context, isDay, R.color.weather_sleet, R.color.weather_sleet_night, R.drawable.bg_sleet, SLEET);
    }
}
