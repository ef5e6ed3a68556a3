package dorvidor.app.pureweather.model.event;

/** The weather chart type setting changed. */
public class WeatherLineTypeChangedEvent {
}
