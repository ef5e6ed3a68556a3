package dorvidor.app.pureweather.model.event;

/** A city was added to the stored cities. */
public class CityAddedEvent {
}
