package dorvidor.app.pureweather.model.event;

/** Tells the wallpaper settings page that the wallpaper took them. */
public class SignToLiveWallpaperSettings {
}
