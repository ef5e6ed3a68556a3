package dorvidor.app.pureweather.widget.updater;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.SelectedCityManager;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.support.WeatherHelper;

/**
 * A home-screen widget showing the selected city; each size and style is a subclass, registered
 * as its own receiver, whose one instance updates the placed widgets.
 */
public class WidgetUpdater extends AppWidgetProvider {

    static final int GRAY = 0x99333333;
    static final int TRANSPARENT = 0;

    private final int background;

    WidgetUpdater(int background) {
        this.background = background;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SelectedCityManager.getInstance().dispatchToAppWidgets2();
    }

    private int[] getWidgetIds() {
        return AppWidgetManager.getInstance(App.context).getAppWidgetIds(new ComponentName(App.context, getClass()));
    }

    /** Whether such a widget is placed. */
    public boolean isEnabled() {
        return getWidgetIds().length > 0;
    }

    /** Shows the city's name, temperature, weather and icon on each placed widget. */
    public void update(CityWeather cityWeather) {
        RemoteViews views = new RemoteViews(App.context.getPackageName(), R.layout.widget_weather);
        views.setInt(R.id.widget_root, "setBackgroundColor", background);
        views.setTextViewText(R.id.tv_city, cityWeather.getShowName());
        views.setTextViewText(R.id.tv_temp, cityWeather.weather.realtime.temp + "°");
        views.setTextViewText(R.id.tv_weather, cityWeather.weather.realtime.weather);
        views.setImageViewResource(R.id.iv_weather, WeatherHelper.getWeatherIconRes(cityWeather.weather.realtime.weatherCode));
        AppWidgetManager.getInstance(App.context).updateAppWidget(getWidgetIds(), views);
    }
}
