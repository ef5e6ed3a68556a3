package dorvidor.app.pureweather.model.event;

/** The home wallpaper was turned on or off. */
public class HomeWallpaperSwitchChangedEvent {
}
