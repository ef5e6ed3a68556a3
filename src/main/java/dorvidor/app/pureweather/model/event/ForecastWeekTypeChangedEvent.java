package dorvidor.app.pureweather.model.event;

/** The forecast week type setting changed. */
public class ForecastWeekTypeChangedEvent {
}
