package dorvidor.app.pureweather.model.event;

/** Tells the live wallpaper to take the new settings. */
public class SignToLiveWallpaperService {
}
