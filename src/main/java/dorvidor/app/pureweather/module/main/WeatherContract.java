/*
 * Pairs one city's weather page with its presenter. The presenter is handed a CityWeather,
 * refreshes it by trigger type and checks alarms. It answers through View, plus LoadingView's own
 * calls, with the weather, chart and forecast-unit switches, alarm details, a scroll to AQI and
 * the end of a refresh.
 */
package dorvidor.app.pureweather.module.main;

import com.imhanjie.app.core.view.LoadingView;

import dorvidor.app.pureweather.database.room.entity.CityWeather;

/** Weather page: what WeatherPresenterImpl asks of WeatherFragment, and what the fragment asks of it. */
public interface WeatherContract {

    interface View extends LoadingView {

        void showWeather(CityWeather cityWeather);

        void switchTempChart(boolean usingTempCurve);

        void toggleTimeWeather(Long index);

        void showAlarmDetails(String cityId);

        void scrollToAqi();

        void finishRefresh();

        void refreshForecastUnit(boolean weekType);
    }

    interface Presenter {

        void setCityWeather(CityWeather cityWeather);

        void checkAlarms();

        void refreshWeather(String triggerType);
    }
}
