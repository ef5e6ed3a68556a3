/*
 * One widget provider that every size and style shares. Each subclass is its own component, so
 * getWidgetIds finds only the widgets placed for that class. The system's onUpdate hands control
 * to SelectedCityManager.dispatchToAppWidgets, and update then builds one RemoteViews from a
 * CityWeather and pushes it to all of this class's widgets.
 */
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

/** The selected city's home-screen widget; each size and style is a subclass, Gray ones gray. */
public class WidgetUpdater extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SelectedCityManager.getInstance().dispatchToAppWidgets();
    }

    private int[] getWidgetIds() {
        return AppWidgetManager.getInstance(App.context).getAppWidgetIds(new ComponentName(App.context, getClass()));
    }

    /** Whether such a widget is placed. */
    public boolean isEnabled() {
        return getWidgetIds().length > 0;
    }

    /** Shows the city's weather on each placed widget. */
    public void update(CityWeather cityWeather) {
        RemoteViews views = new RemoteViews(App.context.getPackageName(), R.layout.widget_weather);
        // The simple class name picks the background: a name containing Gray gets 0x99333333, and
        // any other name gets 0, which is fully transparent.
        views.setInt(R.id.widget_root, "setBackgroundColor", getClass().getSimpleName().contains("Gray") ? 0x99333333 : 0);
        views.setTextViewText(R.id.tv_city, cityWeather.getShowName());
        // cityWeather.weather.realtime must be present, since the temperature, text and icon are
        // all read from it.
        views.setTextViewText(R.id.tv_temp, cityWeather.weather.realtime.temp + "°");
        views.setTextViewText(R.id.tv_weather, cityWeather.weather.realtime.weather);
        views.setImageViewResource(R.id.iv_weather, WeatherHelper.getWeatherIconRes(cityWeather.weather.realtime.weatherCode));
        AppWidgetManager.getInstance(App.context).updateAppWidget(getWidgetIds(), views);
    }
}
