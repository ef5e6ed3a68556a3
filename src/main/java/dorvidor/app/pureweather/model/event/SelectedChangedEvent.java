/*
 * An event object that carries the selected CityWeather as it stands after the change.
 */
package dorvidor.app.pureweather.model.event;

import dorvidor.app.pureweather.database.room.entity.CityWeather;

/** The selected city or its weather changed. */
public class SelectedChangedEvent {

    public final CityWeather cityWeather;

    public SelectedChangedEvent(CityWeather cityWeather) {
        this.cityWeather = cityWeather;
    }
}
