package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;

import dorvidor.app.pureweather.R;

/** Haze and dust background. */
public class HazeBackground extends DynamicBackground {

    public HazeBackground(Context context, boolean isDay) {
        super(context, isDay, R.color.weather_haze, R.color.weather_haze_night, R.drawable.bg_haze, NONE);
    }
}
