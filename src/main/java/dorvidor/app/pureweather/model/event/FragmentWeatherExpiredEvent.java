/*
 * An event object that carries the CityWeather whose page became current, so subscribers can check
 * how old its weather is.
 */
package dorvidor.app.pureweather.model.event;

import dorvidor.app.pureweather.database.room.entity.CityWeather;

/** A city's page became current; it refreshes old weather. */
public class FragmentWeatherExpiredEvent {

    public final CityWeather cityWeather;

    public FragmentWeatherExpiredEvent(CityWeather cityWeather) {
        this.cityWeather = cityWeather;
    }
}
