package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;

import dorvidor.app.pureweather.R;

/** Overcast background. */
public class OvercastBackground extends DynamicBackground {

    public OvercastBackground(Context context, boolean isDay) {
        super(context, isDay, R.color.weather_overcast, R.color.weather_overcast_night, R.drawable.bg_overcast, NONE);
    }
}
