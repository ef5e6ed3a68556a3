/*
 * An event object that carries the stored CityWeather whose weather changed, so subscribers can
 * redraw it.
 */
package dorvidor.app.pureweather.model.event;

import dorvidor.app.pureweather.database.room.entity.CityWeather;

/** A city's stored weather changed; its page shows it. */
public class FragmentWeatherChangedEvent {

    public final CityWeather cityWeather;

    public FragmentWeatherChangedEvent(CityWeather cityWeather) {
        this.cityWeather = cityWeather;
    }
}
