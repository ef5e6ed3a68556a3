package dorvidor.app.pureweather.model.event;

/** The live wallpaper's type settings changed. */
public class WallpaperTypeChangedEvent {
}
